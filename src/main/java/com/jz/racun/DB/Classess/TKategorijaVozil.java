/*
 * Holds one vehicle category as a plain mutable bean; a new instance has _id 0 and null sifra and
 * naziv until the setters fill them, and no getter replaces a null.
 */
package com.jz.racun.DB.Classess;

/**
 * Vehicle category record: sifra and naziv.
 */
public class TKategorijaVozil {
    private int _id;
    private String sifra;
    private String naziv;

    public TKategorijaVozil() {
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
