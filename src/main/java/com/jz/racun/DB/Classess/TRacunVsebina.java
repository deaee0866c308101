/*
 * Holds one line of an invoice: the invoice and price-list ids, the item's code and name, price,
 * quantity, discount, amount, the VAT code and rate, two int fields named clen97 and neobdavceno,
 * and a string em. Each field is stored exactly as set. Amounts are not computed here from price,
 * quantity and discount, so keeping znesek in line with the other values is up to whoever fills
 * the object. Only getEm normalises null.
 */
package com.jz.racun.DB.Classess;

public class TRacunVsebina {
    private int _id;
    private int racunId;
    private int cenikId;
    private String cenikSifra;
    private String cenikNaziv;
    private double cenaZDDV;
    private double kolicina;
    private double rabat;
    /**
     * Stored as given; nothing in this class derives it from cenaZDDV, kolicina or rabat, so
     * changing one of those leaves znesek unchanged.
     */
    private double znesek;
    private int clen97;
    private String ddvSifra;
    /**
     * The code and rate are separate fields, and nothing here ties the rate to the code's current
     * value in DaoDDV.
     */
    private double ddvStopnja;
    private int neobdavceno;
    private String em;

    public TRacunVsebina() {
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

    public int getCenikId() {
        return cenikId;
    }

    public void setCenikId(int cenikId) {
        this.cenikId = cenikId;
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

    public double getCenaZDDV() {
        return cenaZDDV;
    }

    public void setCenaZDDV(double cenaZDDV) {
        this.cenaZDDV = cenaZDDV;
    }

    public String getDdvSifra() {
        return ddvSifra;
    }

    public void setDdvSifra(String ddvSifra) {
        this.ddvSifra = ddvSifra;
    }

    public double getDdvStopnja() {
        return ddvStopnja;
    }

    public void setDdvStopnja(double ddvStopnja) {
        this.ddvStopnja = ddvStopnja;
    }

    public int getNeobdavceno() {
        return neobdavceno;
    }

    public void setNeobdavceno(int neobdavceno) {
        this.neobdavceno = neobdavceno;
    }

    public int getClen97() {
        return clen97;
    }

    public void setClen97(int clen97) {
        this.clen97 = clen97;
    }

    public double getKolicina() {
        return kolicina;
    }

    public void setKolicina(double kolicina) {
        this.kolicina = kolicina;
    }

    public double getRabat() {
        return rabat;
    }

    public void setRabat(double rabat) {
        this.rabat = rabat;
    }

    public double getZnesek() {
        return znesek;
    }

    public void setZnesek(double znesek) {
        this.znesek = znesek;
    }

    public String getEm() {
        // Turns a null into an empty string on read and stores it, so this getter never returns
        // null; the other string getters here may.
        if (em == null) em = "";
        return em;
    }

    public void setEm(String em) {
        this.em = em;
    }

}
