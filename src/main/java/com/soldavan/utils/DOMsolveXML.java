/*
 * Parses XML strings into DOM documents with external entities and external DTD loading turned
 * off, evaluates XPath expressions against them, and serializes nodes back to text. To query below
 * a node already found, parseNodeByXPathRule serializes that node and reparses it, so the node
 * becomes the root and paths start from its own name, for example "/B/C" rather than "/A/B/C".
 * DomsolveXML runs this chain on the sample string in text: it selects the B named 2, then prints
 * its C child.
 */
package com.soldavan.utils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DOMsolveXML {

    private static final long serialVersionUID = 1L;

    /**
     * Sample input for DomsolveXML; only the B named 2 has children, so it is the one the queries
     * below reach.
     */
    String text = "<A><B name='1'></B><B name='2'><C>C</C><D>D</D></B><B name='3'></B></A>";
    ArrayList<String> class1 = new ArrayList<String>();
    int classNum = 1;

    public String getPath(Node node) {
        return "";
    }

    public static NodeList parseStrByXPathRule(String protocalXML, String xPathRule) throws Exception {

        DocumentBuilderFactory builderFactory = DocumentBuilderFactory
                .newInstance();
        builderFactory.setNamespaceAware(true);
        // do not resolve external entities or DTDs
        builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        builderFactory.setExpandEntityReferences(false);
        DocumentBuilder builder = builderFactory.newDocumentBuilder();
        Document doc = builder.parse(new InputSource(new StringReader(protocalXML)));
        XPathFactory pathFactory = XPathFactory.newInstance();
        XPath xpath = pathFactory.newXPath();
        // Asking for NODESET returns every matching node in document order; an expression that
        // matches nothing yields an empty list.
        return (NodeList) xpath.evaluate(xPathRule, doc, XPathConstants.NODESET);
    }

    public static NodeList parseNodeByXPathRule(Node node, String xPathRule) throws Exception {

        // The rule is evaluated against a fresh document built from this node alone, so it cannot
        // reach the node's former ancestors or siblings.
        String nodeStr = getNodeString(node);
        return parseStrByXPathRule(nodeStr, xPathRule);
    }

    public static String getNodeString(Node node) throws TransformerException {

        StringWriter sw = new StringWriter();
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.transform(new DOMSource(node),
                new StreamResult(sw));

        // Strips the XML declaration the default transformer emits, so the text can be reparsed or
        // embedded as a fragment; only that exact declaration text is removed.
        return sw.toString().replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "");
    }

    public static String getNodeValue(Node node) throws TransformerException {
        String val = "";
        if (node != null) {
            // Text content joins all descendant text, so for the B named 2 this gives "CD"; a null
            // node gives "".
            val = node.getTextContent();
        }
        return val;
    }

    public static String getParamValue(Node node, String param) throws Exception {

        XPathFactory pathFactory = XPathFactory.newInstance();
        XPath xpath = pathFactory.newXPath();
        // The string result means a missing attribute or element yields an empty string; "@name"
        // on a B gives its name.
        return xpath.evaluate(param, node);
    }

    public static void searchTarget(String protocalXML) throws Exception {

    }


    protected void DomsolveXML() throws IOException {


        NodeList parseResult = null;
        NodeList result2 = null;
        try {
            parseResult = parseStrByXPathRule(text, "/A/B[@name='2']");
            for (int i = 0; i < parseResult.getLength(); i++) {
                // For the B named 2, this reparse makes B the root, so "/B/C" matches its single C
                // element.
                result2 = parseNodeByXPathRule(parseResult.item(i), "/B/C");
                if (result2 != null) {
                    for (int j = 0; j < result2.getLength(); j++) {

                        // Prints "<C>C</C>".
                        System.out.println(getNodeString(result2.item(j)));
                    }
                }
            }
        } catch (Exception e) {
            // Any parse, XPath or transform failure ends both loops; parseResult can then still be
            // null, which the check below handles.
            e.printStackTrace();
        }


        if (parseResult != null) {
            for (int i = 0; i < parseResult.getLength(); i++) {
                try {
                    // The serialized text is discarded; a failure on one node is printed and the
                    // loop moves on to the next.
                    getNodeString(parseResult.item(i));
                } catch (TransformerException e) {
                    e.printStackTrace();
                }

            }
        } else {
            System.out.println("parseResult is null");
        }
    }

}
