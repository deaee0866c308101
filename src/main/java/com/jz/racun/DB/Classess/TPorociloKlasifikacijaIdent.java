/*
 * Mutable holder for one row with two code and name pairs (klas and cenik) plus a summed quantity
 * and amount; every field starts at "" or 0, and the accessors neither check nor convert anything.
 */
package com.jz.racun.DB.Classess;

public class TPorociloKlasifikacijaIdent {
    private String klasSifra = "";
    private String klasNaziv = "";

    private String cenikSifra = "";
    private String cenikNaziv = "";

    /**
     * Both sums are plain doubles set from outside: nothing in this class adds to them, so the
     * caller must pass finished totals, and values such as 0.1 + 0.2 keep their binary rounding.
     */
    private double sumKolicina = 0;
    private double sumZnesek = 0;

    public String getKlasSifra() {
        return klasSifra;
    }

    public void setKlasSifra(String klasSifra) {
        this.klasSifra = klasSifra;
    }

    public String getKlasNaziv() {
        return klasNaziv;
    }

    public void setKlasNaziv(String klasNaziv) {
        this.klasNaziv = klasNaziv;
    }

    public String getCenikSifra() {
        return cenikSifra;
    }

    public void setCenikSifra(String cenikSifra) {
        this.cenikSifra = cenikSifra;
    }

    public String getCenikNaziv() {
        return cenikNaziv;
    }

    public void setCenikNaziv(String cenikNaziv) {
        this.cenikNaziv = cenikNaziv;
    }

    public double getSumKolicina() {
        return sumKolicina;
    }

    public void setSumKolicina(double sumKolicina) {
        this.sumKolicina = sumKolicina;
    }

    public double getSumZnesek() {
        return sumZnesek;
    }

    public void setSumZnesek(double sumZnesek) {
        this.sumZnesek = sumZnesek;
    }
}
