/*
 * Talks to an SOS 2.0 service with plain XML. The constructor sets the endpoint to the base URL
 * plus "/pox", and each operation builds an XML request string, sends it with the inherited
 * sendToSOS and reads the reply through XPath. getCapabilities reads the reply through
 * DOMsolveXML, while getObservation and DescribeSensor parse it with dom4j through parseXml.
 * Request values go through SOS4_0ClientSoap.escapeXml before entering the XML, and
 * InsertObservation generates its timestamp locally. Failures are mostly printed and thrown on,
 * but InsertObservation reports them as a result string, and DescribeSensor returns its response
 * as filled so far when the reply cannot be read.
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

public class SOS4_0ClientPox extends BasicSosClient {



    public SOS4_0ClientPox(String SOSurl){
        super();
            // A base of "X" gives "X/pox" in the inherited SOSurl used by every send.
            this.SOSurl = SOSurl +"/pox";
    }

    //getcap 返回所有的offering（也就是procedure 传感器）列表
    @Override
    public getCapabilitiesResponse getCapabilities() throws Exception {

        getCapabilitiesResponse response = new getCapabilitiesResponse();
        ArrayList<String> proceduresArr = new ArrayList<String>();
        // Every step matches by local-name(), so the path works whatever namespace prefixes the
        // reply uses. It walks Capabilities, contents, Contents, offering, ObservationOffering and
        // then procedure.
        String path = "/*[local-name()='Capabilities']/"
                + "*[local-name()='contents']/*[local-name()='Contents']/"
                + "*[local-name()='offering']/"
                + "*[local-name()='ObservationOffering']/"
                + "*[local-name()='procedure']";
        try {
            // The request asks only for the Contents section, the part of the reply this path
            // reads.
            String getCapStr = sendToSOS(getCapabilitiesraw(), this.SOSurl);
            NodeList procedures = DOMsolveXML.parseStrByXPathRule(getCapStr,path);

            for (int i=0;i < procedures.getLength();i++) {
                // Each matched procedure node adds one entry through getNodeValue, and duplicates
                // are kept.
                proceduresArr.add(DOMsolveXML.getNodeValue(procedures.item(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        //规范化输出：返回找到的procedure原样列表，没有procedure时为空列表
        response.setSensorlist(proceduresArr);
        return response;
    }

    @Override
    public <T extends BasicRequest> getObservationResponse getObservation(T request) {

        // Any other request type throws ClassCastException here, before the try block, so nothing
        // is sent.
        getObservation4_0Request req = (getObservation4_0Request)request;
        getObservationResponse response = new getObservationResponse();


        String sensorID = req.getSensorID();
        String properties = req.getProperties();
        String startTime = req.getStartTime();
        String endTime = req.getEndTime();
        Map<String,String>sensorvalue = new HashMap<String, String>();


        try {
            // Calls the four-string overload to build the body; an empty or null start or end time
            // leaves out the time filter.
            String getObserReturn =sendToSOS(getObservation(sensorID,properties,startTime,endTime),this.SOSurl);
            // A reply that fails to parse, including one with a DOCTYPE, is caught below and
            // thrown on to the caller.
            Document doc = parseXml(getObserReturn);
            // Selects every observationData element anywhere in the reply by local name; if there
            // are none, an empty map is returned.
            List<Element> obserList = doc.selectNodes("//*[local-name()='observationData']");
            for (Element el : obserList) {
                // selectSingleNode returns null when timePosition or result is missing, which
                // throws, and the caller gets the exception instead of a partial map.
                String time = el.selectSingleNode(".//*[local-name()='timePosition']").getText().trim();
                String value = el.selectSingleNode(".//*[local-name()='result']").getText().trim();
                // Keys are the trimmed time text, so a repeated time keeps only the last value,
                // and the HashMap does not keep document order.
                sensorvalue.put(time,value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        response.setTime_value_pair(sensorvalue);
        return response;
    }

    @Override
    public <T extends BasicRequest, A extends BasicResponse> A RegisterSensor(T request) {
        // Returns null without sending; the RegisterSensor(String) overload below is the one that
        // sends a SensorML document.
        return null;
    }

    @Override
    public <T extends BasicRequest> InsertObservationResponse InsertObservation(T request) {

            // The cast on the next line is outside any try, so a wrong request type throws
            // ClassCastException to the caller.
            InsertObservationResponse res = new InsertObservationResponse();
            InsertObservation4_0Request sensor = (InsertObservation4_0Request)request;
            // The timestamp is the clock at the moment of the call, read in the +08:00 zone it names.
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;//month方法取值是从0开始的，所以要加1
            int date = c.get(Calendar.DAY_OF_MONTH);
            int hour = c.get(Calendar.HOUR_OF_DAY);//使用24小时
            int minute = c.get(Calendar.MINUTE);
            int sec = c.get(Calendar.SECOND);
            int millsec = c.get(Calendar.MILLISECOND);
            // Each field is zero-padded to its width, e.g. "2026-01-05T09:07:04.045+08:00".
            String time = String.format("%04d-%02d-%02dT%02d:%02d:%02d.%03d+08:00", year, month, date, hour, minute, sec, millsec);


            // The sensor ID goes into the body as both the offering and the procedure.
            String sensorID = sensor.getSensorID();
            Arrays.asList(sensor.getProperties());
            Arrays.asList(sensor.getValue());

            String insertObservationReturn = "";
            try {
               // Calls the String overload of InsertObservation to build the body, which uses only
               // the first property and the first value.
               insertObservationReturn = sendToSOS(InsertObservation(sensorID, time, sensor.getProperties() , sensor.getValue()), this.SOSurl);
            }catch (Exception e) {
                // Nothing was sent or answered (server unreachable, empty arrays): not written.
                e.printStackTrace();
                res.setResult("InsertObservation is not written");
                return res;
            }
            // The raw reply is printed before its text is checked.
            System.out.println(insertObservationReturn);
            // Success is judged by the reply's text: one containing "Exception" counts as a
            // failure, anything else as inserted.
            if (insertObservationReturn.contains("Exception")) {
                res.setResult("InsertObservation is not written");
                return res;
            }else {
                System.out.println("数据插入成功");
                res.setResult("数据插入成功");
                return res;
            }
        }


        /**
         * Builds the InsertObservation XML. The time becomes the phenomenon time, resultTime
         * points to it, the first property is the observed property and the first value is a
         * string result. Element 0 of each array is required: an empty array throws
         * ArrayIndexOutOfBoundsException and a null array throws NullPointerException.
         */
        public String InsertObservation(String sensorID, String time ,String[] properties, String[] value) {

            StringBuilder insertObservationStr = new StringBuilder();
            insertObservationStr.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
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
            insertObservationStr.append("    <sos:offering>" + SOS4_0ClientSoap.escapeXml(sensorID) + "</sos:offering>");
            insertObservationStr.append("    <sos:observation>");
            // The observation's gml:id is the fixed "o1" on every insert.
            insertObservationStr.append("        <om:OM_Observation gml:id=\"o1\">");
            insertObservationStr.append("            <om:type xlink:href=\"http://www.opengis.net/def/observationType/OGC-OM/2.0/OM_TextObservation\"/>\t");
            insertObservationStr.append("            <om:phenomenonTime>");
            insertObservationStr.append("                <gml:TimeInstant gml:id=\"phenomenonTime\">");
            // The time goes in unescaped; InsertObservation(T) supplies it already formatted.
            insertObservationStr.append("                    <gml:timePosition>" + time + "</gml:timePosition>");
            insertObservationStr.append("                </gml:TimeInstant>");
            insertObservationStr.append("            </om:phenomenonTime>");
            insertObservationStr.append("            <om:resultTime xlink:href=\"#phenomenonTime\"/>");
            insertObservationStr.append("            <om:procedure xlink:href=\"" + SOS4_0ClientSoap.escapeXml(sensorID) + "\"/>");
            insertObservationStr.append(" <om:observedProperty xlink:href=\"" + SOS4_0ClientSoap.escapeXml(properties[0]) + "\"/>");
            insertObservationStr.append("            <om:featureOfInterest>");
            // The feature of interest, its name, its type and its point position in EPSG 4326 are
            // fixed text, the same for every sensor and insert.
            insertObservationStr.append("                <sams:SF_SpatialSamplingFeature gml:id=\"ssf_test_feature_9\">");
            insertObservationStr.append("                    <gml:identifier codeSpace=\"\">featureOfInterest09</gml:identifier>");
            insertObservationStr.append("                    <gml:name>示例站点</gml:name>");
            insertObservationStr.append("                    <sf:type xlink:href=\"http://www.opengis.net/def/samplingFeatureType/OGC-OM/2.0/SF_SamplingPoint\"/>");
            insertObservationStr.append("                    <sf:sampledFeature xlink:href=\"featureOfInterest01\"/>");
            insertObservationStr.append("                    <sams:shape>");
            insertObservationStr.append("                        <gml:Point gml:id=\"PM10测试点1\">");
            insertObservationStr.append("                            <gml:pos srsName=\"http://www.opengis.net/def/crs/EPSG/0/4326\">31.319181 121.396844</gml:pos>");
            insertObservationStr.append("                        </gml:Point>");
            insertObservationStr.append("                    </sams:shape>");
            insertObservationStr.append("                </sams:SF_SpatialSamplingFeature>");
            insertObservationStr.append("            </om:featureOfInterest>");
            // The value is sent as xs:string text, whatever it holds.
            insertObservationStr.append("            <om:result xsi:type=\"xs:string\">" + SOS4_0ClientSoap.escapeXml(value[0]) + "</om:result>");
            insertObservationStr.append("        </om:OM_Observation>");
            insertObservationStr.append("    </sos:observation>");
            insertObservationStr.append("</sos:InsertObservation>");
            return insertObservationStr.toString();
        }


        //describeSensor这个 比较复杂。。。
        @Override
        public <T extends BasicRequest> DescribeSensorResponse DescribeSensor(T request) {

            DescribeSensorResponse response = new DescribeSensorResponse();
            // Any other request type throws ClassCastException here, before sending.
            DescribeSensor4_0Request req = (DescribeSensor4_0Request)request;

            String  sensorID = req.getSensorid();

            String descResponse = "";
            try {
                // If sending fails, the exception is thrown on to the caller.
                descResponse = sendToSOS(DescribeSensor(sensorID),this.SOSurl);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
            try {

                String property = "";
                String uom = "";

                Document doc = parseXml(descResponse);
                // Each output element adds one property and one unit. Only the first validTime in
                // the document supplies the start time.
                List<Element> propertyEl =doc.selectNodes("//*[local-name()='output']");
                Element timeElement = (Element) doc.selectSingleNode("//*[local-name()='validTime']");
                // A missing validTime or beginPosition throws NullPointerException. It is caught
                // below, and the response is returned with nothing set.
                String starttime = ((Element) timeElement.selectSingleNode(".//*[local-name()='beginPosition']")).getTextTrim();

                for(Element el : propertyEl) {
                    // Takes the first Quantity's definition and the first uom's code in each
                    // output, each followed by a comma; a missing attribute is appended as "null".
                    // For example, outputs defining "a" and "b" build "a,b,".
                    property += ((Element) el.selectNodes(".//*[local-name()='Quantity']").get(0)).attributeValue("definition")+",";
                    uom += ((Element) el.selectNodes(".//*[local-name()='uom']").get(0)).attributeValue("code")+",";
                }
                response.setOffering(sensorID);
                response.setSensorID(sensorID);
                // The end time is always set to an empty string.
                response.setEndTime("");
                response.setStartTime(starttime);
                // Drops the trailing comma, so "a,b," becomes "a,b". With no outputs the string is
                // empty, substring(0,-1) throws, and the response keeps the ID and times but no
                // properties or units.
                response.setProperties(property.substring(0, property.length()-1));
                response.setUom(uom.substring(0, uom.length()-1));
                return response;

            } catch (Exception e) {
                // Parse and lookup failures are only printed; the caller gets the response as
                // filled up to the failure.
                e.printStackTrace();
            }
            return response;
    }


    //------------------------------utils base

    // 解析响应文档，禁止 DOCTYPE 以防外部实体
    private Document parseXml(String xml) throws Exception {
        // A new reader is made on each call, so no parser state is shared between replies.
        SAXReader reader = new SAXReader();
        reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return reader.read(new StringReader(xml));
    }

    private String DescribeSensor(String sensorID){
        StringBuilder msg = new StringBuilder();
        // Builds the DescribeSensor XML with the escaped sensor ID as procedure and SensorML 1.0.1
        // as the fixed description format.
        msg.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n ");
        msg.append("<swes:DescribeSensor ");
        msg.append("xmlns:swes=\"http://www.opengis.net/swes/2.0\" ");
        msg.append("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ");
        msg.append("xmlns:gml=\"http://www.opengis.net/gml/3.2\" service=\"SOS\" version=\"2.0.0\" ");
        msg.append("xsi:schemaLocation=\"http://www.opengis.net/swes/2.0  ");
        msg.append("http://schemas.opengis.net/swes/2.0/swes.xsd\"> ");
        msg.append("<swes:procedure>");
        msg.append(SOS4_0ClientSoap.escapeXml(sensorID));
        msg.append("</swes:procedure>");
        msg.append("<swes:procedureDescriptionFormat>http://www.opengis.net/sensorML/1.0.1</swes:procedureDescriptionFormat> ");
        msg.append("</swes:DescribeSensor>");
        return msg.toString();
    }


    /**
     * Builds the GetCapabilities XML, which accepts version 2.0.0 and asks only for the Contents
     * section that getCapabilities reads.
     */
    public String getCapabilitiesraw(){
        //这个方法返回的是xml形式
        StringBuilder msg = new StringBuilder();
        msg.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n");
        msg.append("<sos:GetCapabilities "
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \n"
                + "xmlns:sos=\"http://www.opengis.net/sos/2.0\" "
                + "xmlns:ows=\"http://www.opengis.net/ows/1.1\" "
                + "service=\"SOS\" "
                + "xsi:schemaLocation=\"http://www.opengis.net/sos/2.0 "
                + "http://schemas.opengis.net/sos/2.0/sosGetCapabilities.xsd\">");
        msg.append("<ows:AcceptVersions> "
                + "<ows:Version>2.0.0</ows:Version> "
                + "</ows:AcceptVersions>");
        msg.append("<ows:Sections>");
        msg.append("<ows:Section>Contents</ows:Section>");
        msg.append("</ows:Sections> </sos:GetCapabilities>");
        return msg.toString();
    }

    //暂且在这里考虑当时间为0 的时候怎么办。。。。然后就是单纯的xml里面的时间用什么解析   。。。
    public String getObservation(String SensorID, String Properties, String StartTime, String EndTime) throws Exception{
        // Builds the GetObservation XML. The procedure and the observed property are escaped, and
        // the response format is fixed to O&M 2.0.
        StringBuilder msg = new StringBuilder();
        msg.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        msg.append("<sos:GetObservation ");
        msg.append("xmlns:sos=\"http://www.opengis.net/sos/2.0\" ");
        msg.append("xmlns:fes=\"http://www.opengis.net/fes/2.0\" ");
        msg.append("xmlns:gml=\"http://www.opengis.net/gml/3.2\" ");
        msg.append("xmlns:swe=\"http://www.opengis.net/swe/2.0\" ");
        msg.append("xmlns:xlink=\"http://www.w3.org/1999/xlink\" ");
        msg.append("xmlns:swes=\"http://www.opengis.net/swes/2.0\" ");
        msg.append("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" service=\"SOS\" version=\"2.0.0\" ");
        msg.append("xsi:schemaLocation=\"http://www.opengis.net/sos/2.0 http://schemas.opengis.net/sos/2.0/sos.xsd\"> ");
        msg.append("<sos:procedure>" + SOS4_0ClientSoap.escapeXml(SensorID) + "</sos:procedure>" + "\n");
        msg.append("<sos:observedProperty>" + SOS4_0ClientSoap.escapeXml(Properties) + "</sos:observedProperty>" + "\n");
        // The temporal filter is added only when both times are non-empty; otherwise every
        // observation for the procedure and property is requested. A null time counts as empty.
        if (StartTime != null && !StartTime.isEmpty() && EndTime != null && !EndTime.isEmpty()) {
            // For example, start "a" and end "b" give a During filter on phenomenonTime whose
            // TimePeriod has beginPosition "a" and endPosition "b".
            msg.append("<sos:temporalFilter><fes:During><fes:ValueReference>phenomenonTime</fes:ValueReference><gml:TimePeriod gml:id=\"tp_1\"><gml:beginPosition>"+SOS4_0ClientSoap.escapeXml(StartTime)+"</gml:beginPosition><gml:endPosition>"+SOS4_0ClientSoap.escapeXml(EndTime)+"</gml:endPosition></gml:TimePeriod></fes:During></sos:temporalFilter>");
        }
        msg.append("<sos:responseFormat>http://www.opengis.net/om/2.0</sos:responseFormat>"+"</sos:GetObservation>");
        return msg.toString();
    }





    // Sensor Registration
    public String RegisterSensor(String SensorML) throws Exception{
        // The SensorML text is sent as given, with no wrapping or escaping. The reply text is
        // returned, and any exception passes to the caller.
        return sendToSOS(SensorML, this.SOSurl);
    }

}
