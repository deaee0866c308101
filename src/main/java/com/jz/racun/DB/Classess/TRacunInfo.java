/*
 * Holds summary values for one invoice row: id, partner name, amount, price-list name and id,
 * quantity, and another name field. Only getAvtoSolaNaziv alters what it returns: it turns a null
 * into an empty string and stores that. The other getters return their fields as set, including
 * null strings.
 */
package com.jz.racun.DB.Classess;

public class TRacunInfo {

    private int _id;
    private String partnerNaziv;
    private double invoiceAmount;
    private String cenikNaziv;
    private double kolicina;
    private String avtoSolaNaziv;

    public TRacunInfo() {
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getPartnerNaziv() {
        return partnerNaziv;
    }

    public void setPartnerNaziv(String partnerNaziv) {
        this.partnerNaziv = partnerNaziv;
    }

    public void setKolicina(double kolicina) {
        this.kolicina = kolicina;
    }

    public double getKolicina() {
        return kolicina;
    }

    public double getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(double invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getCenikNaziv() {
        return cenikNaziv;
    }

    public void setCenikNaziv(String cenikNaziv) {
        this.cenikNaziv = cenikNaziv;
    }

    /**
     * Declared among the methods rather than with the other fields; it is still a plain int that
     * defaults to 0.
     */
    private int cenikId;

    public int getCenikId() {
        return cenikId;
    }

    public void setCenikId(int cenikId) {
        this.cenikId = cenikId;
    }

    public String getAvtoSolaNaziv() {
        // The first read of a null value replaces the field with an empty string, so later reads
        // and callers never get null from this getter.
        if (avtoSolaNaziv == null) avtoSolaNaziv = "";
        return avtoSolaNaziv;
    }

    public void setAvtoSolaNaziv(String avtoSolaNaziv) {
        this.avtoSolaNaziv = avtoSolaNaziv;
    }
}
