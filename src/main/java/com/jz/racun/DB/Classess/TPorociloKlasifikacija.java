/*
 * Plain holder for klasSifra, klasNaziv and sumZnesek, all set by callers. The constructor assigns
 * the same empty strings and zero as the field initialisers, so a fresh instance holds no null
 * string.
 */
package com.jz.racun.DB.Classess;

public class TPorociloKlasifikacija {

    private String klasSifra = "";
    private String klasNaziv = "";
    private double sumZnesek = 0;

    public TPorociloKlasifikacija() {
        this.klasSifra = "";
        this.klasNaziv = "";
        this.sumZnesek = 0;
    }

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

    public double getSumZnesek() {
        return sumZnesek;
    }

    public void setSumZnesek(double sumZnesek) {
        this.sumZnesek = sumZnesek;
    }

}
