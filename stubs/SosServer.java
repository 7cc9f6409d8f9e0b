/*
 * Stand-in for an OGC Sensor Observation Service (SOS) server, for the tests and tries of this
 * client library; not a real SOS. JDK only. Start: java stubs/SosServer.java PORT
 * (PORT 0 takes a free port; the first line printed names the port). It listens on 127.0.0.1.
 *
 * Every path takes a POST; the last path segment picks the protocol: "soap" is SOS 2.0.0 in SOAP
 * 1.2 envelopes, "pox" SOS 2.0.0 plain XML, "json" SOS 2.0.0 JSON, any other SOS 1.0.0 plain XML.
 * One store in memory, shared by all of them and empty at start, holds the sensors (InsertSensor)
 * and observations (InsertObservation); GetCapabilities, DescribeSensor and GetObservation answer
 * from it.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SosServer {

    static final String SOS2 = "xmlns:sos=\"http://www.opengis.net/sos/2.0\" xmlns:swes=\"http://www.opengis.net/swes/2.0\"";
    static final String XLINK = "http://www.w3.org/1999/xlink";

    /** procedure id (its offering has the same id) to the SensorML registered for it */
    static final Map<String, String> sensors = new LinkedHashMap<>();
    /** procedure, observed property, time, value */
    static final List<String[]> observations = new ArrayList<>();

    /** An OWS exception: code, locator and text go into the exception report. */
    static class OwsException extends Exception {
        final String code, locator;

        OwsException(String code, String locator, String text) {
            super(text);
            this.code = code;
            this.locator = locator;
        }
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", SosServer::handle);
        server.start();
        System.out.println("SOS stand-in listening on port " + server.getAddress().getPort());
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String protocol = path.substring(path.lastIndexOf('/') + 1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        boolean json = protocol.equals("json");
        int status = HttpURLConnection.HTTP_OK;
        String reply;
        try {
            // Only POST is answered here; SOS also defines KVP requests over HTTP GET, which this
            // server rejects with an OperationNotSupported report and status 400.
            if (!exchange.getRequestMethod().equals("POST")) {
                throw new OwsException("OperationNotSupported", "method", "only POST is served");
            }
            reply = json ? json(body) : xml(body, protocol);
        } catch (Exception e) {
            status = HttpURLConnection.HTTP_BAD_REQUEST;
            OwsException error = e instanceof OwsException ? (OwsException) e
                    : new OwsException("NoApplicableCode", "request", String.valueOf(e));
            reply = json ? exceptionJson(error) : exceptionXml(error);
        }
        if (protocol.equals("soap")) {
            reply = "<env:Envelope xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\"><env:Body>"
                    + reply + "</env:Body></env:Envelope>";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (json ? "application/json" : "application/xml") + ";charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ------------------------------------------------------------------ XML: SOS 2.0.0 and 1.0.0

    static String xml(String body, String protocol) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element operation = factory.newDocumentBuilder().parse(new InputSource(new StringReader(body))).getDocumentElement();
        if (protocol.equals("soap")) {
            operation = firstElement(first(operation, "Body"));
        }
        boolean v1 = !protocol.equals("soap") && !protocol.equals("pox");
        switch (operation.getLocalName()) {
            case "GetCapabilities":
                return v1 ? capabilities1() : capabilities2();
            case "DescribeSensor": {
                String sensorML = sensors.get(text(operation, "procedure"));
                if (sensorML == null) {
                    throw new OwsException("InvalidParameterValue", "procedure", "unknown procedure: " + text(operation, "procedure"));
                }
                return v1 ? sensorML : "<swes:DescribeSensorResponse " + SOS2 + ">"
                        + "<swes:procedureDescriptionFormat>http://www.opengis.net/sensorML/1.0.1</swes:procedureDescriptionFormat>"
                        + "<swes:description><swes:SensorDescription><swes:data>" + sensorML
                        + "</swes:data></swes:SensorDescription></swes:description></swes:DescribeSensorResponse>";
            }
            case "GetObservation": {
                String begin = text(operation, "beginPosition"), end = text(operation, "endPosition");
                // Only the procedure, observed property and time filter the observations; the
                // requested offering is not checked, whereas in SOS the offering also restricts
                // the result.
                List<String[]> found = find(text(operation, "procedure"), text(operation, "observedProperty"), begin, end);
                return v1 ? observations1(found) : observations2(found);
            }
            // On the 1.0.0 path nothing can be written: RegisterSensor and InsertObservation, part
            // of the SOS 1.0.0 transactional operations, get OperationNotSupported here.
            case "InsertSensor":
                if (!v1) {
                    return insertSensor(operation);
                }
                break;
            case "InsertObservation":
                if (!v1) {
                    return insertObservation(operation);
                }
                break;
        }
        throw new OwsException("OperationNotSupported", "request", operation.getLocalName() + " is not served here");
    }

    static String insertSensor(Element operation) throws Exception {
        Element sensorML = firstElement(first(operation, "procedureDescription"));
        String id = null;
        NodeList identifiers = sensorML.getElementsByTagNameNS("*", "identifier");
        for (int i = 0; i < identifiers.getLength(); i++) {
            Element identifier = (Element) identifiers.item(i);
            if (identifier.getAttribute("name").equals("uniqueID")) {
                id = text(identifier, "value");
            }
        }
        if (id == null) {
            throw new OwsException("InvalidParameterValue", "procedureDescription", "no uniqueID identifier");
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter sensorMLText = new StringWriter();
        transformer.transform(new DOMSource(sensorML), new StreamResult(sensorMLText));
        sensors.put(id, sensorMLText.toString());
        return "<swes:InsertSensorResponse " + SOS2 + "><swes:assignedProcedure>" + escape(id)
                + "</swes:assignedProcedure><swes:assignedOffering>" + escape(id)
                + "</swes:assignedOffering></swes:InsertSensorResponse>";
    }

    static String insertObservation(Element operation) throws OwsException {
        String offering = text(operation, "offering");
        if (!sensors.containsKey(offering)) {
            throw new OwsException("InvalidParameterValue", "offering", "unknown offering: " + offering);
        }
        // Only the first timePosition and result are read, so when one InsertObservation carries
        // several observations, which SOS 2.0.0 allows, just one is stored.
        String time = text(operation, "timePosition");
        instant(time, "phenomenonTime");
        observations.add(new String[] {first(operation, "procedure").getAttributeNS(XLINK, "href"),
                first(operation, "observedProperty").getAttributeNS(XLINK, "href"), time, text(operation, "result")});
        return "<sos:InsertObservationResponse " + SOS2 + "/>";
    }

    /**
     * Only the Contents section is sent, whatever sections the request names; in OWS Common a
     * GetCapabilities without Sections gets the whole document, service metadata included.
     */
    static String capabilities2() {
        StringBuilder reply = new StringBuilder("<sos:Capabilities " + SOS2 + " version=\"2.0.0\"><sos:contents><sos:Contents>");
        for (String id : sensors.keySet()) {
            reply.append("<swes:offering><sos:ObservationOffering><swes:identifier>").append(escape(id))
                    .append("</swes:identifier><swes:procedure>").append(escape(id))
                    .append("</swes:procedure></sos:ObservationOffering></swes:offering>");
        }
        return reply.append("</sos:Contents></sos:contents></sos:Capabilities>").toString();
    }

    static String capabilities1() {
        StringBuilder reply = new StringBuilder("<sos:Capabilities xmlns:sos=\"http://www.opengis.net/sos/1.0\" "
                + "xmlns:gml=\"http://www.opengis.net/gml\" xmlns:xlink=\"" + XLINK + "\" version=\"1.0.0\">"
                + "<sos:Contents><sos:ObservationOfferingList>");
        for (String id : sensors.keySet()) {
            reply.append("<sos:ObservationOffering><gml:name>").append(escape(id))
                    .append("</gml:name><sos:procedure xlink:href=\"").append(escape(id))
                    .append("\"/></sos:ObservationOffering>");
        }
        return reply.append("</sos:ObservationOfferingList></sos:Contents></sos:Capabilities>").toString();
    }

    static String observations2(List<String[]> found) {
        StringBuilder reply = new StringBuilder("<sos:GetObservationResponse " + SOS2
                + " xmlns:om=\"http://www.opengis.net/om/2.0\" xmlns:gml=\"http://www.opengis.net/gml/3.2\""
                + " xmlns:xlink=\"" + XLINK + "\">");
        for (String[] o : found) {
            reply.append("<sos:observationData><om:OM_Observation><om:phenomenonTime><gml:TimeInstant><gml:timePosition>")
                    .append(escape(o[2])).append("</gml:timePosition></gml:TimeInstant></om:phenomenonTime>")
                    .append("<om:procedure xlink:href=\"").append(escape(o[0])).append("\"/>")
                    .append("<om:observedProperty xlink:href=\"").append(escape(o[1])).append("\"/>")
                    .append("<om:result>").append(escape(o[3])).append("</om:result></om:OM_Observation></sos:observationData>");
        }
        return reply.append("</sos:GetObservationResponse>").toString();
    }

    static String observations1(List<String[]> found) {
        StringBuilder values = new StringBuilder();
        for (String[] o : found) {
            values.append(values.length() == 0 ? "" : ";").append(o[2]).append(',').append(o[0]).append(',').append(o[3]);
        }
        return "<om:ObservationCollection xmlns:om=\"http://www.opengis.net/om/1.0\" xmlns:swe=\"http://www.opengis.net/swe/1.0.1\">"
                + "<om:member><om:Observation><om:result><swe:DataArray>"
                + "<swe:elementCount><swe:Count><swe:value>" + found.size() + "</swe:value></swe:Count></swe:elementCount>"
                + "<swe:encoding><swe:TextBlock decimalSeparator=\".\" tokenSeparator=\",\" blockSeparator=\";\"/></swe:encoding>"
                + "<swe:values>" + escape(values.toString()) + "</swe:values>"
                + "</swe:DataArray></om:result></om:Observation></om:member></om:ObservationCollection>";
    }

    static String exceptionXml(OwsException e) {
        return "<ows:ExceptionReport xmlns:ows=\"http://www.opengis.net/ows/1.1\" version=\"2.0.0\">"
                + "<ows:Exception exceptionCode=\"" + e.code + "\" locator=\"" + e.locator + "\"><ows:ExceptionText>"
                + escape(e.getMessage()) + "</ows:ExceptionText></ows:Exception></ows:ExceptionReport>";
    }

    static Element first(Element parent, String localName) throws OwsException {
        Node found = parent.getElementsByTagNameNS("*", localName).item(0);
        if (found == null) {
            throw new OwsException("MissingParameterValue", localName, localName + " is missing");
        }
        return (Element) found;
    }

    static Element firstElement(Element parent) throws OwsException {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        throw new OwsException("MissingParameterValue", parent.getLocalName(), parent.getLocalName() + " is empty");
    }

    /** The trimmed text of the first descendant with this local name, or null when there is none. */
    static String text(Element parent, String localName) {
        Node found = parent.getElementsByTagNameNS("*", localName).item(0);
        return found == null ? null : found.getTextContent().trim();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ the store

    static Instant instant(String time, String locator) throws OwsException {
        try {
            return OffsetDateTime.parse(time).toInstant();
        } catch (RuntimeException e) {
            throw new OwsException("InvalidParameterValue", locator, "not a time: " + time);
        }
    }

    /** The observations of the procedure and property, within begin and end when both are given. */
    static List<String[]> find(String procedure, String property, String begin, String end) throws OwsException {
        boolean period = begin != null && !begin.isEmpty() && end != null && !end.isEmpty();
        Instant from = period ? instant(begin, "temporalFilter") : null;
        Instant to = period ? instant(end, "temporalFilter") : null;
        List<String[]> found = new ArrayList<>();
        for (String[] o : observations) {
            Instant at = instant(o[2], "phenomenonTime");
            if (o[0].equals(procedure) && o[1].equals(property) && (!period || (!at.isBefore(from) && !at.isAfter(to)))) {
                found.add(o);
            }
        }
        return found;
    }

    // ------------------------------------------------------------------ JSON: SOS 2.0.0

    static String json(String body) throws OwsException {
        Map<?, ?> request = (Map<?, ?>) new JsonReader(body).value();
        Object operation = request.get("request");
        if ("GetCapabilities".equals(operation)) {
            StringBuilder reply = new StringBuilder();
            for (String id : sensors.keySet()) {
                reply.append(reply.length() == 0 ? "" : ",").append("{\"identifier\":").append(quote(id))
                        .append(",\"procedure\":[").append(quote(id)).append("]}");
            }
            return "{\"contents\":[" + reply + "]}";
        }
        if ("DescribeSensor".equals(operation)) {
            String sensorML = sensors.get(request.get("procedure"));
            if (sensorML == null) {
                throw new OwsException("InvalidParameterValue", "procedure", "unknown procedure: " + request.get("procedure"));
            }
            return "{\"request\":\"DescribeSensor\",\"version\":\"2.0.0\",\"service\":\"SOS\","
                    + "\"procedureDescriptionFormat\":\"http://www.opengis.net/sensorML/1.0.1\","
                    + "\"procedureDescription\":" + quote(sensorML) + "}";
        }
        if ("GetObservation".equals(operation)) {
            String begin = null, end = null;
            if (request.get("temporalFilter") instanceof Map) {
                Object during = ((Map<?, ?>) request.get("temporalFilter")).get("during");
                List<?> period = (List<?>) ((Map<?, ?>) during).get("value");
                begin = (String) period.get(0);
                end = (String) period.get(1);
            }
            StringBuilder reply = new StringBuilder();
            for (String[] o : find((String) request.get("procedure"), (String) request.get("observedProperty"), begin, end)) {
                reply.append(reply.length() == 0 ? "" : ",").append("{\"procedure\":").append(quote(o[0]))
                        .append(",\"observableProperty\":").append(quote(o[1]))
                        .append(",\"phenomenonTime\":").append(quote(o[2])).append(",\"resultTime\":").append(quote(o[2]))
                        .append(",\"result\":").append(quote(o[3])).append("}");
            }
            return "{\"request\":\"GetObservation\",\"version\":\"2.0.0\",\"service\":\"SOS\",\"observations\":[" + reply + "]}";
        }
        throw new OwsException("OperationNotSupported", "request", operation + " is not served here");
    }

    static String exceptionJson(OwsException e) {
        return "{\"version\":\"2.0.0\",\"exceptions\":[{\"code\":" + quote(e.code) + ",\"locator\":" + quote(e.locator)
                + ",\"text\":" + quote(e.getMessage()) + "}]}";
    }

    static String quote(String s) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    /** Reads one JSON value: objects become maps, arrays lists, strings strings, the rest their text. */
    static class JsonReader {
        final String text;
        int at;

        JsonReader(String text) {
            this.text = text;
        }

        char next() {
            while (Character.isWhitespace(text.charAt(at))) {
                at++;
            }
            return text.charAt(at);
        }

        Object value() {
            char c = next();
            if (c == '{') {
                Map<String, Object> object = new LinkedHashMap<>();
                at++;
                while (next() != '}') {
                    String key = (String) value();
                    next();
                    at++; // ':'
                    object.put(key, value());
                    if (next() == ',') {
                        at++;
                    }
                }
                at++;
                return object;
            }
            if (c == '[') {
                List<Object> array = new ArrayList<>();
                at++;
                while (next() != ']') {
                    array.add(value());
                    if (next() == ',') {
                        at++;
                    }
                }
                at++;
                return array;
            }
            if (c == '"') {
                StringBuilder string = new StringBuilder();
                for (at++; text.charAt(at) != '"'; at++) {
                    char ch = text.charAt(at);
                    if (ch == '\\') {
                        ch = text.charAt(++at);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(text.substring(at + 1, at + 5), 16);
                            at += 4;
                        } else {
                            ch = "\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(ch));
                        }
                    }
                    string.append(ch);
                }
                at++;
                return string.toString();
            }
            int start = at;
            while (at < text.length() && ",}] \t\r\n".indexOf(text.charAt(at)) < 0) {
                at++;
            }
            String literal = text.substring(start, at);
            return literal.equals("null") ? null : literal;
        }
    }
}
