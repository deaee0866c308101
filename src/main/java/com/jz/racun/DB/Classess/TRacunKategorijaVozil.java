/*
 * Links an invoice id to a vehicle category id and carries that category's code and name. Both
 * string getters turn null into an empty string and store it, so callers can use them without null
 * checks. The int ids default to 0 until set.
 */
package com.jz.racun.DB.Classess;

public class TRacunKategorijaVozil {
    private int _id;
    private int racunId;
    private int kategorijaVozilId;
    private String kategorijaSifra;
    private String kategorijaNaziv;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getRacunId() {
        return racunId;
    }

    public void setRacunId(int racunId) {
        this.racunId = racunId;
    }

    public int getKategorijaVozilId() {
        return kategorijaVozilId;
    }

    public void setKategorijaVozilId(int kategorijaVozilId) {
        this.kategorijaVozilId = kategorijaVozilId;
    }

    public String getKategorijaSifra() {
        // This normalisation happens on read, so a later setter call with null makes the field
        // null again until the next read.
        if (kategorijaSifra == null) kategorijaSifra = "";
        return kategorijaSifra;
    }

    public void setKategorijaSifra(String kategorijaSifra) {
        this.kategorijaSifra = kategorijaSifra;
    }

    public String getKategorijaNaziv() {
        if (kategorijaNaziv == null) kategorijaNaziv = "";
        return kategorijaNaziv;
    }

    public void setKategorijaNaziv(String kategorijaNaziv) {
        this.kategorijaNaziv = kategorijaNaziv;
    }
}
