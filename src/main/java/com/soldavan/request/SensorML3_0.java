/*
 * Mutable holder of five string fields: sensor id, offering, property, start time and end time. It
 * has plain getters and setters and a toString used for printing.
 */
package com.soldavan.request;

/**
 * 存储传感器描述相关的变量
 */
public class SensorML3_0 extends BasicRequest {

    private String sensorID;
    private String offering;
    private String properties;
    private String startTime;
    private String endTime;

    public String getSensorID() {
        return sensorID;
    }

    public void setSensorID(String sensorID) {
        this.sensorID = sensorID;
    }

    public String getOffering() {
        return offering;
    }

    public void setOffering(String offering) {
        this.offering = offering;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        // Joins label:value pairs with semicolons and a null field prints as null, e.g. sensorID
        // S-1 with the rest unset gives
        // sebsorid:S-1;offering:null;property:null;startTime:null;endTime:null.
        return new StringBuilder().append("sebsorid:").append(sensorID).append(";")
        .append("offering:").append(offering).append(";")
        .append("property:").append(properties).append(";")
                .append("startTime:").append(startTime).append(";")
                .append("endTime:").append(endTime)
                .toString();
    }
}
