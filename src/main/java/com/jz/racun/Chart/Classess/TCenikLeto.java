package com.jz.racun.Chart.Classess;

/**
 * A price-list item sold in a year: its id, code and name.
 */
public class TCenikLeto {
    private int cenikId;
    private String sifra;
    private String naziv;

    public int getCenikId() {
        return cenikId;
    }

    public void setCenikId(int cenikId) {
        this.cenikId = cenikId;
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
}
