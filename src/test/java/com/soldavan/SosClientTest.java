/*
 * Runs JUnit tests of the SOS clients built by SosClentiFactory against two server processes
 * launched from stubs/SosServer.java before the class and destroyed after it. One server collects
 * the sensors and observations that the tests write through the version 4 SOAP and POX clients;
 * the other is never written to and is used to check empty listings. Because both stores last for
 * the whole run, each test uses its own ids and checks listings with contains rather than
 * equality. Results are read through the response objects, their toString and, for JSON
 * DescribeSensor, the text printed to System.out.
 */
package com.soldavan;

import com.soldavan.biz.BasicSosClient;
import com.soldavan.biz.SOS4_0ClientPox;
import com.soldavan.biz.SOS4_0ClientSoap;
import com.soldavan.factory.SosClentiFactory;
import com.soldavan.request.DescribeSensor3_0Request;
import com.soldavan.request.DescribeSensor4_0Request;
import com.soldavan.request.InsertObservation4_0Request;
import com.soldavan.request.getObservation3_0Request;
import com.soldavan.request.getObservation4_0Request;
import com.soldavan.response.DescribeSensorResponse;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.soldavan.factory.SosClentiFactory.JSON;
import static com.soldavan.factory.SosClentiFactory.POX;
import static com.soldavan.factory.SosClentiFactory.SOAP;
import static com.soldavan.factory.SosClentiFactory.VERSION_3_0;
import static com.soldavan.factory.SosClentiFactory.VERSION_4_0;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Every job of every client, run through the factory against the stand-in server in stubs/.
 */
public class SosClientTest {

    /**
     * Used as the only observed property by both read helpers and by every inserted observation
     * except the empty-array case.
     */
    private static final String TEMPERATURE = "urn:test:temperature";
    /**
     * Each field is a child JVM whose in-memory store persists across all tests of the class.
     */
    private static Process server, emptyServer;
    private static String url, emptyUrl;

    @BeforeClass
    public static void startServers() throws Exception {
        server = start();
        // a second stand-in that no test registers a sensor with
        emptyServer = start();
        // urlOf must run before anything else reads the process output, since it takes the first
        // line.
        url = urlOf(server);
        emptyUrl = urlOf(emptyServer);
    }

    @AfterClass
    public static void stopServers() {
        // Without destroy the child JVMs would keep listening after the tests end.
        server.destroy();
        emptyServer.destroy();
    }

    /** Started as the README does; port 0 takes a free port, named in the first line printed. */
    private static Process start() throws IOException {
        // Runs the source file directly with the same JDK, so the relative path requires the
        // working directory to be the project root; stderr is merged into stdout.
        return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/SosServer.java", "0")
                .redirectErrorStream(true).start();
    }

    private static String urlOf(Process server) throws IOException {
        String first = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8")).readLine();
        // The port follows the line's last space, e.g. "... on port 51234" gives 51234. The path
        // ends in "sos", which the server answers as SOS 1.0.0 unless a client appends soap, pox
        // or json as the last segment.
        return "http://localhost:" + first.substring(first.lastIndexOf(' ') + 1) + "/52n-sos-webapp/sos";
    }

    private static BasicSosClient client(String version, String method) {
        // Always the written-to server; tests that need the empty one call the factory with
        // emptyUrl directly.
        return SosClentiFactory.NewSOSInstacce(url, version, method);
    }

    private static String registerSensor(BasicSosClient client, String id) throws Exception {
        // String.replace swaps every SENSOR_ID in the template for the id.
        String insertSensor = new String(Files.readAllBytes(Paths.get("src/test/resources/InsertSensor.xml")), "UTF-8")
                .replace("SENSOR_ID", id);
        // A SOAP client is handed the InsertSensor wrapped in a SOAP 1.2 envelope and a POX client
        // the bare XML; any other client type fails the cast below with ClassCastException.
        if (client instanceof SOS4_0ClientSoap) {
            return ((SOS4_0ClientSoap) client).RegisterSensor("<env:Envelope xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\">"
                    + "<env:Body>" + insertSensor + "</env:Body></env:Envelope>");
        }
        return ((SOS4_0ClientPox) client).RegisterSensor(insertSensor);
    }

    private static String insertObservation(BasicSosClient client, String id, String value) {
        return insertObservation(client, id, new String[] {TEMPERATURE}, new String[] {value});
    }

    private static String insertObservation(BasicSosClient client, String id, String[] properties, String[] values) {
        InsertObservation4_0Request sensor = new InsertObservation4_0Request();
        sensor.setSensorID(id);
        sensor.setProperties(properties);
        sensor.setValue(values);
        // The tests compare this result text: "数据插入成功" on success, "InsertObservation is not
        // written" otherwise.
        return client.InsertObservation(sensor).getResult();
    }

    /** Registers the sensor and inserts one observation of it through a version 4 client. */
    private static void registerWithObservation(String method, String id, String value) throws Exception {
        BasicSosClient client = client(VERSION_4_0, method);
        registerSensor(client, id);
        // Asserting here makes a failed registration show up at once rather than as an empty read
        // later.
        assertEquals("数据插入成功", insertObservation(client, id, value));
    }

    private static DescribeSensor4_0Request describe(String id) {
        DescribeSensor4_0Request request = new DescribeSensor4_0Request();
        request.setSensorid(id);
        return request;
    }

    private static DescribeSensor3_0Request describe3(String id) {
        DescribeSensor3_0Request request = new DescribeSensor3_0Request();
        request.setSensorid(id);
        return request;
    }

    private static List<String> read(BasicSosClient client, String id, String start, String end) {
        Map<String, String> values = client.getObservation(new getObservation4_0Request(id, id, TEMPERATURE, start, end, null))
                .getTime_value_pair();
        // The map's values are copied into a list; the tests expect zero or one value, so the
        // map's order never matters.
        return new ArrayList<>(values.values());
    }

    private static List<String> read3(String id, String start, String end) {
        getObservation3_0Request request = new getObservation3_0Request();
        request.setSensorID(id);
        request.setOffering(id);
        request.setProperties(TEMPERATURE);
        request.setStartTime(start);
        request.setEndTime(end);
        // Uses a new 3.0 client on the written-to server for each call, with method null.
        return new ArrayList<>(client(VERSION_3_0, null).getObservation(request).getTime_value_pair().values());
    }

    private static String described(String id) {
        // The expected toString for a sensor registered from InsertSensor.xml: two outputs, so two
        // comma-separated properties and units, and an empty endTime.
        return "sensorID:" + id + ";offering:" + id + ";property:urn:test:temperature,urn:test:humidity;uom:Cel,%;"
                + "startTime:2026-01-01T00:00:00+08:00;endTime:";
    }

    private static String aMinuteAgo() {
        // Together with inAMinute this spans two minutes around the test's own clock, so an
        // observation timed within a minute of now falls inside.
        return Instant.now().minusSeconds(60).toString();
    }

    private static String inAMinute() {
        return Instant.now().plusSeconds(60).toString();
    }

    /** Register two sensors, insert an observation, list, describe the second and read it back. */
    private static void registerInsertListDescribeRead(BasicSosClient client, String prefix) throws Exception {
        // "assignedProcedure" is the element in which the InsertSensor reply names the new
        // procedure.
        assertTrue(registerSensor(client, prefix + "1").contains("assignedProcedure"));
        registerSensor(client, prefix + "2");
        assertEquals("数据插入成功", insertObservation(client, prefix + "2", "21.5"));
        // containsAll, not equality, since the server also holds the sensors of other tests.
        assertTrue(client.getCapabilities().getSensorlist().containsAll(Arrays.asList(prefix + "1", prefix + "2")));
        assertEquals(described(prefix + "2"), client.DescribeSensor(describe(prefix + "2")).toString());
        assertEquals(Collections.singletonList("21.5"), read(client, prefix + "2", aMinuteAgo(), inAMinute()));
    }

    @Test
    public void soapRegistersInsertsListsDescribesAndReads() throws Exception {
        registerInsertListDescribeRead(client(VERSION_4_0, SOAP), "urn:test:soap:");
    }

    @Test
    public void poxRegistersInsertsListsDescribesAndReads() throws Exception {
        BasicSosClient pox = client(VERSION_4_0, POX);
        registerInsertListDescribeRead(pox, "urn:test:pox:");
        // With no times set, every observation of the sensor comes back.
        assertEquals(Collections.singletonList("21.5"), read(pox, "urn:test:pox:2", null, null));
    }

    @Test
    public void jsonListsDescribesAndReads() throws Exception {
        registerWithObservation(POX, "urn:test:json:1", "18.0");
        BasicSosClient json = client(VERSION_4_0, JSON);
        assertTrue(json.getCapabilities().getSensorlist().contains("urn:test:json:1"));
        // The JSON client's DescribeSensor result is not asserted, but what it prints is, so
        // System.out is captured and then restored in finally even when the call throws.
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            json.DescribeSensor(describe("urn:test:json:1"));
        } finally {
            System.setOut(stdout);
        }
        // Passes when the printed text holds the id closing an sml:value element.
        assertTrue(printed.toString("UTF-8").contains("urn:test:json:1</sml:value>"));
        assertEquals(Collections.singletonList("18.0"), read(json, "urn:test:json:1", aMinuteAgo(), inAMinute()));
    }

    @Test
    public void version3ListsDescribesAndReadsWhatVersion4Put() throws Exception {
        registerWithObservation(SOAP, "urn:test:v3:1", "7.5");
        // Asked for after a version 4 client, version 3 still gets its own client.
        BasicSosClient version3 = client(VERSION_3_0, null);
        assertTrue(version3.getCapabilities().getSensorlist().contains("urn:test:v3:1"));
        assertEquals(described("urn:test:v3:1"), version3.DescribeSensor(describe3("urn:test:v3:1")).toString());
        assertEquals(Collections.singletonList("7.5"), read3("urn:test:v3:1", aMinuteAgo(), inAMinute()));
    }

    @Test
    public void unknownSensorIsDescribedWithNoFields() {
        for (String method : new String[] {POX, SOAP}) {
            // The server answers an unknown procedure with a 400 exception report; each client
            // must still return a response, with its fields left null.
            DescribeSensorResponse response = client(VERSION_4_0, method).DescribeSensor(describe("urn:test:none"));
            assertNull(method, response.getSensorID());
            assertNull(method, response.getProperties());
        }
        DescribeSensorResponse response = client(VERSION_3_0, null).DescribeSensor(describe3("urn:test:none"));
        assertNull(response.getSensorID());
        assertNull(response.getProperties());
    }

    @Test
    public void observationOfUnregisteredSensorOrWithoutValueIsNotWritten() {
        for (String method : new String[] {POX, SOAP}) {
            // The first call names an unregistered offering, and the second also sends no
            // properties or values at all; both must give the not-written text.
            assertEquals(method, "InsertObservation is not written", insertObservation(client(VERSION_4_0, method), "urn:test:none", "1"));
            assertEquals(method, "InsertObservation is not written",
                    insertObservation(client(VERSION_4_0, method), "urn:test:none", new String[0], new String[0]));
        }
    }

    @Test
    public void serverWithoutSensorsListsNone() throws Exception {
        for (String method : new String[] {POX, SOAP}) {
            assertEquals(method, Collections.emptyList(),
                    SosClentiFactory.NewSOSInstacce(emptyUrl, VERSION_4_0, method).getCapabilities().getSensorlist());
        }
        assertEquals(Collections.emptyList(), SosClentiFactory.NewSOSInstacce(emptyUrl, VERSION_3_0, null).getCapabilities().getSensorlist());
    }

    @Test
    public void unreachableServerIsReportedAsFailure() throws Exception {
        // Port 0 takes a free port; closing the socket releases it, so a connection to that port
        // is refused.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        // nothing listens on the port once the socket is closed
        String unreachable = "http://localhost:" + socket.getLocalPort() + "/52n-sos-webapp/sos";
        for (String method : new String[] {POX, SOAP, JSON}) {
            BasicSosClient client = SosClentiFactory.NewSOSInstacce(unreachable, VERSION_4_0, method);
            // Every version 4 client must let the ConnectException itself escape getCapabilities.
            assertThrows(method, ConnectException.class, client::getCapabilities);
            // On the same failure, JSON getObservation throws a RuntimeException, while POX and
            // SOAP InsertObservation return the not-written text instead of throwing.
            if (method.equals(JSON)) {
                assertThrows(RuntimeException.class, () -> read(client, "urn:test:none", aMinuteAgo(), inAMinute()));
            } else {
                assertEquals(method, "InsertObservation is not written", insertObservation(client, "urn:test:none", "1"));
            }
        }
    }

    @Test
    public void periodWithoutObservationsGivesEmptyMap() throws Exception {
        registerWithObservation(POX, "urn:test:empty:1", "3.0");
        for (String method : new String[] {POX, SOAP, JSON}) {
            assertEquals(method, Collections.emptyList(),
                    read(client(VERSION_4_0, method), "urn:test:empty:1", "2000-01-01T00:00:00Z", "2000-01-02T00:00:00Z"));
        }
        // The 1.0.0 reply then has an empty values text, which SOS3_0Client turns into an empty
        // map.
        assertEquals(Collections.emptyList(), read3("urn:test:empty:1", "2000-01-01T00:00:00Z", "2000-01-02T00:00:00Z"));
    }
}
