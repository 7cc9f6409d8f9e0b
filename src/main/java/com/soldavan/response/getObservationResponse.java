/*
 * Holds a getObservation result as a string-to-string map, which the tests print whole; the setter
 * stores the given reference without copying.
 */
package com.soldavan.response;

import java.util.Map;

/**
 * 用来装调用getObservation的回复
 */
public class getObservationResponse extends BasicResponse {

      Map<String,String> time_value_pair;

    public Map<String, String> getTime_value_pair() {
        return time_value_pair;
    }

    public void setTime_value_pair(Map<String, String> time_value_pair) {
        this.time_value_pair = time_value_pair;
    }
}
