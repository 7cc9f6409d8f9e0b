/*
 * Delegates setName to father and casts the returned null to List.
 */
package com.soldavan.test;

import java.util.List;

class son extends father{

    public List setName(List a) {
       return (List)super.setName(a);
    }
}
