/*
 * Lists invoice copies made in a time range, each joined to the user recorded on the copy and to
 * the original invoice. getAllRecords runs one query ordered by the copy's DatumCas. getData maps
 * every column into a TPorociloRacunKopija, and the cursor is closed afterwards.
 */
package com.jz.racun.DB.DAO;

import android.database.Cursor;

import com.jz.racun.DB.Classess.TPorociloRacunKopija;

import java.util.ArrayList;

public class DaoPorociloRacunKopija extends DaoBase {

    /**
     * Returns one row per invoice copy whose DatumCas lies in the inclusive text range
     * datumOd..datumDo. The filter uses the copy time, not the invoice issue time. There is no
     * ProtectedIDZoi condition.
     */
    public ArrayList<TPorociloRacunKopija> getAllRecords(String datumOd, String datumDo) {
        ArrayList<TPorociloRacunKopija> r = new ArrayList<>();

        // The filter uses only RacunKopija columns, so a copy whose RacunId or UporabnikId has no
        // matching row is still listed, with NULL in the columns from the missing table. The user
        // joined here is the one on the copy, not the one on the invoice.
        String q = " " +
                "select " +
                " RacunKopija.DatumCas as KopijaDatumCas, " +
                " RacunKopija.Opomba, " +
                " RacunKopija.StevilkaKopije, " +
                " Uporabnik.Sifra as UporabnikSifra, " +
                " Uporabnik.Naziv as UporabnikNaziv, " +
                " Racun.BusinessPremiseID, " +
                " Racun.ElectronicDeviceID, " +
                " Racun.InvoiceNumber, " +
                " Racun.IssueDateTime, " +
                " Racun.InvoiceAmount " +
                " from RacunKopija " +
                " left outer join Uporabnik on Uporabnik._id = RacunKopija.UporabnikId " +
                " left outer join Racun on Racun._id = RacunKopija.RacunId " +
                " where RacunKopija.DatumCas >= ? " +
                " and RacunKopija.DatumCas  <= ? " +
                " order by RacunKopija.DatumCas; ";
        Cursor c = database.rawQuery(q, new String[]{String.valueOf(datumOd), String.valueOf(datumDo)});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        r.add(getData(c));
                    } while (c.moveToNext());
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return r;
    }

    private TPorociloRacunKopija getData(Cursor c) {
        TPorociloRacunKopija r = new TPorociloRacunKopija();
        // The copy time is read through its alias KopijaDatumCas, while Opomba and StevilkaKopije
        // keep their plain column names, so each lookup must use the name the query gives that
        // column.
        r.setKopijaDatumCas(c.getString(c.getColumnIndex("KopijaDatumCas")));
        r.setOpomba(c.getString(c.getColumnIndex("Opomba")));
        r.setStevilkaKopije(c.getInt(c.getColumnIndex("StevilkaKopije")));
        r.setUporabnikSifra(c.getString(c.getColumnIndex("UporabnikSifra")));
        r.setUporabnikNaziv(c.getString(c.getColumnIndex("UporabnikNaziv")));
        r.setBusinessPremiseID(c.getString(c.getColumnIndex("BusinessPremiseID")));
        r.setElectronicDeviceID(c.getString(c.getColumnIndex("ElectronicDeviceID")));
        r.setInvoiceNumber(c.getInt(c.getColumnIndex("InvoiceNumber")));
        r.setIssueDateTime(c.getString(c.getColumnIndex("IssueDateTime")));
        // InvoiceAmount is read as a double and IssueDateTime as the stored text, with no
        // formatting here.
        r.setInvoiceAmount(c.getDouble(c.getColumnIndex("InvoiceAmount")));
        return r;
    }
}
