/*
 * Mimics the Isci search method of the ddv.inetis.com ASMX service on loopback port 80. Only a
 * POST carrying the exact quoted SOAPAction is accepted. The iskalni_niz text is matched, ignoring
 * case, as a substring of the tax number or the name in each row of zavezanci.csv, and the file is
 * read afresh for every request. Any failure becomes a soap:Fault with status 500.
 */
package inetis;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A stand-in, written for this project, for the partner search service that Utils/WebServiceInetis
 * calls (http://ddv.inetis.com/Iskalnik.asmx, SOAP 1.1 method Isci). It searches
 * stubs/inetis/zavezanci.csv by tax number or name (part of it, any case) and answers as an ASMX
 * service does. Tests start it with start() and stop it with stop(); it listens on port 80 of this
 * machine, where stubs/hosts points ddv.inetis.com.
 */
public class InetisStreznik {
    static final String NAMESPACE = "http://ddv.inetis.com/";
    static final String PODATKI = "stubs/inetis/zavezanci.csv";

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/Iskalnik.asmx", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                odgovori(ex);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void odgovori(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            if (!"POST".equals(ex.getRequestMethod())) throw new IllegalArgumentException("Samo POST.");
            String action = ex.getRequestHeaders().getFirst("SOAPAction");
            if (!("\"" + NAMESPACE + "Isci\"").equals(action)) {
                throw new IllegalArgumentException("Neznan SOAPAction: " + action);
            }
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(ex.getRequestBody());
            NodeList niz = doc.getElementsByTagNameNS(NAMESPACE, "iskalni_niz");
            if (niz.getLength() == 0) throw new IllegalArgumentException("Manjka iskalni_niz.");
            body = envelope("<IsciResponse xmlns=\"" + NAMESPACE + "\">"
                    + isci(niz.item(0).getTextContent()) + "</IsciResponse>");
        } catch (Exception e) {
            status = 500;
            body = envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + xml(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>");
        }
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }

    /** IsciResult with one element for each company whose tax number or name holds the text. */
    private static String isci(String niz) throws IOException {
        String q = niz == null ? "" : niz.trim().toLowerCase(Locale.ROOT);
        StringBuilder r = new StringBuilder("<IsciResult>");
        List<String> vrstice = Files.readAllLines(Paths.get(PODATKI), StandardCharsets.UTF_8);
        for (String v : vrstice) {
            // An empty or blank query matches no row, which gives an empty IsciResult rather than
            // the whole list.
            if (q.isEmpty() || v.trim().isEmpty() || v.startsWith("#")) continue;
            String[] p = v.split(";");
            if (!p[0].toLowerCase(Locale.ROOT).contains(q) && !p[1].toLowerCase(Locale.ROOT).contains(q)) continue;
            r.append("<Zavezanec>")
                    .append("<xmlNaziv>").append(xml(p[1])).append("</xmlNaziv>")
                    .append("<xmlDavcnaStevilka>").append(xml(p[0])).append("</xmlDavcnaStevilka>")
                    .append("<xmlNaslov>").append(xml(p[2])).append("</xmlNaslov>")
                    .append("<xmlZavezanecZaDDV>").append(xml(p[3])).append("</xmlZavezanecZaDDV>")
                    .append("</Zavezanec>");
        }
        return r.append("</IsciResult>").toString();
    }

    private static String envelope(String vsebina) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + vsebina + "</soap:Body></soap:Envelope>";
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
