/*
 * Holds one invoice year, as filled row by row by DaoChart.getLeta.
 */
package com.jz.racun.Chart.Classess;

public class TLeto {
    private int leto;

    public int getLeto() {
        return leto;
    }

    public void setLeto(int leto) {
        this.leto = leto;
    }
}
