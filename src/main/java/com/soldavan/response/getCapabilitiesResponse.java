/*
 * Holds the sensor id list a getCapabilities call returns; the setter stores the given list
 * reference without copying.
 */
package com.soldavan.response;

import java.util.List;

/**
 * 存储从平台上注册的传感器列表
 */
public class getCapabilitiesResponse extends BasicResponse {
    List<String> sensorlist;

    public List<String> getSensorlist() {
        return sensorlist;
    }

    public void setSensorlist(List<String> sensorlist) {
        this.sensorlist = sensorlist;
    }
}
