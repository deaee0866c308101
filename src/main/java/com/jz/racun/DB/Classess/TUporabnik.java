/*
 * Holds one user: code, name, password field, tax number, four int settings (admin, dobropis,
 * dnevnik, aktiven) and a note. toString returns the code, so lists that render items through
 * toString show the code. getNaziv, getDavcna and getOpomba turn null into an empty string and
 * store it. getSifra and getGeslo return their fields unchanged and may return null.
 */
package com.jz.racun.DB.Classess;

public class TUporabnik {
    private int _id;
    private String sifra;
    private String naziv;
    private String geslo;
    private String davcna;
    /**
     * The four int settings from here on are stored as given; this class does not limit them to
     * particular values.
     */
    private int admin;
    private int dobropis;
    private int dnevnik;
    private int aktiven;
    private String opomba;

    public TUporabnik() {
    }

    @Override
    public String toString() {
        return sifra;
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
        // The normalisation is written back to the field, so a null set later reappears only until
        // the next read.
        if (naziv == null) naziv = "";
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public String getGeslo() {
        return geslo;
    }

    public void setGeslo(String geslo) {
        this.geslo = geslo;
    }

    public String getDavcna() {
        if (davcna == null) davcna = "";
        return davcna;
    }

    public void setDavcna(String davcna) {
        this.davcna = davcna;
    }

    public int getAdmin() {
        return admin;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public int getDobropis() {
        return dobropis;
    }

    public void setDobropis(int dobropis) {
        this.dobropis = dobropis;
    }

    public int getDnevnik() {
        return dnevnik;
    }

    public void setDnevnik(int dnevnik) {
        this.dnevnik = dnevnik;
    }

    public int getAktiven() {
        return aktiven;
    }

    public void setAktiven(int aktiven) {
        this.aktiven = aktiven;
    }

    public String getOpomba() {
        if (opomba == null) opomba = "";
        return opomba;
    }

    public void setOpomba(String opomba) {
        this.opomba = opomba;
    }
}
