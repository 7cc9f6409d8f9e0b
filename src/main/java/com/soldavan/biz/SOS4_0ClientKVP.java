/*
 * Holds the KVP client, whose constructor sets the endpoint to the base URL plus "/kvp". Every
 * operation returns null without sending, and getCapabilities also prints "kvp" first.
 */
package com.soldavan.biz;

import com.soldavan.request.BasicRequest;
import com.soldavan.response.BasicResponse;
import com.soldavan.response.DescribeSensorResponse;
import com.soldavan.response.InsertObservationResponse;
import com.soldavan.response.getCapabilitiesResponse;
import com.soldavan.response.getObservationResponse;

public class SOS4_0ClientKVP extends BasicSosClient {


    public SOS4_0ClientKVP(String SOSurl){
        super();
        // A base of "X" gives "X/kvp" in the inherited SOSurl field.
        this.SOSurl = SOSurl +"/kvp";
    }


    @Override
    public getCapabilitiesResponse getCapabilities() throws Exception {
        System.out.println("kvp");
        return null;
    }

    @Override
    public <T extends BasicRequest> getObservationResponse getObservation(T request) {
        return null;
    }

    @Override
    public <T extends BasicRequest, A extends BasicResponse> A RegisterSensor(T request) {
        return null;
    }

    @Override
    public <T extends BasicRequest> InsertObservationResponse InsertObservation(T request) {
        return null;
    }


    @Override
    public <T extends BasicRequest> DescribeSensorResponse DescribeSensor(T request) {
        return null;
    }
}
