/*
 * Mutable record for one invoice: identifying numbers, issue and reference timestamps kept as
 * text, tax and amount totals as doubles, message and response identifiers, and partner and
 * print-layout fields. Besides plain accessors it offers derived views of the stored text: the
 * timestamps reformatted for display, for XML and as compact date and time strings, a
 * premise-device-number label joined with dashes, and the tax number with "SI" removed. Several
 * getters are not pure: they replace a null with "" or trim and cap the text and store that back,
 * so merely reading an object can change its fields.
 */
package com.jz.racun.DB.Classess;

public class TRacun {
    /**
     * No field has an initialiser, so Strings start null and numbers 0; only getRacunGlava,
     * getRacunNoga, getReferentFunkcija, getAvtoSolaSifra, getAvtoSolaNaziv and the two SLO
     * formatters turn a null into "", while every other plain getter returns the null as stored.
     */
    private int leto;
    private int _id;
    private String issueDateTime;
    private String numberingStructure;
    private String businessPremiseID;
    private String electronicDeviceID;
    private int invoiceNumber;
    private String taxNumber;
    private String customerVATNumber;
    private double invoiceAmount;
    private double returnsAmount;
    private double paymentAmount;
    private String sellerTaxNumber;
    private double taxRateSpl;
    private double taxableAmountSpl;
    private double taxAmountSpl;
    private double taxRateZni;
    private double taxableAmountZni;
    private double taxAmountZni;
    private double flatRateRate;
    private double flatRateTaxableAmount;
    private double flatRateAmount;
    private double otherTaxesAmount;
    private double exemptVATTaxableAmount;
    private double reverseVATTaxableAmount;
    private double nontaxableAmount;
    private double specialTaxRulesAmount;
    private String operatorTaxNumber;
    private String protectedIDZoi;
    private int subsequentSubmit;
    private String referenceBusinessPremiseID;
    private String referenceElectronicDeviceID;
    private int referenceInvoiceNumber;
    private String referenceInvoiceIssueDateTime;
    private String specialNotes;
    private String messageID;
    private String dateTime;
    private String responseMessageID;
    private String responseDateTime;
    private String uniqueInvoiceIDEor;
    private String barCodeZoiData;
    private int uporabnikId;
    private String noga;
    private String datumZapadlosti;

    private int partnerId;
    private String partnerSifra;
    private String partnerNaziv;
    private String partnerUlica;
    private String partnerPosta;
    private String partnerKraj;
    private String partnerDrzava;

    private int lokacijaId;
    private String racunGlava;
    private String racunNoga;
    private int oblikaIzpisa;

    private String referentFunkcija;
    private int zavezanec;

    private String avtoSolaSifra;
    private String avtoSolaNaziv;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getLeto() {
        return leto;
    }

    public void setLeto(int leto) {
        this.leto = leto;
    }

    public String getIssueDateTime() {
        return issueDateTime;
    }

    /**
     * Returns "" for a null or blank timestamp, and on null also stores "" into issueDateTime, so
     * a later getIssueDateTime returns "" rather than null. Otherwise it reorders the parts by
     * position: day from position 9, month from 6, year from 1 and the 8-character time from 12,
     * with positions counted from 1 as the Copy(..., 1, 10) date call further down also shows.
     */
    public String getIssueDateTimeSLOFormat() {
        if (issueDateTime == null)
            issueDateTime = "";

        if (issueDateTime.trim().equalsIgnoreCase(""))
            return "";
        else {
            // Example: "2017-03-05 14:22:10" gives "05" + "." + "03" + "." + "2017" + " " +
            // "14:22:10", that is "05.03.2017 14:22:10".
            return com.jz.racun.Utils.Common.Copy(this.issueDateTime, 9, 2) + "." + com.jz.racun.Utils.Common.Copy(this.issueDateTime, 6, 2) + "." + com.jz.racun.Utils.Common.Copy(this.issueDateTime, 1, 4) + " " + com.jz.racun.Utils.Common.Copy(this.issueDateTime, 12, 8);
        }
    }

    /**
     * Replaces the character at index 10, the separator between date and time, with "T":
     * "2017-03-05 14:22:10" becomes "2017-03-05T14:22:10". There is no null or blank check here,
     * so issueDateTime must hold at least 11 characters; null or shorter text makes the call
     * throw.
     */
    public String getIssueDateTimeXml() {
        return this.issueDateTime.substring(0, 10) + "T" + this.issueDateTime.substring(11);
    }

    public void setIssueDateTime(String issueDateTime) {
        this.issueDateTime = issueDateTime;
    }

    public String getNumberingStructure() {
        return numberingStructure;
    }

    public void setNumberingStructure(String numberingStructure) {
        this.numberingStructure = numberingStructure;
    }

    public String getBusinessPremiseID() {
        return businessPremiseID;
    }

    public void setBusinessPremiseID(String businessPremiseID) {
        this.businessPremiseID = businessPremiseID;
    }

    public String getElectronicDeviceID() {
        return electronicDeviceID;
    }

    public void setElectronicDeviceID(String electronicDeviceID) {
        this.electronicDeviceID = electronicDeviceID;
    }

    public int getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(int invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    /**
     * Trims and upper-cases first so a lower-case prefix is caught too, then removes every "SI"
     * anywhere in the text, not only at the start: " si12345678 " gives "12345678". A null
     * taxNumber makes trim throw.
     */
    public String getTaxNumberBrezSI() {
        return this.taxNumber.trim().toUpperCase().replace("SI", "");
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public String getCustomerVATNumber() {
        return customerVATNumber;
    }

    public void setCustomerVATNumber(String customerVATNumber) {
        this.customerVATNumber = customerVATNumber;
    }

    public double getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(double invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public double getReturnsAmount() {
        return returnsAmount;
    }

    public void setReturnsAmount(double returnsAmount) {
        this.returnsAmount = returnsAmount;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getSellerTaxNumber() {
        return sellerTaxNumber;
    }

    public void setSellerTaxNumber(String sellerTaxNumber) {
        this.sellerTaxNumber = sellerTaxNumber;
    }

    public double getTaxRateSpl() {
        return taxRateSpl;
    }

    public void setTaxRateSpl(double taxRateSpl) {
        this.taxRateSpl = taxRateSpl;
    }

    public double getTaxableAmountSpl() {
        return taxableAmountSpl;
    }

    public void setTaxableAmountSpl(double taxableAmountSpl) {
        this.taxableAmountSpl = taxableAmountSpl;
    }

    public double getTaxAmountSpl() {
        return taxAmountSpl;
    }

    public void setTaxAmountSpl(double taxAmountSpl) {
        this.taxAmountSpl = taxAmountSpl;
    }

    public double getTaxRateZni() {
        return taxRateZni;
    }

    public void setTaxRateZni(double taxRateZni) {
        this.taxRateZni = taxRateZni;
    }

    public double getTaxableAmountZni() {
        return taxableAmountZni;
    }

    public void setTaxableAmountZni(double taxableAmountZni) {
        this.taxableAmountZni = taxableAmountZni;
    }

    public double getTaxAmountZni() {
        return taxAmountZni;
    }

    public void setTaxAmountZni(double taxAmountZni) {
        this.taxAmountZni = taxAmountZni;
    }

    public double getFlatRateRate() {
        return flatRateRate;
    }

    public void setFlatRateRate(double flatRateRate) {
        this.flatRateRate = flatRateRate;
    }

    public double getFlatRateTaxableAmount() {
        return flatRateTaxableAmount;
    }

    public void setFlatRateTaxableAmount(double flatRateTaxableAmount) {
        this.flatRateTaxableAmount = flatRateTaxableAmount;
    }

    public double getFlatRateAmount() {
        return flatRateAmount;
    }

    public void setFlatRateAmount(double flatRateAmount) {
        this.flatRateAmount = flatRateAmount;
    }

    public double getOtherTaxesAmount() {
        return otherTaxesAmount;
    }

    public void setOtherTaxesAmount(double otherTaxesAmount) {
        this.otherTaxesAmount = otherTaxesAmount;
    }

    public double getExemptVATTaxableAmount() {
        return exemptVATTaxableAmount;
    }

    public void setExemptVATTaxableAmount(double exemptVATTaxableAmount) {
        this.exemptVATTaxableAmount = exemptVATTaxableAmount;
    }

    public double getReverseVATTaxableAmount() {
        return reverseVATTaxableAmount;
    }

    public void setReverseVATTaxableAmount(double reverseVATTaxableAmount) {
        this.reverseVATTaxableAmount = reverseVATTaxableAmount;
    }

    public double getNontaxableAmount() {
        return nontaxableAmount;
    }

    public void setNontaxableAmount(double nontaxableAmount) {
        this.nontaxableAmount = nontaxableAmount;
    }

    public double getSpecialTaxRulesAmount() {
        return specialTaxRulesAmount;
    }

    public void setSpecialTaxRulesAmount(double specialTaxRulesAmount) {
        this.specialTaxRulesAmount = specialTaxRulesAmount;
    }

    public String getOperatorTaxNumber() {
        return operatorTaxNumber;
    }

    public void setOperatorTaxNumber(String operatorTaxNumber) {
        this.operatorTaxNumber = operatorTaxNumber;
    }

    public String getProtectedIDZoi() {
        return protectedIDZoi;
    }

    public void setProtectedIDZoi(String protectedIDZoi) {
        this.protectedIDZoi = protectedIDZoi;
    }

    public int getSubsequentSubmit() {
        return subsequentSubmit;
    }

    public void setSubsequentSubmit(int subsequentSubmit) {
        this.subsequentSubmit = subsequentSubmit;
    }

    public String getReferenceBusinessPremiseID() {
        return referenceBusinessPremiseID;
    }

    public void setReferenceBusinessPremiseID(String referenceBusinessPremiseID) {
        this.referenceBusinessPremiseID = referenceBusinessPremiseID;
    }

    public String getReferenceElectronicDeviceID() {
        return referenceElectronicDeviceID;
    }

    public void setReferenceElectronicDeviceID(String referenceElectronicDeviceID) {
        this.referenceElectronicDeviceID = referenceElectronicDeviceID;
    }

    public int getReferenceInvoiceNumber() {
        return referenceInvoiceNumber;
    }

    public void setReferenceInvoiceNumber(int referenceInvoiceNumber) {
        this.referenceInvoiceNumber = referenceInvoiceNumber;
    }

    public String getReferenceInvoiceIssueDateTime() {
        return referenceInvoiceIssueDateTime;
    }

    /**
     * Same rules and positions as getIssueDateTimeSLOFormat, applied to
     * referenceInvoiceIssueDateTime, including storing "" back into the field when it was null.
     */
    public String getReferenceInvoiceIssueDateTimeSLOFormat() {
        if (referenceInvoiceIssueDateTime == null)
            referenceInvoiceIssueDateTime = "";

        if (referenceInvoiceIssueDateTime.trim().equalsIgnoreCase(""))
            return "";
        else {
            return com.jz.racun.Utils.Common.Copy(this.referenceInvoiceIssueDateTime, 9, 2) + "." + com.jz.racun.Utils.Common.Copy(this.referenceInvoiceIssueDateTime, 6, 2) + "." + com.jz.racun.Utils.Common.Copy(this.referenceInvoiceIssueDateTime, 1, 4) + " " + com.jz.racun.Utils.Common.Copy(this.referenceInvoiceIssueDateTime, 12, 8);
        }
    }

    public void setReferenceInvoiceIssueDateTime(String referenceInvoiceIssueDateTime) {
        this.referenceInvoiceIssueDateTime = referenceInvoiceIssueDateTime;
    }

    /**
     * Normalises the stored field on every read: a non-null value is trimmed and, when still
     * longer than 1000 characters, cut to its first 1000 and trimmed again, and the result
     * replaces the field; null is returned unchanged. setSpecialNotes does no such check, so only
     * text read through this getter is capped.
     */
    public String getSpecialNotes() {
        if (this.specialNotes != null) {
            this.specialNotes = this.specialNotes.trim();
            if (this.specialNotes.length() > 1000) {
                // The appended spaces never reach the result, since the text is already over 1000
                // characters; the second trim drops whitespace the cut leaves at the end, so a
                // 1200-character note whose 1000th character is a space comes back shorter than
                // 1000.
                this.specialNotes = com.jz.racun.Utils.Common.Copy(this.specialNotes + "             ", 1, 1000).trim();
            }
        }
        return this.specialNotes;
    }

    public void setSpecialNotes(String specialNotes) {
        this.specialNotes = specialNotes;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getResponseMessageID() {
        return responseMessageID;
    }

    public void setResponseMessageID(String responseMessageID) {
        this.responseMessageID = responseMessageID;
    }

    public String getResponseDateTime() {
        return responseDateTime;
    }

    public void setResponseDateTime(String responseDateTime) {
        this.responseDateTime = responseDateTime;
    }

    public String getUniqueInvoiceIDEor() {
        return uniqueInvoiceIDEor;
    }

    public void setUniqueInvoiceIDEor(String uniqueInvoiceIDEor) {
        this.uniqueInvoiceIDEor = uniqueInvoiceIDEor;
    }

    public String getBarCodeZoiData() {
        return barCodeZoiData;
    }

    public void setBarCodeZoiData(String barCodeZoiData) {
        this.barCodeZoiData = barCodeZoiData;
    }

    public int getUporabnikId() {
        return uporabnikId;
    }

    public void setUporabnikId(int uporabnikId) {
        this.uporabnikId = uporabnikId;
    }

    public String getNoga() {
        return noga;
    }

    public void setNoga(String noga) {
        this.noga = noga;
    }

    public String getDatumZapadlosti() {
        return datumZapadlosti;
    }

    public void setDatumZapadlosti(String datumZapadlosti) {
        this.datumZapadlosti = datumZapadlosti;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public String getPartnerSifra() {
        return partnerSifra;
    }

    public void setPartnerSifra(String partnerSifra) {
        this.partnerSifra = partnerSifra;
    }

    public String getPartnerNaziv() {
        return partnerNaziv;
    }

    public void setPartnerNaziv(String partnerNaziv) {
        this.partnerNaziv = partnerNaziv;
    }

    public String getPartnerUlica() {
        return partnerUlica;
    }

    public void setPartnerUlica(String partnerUlica) {
        this.partnerUlica = partnerUlica;
    }

    public String getPartnerPosta() {
        return partnerPosta;
    }

    public void setPartnerPosta(String partnerPosta) {
        this.partnerPosta = partnerPosta;
    }

    public String getPartnerKraj() {
        return partnerKraj;
    }

    public void setPartnerKraj(String partnerKraj) {
        this.partnerKraj = partnerKraj;
    }

    public String getPartnerDrzava() {
        return partnerDrzava;
    }

    public void setPartnerDrzava(String partnerDrzava) {
        this.partnerDrzava = partnerDrzava;
    }


    /**
     * Joins premise, device and invoice number with dashes, e.g. "P1", "B2" and 15 give
     * "P1-B2-15"; the number is not padded, and a null premise or device shows as the text "null".
     */
    public String getPrintZapSt() {
        return this.businessPremiseID + "-" + this.electronicDeviceID + "-" + Integer.toString(this.invoiceNumber);
    }

    /**
     * Same joining for the reference fields; a zero referenceInvoiceNumber prints as "0", so an
     * unset reference still yields a label such as "null-null-0".
     */
    public String getPrintReferenceZapSt() {
        return this.referenceBusinessPremiseID + "-" + this.referenceElectronicDeviceID + "-" + Integer.toString(this.referenceInvoiceNumber);
    }

    /**
     * Takes the first 10 characters, the date part, and drops the dashes: "2017-03-05 14:22:10"
     * gives "20170305".
     */
    public String getIssueDateTimeAsLLLLMMDD() {
        return com.jz.racun.Utils.Common.Copy(this.issueDateTime, 1, 10).replace("-", "");
    }

    /**
     * Takes the 8 characters from position 12 as they are, colons included: the same value gives
     * "14:22:10".
     */
    public String getIssueDateTimeAsUUMMSS() {
        return com.jz.racun.Utils.Common.Copy(this.issueDateTime, 12, 8);
    }

    /**
     * Same date extraction as getIssueDateTimeAsLLLLMMDD, on referenceInvoiceIssueDateTime, which
     * this method does not default to "" first, unlike the SLO formatter.
     */
    public String getReferenceInvoiceIssueDateTimeAsLLLLMMDD() {
        return com.jz.racun.Utils.Common.Copy(this.referenceInvoiceIssueDateTime, 1, 10).replace("-", "");
    }

    /**
     * Same time extraction as getIssueDateTimeAsUUMMSS, on the reference timestamp.
     */
    public String getReferenceInvoiceIssueDateTimeAsUUMMSS() {
        return com.jz.racun.Utils.Common.Copy(this.referenceInvoiceIssueDateTime, 12, 8);
    }

    public int getLokacijaId() {
        return lokacijaId;
    }

    public void setLokacijaId(int lokacijaId) {
        this.lokacijaId = lokacijaId;
    }

    /**
     * Replaces null with "" and keeps it, so callers can use the returned string without a null
     * check; getRacunNoga and getReferentFunkcija follow the same pattern.
     */
    public String getRacunGlava() {
        if (this.racunGlava == null)
            this.racunGlava = "";
        return racunGlava;
    }

    public void setRacunGlava(String racunGlava) {
        this.racunGlava = racunGlava;
    }

    public String getRacunNoga() {
        if (this.racunNoga == null)
            this.racunNoga = "";
        return racunNoga;
    }

    public void setRacunNoga(String racunNoga) {
        this.racunNoga = racunNoga;
    }

    public int getOblikaIzpisa() {
        return oblikaIzpisa;
    }

    public void setOblikaIzpisa(int oblikaIzpisa) {
        this.oblikaIzpisa = oblikaIzpisa;
    }

    public String getReferentFunkcija() {
        if (this.referentFunkcija == null)
            this.referentFunkcija = "";
        return referentFunkcija;
    }

    public void setReferentFunkcija(String referentFunkcija) {
        this.referentFunkcija = referentFunkcija;
    }

    public int getZavezanec() {
        return zavezanec;
    }

    public void setZavezanec(int zavezanec) {
        this.zavezanec = zavezanec;
    }

    /**
     * Null becomes "" and is stored back, which isAvtoSolaEmpty relies on when it trims the
     * result.
     */
    public String getAvtoSolaSifra() {
        if (avtoSolaSifra == null)
            avtoSolaSifra = "";
        return avtoSolaSifra;
    }

    public void setAvtoSolaSifra(String avtoSolaSifra) {
        this.avtoSolaSifra = avtoSolaSifra;
    }

    /**
     * Same null-to-empty rule as getAvtoSolaSifra.
     */
    public String getAvtoSolaNaziv() {
        if (avtoSolaNaziv == null)
            avtoSolaNaziv = "";
        return avtoSolaNaziv;
    }

    public void setAvtoSolaNaziv(String avtoSolaNaziv) {
        this.avtoSolaNaziv = avtoSolaNaziv;
    }

    /**
     * Goes through the getter, so null, "" and whitespace-only codes all count as empty;
     * avtoSolaNaziv is not checked, so a name without a code still reads as empty.
     */
    public boolean isAvtoSolaEmpty() {
        return (this.getAvtoSolaSifra().trim().equalsIgnoreCase(""));
    }
}
