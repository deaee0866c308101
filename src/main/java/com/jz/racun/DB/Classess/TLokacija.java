/*
 * Holds one location as a plain mutable bean, which TLokacijaIzbira extends; a new instance has
 * _id 0 and null strings, and each getter returns whatever was last set.
 */
package com.jz.racun.DB.Classess;

/**
 * Location (table) record: sifra and naziv.
 */
public class TLokacija {
    private int _id;
    private String sifra;
    private String naziv;

    public TLokacija() {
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
}
