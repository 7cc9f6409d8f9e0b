/*
 * Declares four enum constants, SOAP, POX, KVP and JSON, with no other members.
 */
package com.soldavan.Enum;

public enum  Method {
    SOAP,
    POX,
    KVP,
    JSON;
}
