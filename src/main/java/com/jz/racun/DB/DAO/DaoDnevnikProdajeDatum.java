/*
 * Lists, for each day from fromDate to toDate inclusive, the lowest and highest invoice number
 * issued that day. Dates are compared as text against the first ten characters of IssueDateTime.
 * getData maps each row to a TDnevnikProdajeDatum.
 */
package com.jz.racun.DB.DAO;

import android.database.Cursor;

import com.jz.racun.DB.Classess.TDnevnikProdajeDatum;

import java.util.ArrayList;

public class DaoDnevnikProdajeDatum extends DaoBase {
    public ArrayList<TDnevnikProdajeDatum> getAllRecords(String fromDate, String toDate) {
        ArrayList<TDnevnikProdajeDatum> records = new ArrayList<TDnevnikProdajeDatum>();
        String sql;
        // The outer filter on ProtectedIDZoi only decides which days appear. The min and max
        // subqueries count every invoice of that day. Example: a day with invoice 5 (empty
        // ProtectedIDZoi) and invoices 6 and 7 gives minRac 5 and maxRac 7.
        sql =
            " select " +
            "     substr(Racun.IssueDateTime, 1, 10) as Datum, " +
                "     (select min(r.InvoiceNumber) from Racun r where substr(r.IssueDateTime, 1, 10) = substr(Racun.IssueDateTime, 1, 10)) as minRac, " +
                "     (select max(r.InvoiceNumber) from Racun r where substr(r.IssueDateTime, 1, 10) = substr(Racun.IssueDateTime, 1, 10)) as maxRac " +
            " from Racun " +
            "     where substr(Racun.IssueDateTime, 1, 10) >= ? " +
            "     and substr(Racun.IssueDateTime, 1, 10)  <= ? " +
            "     and Racun.ProtectedIDZoi <> '' " +
            "     group by substr(Racun.IssueDateTime, 1, 10); ";

        Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(fromDate), String.valueOf(toDate) });
        if (cursor != null) {
            try {
                if(cursor.moveToFirst()) {
                    do
                    {
                        TDnevnikProdajeDatum rec = getData(cursor);
                        records.add(rec);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return records;
    }

    /**
     * Save the record data to TDnevnikProdajeDatum
     *
     * @param cursor - cursor
     * @return TDnevnikProdajeDatum
     */
    private TDnevnikProdajeDatum getData(Cursor cursor) {
        // Reads columns by the aliases set in the query above.
        TDnevnikProdajeDatum rec = new TDnevnikProdajeDatum();

        rec.setDatum(cursor.getString(cursor.getColumnIndex("Datum")));
        rec.setMinRac(cursor.getInt(cursor.getColumnIndex("minRac")));
        rec.setMaxRac(cursor.getInt(cursor.getColumnIndex("maxRac")));

        return rec;
    }
}
