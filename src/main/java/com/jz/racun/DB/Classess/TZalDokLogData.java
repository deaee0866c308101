/*
 * Holds one item line of a stock document log: a product id, a quantity and a price-list code. The
 * field initialisers give a new instance 0, 0 and a non-null empty string, so getters return those
 * values until the setters are called.
 */
package com.jz.racun.DB.Classess;

public class TZalDokLogData {
    private int sifProizvodId = 0;
    private double kolicina = 0;
    /**
     * Starts as an empty string rather than null, but the setter accepts null and stores it
     * unchanged.
     */
    private String cenikSifra = "";

    public int getSifProizvodId() {
        return sifProizvodId;
    }

    public void setSifProizvodId(int sifProizvodId) {
        this.sifProizvodId = sifProizvodId;
    }

    public double getKolicina() {
        return kolicina;
    }

    public void setKolicina(double kolicina) {
        this.kolicina = kolicina;
    }

    public String getCenikSifra() {
        return cenikSifra;
    }

    public void setCenikSifra(String cenikSifra) {
        this.cenikSifra = cenikSifra;
    }
}
