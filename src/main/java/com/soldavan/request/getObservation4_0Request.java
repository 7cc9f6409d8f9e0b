/*
 * Carries the inputs of a version-4 GetObservation call plus a unit of measure, and supports
 * copying and field-wise comparison. clone rebuilds the object through the six-argument
 * constructor. The equals overload compares every field except uom, so two requests differing only
 * in unit match.
 */
package com.soldavan.request;

import java.util.Objects;

public class getObservation4_0Request extends  BasicRequest{

    private String sensorID;
    private String offering;
    private String properties;
    private String startTime;
    private String endTime;
    /**
     * Unit of measure; it is left out of equals and is set only by the full constructor or setUom.
     */
    private String uom;

    public getObservation4_0Request() {
    }

    public getObservation4_0Request(String sensorID, String offering, String properties, String startTime, String endTime, String uom) {
        this.sensorID = sensorID;
        this.offering = offering;
        this.properties = properties;
        this.startTime = startTime;
        this.endTime = endTime;
        this.uom = uom;
    }

    public String getUom() {
        return uom;
    }
    public void setUom(String uom) {
        this.uom = uom;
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
        // Labels carry no colon except after the sensor id value and before uom, e.g. sensorID S-1
        // with uom C and the rest null gives
        // sebsoridS-1:offeringnull;propertynull;startTimenull;endTimenull;+uom:C.
        return new StringBuilder().append("sebsorid").append(sensorID).append(":")
                .append("offering").append(offering).append(";")
                .append("property").append(properties).append(";")
                .append("startTime").append(startTime).append(";")
                .append("endTime").append(endTime).append(";")
                .append("+uom:").append(uom)
                .toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Copies through the constructor instead of Object.clone; the String fields are immutable,
        // so sharing their references still yields an independent copy.
        return new getObservation4_0Request(sensorID,
                offering,
                properties,
                startTime,
                endTime,
                uom);
    }

    //除uom外，其余字段全都相同就是相同对象
    public boolean equals(getObservation4_0Request obj) {
        // Objects.equals counts two null fields as equal; obj itself must be non-null, or reading
        // its fields throws NullPointerException.
        return Objects.equals(sensorID, obj.sensorID)&&
                Objects.equals(offering, obj.offering)&&
        Objects.equals(properties, obj.properties)&&
                Objects.equals(startTime, obj.startTime)&&
                Objects.equals(endTime, obj.endTime);
    }

}
