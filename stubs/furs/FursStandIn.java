package furs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import org.apache.xml.security.Init;
import org.apache.xml.security.signature.XMLSignature;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the FURS test service (https://blagajne-test.fu.gov.si:9002/v1/cash_registers), which can't be
 * had here; stubs/hosts points that name at this machine. TLS 1.2 with the key stubs/furs/server.p12 (its
 * certificate is res/raw/testtls), requiring a client certificate issued by the test CA stubs/furs/ca.cer.
 * It answers the three SOAP calls of Furs/FursApi: echo, invoice registration (a fresh EOR) and business
 * premise registration. A signed request is checked: its enveloped XML signature against the TLS client
 * certificate that its X509Data names, that certificate's subject holding the tax number, and the required
 * fields; a fault gets a FURS-style Error. Started and stopped with start() / stop(), run from the project root.
 * The last request read is kept in zadnjaZahteva, for the tests to look at.
 */
public class FursStandIn {

    private static final String FU = "http://www.fu.gov.si/";
    private static final String DS = "http://www.w3.org/2000/09/xmldsig#";
    private static final String[] POLJA_RACUN = {"MessageID", "DateTime", "TaxNumber", "IssueDateTime", "NumberingStructure",
            "BusinessPremiseID", "ElectronicDeviceID", "InvoiceNumber", "InvoiceAmount", "PaymentAmount", "TaxesPerSeller", "ProtectedID"};
    private static final String[] POLJA_PROSTOR = {"MessageID", "DateTime", "TaxNumber", "BusinessPremiseID", "BPIdentifier",
            "ValidityDate", "SoftwareSupplier"};
    private static final String[] POLJA_NEPREMICNINA = {"CadastralNumber", "BuildingNumber", "BuildingSectionNumber", "Street",
            "HouseNumber", "Community", "City", "PostalCode"};

    private static HttpsServer server;
    public static volatile Document zadnjaZahteva;

    public static synchronized void start() throws Exception {
        if (server != null) return;
        Init.init();
        char[] geslo = "changeit".toCharArray();
        KeyStore kljuc = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/furs/server.p12")) {
            kljuc.load(in, geslo);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(kljuc, geslo);
        KeyStore zaupani = KeyStore.getInstance("PKCS12");
        zaupani.load(null, null);
        try (InputStream in = new FileInputStream("stubs/furs/ca.cer")) {
            zaupani.setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(zaupani);
        SSLContext ssl = SSLContext.getInstance("TLSv1.2");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        // The server binds only to the loopback address, so the service name must resolve to this
        // machine for the app to reach it.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 9002), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters p) {
                // through SSLParameters: the engine takes HttpsParameters' own setters in an order that drops "need"
                SSLParameters sp = getSSLContext().getDefaultSSLParameters();
                sp.setProtocols(new String[]{"TLSv1.2"});
                sp.setNeedClientAuth(true);
                p.setSSLParameters(sp);
            }
        });
        server.createContext("/v1/cash_registers", FursStandIn::Obdelaj);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    private static void Obdelaj(HttpExchange ex) throws java.io.IOException {
        int status = 200;
        String telo;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            Document doc = dbf.newDocumentBuilder().parse(ex.getRequestBody());
            zadnjaZahteva = doc;
            String akcija = String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "").trim();
            if (akcija.equals("/echo")) {
                telo = "<fu:EchoResponse>" + Xml(Besedilo(doc.getDocumentElement(), "EchoRequest")) + "</fu:EchoResponse>";
            } else if (akcija.equals("/invoices")) {
                telo = Prijava(doc, (HttpsExchange) ex, "InvoiceRequest", "Invoice", "InvoiceResponse");
            } else if (akcija.equals("/invoices/register")) {
                telo = Prijava(doc, (HttpsExchange) ex, "BusinessPremiseRequest", "BusinessPremise", "BusinessPremiseResponse");
            } else {
                throw new IllegalArgumentException("Neznan SOAPAction: " + akcija);
            }
        } catch (Exception e) {
            status = 500;
            telo = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>" + Xml(String.valueOf(e.getMessage())) + "</faultstring></soapenv:Fault>";
        }
        byte[] odgovor = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:fu=\"" + FU + "\">"
                + "<soapenv:Body>" + telo + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, odgovor.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(odgovor);
        }
    }

    // Header (MessageID of the request, time of the answer), then an EOR for an invoice, nothing more for a
    // premise, or the Error for the first fault found.
    private static String Prijava(Document doc, HttpsExchange ex, String zahtevaIme, String vsebinaIme, String odgovorIme) throws Exception {
        Element zahteva = Element(doc.getDocumentElement(), FU, zahtevaIme);
        if (zahteva == null) throw new IllegalArgumentException("Manjka " + zahtevaIme);
        X509Certificate potrdilo = (X509Certificate) ex.getSSLSession().getPeerCertificates()[0];
        String napaka = PreveriPodpis(zahteva, potrdilo);
        if (napaka == null) napaka = PreveriPolja(zahteva, vsebinaIme);
        if (napaka == null) {
            String davcna = Besedilo(Element(zahteva, FU, vsebinaIme), "TaxNumber");
            // This is a substring test on the whole subject DN, so any subject text that contains
            // the digits passes; the tax number is not matched against one attribute.
            if (!potrdilo.getSubjectX500Principal().getName().contains(davcna))
                napaka = "S005|Davčna številka " + davcna + " ni davčna številka iz digitalnega potrdila.";
        }
        String odgovor = "<fu:" + odgovorIme + "><fu:Header><fu:MessageID>" + Xml(Besedilo(zahteva, "MessageID")) + "</fu:MessageID><fu:DateTime>"
                + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date()) + "</fu:DateTime></fu:Header>";
        if (napaka != null) {
            String[] d = napaka.split("\\|", 2);
            odgovor += "<fu:Error><fu:ErrorCode>" + d[0] + "</fu:ErrorCode><fu:ErrorMessage>" + Xml(d[1]) + "</fu:ErrorMessage></fu:Error>";
        } else if (odgovorIme.equals("InvoiceResponse")) {
            // A fresh random UUID on every call, so sending the same invoice twice yields two
            // different EORs.
            odgovor += "<fu:UniqueInvoiceID>" + UUID.randomUUID() + "</fu:UniqueInvoiceID>";
        }
        return odgovor + "</fu:" + odgovorIme + ">";
    }

    // The signature must sit in the request, sign the request itself, name the TLS client certificate in its
    // X509Data (issuer and serial number) and verify with that certificate's key.
    private static String PreveriPodpis(Element zahteva, X509Certificate potrdilo) {
        try {
            Element podpis = Element(zahteva, DS, "Signature");
            if (podpis == null) return "S003|Sporočilo ni podpisano.";
            Attr id = zahteva.hasAttributeNS(FU, "Id") ? zahteva.getAttributeNodeNS(FU, "Id") : zahteva.getAttributeNode("Id");
            if (id == null) return "S003|Podpis ne zajema zahtevka.";
            zahteva.setIdAttributeNode(id, true);
            XMLSignature sig = new XMLSignature(podpis, "");
            // Exactly one reference, pointing at the request's own Id, is required; a signature
            // over any other part of the message is refused.
            if (sig.getSignedInfo().getLength() != 1 || !sig.getSignedInfo().item(0).getURI().equals("#" + id.getValue()))
                return "S003|Podpis ne zajema zahtevka.";
            if (!new BigInteger(Besedilo(podpis, "X509SerialNumber")).equals(potrdilo.getSerialNumber()))
                return "S003|Podpis ni narejen s potrdilom povezave.";
            if (!sig.checkSignatureValue(potrdilo)) return "S003|Podpis sporočila ni pravilen.";
            return null;
        } catch (Exception e) {
            return "S003|Podpis sporočila ni pravilen: " + e.getMessage();
        }
    }

    private static String PreveriPolja(Element zahteva, String vsebinaIme) {
        Element vsebina = Element(zahteva, FU, vsebinaIme);
        if (vsebina == null) return "S001|Sporočilo ni v skladu s shemo XML: manjka " + vsebinaIme + ".";
        List<String> polja = new ArrayList<>(Arrays.asList(vsebinaIme.equals("Invoice") ? POLJA_RACUN : POLJA_PROSTOR));
        if (vsebinaIme.equals("BusinessPremise"))
            polja.addAll(Arrays.asList(Element(vsebina, FU, "RealEstateBP") != null ? POLJA_NEPREMICNINA : new String[]{"PremiseType"}));
        for (String polje : polja) {
            // a value, or a group of values, that is missing or blank
            if (Besedilo(zahteva, polje).isEmpty())
                return "S001|Sporočilo ni v skladu s shemo XML: manjka " + polje + ".";
        }
        return null;
    }

    private static Element Element(Element v, String ns, String ime) {
        NodeList l = v.getElementsByTagNameNS(ns, ime);
        return l.getLength() == 0 ? null : (Element) l.item(0);
    }

    private static String Besedilo(Element v, String ime) {
        NodeList l = v.getElementsByTagNameNS("*", ime);
        return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
    }

    private static String Xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
