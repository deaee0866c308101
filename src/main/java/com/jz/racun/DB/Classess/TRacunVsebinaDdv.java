/*
 * Groups invoice values by VAT rate: the rate, its code and name, a summed amount and a clause
 * text. getDdvNaziv and getDdvKlavzula never return null. The clause is also normalised when it is
 * set, while the name is normalised only when it is read.
 */
package com.jz.racun.DB.Classess;

public class TRacunVsebinaDdv {
    /**
     * Package-private, unlike the other fields, so same-package code can assign it directly and
     * bypass the null check in the setter.
     */
    String ddvKlavzula;

    public double getSumZnesekZDdv() {
        return sumZnesekZDdv;
    }

    public void setSumZnesekZDdv(double sumZnesekZDdv) {
        this.sumZnesekZDdv = sumZnesekZDdv;
    }

    /**
     * Declared after its accessors; it holds the sum as set by the caller and is not computed in
     * this class.
     */
    private double sumZnesekZDdv;

    private double ddvStopnja;
    private String ddvSifra;
    private String ddvNaziv;

    public double getDdvStopnja() {
        return ddvStopnja;
    }

    public void setDdvStopnja(double ddvStopnja) {
        this.ddvStopnja = ddvStopnja;
    }

    public String getDdvSifra() {
        return ddvSifra;
    }

    public void setDdvSifra(String ddvSifra) {
        this.ddvSifra = ddvSifra;
    }

    public String getDdvNaziv() {
        if (ddvNaziv == null) ddvNaziv = "";
        return ddvNaziv;
    }

    public void setDdvNaziv(String ddvNaziv) {
        this.ddvNaziv = ddvNaziv;
    }

    public String getDdvKlavzula() {
        if (ddvKlavzula == null) ddvKlavzula = "";
        return ddvKlavzula;
    }

    public void setDdvKlavzula(String klavzula) {
        // A null clause is stored as an empty string, so the field stays non-null after any setter
        // call.
        if (klavzula == null) ddvKlavzula = "";
        else ddvKlavzula = klavzula;
    }
}
