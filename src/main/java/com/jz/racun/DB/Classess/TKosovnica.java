package com.jz.racun.DB.Classess;

/**
 * One bill-of-materials line. Producing 1 EM of the forCenik item uses kolicinaZaEM of the cenik
 * item; with 0.25, producing 4 EM uses 1 of the included item. Code and name of both items are
 * kept alongside their ids.
 */
public class TKosovnica {
    private int _id;
    private int forCenikId;         // Cenik ki je proizveden
    private String forCenikSifra;   // Sifra cenika ki je proizveden
    private String forCenikNaziv;   // Naziv cenika ki je proizveden
    private int cenikId;            // Cenik ki je vkljucen
    private String cenikSifra;      // Sifra cenika ki je vkljucen
    private String cenikNaziv;      // Naziv cenika ki je vkljucen
    private double kolicinaZaEM;    // Kolicina vkljucenega cenika za vsakih 1 EM proizvedenega

    public TKosovnica() { }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getForCenikId() {
        return forCenikId;
    }

    public void setForCenikId(int forCenikId) {
        this.forCenikId = forCenikId;
    }

    public int getCenikId() {
        return cenikId;
    }

    public void setCenikId(int cenikId) {
        this.cenikId = cenikId;
    }

    public double getKolicinaZaEM() {
        return kolicinaZaEM;
    }

    public void setKolicinaZaEM(double kolicinaZaEM) {
        this.kolicinaZaEM = kolicinaZaEM;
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

    public String getForCenikSifra() {
        return forCenikSifra;
    }

    public void setForCenikSifra(String forCenikSifra) {
        this.forCenikSifra = forCenikSifra;
    }

    public String getForCenikNaziv() {
        return forCenikNaziv;
    }

    public void setForCenikNaziv(String forCenikNaziv) {
        this.forCenikNaziv = forCenikNaziv;
    }
}
