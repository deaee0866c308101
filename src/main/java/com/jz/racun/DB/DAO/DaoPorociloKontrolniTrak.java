/*
 * Lists qualifying invoices in a date range as rows of id, year and invoice number. The query
 * reads only the Racun table, and getData copies each row into a TPorociloKontrolniTrak.
 */
package com.jz.racun.DB.DAO;

import android.database.Cursor;

import com.jz.racun.DB.Classess.TPorociloKontrolniTrak;

import java.util.ArrayList;

public class DaoPorociloKontrolniTrak extends DaoBase {

    /**
     * Returns one row per invoice in the inclusive text range datumOd..datumDo that has a non-empty
     * ProtectedIDZoi. No totals are calculated.
     */
    public ArrayList<TPorociloKontrolniTrak> getAllRecords(String datumOd, String datumDo) {
        ArrayList<TPorociloKontrolniTrak> r = new ArrayList<>();

        // Leto is the first four characters of IssueDateTime. Rows are sorted by that text and
        // then by InvoiceNumber, so invoice numbers appear in ascending order within each such
        // prefix.
        String q = " " +
                "select " +
                "_id as RacunId, " +
                "substr(IssueDateTime, 1, 4) as Leto, " +
                "InvoiceNumber " +
                " from Racun " +
                " where IssueDateTime >= ? " +
                " and IssueDateTime  <= ? " +
                " and ProtectedIDZoi <> '' " +
                " order by Leto, InvoiceNumber; ";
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

    private TPorociloKontrolniTrak getData(Cursor c) {
        TPorociloKontrolniTrak r = new TPorociloKontrolniTrak();
        // Leto stays a string, while RacunId and InvoiceNumber are read with getInt, which matches
        // the types the setters take.
        r.setRacunId(c.getInt(c.getColumnIndex("RacunId")));
        r.setLeto(c.getString(c.getColumnIndex("Leto")));
        r.setInvoiceNumber(c.getInt(c.getColumnIndex("InvoiceNumber")));
        return r;
    }

}
