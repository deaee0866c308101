/*
 * Builds sales-journal summaries: payment totals per payment type, taken from RacunPlacilo rows of
 * invoices that have a non-empty ProtectedIDZoi. getAllRecords picks one of two SQL queries by
 * vrsta, runs it and hands each cursor row to getData. getData must get the same vrsta, because
 * only the single-day query returns a Datum column.
 */
package com.jz.racun.DB.DAO;

import android.database.Cursor;

import com.jz.racun.DB.Classess.TDnevnikProdajeVP;
import com.jz.racun.Utils.Common;

import java.util.ArrayList;

public class DaoDnevnikProdajeVP extends DaoBase {
    public DaoDnevnikProdajeVP() {}

    /**
     * Dates are compared as text with the first ten characters of Racun.IssueDateTime, so they
     * must use the same year-first, zero-padded form. A null vrsta throws on the first equals.
     */
    public ArrayList<TDnevnikProdajeVP> getAllRecords(Integer vrsta, String datumOd, String datumDo) {
        ArrayList<TDnevnikProdajeVP> allRecords = new ArrayList();

        String sqlSelect = "";
        String[] selectionArgs;

        // Rows are grouped by day and payment type. Each payment is rounded to two places before
        // summing, and a group whose sum is zero is dropped by the having clause: 10.004 and
        // -10.004 round to 10.00 and -10.00, which sum to 0.
        if (vrsta.equals(Common.DNEVNIK_PRODAJE_DATUM)) {
            // 1 - po dnevih, z datumom

            sqlSelect = " select " +
                    "     substr(Racun.IssueDateTime, 1, 10) as Datum, " +
                    "     TipPlacila.Sifra as TipPlacilaSifra, " +
                    "     TipPlacila.Naziv as TipPlacilaNaziv, " +
                    "     sum(round(RacunPlacilo.Znesek,2)) as Znesek " +
                    " from RacunPlacilo " +
                    " left outer join Racun on Racun._id = RacunPlacilo.RacunId " +
                    " left outer join TipPlacila on TipPlacila._id = RacunPlacilo.TipPlacilaId " +
                    " left outer join Partner on Partner._id = Racun.PartnerId " +
                    " where substr(Racun.IssueDateTime, 1, 10) = ? " +
                    " and Racun.ProtectedIDZoi <> '' " +
                    " and round(RacunPlacilo.Znesek, 2) <> 0.0 " +
                    " group by " +
                    "     substr(Racun.IssueDateTime, 1, 10), " +
                    "     TipPlacila.Sifra, " +
                    "     TipPlacila.Naziv " +
                    " having sum(round(RacunPlacilo.Znesek,2)) <> 0.0 " +
                    " order by Datum, TipPlacila.Sifra; ";
            // Only datumOd is bound in this mode, and datumDo plays no part.
            selectionArgs = new String[]{String.valueOf(datumOd)};


        } else {
            // 3 - samo končni kupci
            // 4 - brez končnih kupcev

            String sqlIF2 = "";

            // 3
            // Samo končni kupci
            if (vrsta.equals(Common.DNEVNIK_PRODAJE_OBDOBJE_KONCNI_KUPEC)) {
                sqlIF2 = " and Partner.KoncniKupec = 1 ";
            }

            // 4
            // Ne vključi končnih kupcev
            if (vrsta.equals(Common.DNEVNIK_PRODAJE_OBDOBJE_PRAVNE_OSEBE)) {
                sqlIF2 = " and Partner.KoncniKupec = 0 ";
            }

            // If vrsta matches neither partner constant, sqlIF2 stays empty and payments of every
            // partner are summed. The where clause tests Racun columns, so a payment whose invoice
            // row is missing drops out despite the left join. An invoice without a partner row
            // fails both KoncniKupec tests.
            sqlSelect = " select " +
                    "     TipPlacila.Sifra as TipPlacilaSifra, " +
                    "     TipPlacila.Naziv as TipPlacilaNaziv, " +
                    "     sum(round(RacunPlacilo.Znesek,2)) as Znesek " +
                    " from RacunPlacilo " +
                    " left outer join Racun on Racun._id = RacunPlacilo.RacunId " +
                    " left outer join TipPlacila on TipPlacila._id = RacunPlacilo.TipPlacilaId " +
                    " left outer join Partner on Partner._id = Racun.PartnerId " +
                    " where substr(Racun.IssueDateTime, 1, 10) >= ? " +
                    " and substr(Racun.IssueDateTime, 1, 10) <= ? " +
                    " and Racun.ProtectedIDZoi <> '' " + sqlIF2 +
                    " and round(RacunPlacilo.Znesek, 2) <> 0.0 " +
                    " group by " +
                    "     TipPlacila.Sifra, " +
                    "     TipPlacila.Naziv " +
                    " having sum(round(RacunPlacilo.Znesek,2)) <> 0.0 " +
                    " order by TipPlacila.Sifra; ";
            selectionArgs = new String[]{String.valueOf(datumOd), String.valueOf(datumDo)};
        }


        // The cursor is closed in finally, so it is released even if getData throws. An empty
        // result gives an empty list, never null.
        Cursor cursor = this.database.rawQuery(sqlSelect, selectionArgs);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        allRecords.add(this.getData(cursor, vrsta));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return allRecords;
    }

    private TDnevnikProdajeVP getData(Cursor cursor, Integer vrsta) {

        TDnevnikProdajeVP dnevnikProdajeVP = new TDnevnikProdajeVP();

        // For other modes getColumnIndex would return -1 for Datum, so the column is read only
        // here.
        if (vrsta.equals(Common.DNEVNIK_PRODAJE_DATUM)) {
            // Datum je v poizvedbi le pri vrsti 1
            dnevnikProdajeVP.setDatum(cursor.getString(cursor.getColumnIndex("Datum")));
        }

        dnevnikProdajeVP.setTipPlacilaSifra(cursor.getString(cursor.getColumnIndex("TipPlacilaSifra")));
        dnevnikProdajeVP.setTipPlacilaNaziv(cursor.getString(cursor.getColumnIndex("TipPlacilaNaziv")));
        dnevnikProdajeVP.setZnesek(cursor.getDouble(cursor.getColumnIndex("Znesek")));

        return dnevnikProdajeVP;
    }
}
