/*
 * Scratch checks. main prints an enum identity comparison, and one test constructs father and son.
 * Another builds and prints a version 2.0 GetObservation XML body, and the last prints the raw
 * capabilities output of a SOAP client.
 */
package com.soldavan.test;

import com.soldavan.Enum.Version;
import com.soldavan.biz.SOS4_0ClientSoap;

import org.junit.Test;

/**
 * 测试泛型继承
 */
public class u6cdbu578bu7ee7u627fu4e4bu7c7bu7684u6d4bu8bd5 {



    public static void main(String[] args) {

        // valueOf returns the SOS_3 constant, and distinct enum constants are distinct objects, so
        // this prints false.
        System.out.println(Version.SOS_4==Version.valueOf("SOS_3"));
    }
    @Test
    public  void classinherit(){
        father fa=new father();
        // Only constructs both objects; nothing is called or asserted.
        son son= new son();
    }

    @Test
    public void printsb(){
        StringBuilder msg= new StringBuilder();
        msg.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        msg.append("<sos:GetObservation ");
        msg.append("xmlns:sos=\"http://www.opengis.net/sos/2.0\" ");
        msg.append("xmlns:fes=\"http://www.opengis.net/fes/2.0\" ");
        msg.append("xmlns:gml=\"http://www.opengis.net/gml/3.2\" ");
        msg.append("xmlns:swe=\"http://www.opengis.net/swe/2.0\" ");
        msg.append("xmlns:xlink=\"http://www.w3.org/1999/xlink\" ");
        msg.append("xmlns:swes=\"http://www.opengis.net/swes/2.0\" ");
        msg.append("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" service=\"SOS\" version=\"2.0.0\" ");
        msg.append( "xsi:schemaLocation=\"http://www.opengis.net/sos/2.0 http://schemas.opengis.net/sos/2.0/sos.xsd\"> ");
        String SensorID="sensorid";
    	msg.append(new StringBuilder().append("<sos:procedure>").append(SensorID).append("</sos:procedure>").append("\n").toString());
        String Properties="properties";
    	msg.append(new StringBuilder().append("<sos:observedProperty>").append(Properties).append("</sos:observedProperty>").append("\n").toString());
        String EndTime="结束时间";
        String StartTime="开始时间";
        // Both strings are non-empty literals, so the temporalFilter element is always appended
        // here.
        if(!"".equals(StartTime)&&!"".equals(EndTime)){
			// The During filter compares phenomenonTime with a gml:TimePeriod whose begin and end
			// positions come from StartTime and EndTime.
			msg.append(new StringBuilder().append("<sos:temporalFilter><fes:During><fes:ValueReference>phenomenonTime</fes:ValueReference><gml:TimePeriod gml:id=\"tp_1\"><gml:beginPosition>").append(StartTime).append("</gml:beginPosition><gml:endPosition>").append(EndTime).append("</gml:endPosition></gml:TimePeriod></fes:During></sos:temporalFilter>").toString());
        }
		// Requests the om/2.0 response format and closes the root GetObservation element opened
		// above.
		msg.append("<sos:responseFormat>http://www.opengis.net/om/2.0</sos:responseFormat></sos:GetObservation>");
        System.out.println(msg.toString());
    }


    @Test
    public void showesoap(){
        SOS4_0ClientSoap sos=new SOS4_0ClientSoap("asdkha");
        // Prints whatever getCapabilitiesraw returns for a client built with this URL string.
        System.out.println(sos.getCapabilitiesraw());
    }
}
