/*
 * Mutable holder for one row pairing a uporabnik code and name with a tipPlacila code and name and
 * a single double total; fields start at "" or 0, and the accessors only read and write them.
 */
package com.jz.racun.DB.Classess;

public class TPorociloPrometUporabnika {


    private String uporabnikSifra = "";
    private String uporabnikNaziv = "";

    private String tipPlacilaSifra = "";
    private String tipPlacilaNaziv = "";

    /**
     * No rounding or accumulation happens here; the caller sets the finished sum, and a row holds
     * one total per uporabnik and tipPlacila pair.
     */
    private double sumZnesek = 0;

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

    public String getTipPlacilaSifra() {
        return tipPlacilaSifra;
    }

    public void setTipPlacilaSifra(String tipPlacilaSifra) {
        this.tipPlacilaSifra = tipPlacilaSifra;
    }

    public String getTipPlacilaNaziv() {
        return tipPlacilaNaziv;
    }

    public void setTipPlacilaNaziv(String tipPlacilaNaziv) {
        this.tipPlacilaNaziv = tipPlacilaNaziv;
    }

    public double getSumZnesek() {
        return sumZnesek;
    }

    public void setSumZnesek(double sumZnesek) {
        this.sumZnesek = sumZnesek;
    }
}
