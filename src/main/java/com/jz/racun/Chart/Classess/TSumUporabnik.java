/*
 * Carries one user's summed invoice amount for a period, together with the user's id and name, one
 * per row of DaoChart.getSumPoUporabnikihVObdobju; the name is null when the invoice's user has no
 * Uporabnik row.
 */
package com.jz.racun.Chart.Classess;

public class TSumUporabnik {

    private int UporabnikId;
    private String Naziv;
    private float Znesek;

    public int getUporabnikId() {
        return UporabnikId;
    }

    public void setUporabnikId(int uporabnikId) {
        UporabnikId = uporabnikId;
    }

    public String getNaziv() {
        return Naziv;
    }

    public void setNaziv(String naziv) {
        Naziv = naziv;
    }

    public float getZnesek() {
        return Znesek;
    }

    public void setZnesek(float znesek) {
        Znesek = znesek;
    }
}
