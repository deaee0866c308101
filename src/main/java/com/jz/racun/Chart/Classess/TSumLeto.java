/*
 * Pairs a year with its summed invoice amount, one per row of DaoChart.getSumPoLetih; getLeto
 * boxes the stored int.
 */
package com.jz.racun.Chart.Classess;

public class TSumLeto {
    private int leto;
    private float znesek;

    public Integer getLeto() {
        return leto;
    }

    public void setLeto(int leto) {
        this.leto = leto;
    }

    public float getZnesek() {
        return znesek;
    }

    public void setZnesek(float znesek) {
        this.znesek = znesek;
    }
}
