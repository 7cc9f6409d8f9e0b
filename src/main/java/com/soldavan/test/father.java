/*
 * The generic method sets the private name to a fixed string and returns null.
 */
package com.soldavan.test;

import java.util.Collection;

class father{
    private String name;
    public <T extends Collection,A extends Collection>T setName(A a){
        this.name="李狗蛋";
        return null;
    }
}
