/*
 * Sums invoice payments per user and payment type for a date range. getAllRecords starts from
 * RacunPlacilo rows and joins each one to its invoice, to that invoice's user and to the payment
 * type, then filters and groups in SQL. getData copies each row into a TPorociloPrometUporabnika,
 * and the cursor is closed in finally.
 */
package com.jz.racun.DB.DAO;

import android.database.Cursor;

import com.jz.racun.DB.Classess.TPorociloPrometUporabnika;

import java.util.ArrayList;

public class DaoPorociloPrometUporabnika extends DaoBase {

    /**
     * Returns payment totals per invoice user and payment type, for invoices in the inclusive text
     * range datumOd..datumDo that have a non-empty ProtectedIDZoi.
     */
    public ArrayList<TPorociloPrometUporabnika> getAllRecords(String datumOd, String datumDo) {
        ArrayList<TPorociloPrometUporabnika> r = new ArrayList<>();

        // The round condition drops payments whose amount rounds to zero at two decimals: 0.004 is
        // left out and -0.5 is kept. The user comes from Racun.UporabnikId, so payments are
        // credited to the invoice's user. Payments whose invoice has no user, or which have no
        // payment type, are grouped under NULL codes.
        String q = " " +
                "select " +
                "     Uporabnik.Sifra as UporabnikSifra, " +
                "     Uporabnik.Naziv as UporabnikNaziv, " +
                "     TipPlacila.Sifra as TipPlacilaSifra, " +
                "     TipPlacila.Naziv as TipPlacilaNaziv, " +
                "     cast(sum(RacunPlacilo.Znesek) as text) as SumZnesek " +
                " from RacunPlacilo " +
                "     left outer join Racun on Racun._id = RacunPlacilo.RacunId " +
                "     left outer join Uporabnik on Uporabnik._id = Racun.UporabnikId " +
                "     left outer join TipPlacila on TipPlacila._id = RacunPlacilo.TipPlacilaId " +
                " where Racun.IssueDateTime >= ? " +
                "     and Racun.IssueDateTime  <= ? " +
                "     and Racun.ProtectedIDZoi <> '' " +
                "     and round(RacunPlacilo.Znesek, 2) <> 0.0 " +
                " group by " +
                "     Uporabnik.Sifra, " +
                "     Uporabnik.Naziv, " +
                "     TipPlacila.Sifra, " +
                "     TipPlacila.Naziv " +
                " order by Uporabnik.Sifra, TipPlacila.Sifra; ";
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

    private TPorociloPrometUporabnika getData(Cursor c) {
        TPorociloPrometUporabnika r = new TPorociloPrometUporabnika();
        r.setUporabnikSifra(c.getString(c.getColumnIndex("UporabnikSifra")));
        r.setUporabnikNaziv(c.getString(c.getColumnIndex("UporabnikNaziv")));
        r.setTipPlacilaSifra(c.getString(c.getColumnIndex("TipPlacilaSifra")));
        r.setTipPlacilaNaziv(c.getString(c.getColumnIndex("TipPlacilaNaziv")));
        // SumZnesek is cast to text in the query and read back here with getDouble, so the cursor
        // converts that text into a number.
        r.setSumZnesek(c.getDouble(c.getColumnIndex("SumZnesek")));
        return r;
    }

}
