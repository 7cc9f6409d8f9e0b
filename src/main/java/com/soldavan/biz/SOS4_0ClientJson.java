/*
 * Talks to an SOS service in JSON. Each operation builds a JSON request body, passes it with the
 * endpoint to the inherited sendToSOSj, parses the reply string with fastjson and fills a response
 * object. The endpoint is the base URL plus "/json", set in the constructor. getCapabilities
 * collects offering identifiers and getObservation collects result-time to result pairs.
 * DescribeSensor only prints the reply, while RegisterSensor and InsertObservation print a line
 * and return null without sending anything. Failures are printed; getCapabilities rethrows them as
 * they are, and getObservation and DescribeSensor wrap them in RuntimeException.
 */
package com.soldavan.biz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.soldavan.request.BasicRequest;
import com.soldavan.request.DescribeSensor4_0Request;
import com.soldavan.request.getObservation4_0Request;
import com.soldavan.response.BasicResponse;
import com.soldavan.response.DescribeSensorResponse;
import com.soldavan.response.InsertObservationResponse;
import com.soldavan.response.getCapabilitiesResponse;
import com.soldavan.response.getObservationResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SOS4_0ClientJson extends BasicSosClient{


    public SOS4_0ClientJson(String SOSurl){
        super();
        // SOSurl is the inherited field that every send uses, so a base of "X" makes every request
        // go to "X/json".
        this.SOSurl = SOSurl +"/json";
    }


    //------------------------------json格式
    @Override
    public getCapabilitiesResponse getCapabilities() throws Exception {
        getCapabilitiesResponse response = new getCapabilitiesResponse();
        ArrayList<String> list = new ArrayList<String>();
        // On any failure (send, parse, missing "contents") the exception is printed and thrown on
        // to the caller.
        try {
            // The body comes from getCapabilitiesraw. Each element of the reply's "contents" array
            // must be a JSON object, and its "identifier" is added to the list in the array's
            // order; two offerings give a two-entry list.
            String reply = sendToSOSj(getCapabilitiesraw(), this.SOSurl);
            JSONObject jsb = JSON.parseObject(reply);
            // A "contents" value that is not an array fails this cast with ClassCastException,
            // which is printed and rethrown below.
            JSONArray array = (JSONArray) jsb.get("contents");
            for(Object json : array){
                JSONObject offering = (JSONObject) json;
                list.add(offering.getString("identifier"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        response.setSensorlist(list);
        return response;

    }


    @Override
    public <T extends BasicRequest> getObservationResponse getObservation(T request) {
        // Any request type other than getObservation4_0Request throws ClassCastException here,
        // before anything is sent.
        getObservation4_0Request req = (getObservation4_0Request) request;
        getObservationResponse response = new getObservationResponse();
        Map<String, String> tvmap = new HashMap<String, String>();
        String SensorID = req.getSensorID();
        String Properties = req.getProperties();
        String StartTime = req.getStartTime();
        String EndTime = req.getEndTime();
        try{
            // Calls the four-string getObservation overload below to build the body, not this
            // method again.
            String reply = sendToSOSj(getObservation(SensorID, Properties,StartTime, EndTime), this.SOSurl);
            JSONObject jsb = JSON.parseObject(reply);
            JSONArray array= jsb.getJSONArray("observations");
            for(Object obj : array){
                JSONObject observation = (JSONObject) obj;
                // Keys are resultTime strings, so two observations with the same time keep only
                // the later one, and the HashMap does not keep the reply's order.
                tvmap.put(observation.getString("resultTime"),observation.getString("result"));
            }
            System.out.println(jsb);
            System.out.println("下面好大一块的sensorml 基本上算是不能处理的  太麻烦了  困れ");
        }catch(Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        // Reached only when sending and parsing both succeeded, so the map is never a partial
        // result.
        response.setTime_value_pair(tvmap);
        return response;
    }



    @Override
    public <T extends BasicRequest, A extends BasicResponse> A RegisterSensor(T request) {
        System.out.println("我并不想写了 烦得要死");
        return null;
    }


    @Override
    public <T extends BasicRequest> InsertObservationResponse InsertObservation(T request) {
        System.out.println("誰もつかない　だから　しません");
        return null;
    }


    @Override
    public <T extends BasicRequest> DescribeSensorResponse DescribeSensor(T request) {

        // Throws ClassCastException unless the request is a DescribeSensor4_0Request. The reply is
        // only printed; the returned response stays as newly constructed. A failed send or a reply
        // that is not JSON is thrown on to the caller.
        DescribeSensor4_0Request req = (DescribeSensor4_0Request) request;
        String sensorID = req.getSensorid();
        DescribeSensorResponse response = new DescribeSensorResponse();

        try{
            // This is the private DescribeSensor(String) overload that builds the request body.
            String reply = sendToSOSj(DescribeSensor(sensorID), this.SOSurl);
            JSONObject jsb = JSON.parseObject(reply);
            System.out.println(jsb);
            System.out.println("下面好大一块的sensorml 基本上算是不能处理的  太麻烦了  困れ");
        }catch(Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return response;
    }


    //-----------------------------utils

    private String getCapabilitiesraw(){
        // Asks only for the Contents section, which is where getCapabilities reads "contents"; no
        // version key is sent.
        JSONObject request = new JSONObject();
        request.put("request","GetCapabilities");
        request.put("service","SOS");
        request.put("sections",new String[] {"Contents"});
        return request.toJSONString();
    }

    private String DescribeSensor(String sensorID){
        JSONObject json = new JSONObject();
        json.put("request","DescribeSensor");
        json.put("service","SOS");
        // Version 2.0.0 and the SensorML 1.0.1 description format are fixed for every sensor.
        json.put("version","2.0.0");
        json.put("procedure",sensorID);
        json.put("procedureDescriptionFormat", "http://www.opengis.net/sensorML/1.0.1");
        return json.toJSONString();
    }



    /**
     * Builds the GetObservation body, using the sensor ID as both procedure and offering.
     */
    public String getObservation(String SensorID, String Properties, String StartTime, String EndTime) throws Exception{
        JSONObject json = new JSONObject();
        json.put("request","GetObservation");
        json.put("service","SOS");
        json.put("version","2.0.0");
        json.put("procedure",SensorID);
        json.put("offering",SensorID);
        json.put("observedProperty",Properties);
        JSONObject temporalFilter = new JSONObject();
        JSONObject during = new JSONObject();
        during.put("ref","om:phenomenonTime");
        // The filter is always added, even for null or empty times. For example, start "a" and end
        // "b" give during with ref om:phenomenonTime and value ["a","b"].
        during.put("value", new String[] {StartTime,EndTime});
        temporalFilter.put("during",during);
        json.put("temporalFilter",temporalFilter);

        return json.toJSONString();
    }


}
