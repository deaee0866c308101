/*
 * Builds the revenue-by-classification report. One SQL query sums invoice line amounts, grouped by
 * the classification reached through each line's price-list item, and each result row is copied
 * into a TPorociloKlasifikacija. getAllRecords runs the query and closes the cursor, and getData
 * maps the current row by column name.
 */
package com.jz.racun.DB.DAO;

import android.database.Cursor;

import com.jz.racun.DB.Classess.TPorociloKlasifikacija;

import java.util.ArrayList;

public class DaoPorociloKlasifikacija extends DaoBase {

    /**
     * Returns revenue per classification for invoices in the inclusive text range datumOd..datumDo
     * that have a non-empty ProtectedIDZoi.
     */
    public ArrayList<TPorociloKlasifikacija> getAllRecords(String datumOd, String datumDo) {
        ArrayList<TPorociloKlasifikacija> r = new ArrayList<>();

        // Lines whose price-list item has no classification fall into a group whose KlasSifra and
        // KlasNaziv are NULL. The conditions on Racun columns drop lines with no matching invoice,
        // because a comparison with NULL is never true.
        String q = " " +
                "select " +
                "     Klas.Sifra as KlasSifra, " +
                "     Klas.Naziv as KlasNaziv, " +
                " sum(RacunVsebina.Znesek) as SumZnesek " +
                " from RacunVsebina " +
                " left outer join Cenik on Cenik._id = RacunVsebina.CenikId " +
                " left outer join Klas on Klas._id = Cenik.KlasId " +
                " left outer join Racun on Racun._id = RacunVsebina.RacunId " +
                " where Racun.IssueDateTime  >= ? " +
                " and Racun.IssueDateTime  <= ? " +
                " and Racun.ProtectedIDZoi <> '' " +
                " group by Klas.Sifra, Klas.Naziv " +
                " order by Klas.Sifra " +
                " ;";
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

    private TPorociloKlasifikacija getData(Cursor c) {
        TPorociloKlasifikacija r = new TPorociloKlasifikacija();
        // getColumnIndex uses the aliases given in the query, so renaming an alias there means
        // changing it here too.
        r.setKlasSifra(c.getString(c.getColumnIndex("KlasSifra")));
        r.setKlasNaziv(c.getString(c.getColumnIndex("KlasNaziv")));
        r.setSumZnesek(c.getDouble(c.getColumnIndex("SumZnesek")));
        return r;
    }

}
