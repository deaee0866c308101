/*
 * Value holder pairing naziv with a database name; both start as empty strings, so getters return
 * null only if a setter or setAll was passed null.
 */
package com.jz.racun.Firma;

public class TFirma
{
    private String naziv;
    private String databaseName;

    public TFirma() {
        this.naziv = "";
        this.databaseName = "";
    }

    public String getNaziv() {
        return this.naziv;
    }
    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public String getDatabaseName() {
        return this.databaseName;
    }
    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }
    public void setAll(String naziv, String databaseName) {
        setNaziv(naziv);
        setDatabaseName(databaseName);
    }
}
