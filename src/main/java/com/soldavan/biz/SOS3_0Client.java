/*
 * Sends SOS 1.0.0 GetCapabilities, DescribeSensor and GetObservation requests as XML strings built
 * by the helpers at the bottom, posts each with the inherited sendToSOS to the URL given to the
 * constructor, and reads the replies by XPath through DOMsolveXML. getCapabilities turns the reply
 * into a list of procedure ids, DescribeSensor into a DescribeSensorResponse, and getObservation
 * into a map from time to value. On failure getCapabilities prints the exception and rethrows it
 * as is, while the other two print it and wrap it in a RuntimeException.
 */
package com.soldavan.biz;

import com.soldavan.request.BasicRequest;
import com.soldavan.request.DescribeSensor3_0Request;
import com.soldavan.request.getObservation3_0Request;
import com.soldavan.response.BasicResponse;
import com.soldavan.response.DescribeSensorResponse;
import com.soldavan.response.InsertObservationResponse;
import com.soldavan.response.getCapabilitiesResponse;
import com.soldavan.response.getObservationResponse;
import com.soldavan.utils.DOMsolveXML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SOS 1.0.0 client that posts plain XML bodies to the base URL as given, with no suffix.
 */
public class SOS3_0Client extends BasicSosClient {

    /**
     * No check is made on the URL; a null or malformed one only fails when an operation posts, as
     * new URL throws there.
     */
    public SOS3_0Client(String SOSurl){
        super();
        this.SOSurl = SOSurl;
    }

    //getcap 返回所有offering中的procedure（传感器）列表
    @Override
    public getCapabilitiesResponse getCapabilities() throws Exception {

        getCapabilitiesResponse response = new getCapabilitiesResponse();
        // Filled in document order; it stays empty when the reply matches no procedure, as for a
        // server with no sensors.
        ArrayList<String> proceduresArr = new ArrayList<String>();
        // Version 1.0.0 names each procedure in the xlink:href attribute of sos:procedure.
        String path = "/*[local-name()='Capabilities']/*[local-name()='Contents']/"
                + "*[local-name()='ObservationOfferingList']/"
                + "*[local-name()='ObservationOffering']/"
                + "*[local-name()='procedure']/@*[local-name()='href']";
        try {
            String getCapStr = sendToSOS(getCapabilitiesraw(), this.SOSurl);
            // The path is anchored at a root Capabilities element, so a reply with another root
            // element, such as an ExceptionReport, matches no node.
            NodeList procedures = DOMsolveXML.parseStrByXPathRule(getCapStr, path);
            for (int i = 0; i < procedures.getLength(); i++) {
                // Each matched node is the href attribute itself, so its value is the id, e.g.
                // urn:test:v3:1.
                proceduresArr.add(DOMsolveXML.getNodeValue(procedures.item(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown unchanged, so a failed connection reaches the caller as the original I/O
            // exception, not wrapped.
            throw e;
        }
        response.setSensorlist(proceduresArr);
        return response;
    }

    @Override
    public <T extends BasicRequest> getObservationResponse getObservation(T request) {

        // The cast sits outside the try, so a request of another type throws ClassCastException
        // before anything is posted.
        getObservation3_0Request req = (getObservation3_0Request) request;
        getObservationResponse response = new getObservationResponse();
        // Keyed by the time token; two blocks with the same time keep only the later value, and a
        // HashMap keeps no order.
        Map<String,String> sensorvalue = new HashMap<String, String>();
        try {
            String getObserReturn = sendToSOS(getObservation(req.getOffering(), req.getSensorID(),
                    req.getProperties(), req.getStartTime(), req.getEndTime()), this.SOSurl);
            Node dataArray = DOMsolveXML.parseStrByXPathRule(getObserReturn, "//*[local-name()='DataArray']").item(0);
            // The separators are the ones the reply's own TextBlock names.
            String tokenSeparator = DOMsolveXML.getParamValue(dataArray, ".//*[local-name()='TextBlock']/@tokenSeparator");
            String blockSeparator = DOMsolveXML.getParamValue(dataArray, ".//*[local-name()='TextBlock']/@blockSeparator");
            String values = DOMsolveXML.getParamValue(dataArray, "*[local-name()='values']");
            // Pattern.quote makes the separator literal, since a separator such as "." or "|"
            // would otherwise be a regex. With ";" the values "t1,p,7.5;t2,p,8.0" give two blocks;
            // an empty values text gives one empty block, which is skipped, so the map stays
            // empty.
            for (String block : values.split(Pattern.quote(blockSeparator))) {
                if (block.trim().isEmpty()) {
                    continue;
                }
                // The first token of a block is the time and the last one the value.
                String[] tokens = block.trim().split(Pattern.quote(tokenSeparator));
                // For the block "t1,urn:test:v3:1,7.5" the tokens are t1, urn:test:v3:1 and 7.5,
                // so t1 maps to 7.5 and the middle token is dropped; a block with one token maps
                // that token to itself.
                sensorvalue.put(tokens[0], tokens[tokens.length - 1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Wrapped because the overridden signature declares no checked exceptions.
            throw new RuntimeException(e);
        }
        response.setTime_value_pair(sensorvalue);
        return response;
    }

    @Override
    public <T extends BasicRequest, A extends BasicResponse> A RegisterSensor(T request) {
        return null;
    }

    @Override
    public <T extends BasicRequest> InsertObservationResponse InsertObservation(T request) {
        return null;
    }

    @Override
    public <T extends BasicRequest> DescribeSensorResponse DescribeSensor(T request) {

        DescribeSensorResponse response = new DescribeSensorResponse();
        // As in getObservation, the cast happens before the try and throws ClassCastException for
        // other request types.
        String sensorID = ((DescribeSensor3_0Request) request).getSensorid();
        try {
            // The reply is the SensorML document itself.
            String descResponse = sendToSOS(DescribeSensor(sensorID), this.SOSurl);
            // Searched anywhere in the document, so it matches whether the SensorML is the root or
            // nested; only the first match is used below.
            NodeList begin = DOMsolveXML.parseStrByXPathRule(descResponse,
                    "//*[local-name()='validTime']//*[local-name()='beginPosition']");
            // Without a validTime (an ExceptionReport, say) the response is returned with no
            // fields set.
            if (begin.getLength() == 0) {
                System.out.println("describeSensor响应文档中未获取到正确参数");
                return response;
            }
            StringBuilder property = new StringBuilder();
            StringBuilder uom = new StringBuilder();
            // Each output adds one entry to both lists at the same position: with a temperature
            // output in Cel and a humidity output in %, properties becomes
            // "urn:test:temperature,urn:test:humidity" and uom "Cel,%".
            NodeList outputs = DOMsolveXML.parseStrByXPathRule(descResponse, "//*[local-name()='output']");
            for (int i = 0; i < outputs.getLength(); i++) {
                String separator = i == 0 ? "" : ",";
                property.append(separator).append(DOMsolveXML.getParamValue(outputs.item(i), ".//*[local-name()='Quantity']/@definition"));
                uom.append(separator).append(DOMsolveXML.getParamValue(outputs.item(i), ".//*[local-name()='uom']/@code"));
            }
            // The offering is set to the requested id as well; nothing in the reply is read for
            // it.
            response.setOffering(sensorID);
            response.setSensorID(sensorID);
            // An empty string rather than null, so toString ends with "endTime:" followed by
            // nothing.
            response.setEndTime("");
            response.setStartTime(DOMsolveXML.getNodeValue(begin.item(0)).trim());
            response.setProperties(property.toString());
            response.setUom(uom.toString());
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return response;
    }


    //------------------------------utils base

    /**
     * Asks for the Contents section at version 1.0.0; getCapabilities reads the procedures from it.
     */
    public String getCapabilitiesraw(){
        StringBuilder msg = new StringBuilder();
        msg.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        msg.append("<GetCapabilities xmlns=\"http://www.opengis.net/sos/1.0\" ");
        msg.append("xmlns:ows=\"http://www.opengis.net/ows/1.1\" service=\"SOS\">");
        msg.append("<ows:AcceptVersions><ows:Version>1.0.0</ows:Version></ows:AcceptVersions>");
        msg.append("<ows:Sections><ows:Section>Contents</ows:Section></ows:Sections>");
        msg.append("</GetCapabilities>");
        return msg.toString();
    }

    /**
     * Builds the DescribeSensor request body, asking for a SensorML 1.0.1 description of the given
     * procedure.
     */
    private String DescribeSensor(String sensorID){
        StringBuilder msg = new StringBuilder();
        msg.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        msg.append("<DescribeSensor xmlns=\"http://www.opengis.net/sos/1.0\" service=\"SOS\" version=\"1.0.0\" ");
        // The &quot; entities become quotes once parsed, so the server reads outputFormat as
        // text/xml;subtype="sensorML/1.0.1".
        msg.append("outputFormat=\"text/xml;subtype=&quot;sensorML/1.0.1&quot;\">");
        msg.append("<procedure>").append(SOS4_0ClientSoap.escapeXml(sensorID)).append("</procedure>");
        msg.append("</DescribeSensor>");
        return msg.toString();
    }

    /**
     * Builds the GetObservation body with its elements in the order the SOS 1.0.0 GetObservation
     * schema lists them (offering, eventTime, procedure, observedProperty, responseFormat), so
     * reordering them can make a schema-checking server reject the request.
     */
    public String getObservation(String Offering, String SensorID, String Properties, String StartTime, String EndTime) {
        StringBuilder msg = new StringBuilder();
        msg.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        msg.append("<GetObservation xmlns=\"http://www.opengis.net/sos/1.0\" ");
        msg.append("xmlns:ogc=\"http://www.opengis.net/ogc\" ");
        msg.append("xmlns:gml=\"http://www.opengis.net/gml\" ");
        msg.append("xmlns:om=\"http://www.opengis.net/om/1.0\" service=\"SOS\" version=\"1.0.0\">");
        msg.append("<offering>").append(SOS4_0ClientSoap.escapeXml(Offering)).append("</offering>");
        // The time filter is added only when both times are non-empty.
        if (StartTime != null && !StartTime.isEmpty() && EndTime != null && !EndTime.isEmpty()) {
            msg.append("<eventTime><ogc:TM_During><ogc:PropertyName>om:samplingTime</ogc:PropertyName>");
            msg.append("<gml:TimePeriod><gml:beginPosition>").append(SOS4_0ClientSoap.escapeXml(StartTime)).append("</gml:beginPosition>");
            msg.append("<gml:endPosition>").append(SOS4_0ClientSoap.escapeXml(EndTime)).append("</gml:endPosition></gml:TimePeriod>");
            msg.append("</ogc:TM_During></eventTime>");
        }
        msg.append("<procedure>").append(SOS4_0ClientSoap.escapeXml(SensorID)).append("</procedure>");
        msg.append("<observedProperty>").append(SOS4_0ClientSoap.escapeXml(Properties)).append("</observedProperty>");
        // Asks for an O&M 1.0.0 reply, the form whose DataArray getObservation parses.
        msg.append("<responseFormat>text/xml;subtype=&quot;om/1.0.0&quot;</responseFormat>");
        msg.append("</GetObservation>");
        return msg.toString();
    }
}
