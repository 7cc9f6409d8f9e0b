/*
 * Two enum constants, SOS_3 and SOS_4, each keeping its version text "3.0" or "4.0".
 */
package com.soldavan.Enum;

public enum Version {
    SOS_3 ("3.0"),

    SOS_4 ("4.0");


    private String version;

    Version(String version){
        this.version = version;

    }

}
