/*
 * Holds a log entry: an id, a datumCas string, an opis text, and the id, sifra and naziv of a
 * user.
 */
package com.jz.racun.DB.Classess;

public class TLog {
    private int _id;
    private String datumCas;
    private String opis;
    private int uporabnikId;
    private String uporabnikSifra;
    private String uporabnikNaziv;

    public TLog() {    }

    /**
     * Joins datumCas and opis with " - ", as in "X - Y"; a field left unset prints as null.
     */
    @Override
    public String toString() {
        return this.datumCas + " - " + this.opis;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getDatumCas() {
        return datumCas;
    }

    public void setDatumCas(String datumCas) {
        this.datumCas = datumCas;
    }

    public String getOpis() {
        return opis;
    }

    public void setOpis(String opis) {
        this.opis = opis;
    }

    public int getUporabnikId() {
        return uporabnikId;
    }

    public void setUporabnikId(int uporabnikId) {
        this.uporabnikId = uporabnikId;
    }

    public String getUporabnikSifra() {
        return uporabnikSifra;
    }

    public void setUporabnikSifra(String uporabnikSifra) {
        this.uporabnikSifra = uporabnikSifra;
    }

    public String getUporabnikNaziv() {
        return uporabnikNaziv;
    }

    public void setUporabnikNaziv(String uporabnikNaziv) {
        this.uporabnikNaziv = uporabnikNaziv;
    }

}
