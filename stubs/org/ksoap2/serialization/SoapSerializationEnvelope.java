/*
 * Does less than ksoap2: it writes no xsi:type attributes and handles SOAP 1.1 only. Leaf values
 * come back as plain Strings, where ksoap2 gives SoapPrimitive objects. A Fault is thrown from
 * readResponse itself.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A small stand-in for the ksoap2 library, written for this project: writes the request of
 * bodyOut as SOAP 1.1 XML and reads a response into nested SoapObjects. With dotNet the
 * parameters are written in the method's namespace, as ASMX services read them.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The first part of the response element, e.g. the XxxResult of an ASMX method. */
    public Object getResponse() {
        // Only the first part is returned even when the response holds several; ksoap2 returns
        // them all as a Vector in that case.
        if (!(bodyIn instanceof SoapObject)) return null;
        SoapObject response = (SoapObject) bodyIn;
        return response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }

    public String writeRequest() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        x.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:xsi=\"").append(XSI).append("\">");
        x.append("<soap:Body>");
        String method;
        if (dotNet) {
            method = request.getName();
            x.append("<").append(method).append(" xmlns=\"").append(escape(request.getNamespace())).append("\">");
        } else {
            method = "n0:" + request.getName();
            x.append("<").append(method).append(" xmlns:n0=\"").append(escape(request.getNamespace())).append("\">");
        }
        writeProperties(x, request);
        x.append("</").append(method).append("></soap:Body></soap:Envelope>");
        return x.toString();
    }

    private void writeProperties(StringBuilder x, SoapObject o) {
        for (int i = 0; i < o.getPropertyCount(); i++) {
            PropertyInfo p = o.getPropertyInfo(i);
            Object v = p.getValue();
            if (v == null) {
                x.append("<").append(p.getName()).append(" xsi:nil=\"true\"/>");
                continue;
            }
            x.append("<").append(p.getName()).append(">");
            if (v instanceof SoapObject) writeProperties(x, (SoapObject) v);
            else x.append(escape(v.toString()));
            x.append("</").append(p.getName()).append(">");
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads a response envelope into bodyIn; a SOAP Fault is thrown as SoapFault. */
    public void readResponse(InputStream in) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(in);
            body = child(doc.getDocumentElement(), "Body");
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Neveljaven odgovor SOAP: " + e.getMessage(), e);
        }
        Element response = body == null ? null : firstChild(body);
        if (response == null) throw new IOException("Odgovor SOAP nima vsebine.");
        if ("Fault".equals(response.getLocalName())) {
            Element s = child(response, "faultstring");
            throw new SoapFault(s == null ? "" : s.getTextContent().trim());
        }
        SoapObject o = (SoapObject) read(response, true);
        // An empty result element is an empty list, not an empty text.
        Element result = firstChild(response);
        if (result != null && o.getProperty(0) instanceof String && o.getProperty(0).toString().trim().isEmpty()) {
            o.getPropertyInfo(0).setValue(new SoapObject(result.getNamespaceURI(), result.getLocalName()));
        }
        bodyIn = o;
    }

    private static Object read(Element e, boolean asObject) {
        if ("true".equals(e.getAttributeNS(XSI, "nil"))) return null;
        if (!asObject && firstChild(e) == null) return e.getTextContent();
        SoapObject o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) o.addProperty(n.getLocalName(), read((Element) n, false));
        }
        return o;
    }

    private static Element firstChild(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    private static Element child(Element e, String localName) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) return (Element) n;
        }
        return null;
    }
}
