/*
 * Holds one copy record for an invoice: the invoice id, a user id and that user's name, a copy
 * number, a date-time string and a note. All accessors pass values through unchanged, so string
 * fields can come back null.
 */
package com.jz.racun.DB.Classess;

public class TRacunKopija {
    private int _id;
    private int racunId;
    private int uporabnikId;
    private int stevilkaKopije;
    /**
     * The date-time is kept as a String; nothing here parses or checks its format.
     */
    private String datumCas;
    private String opomba;
    /**
     * The name is stored separately from uporabnikId, and nothing in this class keeps the two
     * consistent.
     */
    private String uporabnikNaziv;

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

    public int getUporabnikId() {
        return uporabnikId;
    }

    public void setUporabnikId(int uporabnikId) {
        this.uporabnikId = uporabnikId;
    }

    public int getStevilkaKopije() {
        return stevilkaKopije;
    }

    public void setStevilkaKopije(int stevilkaKopije) {
        this.stevilkaKopije = stevilkaKopije;
    }

    public String getDatumCas() {
        return datumCas;
    }

    public void setDatumCas(String datumCas) {
        this.datumCas = datumCas;
    }

    public String getOpomba() {
        return opomba;
    }

    public void setOpomba(String opomba) {
        this.opomba = opomba;
    }

    public String getUporabnikNaziv() {
        return uporabnikNaziv;
    }

    public void setUporabnikNaziv(String uporabnikNaziv) {
        this.uporabnikNaziv = uporabnikNaziv;
    }

}
