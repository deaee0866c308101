/*
 * Builds, signs and sends SOAP requests to a remote cash-register service for registering business
 * premises and invoices, and computes an invoice protection code with its QR payload. The
 * constructor loads a PKCS#12 key store and picks the private-key entry whose certificate subject
 * contains the tax number. That key and certificate feed getZoi, SignXml and the TLS client
 * connection. The usual order is: construct, getZoi (which also fills qrCodeData), build the
 * request XML, SignXml (which stores signedXml), then HttpsSendXml, whose parsed reply is read
 * through the getters. The soapAction chosen at construction decides which element is signed and
 * what SOAPAction header is sent. Most failures come back as strings starting with "Error: " or
 * land in httpsErrorCode rather than being thrown.
 */
package com.jz.racun.Furs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.math.BigInteger;
import java.net.URL;
import java.security.Key;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.security.cert.CertificateException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.security.Init;
import org.apache.xml.security.keys.content.X509Data;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.apache.xml.security.utils.ElementProxy;
import org.apache.xml.security.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FursApi {

  /**
   * These action values are compared with soapAction in the constructor and in SignXml, and are
   * sent quoted in the SOAPAction header; they are not final, so reassigning them changes both.
   */
  public static String SOAP_ACTION_ECHO = "/echo";
  public static String SOAP_ACTION_PP = "/invoices/register";
  public static String SOAP_ACTION_RACUN = "/invoices";

  /**
   * Stays null if the key store file is missing or loading fails; it is also the source of the TLS
   * client key in getHttpsURLConnection.
   */
  KeyStore keyStore = null;
  Key privateKey = null;
  String subjectDN = "";
  String issuerDN = "";
  String serialNumber = "";
  /**
   * Filled only by a successful getZoi, and read by QrCodeToImageView; ClearResponseValues does
   * not reset it.
   */
  String qrCodeData = "";
  /**
   * Holds the prebuilt echo envelope or the last successful SignXml output, and is the body that
   * HttpsSendXml posts.
   */
  String signedXml = "";
  String soapAction = "";
  /**
   * True selects the production endpoint in HttpsSendXml, false the test endpoint.
   */
  boolean produkcija = false;
  /**
   * This field and the ones below are reset by ClearResponseValues at the start of every SignXml
   * and HttpsSendXml, so they only describe the latest exchange.
   */
  String httpsErrorCode = "";
  String fursEchoResponse = "";
  String fursDateTime = "";
  String fursMessageID = "";
  String fursUniqueInvoiceID = "";
  String fursErrorCode = "";
  String fursErrorMessage = "";
  String fursXml = "";
  String tlsFileName;
  String password;
  String taxNumber;

  /**
   * The same password opens both the PKCS#12 file and each entry in it. If the file is absent,
   * nothing is loaded and the certificate strings stay empty.
   */
  public FursApi(String npassword, String nTaxNumber, String keystoreFullPath, String tlsFile, String nsoapAction, Boolean nProdukcija){
    String alias = "";

    soapAction = nsoapAction;
    password = npassword;
    taxNumber = nTaxNumber;
    tlsFileName = tlsFile;
    produkcija = nProdukcija;

    // The echo request carries no signature, so its envelope is ready here and SignXml just
    // returns it.
    if (soapAction.equals(SOAP_ACTION_ECHO)) {
      signedXml = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:fu=\"http://www.fu.gov.si/\"><soapenv:Header/><soapenv:Body><fu:EchoRequest>Echo je OK.</fu:EchoRequest></soapenv:Body></soapenv:Envelope>";
    }

    File file = new File(keystoreFullPath);
    if (file.exists()) {

      try (FileInputStream fis = new FileInputStream(keystoreFullPath)) {
        keyStore = KeyStore.getInstance("pkcs12");
        keyStore.load(fis, password.toCharArray());
        Enumeration<String> en = keyStore.aliases();
        boolean nasli = false;
        // Scans aliases in key store order. After a match, the loop breaks with alias still
        // holding that name. A private-key entry whose chain does not match resets alias to empty
        // before the next alias is tried.
        while (en.hasMoreElements()) {
          alias = en.nextElement();
          KeyStore.Entry entry = keyStore.getEntry(alias, new KeyStore.PasswordProtection(password.toCharArray()));
          if (entry instanceof KeyStore.PrivateKeyEntry) {
            KeyStore.PrivateKeyEntry privEntry = (KeyStore.PrivateKeyEntry) entry;
            Certificate[] certificateChain = privEntry.getCertificateChain();
            for (int i = 0; i < certificateChain.length; i++) {
              X509Certificate x509Cert = (X509Certificate) certificateChain[i];
              // A match means the trimmed tax number appears anywhere in the subject DN string of
              // any certificate in the chain, not only the leaf.
              if (x509Cert.getSubjectDN().toString().contains(taxNumber.trim())) {
                nasli = true;
                break;
              }
            }
            if (nasli) {
              break;
            } else {
              alias = "";
            }
          }
        }
        // When no alias was kept, getKey and getCertificate return null, cert.getSubjectDN throws,
        // and the catch leaves keyStore and privateKey null.
        privateKey = keyStore.getKey(alias, password.toCharArray());
        X509Certificate cert = (X509Certificate) keyStore.getCertificate(alias);
        subjectDN = cert.getSubjectDN().toString();
        issuerDN = cert.getIssuerDN().toString();
        serialNumber = cert.getSerialNumber().toString();
      } catch (Exception ex) {
        keyStore = null;
        privateKey = null;
      }
    }
  }

  public String getHttpsErrorCode() {
    return httpsErrorCode;
  }

  public String getFursEchoResponse() { return fursEchoResponse; }

  public String getFursDateTime() {
    return fursDateTime;
  }

  public String getFursMessageID() {
    return fursMessageID;
  }

  public String getFursUniqueInvoiceID() {
    return fursUniqueInvoiceID;
  }

  public String getFursErrorCode() {
    return fursErrorCode;
  }

  public String getFursErrorMessage() {
    return fursErrorMessage;
  }

  public String getFursXml() {
    return fursXml;
  }

  /**
   * Returns the 32-character lowercase hex protection code, or "Error: " plus a message. On
   * success it also sets qrCodeData; on failure qrCodeData stays empty.
   */
  public String getZoi (Date issueDateTime, String invoiceNumber, String businessPremiseID, String electronicDeviceID, double total, String formatedIssueDateTime) {
    String retVal;
    qrCodeData = "";

    String zoi = taxNumber;
    // A blank time string falls back to the "yyyy.MM.dd HH:mm:ss" pattern that the caller passes,
    // with ASCII digits, so the slices below find the date parts.
    if (formatedIssueDateTime.trim().equalsIgnoreCase("")) {
      SimpleDateFormat sdfDateFurs = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.ROOT);
      formatedIssueDateTime = sdfDateFurs.format(issueDateTime);
    }
    // Fields are joined with no separators, and total uses Double.toString, so 12.5 contributes
    // "12.5" and 10 contributes "10.0".
    zoi += formatedIssueDateTime;
    zoi += invoiceNumber;
    zoi += businessPremiseID;
    zoi += electronicDeviceID;
    zoi += Double.toString(total);

    try {
      Signature signature = Signature.getInstance("SHA256withRSA");
      signature.initSign((PrivateKey) privateKey);
      signature.update(zoi.getBytes());
      // The code is the MD5 of the RSA/SHA-256 signature bytes, not of the input text itself.
      byte[] encrypt = signature.sign();
      retVal = md5Hex(encrypt);

      // With the "yyyy.MM.dd HH:mm:ss" layout these slices skip the century and every separator,
      // giving 12 digits in yyMMddHHmmss order.
      String datum = formatedIssueDateTime.substring(2, 4) + formatedIssueDateTime.substring(5, 7) + formatedIssueDateTime.substring(8, 10) +
          formatedIssueDateTime.substring(11, 13) + formatedIssueDateTime.substring(14,16) + formatedIssueDateTime.substring(17,19);
      String dec = HexToDec(retVal);
      // The QR payload is 39 decimal digits of the code, then the tax number, then the 12 time
      // digits; a check digit is appended last. A non-digit anywhere makes Modulo10 throw, and the
      // catch replaces the already computed retVal with an error string.
      qrCodeData = dec + taxNumber + datum;
      qrCodeData = VkljuciKontrolko(qrCodeData);
    } catch (Exception ex) {
      retVal = "Error: " + ex.getMessage();
    }
    return retVal;
  }

  public String getQrCodeData () {
    return qrCodeData;
  }

  /**
   * The checked NoSuchAlgorithmException is rethrown unchecked with only its message kept.
   */
  private MessageDigest getDigest(final String algorithm) {
    MessageDigest messageDigest;
    try {
      messageDigest = MessageDigest.getInstance(algorithm);
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e.getMessage());
    }
    return messageDigest;
  }

  /**
   * Each byte becomes two characters, high nibble first. The 0xF0 mask removes sign extension, so
   * byte -1 (0xFF) gives index 15 twice and yields "ff", and 0x3C yields "3c".
   */
  protected String encodeHex(final byte[] data) {
    final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    final int l = data.length;
    final char[] out = new char[l << 1];
    for (int i = 0, j = 0; i < l; i++) {
      out[j++] = hexDigits[(0xF0 & data[i]) >>> 4];
      out[j++] = hexDigits[0x0F & data[i]];
    }
    return new String(out);
  }

  private byte[] md5(final byte[] data) {
    return getDigest("MD5").digest(data);
  }

  private String md5Hex(byte[] data) {
    return encodeHex(md5(data));
  }

  /**
   * An MD5 digest is 128 bits, so its decimal form has at most 39 digits. A shorter value is
   * padded to 39 with leading zeros.
   */
  private String HexToDec(String hex) {
    // With no sign character the hex text is read as non-negative, so "ff" becomes 255, which is
    // then padded to 39 characters.
    BigInteger hexNumber = new BigInteger(hex, 16);
    String decNumber = hexNumber.toString();
    // a shorter decimal value gets leading zeros
    while (decNumber.length() < 39) {
      decNumber = "0" + decNumber;
    }
    return decNumber;
  }

  /**
   * Appends a single digit, for example "123" sums to 6 and becomes "1236".
   */
  private String VkljuciKontrolko(String ZOI) {
    int kontrolnaSt = Modulo10(ZOI);
    return (ZOI + Integer.toString(kontrolnaSt));
  }

  /**
   * Recomputes the check digit over everything but the last character and compares it with that
   * character. An empty string throws from substring.
   */
  public Boolean PreveriKontrolko(String ZOI) {
    String zadnja = ZOI.substring(ZOI.length() - 1);
    String izracunana = VkljuciKontrolko(ZOI.substring(0,ZOI.length() - 1));
    izracunana = izracunana.substring(izracunana.length() - 1);
    return (zadnja.equals(izracunana));
  }

  /**
   * The digit sum is taken mod 10, for example "9876" sums to 30 and gives 0. Any non-digit
   * character makes parseInt throw NumberFormatException.
   */
  private int Modulo10(String ZOI) {
    int sum = 0;
    for (int i = 0; i < ZOI.length(); i++) {
      sum += Integer.parseInt(ZOI.substring(i, i + 1));
    }

    return sum % 10;
  }

  public String SignXml(String xmlIn) {
    // Empty prefixes make the library write signature elements without a ds prefix, and
    // ignoreLineBreaks keeps Base64 values on one line.
    Init.init();
    XMLUtils.setDsPrefix("");
    XMLUtils.setDs11Prefix("");
    XMLUtils.setXencPrefix("");
    XMLUtils.setXencPrefix("");
    XMLUtils.ignoreLineBreaks();
    String retVal;
    String tagToSign;

    ClearResponseValues();

    // getElementsByTagName below matches the qualified name, so the input must use exactly the
    // "fu" prefix on the request element.
    if (soapAction.equals(SOAP_ACTION_PP)) {
      tagToSign = "fu:BusinessPremiseRequest";
    } else if (soapAction.equals(SOAP_ACTION_RACUN)) {
      tagToSign = "fu:InvoiceRequest";
    } else {
      // For the echo action, or any action other than the two signed ones, the stored signedXml is
      // returned unchanged, which may be empty.
      return signedXml;
    }

    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      dbf.setIgnoringElementContentWhitespace(true);
      DocumentBuilder builder = dbf.newDocumentBuilder();

      Document doc = builder.parse(new ByteArrayInputStream(xmlIn.getBytes()));
      doc.normalizeDocument();

      ElementProxy.setDefaultPrefix("http://www.w3.org/2000/09/xmldsig#", "");
      XMLSignature sig = new XMLSignature(doc, "", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256");

      final Element root = doc.getDocumentElement();
      root.normalize();
      NodeList nodeList = root.getElementsByTagName(tagToSign);
      Element bus = (Element) nodeList.item(0);
      // The Signature element becomes the last child of the request element, so the signature is
      // enveloped inside what it signs.
      bus.appendChild(sig.getElement());
      Element el = (Element) root.getElementsByTagName(tagToSign).item(0);

      final String refid = "data";
      String t = el.getNamespaceURI();
      // The element gets Id "data" and is registered as an ID attribute, so the "#data" reference
      // added below resolves to it.
      el.setAttributeNS(t, "Id", refid);
      el.setIdAttributeNS(t, "Id", true);
      Transforms transforms = new Transforms(doc);
      // The enveloped-signature transform drops the Signature element itself from the SHA-256
      // digest of the referenced element.
      transforms.addTransform(Transforms.TRANSFORM_ENVELOPED_SIGNATURE);
      sig.addDocument("#" + refid, transforms, "http://www.w3.org/2001/04/xmlenc#sha256");

      X509Data x509data = new X509Data(sig.getDocument());
      // KeyInfo carries the subject name, issuer and serial number read in the constructor, so a
      // failed key store load leaves them empty.
      x509data.addSubjectName(subjectDN);
      x509data.addIssuerSerial(issuerDN, serialNumber);
      sig.getKeyInfo().add(x509data);

      doc.normalizeDocument();
      sig.sign(privateKey);
      // Verifying SignedInfo rechecks the reference digests; only a passing check stores the
      // output in signedXml for HttpsSendXml.
      if (!sig.getSignedInfo().verify()) {
        retVal = "Error: not verify.";
      } else {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        XMLUtils.outputDOM(doc, output, true);
        retVal = output.toString();
        signedXml = retVal;
      }
    } catch (Exception ex) {
      retVal = "Error: " + ex.getMessage();
    }
    return retVal;
  }
  public String getSignedXml() {
    return signedXml;
  }

  /**
   * Draws qrCodeData, so getZoi must have succeeded first; the image is shown in the view and also
   * written as PNG to filePath. Any failure is rethrown as a RuntimeException carrying only the
   * message.
   */
  public void QrCodeToImageView (ImageView qrCodeImageview, String filePath, int size) {
    QRCodeWriter writer = new QRCodeWriter();
    try {
      BitMatrix bitMatrix = writer.encode(qrCodeData, BarcodeFormat.QR_CODE, size, size);
      // The bitmap is filled one pixel at a time, black where the matrix bit is set and white
      // elsewhere. For size 300 that is 90,000 setPixel calls.
      Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
      for (int x = 0; x < size; x++) {
        for (int y = 0; y < size; y++) {
          bmp.setPixel(x, y, bitMatrix.get(x,y) ? Color.BLACK : Color.WHITE);
        }
      }
      // Clearing the view first makes it drop the previous bitmap before the new one is set.
      qrCodeImageview.setImageBitmap(null);
      qrCodeImageview.setImageBitmap(bmp);
      FileOutputStream out = new FileOutputStream(filePath);
      try {
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.flush();
      } finally {
        out.close();
      }
    } catch (Exception ex) {
      throw new RuntimeException(ex.getMessage());
    }
  }

  /**
   * Posts signedXml and fills the response fields. Any failure, including a null connection from
   * getHttpsURLConnection, ends in httpsErrorCode with the status code read so far (0 if none).
   */
  public void HttpsSendXml() {
    int responseCode = 0;
    URL obj;

    ClearResponseValues();
    StringBuffer response;

    try {
      if (produkcija)
        obj = new URL("https://blagajne.fu.gov.si:9003/v1/cash_registers");
      else
        obj = new URL("https://blagajne-test.fu.gov.si:9002/v1/cash_registers");
      HttpsURLConnection con = getHttpsURLConnection(obj, "X509", "TLSv1.2");
      con.setRequestMethod("POST");
      con.setRequestProperty("User-Agent", "Mozilla/5.0");
      con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
      con.setRequestProperty("Content-type", "text/xml; charset=utf-8");
      con.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
      con.setDoOutput(true);
      // Sends the bytes of whatever SignXml or the constructor left in signedXml; an empty value
      // posts an empty body.
      con.getOutputStream().write(signedXml.getBytes());

      // For an error status, getInputStream below throws, so httpsErrorCode keeps this code while
      // the reply body is not parsed.
      responseCode = con.getResponseCode();
      BufferedReader in = new BufferedReader(
          new InputStreamReader(con.getInputStream()));
      response = new StringBuffer();
      String inputLine;
      // readLine drops line breaks, so the stored reply is the body joined into one line.
      while ((inputLine = in.readLine()) != null) {
        response.append(inputLine);
      }
      in.close();

      DoParseResponse(response.toString());
      // fursXml is set only after parsing succeeds; a parse exception leaves it empty and records
      // the error instead.
      fursXml = response.toString();
    } catch (Exception ex) {
      httpsErrorCode = "Response Code : " + Integer.toString(responseCode) + "\n" + "Error: " + ex.getMessage();
    }
  }

  /**
   * The client presents the key from keyStore and trusts only the one CA certificate read from
   * tlsFileName. Any failure here returns null instead of throwing.
   */
  private HttpsURLConnection getHttpsURLConnection(URL url, String KeyManagerFactoryAlgorithm, String secureSocketProtocol)
      throws NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException, UnrecoverableKeyException, KeyManagementException {
    HttpsURLConnection httpsURLConnection;
    try {
      SSLContext sslContext = SSLContext.getInstance(secureSocketProtocol);
      KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactoryAlgorithm);
      keyManagerFactory.init(keyStore, password.toCharArray());
      // Create TrustManagerFactory using a TrustStore to hold trusted CA certs
      CertificateFactory cf = CertificateFactory.getInstance("X509");
      InputStream caInput = new BufferedInputStream(new FileInputStream(tlsFileName));
      Certificate ca;
      try {
        ca = cf.generateCertificate(caInput); //loading certificates
      } finally {
        caInput.close();
      }
      // Create a trust store holding the CA certificate
      String keyStoreType = KeyStore.getDefaultType();
      KeyStore trustStore = KeyStore.getInstance(keyStoreType);
      // Loading with null input creates an empty store that holds only the CA entry added next.
      trustStore.load(null, null);
      trustStore.setCertificateEntry("ca", ca);
      String algorithm = TrustManagerFactory.getDefaultAlgorithm();
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
      tmf.init(trustStore);
      TrustManager[] tms = tmf.getTrustManagers();
      // Set the KeyManagers and TrustManagers to the SSLContext
      sslContext.init(keyManagerFactory.getKeyManagers(), tms, null);
      // This replaces the default socket factory for all HttpsURLConnection instances in the
      // process, not only the one opened here.
      HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
      httpsURLConnection = (HttpsURLConnection) url.openConnection();
      return httpsURLConnection;
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * With namespace awareness, getName returns the local name, so matching ignores prefixes and
   * letter case. If a tag appears more than once, the last one wins.
   */
  private void DoParseResponse(String xmlIn) throws XmlPullParserException, IOException {
    XmlPullParserFactory factory;
    XmlPullParser xpp;

    factory = XmlPullParserFactory.newInstance();
    factory.setNamespaceAware(true);
    xpp = factory.newPullParser();
    xpp.setInput(new StringReader(xmlIn));

    int eventType = xpp.getEventType();
    while (eventType != XmlPullParser.END_DOCUMENT) {
      if (eventType == XmlPullParser.START_TAG) {
        String name = xpp.getName();
        // nextText reads the element's text and leaves the parser on its end tag; the next() call
        // below then moves past it.
        if (name.equalsIgnoreCase("EchoResponse"))
          fursEchoResponse = xpp.nextText().trim();
        else if (name.equalsIgnoreCase("DateTime"))
          fursDateTime = xpp.nextText().trim();
        else if (name.equalsIgnoreCase("MessageID"))
          fursMessageID = xpp.nextText().trim();
        else if (name.equalsIgnoreCase("UniqueInvoiceID"))
          fursUniqueInvoiceID = xpp.nextText().trim();
        else if (name.equalsIgnoreCase("ErrorCode"))
          fursErrorCode = xpp.nextText().trim();
        else if (name.equalsIgnoreCase("ErrorMessage"))
          fursErrorMessage = xpp.nextText().trim();
      }
      eventType = xpp.next();
    }
  }

  /**
   * signedXml and qrCodeData are deliberately outside this reset, so a signed body survives until
   * it is sent.
   */
  private void ClearResponseValues() {
    httpsErrorCode = "";
    fursEchoResponse = "";
    fursDateTime = "";
    fursMessageID = "";
    fursUniqueInvoiceID = "";
    fursErrorCode = "";
    fursErrorMessage = "";
    fursXml = "";
  }

  /**
   * Produces an unsigned business-premise request with a fresh random MessageID and the current
   * time. It must go through SignXml on an instance built with SOAP_ACTION_PP, because only that
   * action signs BusinessPremiseRequest.
   */
  public String getXmlTestPP () {
    String xmlTest;

    Date issueDateTime = new Date();
    SimpleDateFormat sdfInvoice;
    // The default locale formats the header time in the yyyy-MM-dd'T'HH:mm:ss layout, which
    // differs from the dotted layout that getZoi slices.
    sdfInvoice = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
    String formatedIssueDateTime = sdfInvoice.format(issueDateTime);
    xmlTest = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
      "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:fu=\"http://www.fu.gov.si/\" xmlns:xd=\"http://www.w3.org/2000/09/xmldsig#\">" +
      "  <soapenv:Body>" +
      "    <fu:BusinessPremiseRequest>" +
      "      <fu:Header>" +
      "        <fu:MessageID>" + UUID.randomUUID().toString() + "</fu:MessageID>" +
      "        <fu:DateTime>" + formatedIssueDateTime + "</fu:DateTime>" +
      "      </fu:Header>" +
      "      <fu:BusinessPremise>" +
      "        <fu:TaxNumber>" + taxNumber + "</fu:TaxNumber>" +
      "        <fu:BusinessPremiseID>P10</fu:BusinessPremiseID>" +
      "        <fu:BPIdentifier>" +
      "          <fu:PremiseType>C</fu:PremiseType>" +
      "        </fu:BPIdentifier>" +
      "        <fu:ValidityDate>2015-12-10</fu:ValidityDate>" +
      "        <fu:SoftwareSupplier>" +
      "          <fu:TaxNumber>34235272</fu:TaxNumber>" +
      "        </fu:SoftwareSupplier>" +
      "      </fu:BusinessPremise>" +
      "    </fu:BusinessPremiseRequest>" +
      "  </soapenv:Body>" +
      "</soapenv:Envelope>";
    return xmlTest;
  }

  /**
   * Produces an unsigned invoice request for SOAP_ACTION_RACUN. protectedID is meant to be the
   * getZoi result, and totalAmount is inserted as text into the invoice, payment and exempt-VAT
   * amounts.
   */
  public String getXmlTestRacun (String protectedID, Date issueDateTime, String invoiceNumber, String businessPremiseID, String electronicDeviceID, String totalAmount) {
    String xmlTest;

    Date messageDateTime = new Date();
    SimpleDateFormat sdfInvoice = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
    String formatedMessageDateTime = sdfInvoice.format(messageDateTime);
    // The header carries the current time, while IssueDateTime carries the supplied issue time;
    // both use the same format.
    String formatedIssueDateTime = sdfInvoice.format(issueDateTime);
    xmlTest = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
      "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:fu=\"http://www.fu.gov.si/\" xmlns:xd=\"http://www.w3.org/2000/09/xmldsig#\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" +
      "   <soapenv:Header />" +
      "   <soapenv:Body>" +
      "        <fu:InvoiceRequest>" +
      "            <fu:Header>" +
      "               <fu:MessageID>" + UUID.randomUUID().toString() + "</fu:MessageID>" +
      "               <fu:DateTime>" + formatedMessageDateTime + "</fu:DateTime>" +
      "           </fu:Header>" +
      "           <fu:Invoice>" +
      "               <fu:TaxNumber>10152628</fu:TaxNumber>" +
      "               <fu:IssueDateTime>" + formatedIssueDateTime + "</fu:IssueDateTime>" +
      "               <fu:NumberingStructure>C</fu:NumberingStructure>" +
      "               <fu:InvoiceIdentifier>" +
      "                   <fu:BusinessPremiseID>" + businessPremiseID + "</fu:BusinessPremiseID>" +
      "                   <fu:ElectronicDeviceID>" + electronicDeviceID + "</fu:ElectronicDeviceID>" +
      "                   <fu:InvoiceNumber>" + invoiceNumber + "</fu:InvoiceNumber>" +
      "               </fu:InvoiceIdentifier>" +
      "               <fu:InvoiceAmount>" + totalAmount + "</fu:InvoiceAmount>" +
      "               <fu:PaymentAmount>" + totalAmount + "</fu:PaymentAmount>" +
      "               <fu:TaxesPerSeller>" +
      "                   <fu:ExemptVATTaxableAmount>" + totalAmount + "</fu:ExemptVATTaxableAmount>" +
      "               </fu:TaxesPerSeller>" +
      "               <fu:OperatorTaxNumber>34235272</fu:OperatorTaxNumber>" +
      "               <fu:ProtectedID>" + protectedID + "</fu:ProtectedID>" +
      "           </fu:Invoice>" +
      "       </fu:InvoiceRequest>" +
      "   </soapenv:Body>" +
      "</soapenv:Envelope>";
    return xmlTest;
  }
}
