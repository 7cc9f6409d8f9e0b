/*
 * Manual checks of factory-built clients. A main method and three tests use version 3, whose
 * client the factory builds regardless of the method string. Four tests use version 4 with POX.
 * Each test builds a request, calls one client operation and prints the result; none asserts, so
 * only a thrown exception makes a test fail.
 */
package com.soldavan.test;

import com.soldavan.biz.BasicSosClient;
import com.soldavan.factory.SosClentiFactory;
import com.soldavan.request.DescribeSensor3_0Request;
import com.soldavan.request.DescribeSensor4_0Request;
import com.soldavan.request.InsertObservation4_0Request;
import com.soldavan.request.getObservation3_0Request;
import com.soldavan.request.getObservation4_0Request;
import com.soldavan.response.DescribeSensorResponse;
import com.soldavan.response.InsertObservationResponse;
import com.soldavan.response.getCapabilitiesResponse;
import com.soldavan.response.getObservationResponse;

import java.util.List;

import org.junit.Test;

public class u4e24u4e2au7248u672cu7684POx {

    public static void main(String[] args) {
        // Version 3 ignores the method argument, so method_soap has no effect on which client is
        // built.
        BasicSosClient sos=SosClentiFactory.NewSOSInstacce("sadasd",SosClentiFactory.VERSION_3_0,SosClentiFactory.method_soap);
        // The getCapabilities result is discarded; any exception is caught and its stack trace
        // printed.
        try {
            sos.getCapabilities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Test
    public  void getregister() throws Exception{
        // The literal SOS_3 and SOAP strings equal the factory constants, so this is the same as
        // passing VERSION_3_0 and method_soap.
        BasicSosClient client=SosClentiFactory.NewSOSInstacce("http://sos-echo.example:84/SOS_Echo/sos","SOS_3","SOAP");
        getCapabilitiesResponse register=client.getCapabilities();
        // Unpacks the sensor id list from the capabilities response; println shows null if the
        // client left it unset.
        List<String> list=register.getSensorlist();
        System.out.println(list);
    }

    //测试描述传感器
    @Test
    public void  descriptionsensor() throws Exception {
        BasicSosClient client=SosClentiFactory.NewSOSInstacce("http://sos-echo.example:84/SOS_Echo/sos","SOS_3","SOAP");
        DescribeSensor3_0Request request=new DescribeSensor3_0Request();
        request.setSensorid("Urn:Shu:Insitu:Temperature:S-1-1");
        DescribeSensorResponse register=client.DescribeSensor(request);
        System.out.println(register);
    }
    //测试getobservation
    @Test
    public void getobservation() throws Exception {
        BasicSosClient client=SosClentiFactory.NewSOSInstacce("http://sos-echo.example:84/SOS_Echo/sos","SOS_3","SOAP");
        // Unlike the version-4 tests, this request also sets an offering.
        getObservation3_0Request request=new getObservation3_0Request();
        request.setSensorID("Urn:Shu:Insitu:Temperature:S-1-1");
        request.setOffering("SHUSVI");
        request.setProperties("urn:ogc:def:property:OGC:1.0:Temperature");
        // The time window strings carry milliseconds and a +08:00 offset.
        request.setStartTime("2016-08-03T14:34:06.275+08:00");
        request.setEndTime("2016-09-22T22:16:09.906+08:00");
        getObservationResponse response= client.getObservation(request);
        System.out.println(response.getTime_value_pair());
    }

    //测试pox功能
    //测试pox注册模块
    @Test
    public void getregister4() throws Exception{
        // POX selects SOS4_0ClientPox for the remaining tests, all of which run against the local
        // server.
        BasicSosClient client= SosClentiFactory.NewSOSInstacce("http://localhost:8080/52n-sos-webapp/sos",SosClentiFactory.VERSION_4_0,SosClentiFactory.POX);
        getCapabilitiesResponse res= client.getCapabilities();
        System.out.println(res.getSensorlist());
    }

    @Test
    public void description4(){
        BasicSosClient client= SosClentiFactory.NewSOSInstacce("http://localhost:8080/52n-sos-webapp/sos",SosClentiFactory.VERSION_4_0,SosClentiFactory.POX);
        // DescribeSensor takes the version-4 request type here and the version-3 type above, both
        // through the same BasicSosClient call.
        DescribeSensor4_0Request resq=new DescribeSensor4_0Request();
        resq.setSensorid("Urn:Shu:4R:Temperature:S-1");
        DescribeSensorResponse res=client.DescribeSensor(resq);
        System.out.println(res);
    }

    @Test
    public void getObservation4(){
        BasicSosClient client= SosClentiFactory.NewSOSInstacce("http://localhost:8080/52n-sos-webapp/sos",SosClentiFactory.VERSION_4_0,SosClentiFactory.POX);
        // Offering and uom stay null; only the id, the property and a UTC time window are set.
        getObservation4_0Request req =new getObservation4_0Request();
        req.setSensorID("Urn:Shu:4R:Temperature:S-1");
        req.setProperties("bloodpresure");
        req.setStartTime("2016-08-26T13:49:32.883Z");
        req.setEndTime("2016-09-26T13:49:32.883Z");
        getObservationResponse res=client.getObservation(req);
        System.out.println(res.getTime_value_pair());
    }

    @Test
    public void InsetObservation4(){
        BasicSosClient client= SosClentiFactory.NewSOSInstacce("http://localhost:8080/52n-sos-webapp/sos",SosClentiFactory.VERSION_4_0,SosClentiFactory.POX);
        // Sets two properties and two values as arrays, then submits them in one InsertObservation
        // call and prints its result string.
        InsertObservation4_0Request  sensor=new InsertObservation4_0Request();
        sensor.setSensorID("Urn:Shu:4R:Temperature:S-1");
        sensor.setProperties(new String[]{"bloodpresure","heartbeat"});
        sensor.setValue(new String[]{"250bpm","45so"});
        InsertObservationResponse res =client.InsertObservation(sensor);
        System.out.println(res.getResult());
    }



}
