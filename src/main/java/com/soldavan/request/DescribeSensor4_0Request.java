/*
 * Request holder carrying the sensor id that a version-4 client's DescribeSensor call receives.
 */
package com.soldavan.request;

/**
 *  该类用来保存描述传感器的相关变量
 */
public class DescribeSensor4_0Request extends BasicRequest {

    String   sensorid;

    public String getSensorid() {
        return sensorid;
    }

    public void setSensorid(String sensorid) {
        this.sensorid = sensorid;
    }
}
