package com.jz.racun.DB.Classess;

/**
 * A location to choose from, with the amount of its open order (0 when it has none).
 */
public class TLokacijaIzbira {
    private int _id;
    private String sifra;
    private String naziv;
    private double invoiceAmount;

    public TLokacijaIzbira() {
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getSifra() {
        return sifra;
    }

    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public double getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(double invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }
}
