/*
 * Holds the sensor id and the property and value arrays of a version 4 InsertObservation; the
 * setters store the caller's arrays themselves, so later changes to those arrays show here.
 */
package com.soldavan.request;

/**
 * 插入观测数据的请求：properties 和 value 按下标一一对应
 */
public class InsertObservation4_0Request extends BasicRequest {

    private String sensorID;
    private String[] properties;
    private String[] value;

    public String getSensorID() {
        return sensorID;
    }

    public void setSensorID(String sensorID) {
        this.sensorID = sensorID;
    }

    public String[] getProperties() {
        return properties;
    }

    public void setProperties(String[] properties) {
        this.properties = properties;
    }

    public String[] getValue() {
        return value;
    }

    public void setValue(String[] value) {
        this.value = value;
    }
}
