/*
 * Holds one log entry for a stock document transfer: a date-time string, an int error field, a
 * description, the user's id, code and name, the date the transfer is for, and the document id.
 * All accessors pass values through unchanged, so string getters may return null and the date
 * strings are not parsed or checked here.
 */
package com.jz.racun.DB.Classess;

public class TZalDokLog {
    private int _id;
    private String datumCas;
    private int napaka;
    private String opis;
    private int uporabnikId;
    private String uporabnikSifra;
    private String uporabnikNaziv;
    /**
     * A plain string separate from datumCas; nothing in this class relates or validates the two
     * dates.
     */
    private String prenosZaDatum;
    private int zalDokumentId;

    public TZalDokLog() {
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

    public int getNapaka() {
        return napaka;
    }

    public void setNapaka(int napaka) {
        this.napaka = napaka;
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

    public int getZalDokumentId() {
        return zalDokumentId;
    }

    public void setZalDokumentId(int zalDokumentId) {
        this.zalDokumentId = zalDokumentId;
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

    public String getPrenosZaDatum() {
        return prenosZaDatum;
    }

    public void setPrenosZaDatum(String prenosZaDatum) {
        this.prenosZaDatum = prenosZaDatum;
    }
}
