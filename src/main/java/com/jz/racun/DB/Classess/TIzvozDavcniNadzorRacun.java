/*
 * Extends TRacun with the fields the export reads beyond the base record. UporabnikSifra is
 * written to the Oper oznaka column, and Gotovina, Kartica and Ostalo to Plac got, Plac kart and
 * Plac ostalo; UporabnikNaziv and koncniKupec are kept as plain properties.
 */
package com.jz.racun.DB.Classess;

public class TIzvozDavcniNadzorRacun extends TRacun {

    /**
     * An Integer, so it is null until set, unlike the three double fields, which start at 0.
     */
    private Integer koncniKupec;
    private String UporabnikSifra, UporabnikNaziv;
    private double Gotovina, Kartica, Ostalo;

    public String getUporabnikSifra() {
        return UporabnikSifra;
    }

    public void setUporabnikSifra(String uporabnikSifra) {
        UporabnikSifra = uporabnikSifra;
    }

    public String getUporabnikNaziv() {
        return UporabnikNaziv;
    }

    public void setUporabnikNaziv(String uporabnikNaziv) {
        UporabnikNaziv = uporabnikNaziv;
    }

    public double getGotovina() {
        return Gotovina;
    }

    public void setGotovina(double gotovina) {
        Gotovina = gotovina;
    }

    public double getKartica() {
        return Kartica;
    }

    public void setKartica(double kartica) {
        Kartica = kartica;
    }

    public double getOstalo() {
        return Ostalo;
    }

    public void setOstalo(double ostalo) {
        Ostalo = ostalo;
    }

    public Integer getKoncniKupec() {
        return koncniKupec;
    }

    public void setKoncniKupec(Integer koncniKupec) {
        this.koncniKupec = koncniKupec;
    }
}
