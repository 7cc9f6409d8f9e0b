/*
 * Exercises the version-4 JSON client against a locally running SOS web application. Each test
 * builds a client through the factory, or directly in one case, fills a request, calls one
 * operation and prints the result to standard output. No test asserts anything, so a test fails
 * only when an exception escapes. All of them depend on the server holding the named sensor and
 * properties.
 */
package com.soldavan.test;

import com.soldavan.biz.BasicSosClient;
import com.soldavan.biz.SOS4_0ClientJson;
import com.soldavan.factory.SosClentiFactory;
import com.soldavan.request.DescribeSensor4_0Request;
import com.soldavan.request.InsertObservation4_0Request;
import com.soldavan.request.getObservation4_0Request;
import com.soldavan.response.DescribeSensorResponse;
import com.soldavan.response.InsertObservationResponse;
import com.soldavan.response.getCapabilitiesResponse;
import com.soldavan.response.getObservationResponse;

import org.junit.Test;

/**
 * SOS4JSON的方式测试
 */



public class JSONu65b9u6cd5u6d4bu8bd5 {


    @Test
    public void getregister4() throws Exception{
        // VERSION_4_0 and JSON resolve to the SOS_4 and JSON enum constants, so the factory
        // returns SOS4_0ClientJson.
        BasicSosClient client= SosClentiFactory.NewSOSInstacce("http://localhost:8080/52n-sos-webapp/sos",SosClentiFactory.VERSION_4_0,SosClentiFactory.JSON);
        getCapabilitiesResponse res= client.getCapabilities();
        System.out.println(res.getSensorlist());
    }

    @Test
    public void description4(){
        BasicSosClient client= SosClentiFactory.NewSOSInstacce("http://localhost:8080/52n-sos-webapp/sos",SosClentiFactory.VERSION_4_0,SosClentiFactory.JSON);
        DescribeSensor4_0Request resq=new DescribeSensor4_0Request();
        resq.setSensorid("Urn:Shu:4R:Temperature:S-1");
        DescribeSensorResponse res=client.DescribeSensor(resq);
        System.out.println(res);
    }

    @Test
    public void getObservation4(){
        BasicSosClient client= SosClentiFactory.NewSOSInstacce("http://localhost:8080/52n-sos-webapp/sos",SosClentiFactory.VERSION_4_0,SosClentiFactory.JSON);
        // Offering and uom stay null here; only the id, the property and the time window are set.
        getObservation4_0Request req =new getObservation4_0Request();
        req.setSensorID("Urn:Shu:4R:Temperature:S-1");
        req.setProperties("bloodpresure");
        // Start and end bound the observation window as ISO-8601 timestamps with a UTC offset.
        req.setStartTime("2016-08-26T13:49:00+01:00");
        req.setEndTime("2016-10-01T13:49:32+01:00");
        getObservationResponse res=client.getObservation(req);
        System.out.println(res.getTime_value_pair());
    }

    @Test
    public void InsetObservation4(){
        BasicSosClient client= SosClentiFactory.NewSOSInstacce("http://localhost:8080/52n-sos-webapp/sos",SosClentiFactory.VERSION_4_0,SosClentiFactory.JSON);
        // Properties and values are each set as a two-entry array before the single
        // InsertObservation call.
        InsertObservation4_0Request  sensor=new InsertObservation4_0Request();
        sensor.setSensorID("Urn:Shu:4R:Temperature:S-1");
        sensor.setProperties(new String[]{"bloodpresure","heartbeat"});
        sensor.setValue(new String[]{"250bpm","45so"});
        InsertObservationResponse res =client.InsertObservation(sensor);
        System.out.println(res.getResult());
    }

    @Test
    public void showjson(){
        // Built directly rather than through the factory, so that the four-string getObservation
        // overload of SOS4_0ClientJson can be called and whatever it returns printed.
        SOS4_0ClientJson json=new SOS4_0ClientJson("http://localhost:8080/52n-sos-webapp/sos");
        getObservation4_0Request req =new getObservation4_0Request();
        req.setSensorID("Urn:Shu:4R:Temperature:S-1");
        req.setProperties("bloodpresure");
        req.setStartTime("2016-08-26T13:49:00+01:00");
        req.setEndTime("2016-10-01T13:49:32+01:00");
        // Exceptions are caught and printed here, so this test passes even when the request fails.
        try {
            System.out.println(json.getObservation(req.getSensorID(),req.getProperties(),req.getStartTime(),req.getEndTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Test
    public void getObservationtest(){
        BasicSosClient client= SosClentiFactory.NewSOSInstacce("http://localhost:8080/52n-sos-webapp/sos",SosClentiFactory.VERSION_4_0,SosClentiFactory.JSON);
        getObservation4_0Request req =new getObservation4_0Request();
        // Uses URI-style procedure and property identifiers and a one-hour window instead of the
        // URN ids used in the tests above.
        req.setSensorID("http://www.52north.org/test/procedure/6");
        req.setProperties("http://www.52north.org/test/observableProperty/6");
        req.setStartTime("2012-11-19T14:00:00+01:00");
        req.setEndTime("2012-11-19T15:00:00+01:00");
        getObservationResponse res=client.getObservation(req);
        System.out.println(res.getTime_value_pair());
    }

}
