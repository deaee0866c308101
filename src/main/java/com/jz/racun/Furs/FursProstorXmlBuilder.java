/*
 * Builds the unsigned SOAP envelope for a business premise request as a single string. The header
 * takes the message id and send time from the caller, and the body takes its fields from a
 * TProstor record. When the premise type is blank, the premise is identified by real-estate data:
 * cadastral, building and address fields. Otherwise it is identified by the premise type alone.
 * Free-text fields pass through FursRacunXmlBuilder.xmlText, while ids and numbers are inserted
 * trimmed as they are. Callers then sign the result with FursApi.
 */
package com.jz.racun.Furs;

import com.jz.racun.DB.Classess.TProstor;
import com.jz.racun.Utils.Common;

public class FursProstorXmlBuilder
{
    /**
     * Private so the class is used only through the static getXml.
     */
    private FursProstorXmlBuilder()
    {
    }

    /**
     * Each getter whose value is trimmed must return non-null, or trim throws
     * NullPointerException.
     */
    public static String getXml(TProstor prostor, String msgId, String DateTime, String ClosingTag)
    {
        StringBuilder xml = new StringBuilder();

        // Pieces are joined without line breaks, so the leading spaces become whitespace between
        // tags and do not form an indented layout.
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:fu=\"http://www.fu.gov.si/\" xmlns:xd=\"http://www.w3.org/2000/09/xmldsig#\">");
        xml.append("  <soapenv:Body>");
        xml.append("    <fu:BusinessPremiseRequest>");
        xml.append("      <fu:Header>");
        xml.append("        <fu:MessageID>" + msgId + "</fu:MessageID>");
        xml.append("        <fu:DateTime>" + DateTime + "</fu:DateTime>");
        xml.append("      </fu:Header>");

        xml.append("      <fu:BusinessPremise>");
        xml.append("        <fu:TaxNumber>" + prostor.getTaxNumberBrezSI().trim() + "</fu:TaxNumber>");
        xml.append("        <fu:BusinessPremiseID>" + prostor.getBusinessPremiseId().trim() + "</fu:BusinessPremiseID>");
        xml.append("        <fu:BPIdentifier>");
        // The premise type decides the identifier: blank gives the full RealEstateBP block, while
        // a type such as "A" gives only <fu:PremiseType>A</fu:PremiseType>.
        if (prostor.getPremiseType().trim().equalsIgnoreCase(""))
            {
            xml.append("            <fu:RealEstateBP>");
            xml.append("                <fu:PropertyID>");
            xml.append("                    <fu:CadastralNumber>" + prostor.getCadastralNumber().trim() + "</fu:CadastralNumber>");
            xml.append("                    <fu:BuildingNumber>" + prostor.getBuildingNumber().trim() + "</fu:BuildingNumber>");
            xml.append("                    <fu:BuildingSectionNumber>" + prostor.getBuildingSectionNumber().trim() + "</fu:BuildingSectionNumber>");
            xml.append("                </fu:PropertyID>");
            xml.append("                <fu:Address>");
            xml.append("                    <fu:Street>" + FursRacunXmlBuilder.xmlText(prostor.getStreet().trim()) + "</fu:Street>");
            xml.append("                    <fu:HouseNumber>" + prostor.getHouseNumber().trim() + "</fu:HouseNumber>");
            // The additional house number is optional and left out entirely when blank.
            if (!prostor.getHouseNumberAdditional().trim().equalsIgnoreCase(""))
                xml.append("                    <fu:HouseNumberAdditional>" + FursRacunXmlBuilder.xmlText(prostor.getHouseNumberAdditional().trim()) + "</fu:HouseNumberAdditional>");
            xml.append("                    <fu:Community>" + FursRacunXmlBuilder.xmlText(prostor.getCommunity().trim()) + "</fu:Community>");
            xml.append("                    <fu:City>" + FursRacunXmlBuilder.xmlText(prostor.getCity().trim()) + "</fu:City>");
            xml.append("                    <fu:PostalCode>" + prostor.getPostalCode().trim() + "</fu:PostalCode>");
            xml.append("                </fu:Address>");
            xml.append("            </fu:RealEstateBP>");
            }
        else
            xml.append("            <fu:PremiseType>" + prostor.getPremiseType().trim() + "</fu:PremiseType>");
        xml.append("        </fu:BPIdentifier>");
        // The stored validity date, in day.month.year text, is rewritten in year-month-day order
        // as the request expects.
        xml.append("        <fu:ValidityDate>" + Common.formatStrDate(prostor.getValidityDate(), "dd.MM.yyyy", "yyyy-MM-dd") + "</fu:ValidityDate>");
        // Only whether ClosingTag is blank matters here; any non-blank value writes the literal Z.
        if (!ClosingTag.trim().equalsIgnoreCase(""))
            xml.append("        <fu:ClosingTag>Z</fu:ClosingTag>");
        xml.append("        <fu:SoftwareSupplier>");
        xml.append("          <fu:TaxNumber>" + prostor.getSwsTaxNumber().trim() + "</fu:TaxNumber>");
        xml.append("        </fu:SoftwareSupplier>");
        // Special notes are optional, escaped like the other free text and omitted when blank.
        if (!prostor.getSpecialNotes().trim().equalsIgnoreCase(""))
            xml.append("        <fu:SpecialNotes>" + FursRacunXmlBuilder.xmlText(prostor.getSpecialNotes().trim()) + "</fu:SpecialNotes>");
        xml.append("      </fu:BusinessPremise>");

        xml.append("    </fu:BusinessPremiseRequest>");
        xml.append("  </soapenv:Body>");
        xml.append("</soapenv:Envelope>");

        return xml.toString();
    }

}
