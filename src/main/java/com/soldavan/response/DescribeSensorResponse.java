/*
 * Carries what a DescribeSensor call read: id, offering, properties, units and start and end time,
 * all as plain strings with no parsing, and toString joins them into the one line that the tests
 * compare as a whole.
 */
package com.soldavan.response;

/**
 * 用来装调用describeSensor的回复
 */
public class DescribeSensorResponse extends BasicResponse {

    /**
     * Null until set; properties and uom hold comma-separated lists in output order.
     */
    private String sensorID;
    private String offering;
    private String properties;
    private String uom;
    /**
     * Both times are kept as text; SOS3_0Client trims startTime and sets endTime to an empty
     * string.
     */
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

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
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

    /**
     * The keys are sensorID, offering, property (singular, unlike the field), uom, startTime and
     * endTime, with no ';' after the last one; for example, a SOS3_0Client result ends
     * "...;startTime:T0;endTime:".
     */
    @Override
    public String toString() {
        // Same "key:value;" layout as the request classes; null fields appear as "null".
        return new StringBuilder().append("sensorID:").append(sensorID).append(";")
                .append("offering:").append(offering).append(";")
                .append("property:").append(properties).append(";")
                .append("uom:").append(uom).append(";")
                .append("startTime:").append(startTime).append(";")
                .append("endTime:").append(endTime)
                .toString();
    }
}
