package com.jz.racun.DB.DAO;

import android.database.Cursor;

import com.jz.racun.DB.Classess.TPorociloIdent;

import java.util.ArrayList;

public class DaoPorociloIdent extends DaoBase {

    /**
     * Returns item totals for invoices with an IssueDateTime between datumOd and datumDo, both ends
     * included. The bounds are compared as text, so they must use the stored IssueDateTime format.
     * A null bound is sent as the text "null", not as an SQL NULL.
     */
    public ArrayList<TPorociloIdent> getAllRecords(String datumOd, String datumDo) {
        ArrayList<TPorociloIdent> r = new ArrayList<>();

        // The WHERE on Racun columns drops item lines without a matching Racun row. ProtectedIDZoi
        // <> '' drops both empty and NULL values, because a comparison with NULL is never true.
        String q = " " +
                "select " +
                "     RacunVsebina.CenikSifra, " +
                "     Cenik.Naziv as CenikNaziv, " +
                "     sum(RacunVsebina.Kolicina) as SumKolicina, " +
                "     sum(RacunVsebina.Znesek) as SumZnesek " +
                " from RacunVsebina " +
                " left outer join Cenik on Cenik._id = RacunVsebina.CenikId " +
                " left outer join Racun on Racun._id = RacunVsebina.RacunId " +
                " where Racun.IssueDateTime  >= ? " +
                " and Racun.IssueDateTime  <= ? " +
                " and Racun.ProtectedIDZoi <> '' " +
                " group by RacunVsebina.CenikSifra, Cenik.Naziv " +
                " order by RacunVsebina.CenikSifra " +
                " ";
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

    /**
     * Column names must match the aliases in the query. A NULL CenikNaziv, from an unmatched Cenik
     * row, is read as null, and NULL sums are read as 0.0.
     */
    private TPorociloIdent getData(Cursor c) {
        TPorociloIdent r = new TPorociloIdent();
        r.setCenikSifra(c.getString(c.getColumnIndex("CenikSifra")));
        r.setCenikNaziv(c.getString(c.getColumnIndex("CenikNaziv")));
        r.setSumKolicina(c.getDouble(c.getColumnIndex("SumKolicina")));
        r.setSumZnesek(c.getDouble(c.getColumnIndex("SumZnesek")));
        return r;
    }

}
