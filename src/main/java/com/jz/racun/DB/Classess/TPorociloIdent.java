/*
 * Plain holder for cenikSifra, cenikNaziv, sumKolicina and sumZnesek; nothing here computes the
 * totals, which callers set. Strings start empty and numbers at zero, so the getters return no
 * null unless a setter is given null.
 */
package com.jz.racun.DB.Classess;

public class TPorociloIdent {

    private String cenikSifra = "";
    private String cenikNaziv = "";
    private double sumKolicina = 0;
    private double sumZnesek = 0;

    public TPorociloIdent() {  }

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
