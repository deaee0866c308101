/*
 * Carries one partner as a mutable bean with a getter and a setter per column. Unlike the sibling
 * records, its String fields start as "", so a fresh partner reads as blank rather than null, and
 * its numeric fields start at 0. Setters store null as given, and of the getters only getDavStev
 * turns a null back into "".
 */
package com.jz.racun.DB.Classess;

/**
 * Partner record, the columns of the Partner table.
 */
public class TPartner {
    private int _id;
    /**
     * The "" defaults hold only until a setter runs: after setNaziv(null), for example, getNaziv
     * returns null.
     */
    private String sifra = "";
    private String naziv = "";
    private String ulica = "";
    private String posta = "";
    private String kraj = "";
    private String drzava = "";
    private String davStev = "";
    private String telefon = "";
    private String email = "";
    /**
     * rabat is a double starting at 0, and nothing here rounds it or checks its range.
     */
    private double rabat;
    /**
     * zavezanec, koncniKupec and avtoSola are plain ints, 0 by default, and nothing in this class
     * limits their values.
     */
    private int zavezanec;
    private int rokPlacDni;
    private int koncniKupec;
    private int avtoSola;

    public TPartner() {
    }

    @Override
    public String toString() {
        // The code, as in the other records; the partner search leaves out those without one.
        return sifra == null ? "" : sifra;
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

    public String getUlica() {
        return ulica;
    }

    public void setUlica(String ulica) {
        this.ulica = ulica;
    }

    public String getPosta() {
        return posta;
    }

    public void setPosta(String posta) {
        this.posta = posta;
    }

    public String getKraj() {
        return kraj;
    }

    public void setKraj(String kraj) {
        this.kraj = kraj;
    }

    public String getDrzava() {
        return drzava;
    }

    public void setDrzava(String drzava) {
        this.drzava = drzava;
    }

    public String getDavStev() {
        // The "" is written back into the field, so this getter never returns null and the field
        // stays non-null until setDavStev(null) is called again.
        if (davStev == null) davStev = "";
        return davStev;
    }

    public void setDavStev(String davStev) {
        this.davStev = davStev;
    }

    public String getTelefon() {
        return telefon;
    }

    public void setTelefon(String telefon) {
        this.telefon = telefon;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public double getRabat() {
        return rabat;
    }

    public void setRabat(double rabat) {
        this.rabat = rabat;
    }

    public int getZavezanec() {
        return zavezanec;
    }

    public void setZavezanec(int zavezanec) {
        this.zavezanec = zavezanec;
    }

    public int getRokPlacDni() {
        return rokPlacDni;
    }

    public void setRokPlacDni(int rokPlacDni) {
        this.rokPlacDni = rokPlacDni;
    }

    public int getKoncniKupec() {
        return koncniKupec;
    }

    public void setKoncniKupec(int koncniKupec) {
        this.koncniKupec = koncniKupec;
    }

    public int getAvtoSola() {
        return avtoSola;
    }

    public void setAvtoSola(int avtoSola) {
        this.avtoSola = avtoSola;
    }
}
