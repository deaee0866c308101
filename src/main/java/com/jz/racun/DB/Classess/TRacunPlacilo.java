/*
 * Holds one payment line of an invoice: the invoice id, payment type id, that type's code and
 * name, a type string, and the amount. All values pass through unchanged. tip is stored as given
 * and not derived from tipPlacilaId here, unlike TTipPlacila.getTip, which computes it from flags.
 */
package com.jz.racun.DB.Classess;

public class TRacunPlacilo {

    private int _id;
    private int racunId;
    private int tipPlacilaId;
    private String tpSifra;
    private String tpNaziv;
    /**
     * A plain copy of whatever the caller sets; this class does not check it against tipPlacilaId
     * or the known payment type constants.
     */
    private String tip;
    private double znesek;

    public TRacunPlacilo() {
    }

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

    public int getTipPlacilaId() {
        return tipPlacilaId;
    }

    public void setTipPlacilaId(int tipPlacilaId) {
        this.tipPlacilaId = tipPlacilaId;
    }

    public double getZnesek() {
        return znesek;
    }

    public void setZnesek(double znesek) {
        this.znesek = znesek;
    }

    public String getTpSifra() {
        return tpSifra;
    }

    public void setTpSifra(String tpSifra) {
        this.tpSifra = tpSifra;
    }

    public String getTpNaziv() {
        return tpNaziv;
    }

    public void setTpNaziv(String tpNaziv) {
        this.tpNaziv = tpNaziv;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
