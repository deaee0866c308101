/*
 * Builds the text of a SOAP envelope holding one invoice request from the getters of a TRacun.
 * getXml appends the header, the invoice identifier, the amounts, a per-seller tax breakdown and
 * the optional reference invoice and notes in one fixed order. Optional elements are written only
 * when their text is non-blank after trimming or their amount is not equal to zero according to
 * Common.DoubleIsEqual. Free-text values go through xmlText and amounts through Common.DoubleXml.
 * The class holds no state and cannot be instantiated, so both methods are pure static helpers.
 */
package com.jz.racun.Furs;

import com.jz.racun.DB.Classess.TRacun;
import com.jz.racun.Utils.Common;

public class FursRacunXmlBuilder {

    /**
     * The private constructor keeps the class static-only, because no instance would hold any
     * state.
     */
    private FursRacunXmlBuilder() {
    }

    /**
     * Escapes the five XML special characters so a value can sit in element text, e.g. "A&B<1>"
     * becomes "A&amp;B&lt;1&gt;". A null value is written as the text "null".
     */
    static String xmlText(Object value) {
        String s = String.valueOf(value);
        // The initial capacity equals the input length, since escaping can only make the output
        // longer.
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The output is one string with no line breaks, and the tabs and spaces inside the literals
     * become whitespace text between elements. The appends run in document order, so moving one
     * moves its element. The produkcijskoOkolje flag is not read here.
     */
    public static String getXml(TRacun racun, boolean produkcijskoOkolje) {
        StringBuilder xml = new StringBuilder();

        // The declaration claims UTF-8, which holds only if the caller encodes this string's bytes
        // as UTF-8.
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        // The fu, xd and xsi prefixes are declared once on the envelope, so every nested fu:
        // element resolves without redeclaring them.
        xml.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:fu=\"http://www.fu.gov.si/\" xmlns:xd=\"http://www.w3.org/2000/09/xmldsig#\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
        xml.append("	<soapenv:Header />");
        xml.append("	<soapenv:Body>");
        xml.append("		<fu:InvoiceRequest>");
        xml.append("			<fu:Header>");
        xml.append("				<fu:MessageID>" + racun.getMessageID() + "</fu:MessageID>");
        xml.append("				<fu:DateTime>" + racun.getDateTime() + "</fu:DateTime>");
        xml.append("			</fu:Header>");
        xml.append("			<fu:Invoice>");
        xml.append("				<fu:TaxNumber>" + racun.getTaxNumberBrezSI() + "</fu:TaxNumber>");
        xml.append("				<fu:IssueDateTime>" + racun.getIssueDateTimeXml() + "</fu:IssueDateTime>");
        xml.append("				<fu:NumberingStructure>" + racun.getNumberingStructure() + "</fu:NumberingStructure>");
        xml.append("				<fu:InvoiceIdentifier>");
        xml.append("					<fu:BusinessPremiseID>" + xmlText(racun.getBusinessPremiseID()) + "</fu:BusinessPremiseID>");
        xml.append("					<fu:ElectronicDeviceID>" + xmlText(racun.getElectronicDeviceID()) + "</fu:ElectronicDeviceID>");
        xml.append("					<fu:InvoiceNumber>" + xmlText(racun.getInvoiceNumber()) + "</fu:InvoiceNumber>");
        xml.append("				</fu:InvoiceIdentifier>");
        // The test uses the trimmed number but the element gets the untrimmed value, e.g. " 123 "
        // is written with its spaces, while "   " writes nothing.
        if (!racun.getCustomerVATNumber().trim().equalsIgnoreCase("")) {
            xml.append("               <fu:CustomerVATNumber>" + xmlText(racun.getCustomerVATNumber()) + "</fu:CustomerVATNumber>");
        }
        xml.append("				<fu:InvoiceAmount>" + Common.DoubleXml(racun.getInvoiceAmount()) + "</fu:InvoiceAmount>");
        // A returns amount equal to zero omits the element entirely rather than writing 0.
        if (!Common.DoubleIsEqual(racun.getReturnsAmount(), 0)) {
            xml.append("               <fu:ReturnsAmount>" + Common.DoubleXml(racun.getReturnsAmount()) + "</fu:ReturnsAmount>");
        }
        xml.append("				<fu:PaymentAmount>" + Common.DoubleXml(racun.getPaymentAmount()) + "</fu:PaymentAmount>");
        xml.append("				<fu:TaxesPerSeller>");
        // When present, SellerTaxNumber is the first child of TaxesPerSeller, ahead of the VAT
        // blocks.
        if (!racun.getSellerTaxNumber().trim().equalsIgnoreCase("")) {
            xml.append("                   <fu:SellerTaxNumber>" + xmlText(racun.getSellerTaxNumber()) + "</fu:SellerTaxNumber>");
        }
        // general VAT rate
        if (!Common.DoubleIsEqual(racun.getTaxableAmountSpl(), 0)) {
            // The block is gated on the taxable amount, not the rate, and the tax amount comes
            // from the racun and is not recomputed here, e.g. a base of 100 at rate 22 writes
            // whatever getTaxAmountSpl returns.
            xml.append("					<fu:VAT>");
            xml.append("						<fu:TaxRate>" + Common.DoubleXml(racun.getTaxRateSpl()) + "</fu:TaxRate>");
            xml.append("						<fu:TaxableAmount>" + Common.DoubleXml(racun.getTaxableAmountSpl()) + "</fu:TaxableAmount>");
            xml.append("						<fu:TaxAmount>" + Common.DoubleXml(racun.getTaxAmountSpl()) + "</fu:TaxAmount>");
            xml.append("					</fu:VAT>");
        }
        // reduced VAT rate
        if (!Common.DoubleIsEqual(racun.getTaxableAmountZni(), 0)) {
            // The reduced-rate block follows the same rule, so an invoice can carry zero, one or
            // two VAT blocks, in general-then-reduced order.
            xml.append("					<fu:VAT>");
            xml.append("						<fu:TaxRate>" + Common.DoubleXml(racun.getTaxRateZni()) + "</fu:TaxRate>");
            xml.append("						<fu:TaxableAmount>" + Common.DoubleXml(racun.getTaxableAmountZni()) + "</fu:TaxableAmount>");
            xml.append("						<fu:TaxAmount>" + Common.DoubleXml(racun.getTaxAmountZni()) + "</fu:TaxAmount>");
            xml.append("					</fu:VAT>");
        }
        if (!Common.DoubleIsEqual(racun.getFlatRateAmount(), 0)) {
            // This block is gated on the compensation amount itself, so a nonzero taxable amount
            // with a zero compensation writes nothing.
            xml.append("                   <fu:FlatRateCompensation>");
            xml.append("                       <fu:FlatRateRate>" + Common.DoubleXml(racun.getFlatRateRate()) + "</fu:FlatRateRate>");
            xml.append("                       <fu:FlatRateTaxableAmount>" + Common.DoubleXml(racun.getFlatRateTaxableAmount()) + "</fu:FlatRateTaxableAmount>");
            xml.append("                       <fu:FlatRateAmount>" + Common.DoubleXml(racun.getFlatRateAmount()) + "</fu:FlatRateAmount>");
            xml.append("                   </fu:FlatRateCompensation>");
        }
        // Each of the following single amounts is written only when it is not equal to zero, in
        // this order.
        if (!Common.DoubleIsEqual(racun.getOtherTaxesAmount(), 0)) {
            xml.append("                   <fu:OtherTaxesAmount>" + Common.DoubleXml(racun.getOtherTaxesAmount()) + "</fu:OtherTaxesAmount>");
        }
        if (!Common.DoubleIsEqual(racun.getExemptVATTaxableAmount(), 0)) {
            xml.append("                   <fu:ExemptVATTaxableAmount>" + Common.DoubleXml(racun.getExemptVATTaxableAmount()) + "</fu:ExemptVATTaxableAmount>");
        }
        if (!Common.DoubleIsEqual(racun.getReverseVATTaxableAmount(), 0)) {
            xml.append("                   <fu:ReverseVATTaxableAmount>" + Common.DoubleXml(racun.getReverseVATTaxableAmount()) + "</fu:ReverseVATTaxableAmount>");
        }
        if (!Common.DoubleIsEqual(racun.getNontaxableAmount(), 0)) {
            xml.append("                   <fu:NontaxableAmount>" + Common.DoubleXml(racun.getNontaxableAmount()) + "</fu:NontaxableAmount>");
        }
        if (!Common.DoubleIsEqual(racun.getSpecialTaxRulesAmount(), 0)) {
            xml.append("                   <fu:SpecialTaxRulesAmount>" + Common.DoubleXml(racun.getSpecialTaxRulesAmount()) + "</fu:SpecialTaxRulesAmount>");
        }
        xml.append("				</fu:TaxesPerSeller>");
        // OperatorTaxNumber is always written, even when blank, unlike the seller and customer
        // numbers.
        xml.append("				<fu:OperatorTaxNumber>" + xmlText(racun.getOperatorTaxNumber()) + "</fu:OperatorTaxNumber>");
        xml.append("				<fu:ProtectedID>" + racun.getProtectedIDZoi() + "</fu:ProtectedID>");
        // Only the exact value 1 adds the element; 0 or any other value leaves it out.
        if (racun.getSubsequentSubmit() == 1) {
            xml.append("				<fu:SubsequentSubmit>1</fu:SubsequentSubmit>");
        }
        // The whole reference block depends only on the reference premise ID, so the device ID and
        // invoice number inside it are written whatever their values.
        if (!racun.getReferenceBusinessPremiseID().trim().equalsIgnoreCase("")) {
            xml.append("				<fu:ReferenceInvoice>");
            xml.append("				    <fu:ReferenceInvoiceIdentifier>");
            xml.append("                       <fu:BusinessPremiseID>" + xmlText(racun.getReferenceBusinessPremiseID()) + "</fu:BusinessPremiseID>");
            xml.append("                       <fu:ElectronicDeviceID>" + xmlText(racun.getReferenceElectronicDeviceID()) + "</fu:ElectronicDeviceID>");
            xml.append("                       <fu:InvoiceNumber>" + xmlText(racun.getReferenceInvoiceNumber()) + "</fu:InvoiceNumber>");
            xml.append("                   </fu:ReferenceInvoiceIdentifier>");
            // Inside the reference block the issue time is optional and follows the identifier.
            if (!racun.getReferenceInvoiceIssueDateTime().trim().equalsIgnoreCase("")) {
                xml.append("				    <fu:ReferenceInvoiceIssueDateTime>" + xmlText(racun.getReferenceInvoiceIssueDateTime()) + "</fu:ReferenceInvoiceIssueDateTime>");
            }
            xml.append("				</fu:ReferenceInvoice>");
        }
        if (!racun.getSpecialNotes().trim().equalsIgnoreCase("")) {
            // Notes are trimmed both for the test and for the written text, e.g. "  paid  "
            // becomes "paid".
            xml.append("			    <fu:SpecialNotes>" + xmlText(racun.getSpecialNotes().trim()) + "</fu:SpecialNotes>");
        }
        // Closing tags run in reverse order of the opening ones.
        xml.append("			</fu:Invoice> ");
        xml.append("		</fu:InvoiceRequest> ");
        xml.append("	</soapenv:Body> ");
        xml.append("</soapenv:Envelope> ");

        return xml.toString();
    }
}
