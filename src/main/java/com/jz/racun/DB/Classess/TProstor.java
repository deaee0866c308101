/*
 * Carries one business premise as a mutable bean. It holds the shop address printed on invoices
 * (naziv to bic), the premise data for FURS, and message and response ids and times. Fields start
 * as null, and setters store whatever they are given. Some getters write "" into a null field and
 * return it, so callers can trim or compare the result without a null check; the other getters can
 * return null. getTaxNumberBrezSI and getKrajZaRacun build on the null-free getters.
 */
package com.jz.racun.DB.Classess;

/**
 * Business premise record, the columns of the Prostor table. The getters of the fields that go
 * into the FURS request turn null into "", as the premise may be stored without them.
 */
public class TProstor {
    private int _id;
    /**
     * From naziv to bic the getters return the stored value as it is, so any of them may be null
     * when the premise was loaded without it.
     */
    private String naziv;
    private String ulica;
    private String posta;
    private String kraj;
    private String telefon;
    private String email;
    private int zavezanec;
    private String iban;
    private String bic;
    /**
     * Of the fields from here on, electronicDeviceID, messageId, dateTime, validityDate,
     * closingTag, swsNameForeign and the two response fields have plain getters that can return
     * null; the getters of all the rest return "" for null.
     */
    private String electronicDeviceID;
    private String messageId;
    private String dateTime;
    private String taxNumber;
    private String businessPremiseId;
    private String premiseType;
    private String cadastralNumber;
    private String buildingNumber;
    private String buildingSectionNumber;
    private String street;
    private String houseNumber;
    private String houseNumberAdditional;
    private String community;
    private String city;
    private String postalCode;
    private String validityDate;
    private String closingTag;
    private String swsTaxNumber;
    private String swsNameForeign;
    private String specialNotes;
    private String responseMessageId;
    /**
     * The response fields are stored apart from messageId and dateTime, and nothing here compares
     * the two pairs.
     */
    private String responseDateTime;

    /**
     * The constructor sets nothing, so every String field starts as null and zavezanec starts at
     * 0.
     */
    public TProstor() {
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public String getUlica() {
        return ulica;
    }

    public void setUlica(String ulica) {
        this.ulica = ulica;
    }

    public String getPosta() {
        return posta;
    }

    public void setPosta(String posta) {
        this.posta = posta;
    }

    public String getKraj() {
        return kraj;
    }

    public void setKraj(String kraj) {
        this.kraj = kraj;
    }

    public String getTelefon() {
        return telefon;
    }

    public void setTelefon(String telefon) {
        this.telefon = telefon;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getZavezanec() {
        return zavezanec;
    }

    public void setZavezanec(int zavezanec) {
        this.zavezanec = zavezanec;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public String getElectronicDeviceID() {
        return electronicDeviceID;
    }

    public void setElectronicDeviceID(String electronicDeviceID) {
        this.electronicDeviceID = electronicDeviceID;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTaxNumber() {
        // The "" is stored in the field, not only returned, so the field stays non-null from the
        // first read until setTaxNumber(null) is called.
        if (taxNumber == null) taxNumber = "";
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    /**
     * The tax number without "SI", as FURS takes it; "" when there is none.
     */
    public String getTaxNumberBrezSI() {
        // This relies on getTaxNumber never returning null. Example: " si12345678" is trimmed and
        // upper-cased to "SI12345678", then replace drops each "SI" in the text, giving
        // "12345678"; a blank tax number gives "".
        return getTaxNumber().trim().toUpperCase().replace("SI", "");
    }

    public String getBusinessPremiseId() {
        // This uses the same write-back as getTaxNumber, and every null-to-"" getter in this class
        // follows that pattern.
        if (businessPremiseId == null) businessPremiseId = "";
        return businessPremiseId;
    }

    public void setBusinessPremiseId(String businessPremiseId) {
        this.businessPremiseId = businessPremiseId;
    }

    public String getPremiseType() {
        if (premiseType == null) premiseType = "";
        return premiseType;
    }

    public void setPremiseType(String premiseType) {
        this.premiseType = premiseType;
    }

    public String getCadastralNumber() {
        if (cadastralNumber == null) cadastralNumber = "";
        return cadastralNumber;
    }

    public void setCadastralNumber(String cadastralNumber) {
        this.cadastralNumber = cadastralNumber;
    }

    public String getBuildingNumber() {
        if (buildingNumber == null) buildingNumber = "";
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public String getBuildingSectionNumber() {
        if (buildingSectionNumber == null) buildingSectionNumber = "";
        return buildingSectionNumber;
    }

    public void setBuildingSectionNumber(String buildingSectionNumber) {
        this.buildingSectionNumber = buildingSectionNumber;
    }

    public String getStreet() {
        if (street == null) street = "";
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getHouseNumber() {
        if (houseNumber == null) houseNumber = "";
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getHouseNumberAdditional() {
        if (houseNumberAdditional == null) houseNumberAdditional = "";
        return houseNumberAdditional;
    }

    public void setHouseNumberAdditional(String houseNumberAdditional) {
        this.houseNumberAdditional = houseNumberAdditional;
    }

    public String getCommunity() {
        if (community == null) community = "";
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getCity() {
        if (city == null) city = "";
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        // The postal code is kept as a String, so it comes back exactly as stored, leading zeros
        // included.
        if (postalCode == null) postalCode = "";
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getValidityDate() {
        // Unlike the address getters above it, this returns null when the value is unset.
        return validityDate;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public String getClosingTag() {
        return closingTag;
    }

    public void setClosingTag(String closingTag) {
        this.closingTag = closingTag;
    }

    public String getSwsTaxNumber() {
        if (swsTaxNumber == null) swsTaxNumber = "";
        return swsTaxNumber;
    }

    public void setSwsTaxNumber(String swsTaxNumber) {
        this.swsTaxNumber = swsTaxNumber;
    }

    /**
     * This may return null, while getSwsTaxNumber beside it gives "" for a missing value.
     */
    public String getSwsNameForeign() {
        return swsNameForeign;
    }

    public void setSwsNameForeign(String swsNameForeign) {
        this.swsNameForeign = swsNameForeign;
    }

    public String getSpecialNotes() {
        if (specialNotes == null) specialNotes = "";
        return specialNotes;
    }

    public void setSpecialNotes(String specialNotes) {
        this.specialNotes = specialNotes;
    }

    public String getResponseMessageId() {
        return responseMessageId;
    }

    public void setResponseMessageId(String responseMessageId) {
        this.responseMessageId = responseMessageId;
    }

    public String getResponseDateTime() {
        return responseDateTime;
    }

    public void setResponseDateTime(String responseDateTime) {
        this.responseDateTime = responseDateTime;
    }

    /**
     * Invoices are numbered by this app for its own electronic device, so FURS is told "B"
     * (numbering per device), as in the tax control export.
     */
    public String getNumberingStructure() {
        // The value does not depend on any field of the premise.
        return "B";
    }

    /**
     * Place printed on the invoice: Kraj, or the premise's City when Kraj is blank.
     */
    public String getKrajZaRacun() {
        // Kraj is used when it has any non-space text. Example: a kraj of " Maribor " gives
        // "Maribor"; a null or "  " kraj falls back to getCity().trim(), which is "" when City is
        // unset too, so the result is never null.
        if (kraj != null && !kraj.trim().equals("")) return kraj.trim();
        return getCity().trim();
    }
}
