/*
 * Holds an id, sifra, naziv and a color number kept within 1 to 15; toString returns sifra alone.
 */
package com.jz.racun.DB.Classess;

public class TKlas {
    private int _id;
    private String sifra = "";
    private String naziv = "";
    private int color = 1;

    public TKlas() {    }

    @Override
    public String toString() {
        return this.sifra;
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

    public int getColor() {
        if (color<1 || color>15) { color = 1; }
        return color;
    }

    public void setColor(int color) {
        // A value outside 1 to 15, such as 0 or 16, is replaced by 1 rather than moved to the
        // nearest bound; the getter applies the same rule.
        if (color<1 || color>15) { this.color = 1; } else { this.color = color;}
    }
}
