/*
 * Mutable holder for one report row made of strings, two boxed Integer counters and a double
 * amount, with accessors that add no checks, trimming or conversion. Every field starts at "" or
 * 0, so a freshly built object holds no nulls until a setter passes one in.
 */
package com.jz.racun.DB.Classess;

public class TPorociloRacunKopija {
    /**
     * Timestamps are kept as text exactly as set; nothing here parses or reformats them, unlike
     * TRacun, which has formatting getters for its issueDateTime.
     */
    private String kopijaDatumCas = "";
    private String opomba = "";
    /**
     * Integer rather than int, so setStevilkaKopije and setInvoiceNumber accept null, and a caller
     * that unboxes the getter result into an int would then throw a NullPointerException.
     */
    private Integer stevilkaKopije = 0;

    private String uporabnikSifra = "";
    private String uporabnikNaziv = "";

    private String businessPremiseID = "";
    private String electronicDeviceID = "";

    private Integer invoiceNumber = 0;
    private String issueDateTime = "";
    /**
     * Stored as a double, so a sum of many amounts carries binary rounding; round or format it
     * before showing it.
     */
    private double invoiceAmount = 0;

    public String getKopijaDatumCas() {
        return kopijaDatumCas;
    }

    public void setKopijaDatumCas(String kopijaDatumCas) {
        this.kopijaDatumCas = kopijaDatumCas;
    }

    public String getOpomba() {
        return opomba;
    }

    public void setOpomba(String opomba) {
        this.opomba = opomba;
    }

    public Integer getStevilkaKopije() {
        return stevilkaKopije;
    }

    public void setStevilkaKopije(Integer stevilkaKopije) {
        this.stevilkaKopije = stevilkaKopije;
    }

    public String getUporabnikSifra() {
        return uporabnikSifra;
    }

    public void setUporabnikSifra(String uporabnikSifra) {
        this.uporabnikSifra = uporabnikSifra;
    }

    public String getUporabnikNaziv() {
        return uporabnikNaziv;
    }

    public void setUporabnikNaziv(String uporabnikNaziv) {
        this.uporabnikNaziv = uporabnikNaziv;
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

    public Integer getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(Integer invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getIssueDateTime() {
        return issueDateTime;
    }

    public void setIssueDateTime(String issueDateTime) {
        this.issueDateTime = issueDateTime;
    }

    public double getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(double invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }
}
