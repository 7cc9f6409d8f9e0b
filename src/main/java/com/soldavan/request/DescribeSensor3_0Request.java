/*
 * Request holder carrying only the sensor id for a version-3 DescribeSensor call.
 */
package com.soldavan.request;

public class DescribeSensor3_0Request extends BasicRequest {
    String   sensorid;

    public String getSensorid() {
        return sensorid;
    }

    public void setSensorid(String sensorid) {
        this.sensorid = sensorid;
    }
}
