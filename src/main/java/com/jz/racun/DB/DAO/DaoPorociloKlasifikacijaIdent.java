/*
 * Produces a two-level report: for each classification, and for each price-list item inside it,
 * the summed quantity and amount of invoice lines. getAllRecords runs one grouped query and turns
 * each row into a TPorociloKlasifikacijaIdent via getData. It closes the cursor in a finally block
 * even if mapping throws.
 */
package com.jz.racun.DB.DAO;

import android.database.Cursor;

import com.jz.racun.DB.Classess.TPorociloKlasifikacijaIdent;

import java.util.ArrayList;

public class DaoPorociloKlasifikacijaIdent extends DaoBase {

    /**
     * Returns quantity and revenue per item within each classification, for invoices in the
     * inclusive text range datumOd..datumDo that have a non-empty ProtectedIDZoi.
     */
    public ArrayList<TPorociloKlasifikacijaIdent> getAllRecords(String datumOd, String datumDo) {
        ArrayList<TPorociloKlasifikacijaIdent> r = new ArrayList<>();

        // Grouping by both the classification keys and the item keys gives one row per item within
        // its classification. Ordering by Klas.Sifra and then CenikSifra keeps the items of one
        // classification together. Lines whose item has no classification sit under NULL
        // classification columns and sort first, because SQLite orders NULL before other values.
        String q = " " +
                "select " +
                "    Klas.Sifra as KlasSifra, " +
                "    Klas.Naziv as KlasNaziv, " +
                "    RacunVsebina.CenikSifra, " +
                "    Cenik.Naziv as CenikNaziv, " +
                "    sum(RacunVsebina.Kolicina) as SumKolicina, " +
                "    sum(RacunVsebina.Znesek) as SumZnesek " +
                " from RacunVsebina " +
                " left outer join Cenik on Cenik._id = RacunVsebina.CenikId " +
                " left outer join Racun on Racun._id = RacunVsebina.RacunId " +
                " left outer join Klas on Klas._id = Cenik.KlasId " +
                " where Racun.IssueDateTime >= ? " +
                " and Racun.IssueDateTime  <= ? " +
                " and Racun.ProtectedIDZoi <> '' " +
                " group by " +
                "    Klas.Sifra, " +
                "    Klas.Naziv, " +
                "    RacunVsebina.CenikSifra, " +
                "    Cenik.Naziv " +
                " order by Klas.Sifra, RacunVsebina.CenikSifra " +
                ";";
        Cursor c = database.rawQuery(q, new String[]{String.valueOf(datumOd), String.valueOf(datumDo)});
        try {
            if (c != null) {
                // An empty result leaves moveToFirst false, so an empty list is returned rather
                // than null.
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
     * Each getter looks up its column by the alias used in the query. A missing alias makes
     * getColumnIndex return -1, and the read then fails.
     */
    private TPorociloKlasifikacijaIdent getData(Cursor c) {
        TPorociloKlasifikacijaIdent r = new TPorociloKlasifikacijaIdent();
        r.setKlasSifra(c.getString(c.getColumnIndex("KlasSifra")));
        r.setKlasNaziv(c.getString(c.getColumnIndex("KlasNaziv")));
        r.setCenikSifra(c.getString(c.getColumnIndex("CenikSifra")));
        r.setCenikNaziv(c.getString(c.getColumnIndex("CenikNaziv")));
        r.setSumKolicina(c.getDouble(c.getColumnIndex("SumKolicina")));
        r.setSumZnesek(c.getDouble(c.getColumnIndex("SumZnesek")));
        return r;
    }

}
