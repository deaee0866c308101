/*
 * Pairs a month number, 1 to 12 as cast from strftime('%m'), with the summed amount for that
 * month, as built by DaoChart.
 */
package com.jz.racun.Chart.Classess;

public class TSumMesec {

    private int mesec;
    private float znesek;

    public Integer getMesec() {
        return mesec;
    }

    public void setMesec(int mesec) {
        this.mesec = mesec;
    }

    public float getZnesek() {
        return znesek;
    }

    public void setZnesek(float znesek) {
        this.znesek = znesek;
    }
}
