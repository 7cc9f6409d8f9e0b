/*
 * Runs the same version-4 operations as the other client tests, but with SOAP selected, so the
 * factory returns SOS4_0ClientSoap. Each test prints a response from a locally running SOS server
 * and asserts nothing.
 */
package com.soldavan.test;

import com.soldavan.biz.BasicSosClient;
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
 *
 * 测试soap方式进行访问
 */
public class SoapTest {


    @Test
    public void getregister4() throws Exception{
        // SOAP resolves to Method.SOAP through valueOf; method_soap holds the same string.
        BasicSosClient client= SosClentiFactory.NewSOSInstacce("http://localhost:8080/52n-sos-webapp/sos",SosClentiFactory.VERSION_4_0,SosClentiFactory.SOAP);
        getCapabilitiesResponse res= client.getCapabilities();
        System.out.println(res.getSensorlist());
    }

    //测试描述传感器模块
    @Test
    public void description4(){
        BasicSosClient client= SosClentiFactory.NewSOSInstacce("http://localhost:8080/52n-sos-webapp/sos",SosClentiFactory.VERSION_4_0,SosClentiFactory.SOAP);
        DescribeSensor4_0Request resq=new DescribeSensor4_0Request();
        resq.setSensorid("Urn:Shu:4R:Temperature:S-1");
        DescribeSensorResponse res=client.DescribeSensor(resq);
        System.out.println(res);
    }

    //测试获取观测数据模块
    @Test
    public void getObservation4(){
        BasicSosClient client= SosClentiFactory.NewSOSInstacce("http://localhost:8080/52n-sos-webapp/sos",SosClentiFactory.VERSION_4_0,SosClentiFactory.SOAP);
        // Offering and uom are left null; only the id, the property and the window are filled.
        getObservation4_0Request req =new getObservation4_0Request();
        req.setSensorID("Urn:Shu:4R:Temperature:S-1");
        req.setProperties("bloodpresure");
        // Times here are UTC with fractional seconds and span one month.
        req.setStartTime("2016-08-26T13:49:32.883Z");
        req.setEndTime("2016-09-26T13:49:32.883Z");
        getObservationResponse res=client.getObservation(req);
        System.out.println(res.getTime_value_pair());
    }

    @Test
    public void InsetObservation4(){
        BasicSosClient client= SosClentiFactory.NewSOSInstacce("http://localhost:8080/52n-sos-webapp/sos",SosClentiFactory.VERSION_4_0,SosClentiFactory.SOAP);
        // Two properties and two values are set as arrays and then sent in one InsertObservation
        // call.
        InsertObservation4_0Request  sensor=new InsertObservation4_0Request();
        sensor.setSensorID("Urn:Shu:4R:Temperature:S-1");
        sensor.setProperties(new String[]{"bloodpresure","heartbeat"});
        sensor.setValue(new String[]{"250bpm","45so"});
        InsertObservationResponse res =client.InsertObservation(sensor);
        System.out.println(res.getResult());
    }

    @Test
    public void InsertSensor4(){
        // Only creates the client and discards it, so no request is sent and this checks just that
        // the factory accepts SOS_4 with SOAP. The factory's static client field is still
        // replaced.
        SosClentiFactory.NewSOSInstacce("http://localhost:8080/52n-sos-webapp/sos",SosClentiFactory.VERSION_4_0,SosClentiFactory.SOAP);
    }

}
