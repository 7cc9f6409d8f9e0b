/*
 * Builds SOAP 1.2 envelopes for SOS 2.0 requests (GetCapabilities, DescribeSensor, GetObservation,
 * InsertObservation) and posts them with sendToSOS to the SOSurl set by the constructor. Each
 * overridden operation casts the generic request to its own request type, builds the XML with a
 * private or public builder method, sends it and reads the reply. Replies go through parseResponse
 * or DOMsolveXML with XPath steps that use local-name(), so they match whatever namespace prefixes
 * the server returns. SOSurl is the only instance state the operations read.
 */
package com.soldavan.biz;

import com.soldavan.request.BasicRequest;
import com.soldavan.request.DescribeSensor4_0Request;
import com.soldavan.request.InsertObservation4_0Request;
import com.soldavan.request.getObservation4_0Request;
import com.soldavan.response.BasicResponse;
import com.soldavan.response.DescribeSensorResponse;
import com.soldavan.response.InsertObservationResponse;
import com.soldavan.response.getCapabilitiesResponse;
import com.soldavan.response.getObservationResponse;
import com.soldavan.utils.DOMsolveXML;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.w3c.dom.NodeList;

/**
 * SOS client that sends its requests as SOAP envelopes.
 */

public class SOS4_0ClientSoap extends BasicSosClient {

    public SOS4_0ClientSoap(String SOSurl) {
        this.SOSurl = SOSurl + "/soap";
    }

    @Override
    public getCapabilitiesResponse getCapabilities() throws Exception {

        getCapabilitiesResponse response = new getCapabilitiesResponse();
        ArrayList<String> proceduresArr = new ArrayList<>();
        // local-name() matches elements whatever namespace prefix the server uses. The path finds
        // Capabilities anywhere, since a SOAP reply wraps it in env:Envelope/env:Body.
        String path = "//*[local-name()='Capabilities']/*[local-name()='contents']/*[local-name()='Contents']" +
                "/*[local-name()='offering']/*[local-name()='ObservationOffering']/*[local-name()='procedure']";
        try{
            String getCapStr = sendToSOS(getCapabilitiesraw(), SOSurl);
            // parseStrByXPathRule returns a DOM NodeList, and each matching procedure node's value
            // becomes one list entry, in document order.
            NodeList procedures = DOMsolveXML.parseStrByXPathRule(getCapStr, path);
            for (int i = 0; i < procedures.getLength(); i++) {
                proceduresArr.add(DOMsolveXML.getNodeValue(procedures.item(i)));
            }
        }catch(Exception e)
        {
            // The stack trace is printed and the same exception is rethrown. A send or parse
            // failure therefore reaches the caller as a checked Exception, and no partly filled
            // response is returned.
            e.printStackTrace();
            throw e;
        }
        // the procedures exactly as found, an empty list when there are none
        response.setSensorlist(proceduresArr);
        return response;

    }

    @Override
    public <T extends BasicRequest> getObservationResponse getObservation(T request) {
        // The cast needs a getObservation4_0Request. Any other BasicRequest subtype throws
        // ClassCastException here, before anything is sent.
        getObservation4_0Request req = (getObservation4_0Request) request;
        getObservationResponse response = new getObservationResponse();
        String sensorID = req.getSensorID();
        String properties = req.getProperties();
        String startTime = req.getStartTime();
        String endTime = req.getEndTime();
        Map<String, String> sensorvalue = new HashMap<String, String>();
        try {
            // The start and end times go to the envelope builder unchanged. If either is null or
            // empty, no temporal filter is added and the server gets a query without a time limit.
            String getObserReturn = sendToSOS(getObservation(sensorID, properties, startTime, endTime), SOSurl);

            // The reply is parsed by parseResponse, which builds a dom4j Document with external
            // entity and DTD loading turned off.
            Document doc = parseResponse(getObserReturn);

            // The query searches the whole document, so observationData elements are found however
            // deeply the SOAP body nests them.
            List<Element> obserList = doc.selectNodes("//*[local-name()='observationData']");
            for (Element el : obserList) {
                // The timestamp text is the map key, so a later observation with the same
                // timestamp replaces the earlier value, and the HashMap keeps no time order. If an
                // element lacks timePosition or result, selectSingleNode yields null and the catch
                // throws it on to the caller.
                String time = el.selectSingleNode(".//*[local-name()='timePosition']").getText().trim();
                String value = el.selectSingleNode(".//*[local-name()='result']").getText().trim();
                sensorvalue.put(time, value);
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Unlike getCapabilities, failures here are wrapped in an unchecked RuntimeException,
            // because this override declares no checked exceptions.
            throw new RuntimeException(e);
        }
        // When the reply has no observationData elements, the map is empty rather than null.
        response.setTime_value_pair(sensorvalue);
        return response;
    }

    @Override
    public <T extends BasicRequest, A extends BasicResponse> A RegisterSensor(T request)
    {
       return null;
    }

    /**
     * Builds an InsertObservation envelope stamped with the current time and sends it. Failures
     * are reported only through the result text, never by throwing.
     */
    @Override
    public <T extends BasicRequest> InsertObservationResponse InsertObservation(T request) {

        InsertObservationResponse res = new InsertObservationResponse();
        InsertObservation4_0Request sensor = (InsertObservation4_0Request) request;
        // The calendar is created in the fixed GMT+08:00 zone, so the fields read below are
        // wall-clock values at that offset, whatever the JVM's default zone is.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int sec = c.get(Calendar.SECOND);
        int millsec = c.get(Calendar.MILLISECOND);
        // Calendar.MONTH starts at zero, which is why the month gets one added above. The fields
        // are read in the +08:00 zone the text names, each zero-padded to its width.
        String time = String.format("%04d-%02d-%02dT%02d:%02d:%02d.%03d+08:00", year, month, date, hour, minute, sec, millsec);
        String sensorID = sensor.getSensorID();
        List<String> propertyArr = Arrays.asList((sensor.getProperties()));
        List<String> valueArr = Arrays.asList(sensor.getValue());
        // The empty default is replaced by the reply on success. On failure the method returns in
        // the catch block before this value is read.
        String insertObservationReturn = "";
        try {
            // The second argument is the formatted timestamp built above. The same arrays from the
            // request are passed to the string builder, which reads only index 0 of each.
            insertObservationReturn = sendToSOS(InsertObservation(sensorID, time, sensor.getProperties(), sensor.getValue()), SOSurl);
        }
        catch (Exception e)
        {
            // Nothing was sent or answered (server unreachable, empty arrays): not written.
            e.printStackTrace();
            res.setResult("InsertObservation is not written");
            return res;
        }
        // The raw reply is printed to standard output before it is checked.
        System.out.println(insertObservationReturn);
        // The reply is judged only by whether its text contains "Exception". Any other reply
        // leads to the success message.
        if (insertObservationReturn.contains("Exception"))
        {   res.setResult("InsertObservation is not written");
            return res;

        }
        System.out.println("数据插入成功");
        // The success text is the same string that was just printed to the console.
        res.setResult("数据插入成功");
        return res;
    }

    /**
     * Sends DescribeSensor for one procedure ID and collects its output properties, their units
     * and the start of its valid time from the SensorML reply.
     */
    @Override
    public <T extends BasicRequest> DescribeSensorResponse DescribeSensor(T request) {
        DescribeSensorResponse response = new DescribeSensorResponse();
        // The sensor ID comes from getSensorid and is used below as both the offering and the
        // sensor ID of the response.
        DescribeSensor4_0Request req = (DescribeSensor4_0Request) request;
        String sensorID = req.getSensorid();
        String property = "";
        String uom = "";
        String descResponse = "";
        try {
                 // A send failure is wrapped and thrown, while a failure while parsing the reply
                 // is caught below and only printed.
                 descResponse = sendToSOS(DescribeSensor(sensorID), SOSurl);
            }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        try{
            Document doc = parseResponse(descResponse);
            List<Element> propertyEl = doc.selectNodes("//*[local-name()='output']");
            // When the reply has no validTime element, timeElement is null, the next line throws
            // NullPointerException, and the catch returns the response with no fields set.
            Element timeElement = (Element)doc.selectSingleNode("//*[local-name()='validTime']");
            String starttime = ((Element)timeElement.selectSingleNode(".//*[local-name()='beginPosition']")).getTextTrim();
            // Each output contributes the definition attribute of its first Quantity and the code
            // attribute of its first uom, each followed by a comma. Two outputs with definitions A
            // and B give "A,B,". An output with no Quantity or uom throws
            // IndexOutOfBoundsException from get(0).
            for (Element el : propertyEl)
            {
                property += ((Element)el.selectNodes(".//*[local-name()='Quantity']").get(0)).
                        attributeValue("definition")+",";
                uom += ((Element)el.selectNodes(".//*[local-name()='uom']").get(0)).
                        attributeValue("code")+",";
            }
            // Offering, sensor ID, end time and start time are set before the trailing commas are
            // cut. If a later line throws, these four fields stay filled in the returned response.
            response.setOffering(sensorID);
            response.setSensorID(sensorID);
            response.setEndTime("");
            response.setStartTime(starttime);
            // substring drops the last comma, so "A,B," becomes "A,B". With no output elements the
            // string is empty, substring(0,-1) throws, and properties and uom stay unset.
            response.setProperties(property.substring(0,property.length()-1));
            response.setUom(uom.substring(0,uom.length()-1));
            return response;
        }
        catch(Exception e)
        {
            // A parse or lookup failure is printed and not rethrown. The caller gets the response
            // object in whatever state it had reached.
            e.printStackTrace();
        }
        return response;
    }

    // Parses a server response without resolving external entities or DTDs
    private static Document parseResponse(String xml) throws Exception
    {
        // The features are set before read is called so that the parser does not fetch external
        // entities or DTDs named in the server's reply.
        SAXReader reader = new SAXReader();
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return reader.read(new StringReader(xml));
    }

    // Encodes a value for use as XML text or attribute content; the POX and 1.0.0 clients use it too
    static String escapeXml(String s)
    {
        // Null is passed through as null. Callers that concatenate the result into a string
        // therefore insert the text "null" into the XML.
        if (s == null) {
            return null;
        }
        // Capacity starts at the input length, which is exact when nothing needs escaping. Each
        // escaped character adds more, and the builder grows as needed.
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            // All five XML special characters are replaced, so the result is valid both in text
            // and inside either kind of quoted attribute. For example, a<b & 'c' becomes a&lt;b
            // &amp; &apos;c&apos;.
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Returns a fixed GetCapabilities envelope with no caller input. It is public and is used by
     * getCapabilities above.
     */
    public String getCapabilitiesraw()
    {
        StringBuilder msg = new StringBuilder();
           msg.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n");
           msg.append("<env:Envelope \n");
           msg.append("xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\" " +
                   "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                   "xsi:schemaLocation=\"http://www.w3.org/2003/05/soap-envelope " +
                   "http://www.w3.org/2003/05/soap-envelope/soap-envelope.xsd\">");
           msg.append("    <env:Body>");
           msg.append("<sos:GetCapabilities xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \n");
           msg.append("xmlns:sos=\"http://www.opengis.net/sos/2.0\" " +
                   "xmlns:ows=\"http://www.opengis.net/ows/1.1\" service=\"SOS\" ");
           msg.append("xsi:schemaLocation=\"http://www.opengis.net/sos/2.0 " +
                   "http://schemas.opengis.net/sos/2.0/sosGetCapabilities.xsd\">");
           // Only version 2.0.0 is offered, so a server without SOS 2.0 support will answer with
           // an error rather than an older document.
           msg.append( "<ows:AcceptVersions> <ows:Version>2.0.0</ows:Version> </ows:AcceptVersions>");
           msg.append( "<ows:Sections>");
           // Asking only for the Contents section keeps the reply to the offerings that
           // getCapabilities reads the procedures from.
           msg.append( "<ows:Section>Contents</ows:Section>");
           msg.append( "</ows:Sections> </sos:GetCapabilities>");
           msg.append( "    </env:Body>");
           msg.append("</env:Envelope>");

        return msg.toString();

    }
    /**
     * Builds the DescribeSensor envelope. This overload takes a String, so it does not clash with
     * the public DescribeSensor(T) above.
     */
    private String DescribeSensor(String sensorID)
    {
        StringBuilder msg = new StringBuilder();
        msg.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n ");
        msg.append("<env:Envelope \n");
        msg.append("xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\" " +
                "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                "xsi:schemaLocation=\"http://www.w3.org/2003/05/soap-envelope " +
                "http://www.w3.org/2003/05/soap-envelope/soap-envelope.xsd\">");
        msg.append("    <env:Body>");
        msg.append("<swes:DescribeSensor ");
        msg.append("xmlns:swes=\"http://www.opengis.net/swes/2.0\" ");
        msg.append("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ");
        msg.append("xmlns:gml=\"http://www.opengis.net/gml/3.2\" service=\"SOS\" version=\"2.0.0\" ");
        msg.append("xsi:schemaLocation=\"http://www.opengis.net/swes/2.0  ");
        msg.append("http://schemas.opengis.net/swes/2.0/swes.xsd\"> ");
        msg.append("<swes:procedure>");
        // The sensor ID is escaped because it becomes element text, and an ID containing & or <
        // would otherwise make the envelope malformed.
        msg.append(escapeXml(sensorID));
        msg.append("</swes:procedure>");
        // SensorML 1.0.1 is requested, and DescribeSensor(T) reads output, Quantity, uom and
        // validTime from that format.
        msg.append("<swes:procedureDescriptionFormat>http://www.opengis.net/sensorML/1.0.1</swes:procedureDescriptionFormat> ");
        msg.append("</swes:DescribeSensor>");
        msg.append("    </env:Body>");
        msg.append("</env:Envelope>");
        return msg.toString();
    }

    /**
     * Builds the GetObservation envelope. Each caller-supplied value is escaped before it is
     * inserted.
     */
    public  String getObservation(String SensorID, String Properties,
                                  String StartTime, String EndTime) throws Exception
    {

        StringBuilder msg = new StringBuilder();
        msg.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        msg.append("<env:Envelope \n");
        msg.append("xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.w3.org/2003/05/soap-envelope http://www.w3.org/2003/05/soap-envelope/soap-envelope.xsd\">");
        msg.append("    <env:Body>");
        msg.append("<sos:GetObservation ");
        msg.append("xmlns:sos=\"http://www.opengis.net/sos/2.0\" ");
        msg.append("xmlns:fes=\"http://www.opengis.net/fes/2.0\" ");
        msg.append("xmlns:gml=\"http://www.opengis.net/gml/3.2\" ");
        msg.append("xmlns:swe=\"http://www.opengis.net/swe/2.0\" ");
        msg.append("xmlns:xlink=\"http://www.w3.org/1999/xlink\" ");
        msg.append("xmlns:swes=\"http://www.opengis.net/swes/2.0\" ");
        msg.append("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" service=\"SOS\" version=\"2.0.0\" ");
        msg.append("xsi:schemaLocation=\"http://www.opengis.net/sos/2.0 http://schemas.opengis.net/sos/2.0/sos.xsd\"> ");
        // One procedure and one observed property are sent. A comma-separated property string is
        // kept as a single observedProperty value.
        msg.append ("<sos:procedure>" + escapeXml(SensorID) + "</sos:procedure>" + "\n");
        msg.append ("<sos:observedProperty>" + escapeXml(Properties) + "</sos:observedProperty>" + "\n");
        // Both bounds must be non-null and non-empty. If only one is given, both are dropped and
        // the query has no time limit.
        if(StartTime != null && !StartTime.isEmpty() && EndTime != null && !EndTime.isEmpty())
        {
            msg.append("<sos:temporalFilter><fes:During><fes:ValueReference>phenomenonTime</fes:ValueReference>");
            msg.append("<gml:TimePeriod gml:id=\"tp_1\"><gml:beginPosition>"+escapeXml(StartTime)+"</gml:beginPosition>");
            msg.append("<gml:endPosition>"+escapeXml(EndTime)+"</gml:endPosition></gml:TimePeriod></fes:During></sos:temporalFilter>");
        }
        // The O&M 2.0 response format gives replies whose observationData, timePosition and result
        // elements getObservation reads.
        msg.append( "<sos:responseFormat>http://www.opengis.net/om/2.0</sos:responseFormat></sos:GetObservation>");
        msg.append( "    </env:Body>");
        msg.append("</env:Envelope>");

        return msg.toString();
    }

    /**
     * Builds an InsertObservation envelope for one text observation. The caller passes an already
     * formatted time, which is inserted as given.
     */
    public String InsertObservation(String sensorID,
                                    String time,
                                    String[] properties,
                                    String[] value)
    {
        StringBuilder insertObservationStr = new StringBuilder();
        insertObservationStr.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        insertObservationStr.append("<env:Envelope \n");
        insertObservationStr.append("xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.w3.org/2003/05/soap-envelope http://www.w3.org/2003/05/soap-envelope/soap-envelope.xsd\">");
        insertObservationStr.append("    <env:Body>");
        insertObservationStr.append("<sos:InsertObservation");
        insertObservationStr.append("    xmlns:sos=\"http://www.opengis.net/sos/2.0\"");
        insertObservationStr.append("    xmlns:swes=\"http://www.opengis.net/swes/2.0\"");
        insertObservationStr.append("    xmlns:swe=\"http://www.opengis.net/swe/2.0\"");
        insertObservationStr.append("    xmlns:sml=\"http://www.opengis.net/sensorML/1.0.1\"");
        insertObservationStr.append("    xmlns:gml=\"http://www.opengis.net/gml/3.2\"");
        insertObservationStr.append("    xmlns:xlink=\"http://www.w3.org/1999/xlink\"");
        insertObservationStr.append("    xmlns:om=\"http://www.opengis.net/om/2.0\"");
        insertObservationStr.append("    xmlns:sams=\"http://www.opengis.net/samplingSpatial/2.0\"");
        insertObservationStr.append("    xmlns:sf=\"http://www.opengis.net/sampling/2.0\"");
        insertObservationStr.append("    xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"");
        insertObservationStr.append("    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" service=\"SOS\" version=\"2.0.0\" ");
        insertObservationStr.append("\txsi:schemaLocation=\"http://www.opengis.net/sos/2.0 http://schemas.opengis.net/sos/2.0/sos.xsd  ");
        insertObservationStr.append("\thttp://www.opengis.net/samplingSpatial/2.0 http://schemas.opengis.net/samplingSpatial/2.0/spatialSamplingFeature.xsd\">");
        insertObservationStr.append("    <sos:offering>"+escapeXml(sensorID)+"</sos:offering>");
        insertObservationStr.append("    <sos:observation>");
        // The gml:id values "o1" and "phenomenonTime" are fixed. They only need to be unique
        // within this one document, which holds a single observation.
        insertObservationStr.append("        <om:OM_Observation gml:id=\"o1\">");
        insertObservationStr.append("            <om:type xlink:href=\"http://www.opengis.net/def/observationType/OGC-OM/2.0/OM_TextObservation\"/>\t");
        insertObservationStr.append("            <om:phenomenonTime>");
        insertObservationStr.append("                <gml:TimeInstant gml:id=\"phenomenonTime\">");
        insertObservationStr.append("                    <gml:timePosition>"+time+"</gml:timePosition>");
        insertObservationStr.append("                </gml:TimeInstant>");
        insertObservationStr.append("            </om:phenomenonTime>");
        // The result time points back to the phenomenonTime instant by its gml:id, so both times
        // are equal to the one timestamp.
        insertObservationStr.append("            <om:resultTime xlink:href=\"#phenomenonTime\"/>");
        // The sensor ID is used both as the offering above and as the procedure reference here.
        insertObservationStr.append("            <om:procedure xlink:href=\""+escapeXml(sensorID)+"\"/>");
        // Only the first property and the first value are sent. An empty array throws here, and
        // InsertObservation reports it as not written.
        insertObservationStr.append(" <om:observedProperty xlink:href=\""+escapeXml(properties[0])+"\"/>");
        insertObservationStr.append("            <om:featureOfInterest>");
        // The feature of interest, with its identifier, name and point, is fixed text. Every
        // inserted observation names this same feature and position, whichever sensor it comes
        // from.
        insertObservationStr.append("                <sams:SF_SpatialSamplingFeature gml:id=\"ssf_test_feature_9\">");
        insertObservationStr.append("                    <gml:identifier codeSpace=\"\">featureOfInterest09</gml:identifier>");
        insertObservationStr.append("                    <gml:name>示例站点</gml:name>");
        insertObservationStr.append("                    <sf:type xlink:href=\"http://www.opengis.net/def/samplingFeatureType/OGC-OM/2.0/SF_SamplingPoint\"/>");
        insertObservationStr.append("                    <sf:sampledFeature xlink:href=\"featureOfInterest01\"/>");
        insertObservationStr.append("                    <sams:shape>");
        insertObservationStr.append("                        <gml:Point gml:id=\"PM10测试点1\">");
        // With EPSG 4326 the two numbers follow that system's axis order, latitude first and then
        // longitude.
        insertObservationStr.append("                            <gml:pos srsName=\"http://www.opengis.net/def/crs/EPSG/0/4326\">31.319181 121.396844</gml:pos>");
        insertObservationStr.append("                        </gml:Point>");
        insertObservationStr.append("                    </sams:shape>");
        insertObservationStr.append("                </sams:SF_SpatialSamplingFeature>");
        insertObservationStr.append("            </om:featureOfInterest>");
        // The value is sent as xs:string text, which matches the OM_TextObservation type declared
        // above.
        insertObservationStr.append("            <om:result xsi:type=\"xs:string\">"+escapeXml(value[0])+"</om:result>");
        insertObservationStr.append("        </om:OM_Observation>");
        insertObservationStr.append("    </sos:observation>");
        insertObservationStr.append("</sos:InsertObservation>");
        insertObservationStr.append("    </env:Body>");
        insertObservationStr.append("</env:Envelope>");

        return insertObservationStr.toString();
    }

    /**
     * Sends the caller's SensorML text unchanged to the SOAP endpoint and returns the raw reply.
     * The caller supplies the complete envelope.
     */
    public String RegisterSensor(String SensorML) throws Exception
    {
        return sendToSOS(SensorML, SOSurl);
    }

}
