/*
 * Carries the inputs of a version-3 GetObservation call as strings: sensor id, offering, observed
 * property and a time window. The tests fill it with setters and pass it to a client's
 * getObservation.
 */
package com.soldavan.request;

public class getObservation3_0Request extends BasicRequest{
    private String sensorID;
    private String offering;
    private String properties;
    private String startTime;
    private String endTime;

    /**
     * No-argument constructor leaves every field null until the setters fill them.
     */
    public getObservation3_0Request() {
    }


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
        // Same format as SensorML3_0.toString: label, colon and value, separated by semicolons,
        // with nothing after endTime.
        return new StringBuilder().append("sebsorid:").append(sensorID).append(";")
                .append("offering:").append(offering).append(";")
                .append("property:").append(properties).append(";")
                .append("startTime:").append(startTime).append(";")
                .append("endTime:").append(endTime)
                .toString();
    }
}
