/*
 * Describes a payment type by code and name, with three int flags that say whether it counts as
 * cash, card or other. getTip turns the flags into one of the Common.NACIN_PLACILA constants, and
 * setTip turns a constant back into flags. toString returns the code, so lists that show items
 * through toString display the code.
 */
package com.jz.racun.DB.Classess;

import com.jz.racun.Utils.Common;

public class TTipPlacila {

    private int _id;
    private String sifra;
    private String naziv;
    private int gotovina;
    private int kartica;
    private int ostalo;

    public TTipPlacila() {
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
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public int getGotovina() {
        return gotovina;
    }

    public void setGotovina(int gotovina) {
        this.gotovina = gotovina;
    }

    public int getKartica() {
        return kartica;
    }

    public void setKartica(int kartica) {
        this.kartica = kartica;
    }

    public int getOstalo() {
        return ostalo;
    }

    public void setOstalo(int ostalo) {
        this.ostalo = ostalo;
    }

    /**
     * The checks run in a fixed order and a later match overwrites an earlier one. If both
     * gotovina and kartica are 1, the card constant is returned. If no flag equals 1, the result
     * is the empty string.
     */
    public String getTip() {
        String tip = "";
        if (gotovina == 1) tip = Common.NACIN_PLACILA_GOTOVINA;
        if (kartica == 1) tip = Common.NACIN_PLACILA_KARTICA;
        if (ostalo == 1) tip = Common.NACIN_PLACILA_OSTALO;
        return tip;
    }

    public void setTip(String value) {
        // All three flags are cleared first, so a value that matches no constant leaves the type
        // with no flag set instead of keeping the old one.
        gotovina = 0;
        kartica = 0;
        ostalo = 0;
        // The comparison ignores case and surrounding spaces. value must not be null, because trim
        // is called on it.
        if (value.trim().equalsIgnoreCase(Common.NACIN_PLACILA_GOTOVINA)) gotovina = 1;
        if (value.trim().equalsIgnoreCase(Common.NACIN_PLACILA_KARTICA)) kartica = 1;
        if (value.trim().equalsIgnoreCase(Common.NACIN_PLACILA_OSTALO)) ostalo = 1;
    }
}
