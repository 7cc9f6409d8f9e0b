/*
 * Response holder for an InsertObservation call, keeping its outcome as one string.
 */
package com.soldavan.response;

public class InsertObservationResponse extends BasicResponse {
    String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
