/*
 * Runs the chart queries against the app's SQLite database, which is taken once from
 * ApplicationRacun.Database() at construction. Each list method runs raw SQL, walks the cursor
 * from the first row, copies each row into a small holder object and closes the cursor in a
 * finally block, so an empty result gives an empty list and an exception still releases the
 * cursor. getCursorLeta differs: it returns the open cursor and leaves closing it to the caller.
 * Apart from the two year queries, every query counts only invoices whose ProtectedIDZoI is
 * non-blank after trimming, with NULL treated as blank.
 */
package com.jz.racun.Chart.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.Chart.Classess.TCenikLeto;
import com.jz.racun.Chart.Classess.TLeto;
import com.jz.racun.Chart.Classess.TSumLeto;
import com.jz.racun.Chart.Classess.TSumMesec;
import com.jz.racun.Chart.Classess.TSumUporabnik;

import java.util.ArrayList;

public class DaoChart {

    private SQLiteDatabase database;

    public DaoChart() {
        // All methods share this handle; the class itself never opens or closes the database.
        this.database = ApplicationRacun.Database();
    }

    /**
     * Lists each distinct invoice year once, newest first; unlike the totals, it does not filter
     * on ProtectedIDZoI.
     */
    public ArrayList<TLeto> getLeta() {
        ArrayList<TLeto> list = new ArrayList<TLeto>();
        String query = " select Leto from Racun group by Leto order by Leto desc ";
        Cursor cursor = this.database.rawQuery(query, null);
        if (cursor != null) {
            try {
                // moveToFirst returns false on an empty result, which skips the do-while so it
                // never reads a missing row.
                if (cursor.moveToFirst()) {
                    do {
                        TLeto item = new TLeto();
                        item.setLeto(cursor.getInt(cursor.getColumnIndex("Leto")));
                        list.add(item);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the same years as getLeta, but with Leto duplicated as _id so the cursor can back a
     * SimpleCursorAdapter; the caller must close the returned cursor.
     */
    public Cursor getCursorLeta() {
        String query = " select Leto as _id, Leto from Racun group by Leto order by Leto desc ";
        return this.database.rawQuery(query, null);
    }

    /**
     * Sums invoice line amounts per month of the given year and rounds each total to two decimals;
     * months with no qualifying lines are left out, so a year with sales only in March and May
     * yields two items.
     */
    public ArrayList<TSumMesec> getPrometLetaPoMesecih(int leto) {
        ArrayList<TSumMesec> list = new ArrayList<TSumMesec>();
        // Grouping yields one row per year-month of IssueDateTime; strftime('%m') gives
        // zero-padded text such as 03, which the cast turns into 3. The where clause drops line
        // rows that have no matching Racun.
        String query = " select "
                + "     cast(strftime('%m', Racun.IssueDateTime) as int) as Mesec, "
                + "     round(sum(Znesek),2) as Znesek "
                + " from RacunVsebina "
                + " left outer join Racun on Racun._id = RacunVsebina.RacunId "
                + " where Racun.Leto = " + String.valueOf(leto)
                + " and IFNULL(LTRIM(RTRIM(ProtectedIDZoI)),'') != '' "
                + " group by strftime('%Y%m', Racun.IssueDateTime) "
                + " order by strftime('%Y%m', Racun.IssueDateTime) ";
        Cursor cursor = this.database.rawQuery(query, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        TSumMesec item = new TSumMesec();
                        item.setMesec(cursor.getInt(cursor.getColumnIndex("Mesec")));
                        item.setZnesek(cursor.getFloat(cursor.getColumnIndex("Znesek")));
                        list.add(item);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Totals InvoiceAmount per invoice year, oldest year first, rounded to two decimals.
     */
    public ArrayList<TSumLeto> getSumPoLetih() {
        ArrayList<TSumLeto> list = new ArrayList<TSumLeto>();
        String query = " select Leto, round(sum(InvoiceAmount),2) as Znesek "
                + " from Racun "
                + " where IFNULL(LTRIM(RTRIM(ProtectedIDZoI)), '') != '' "
                + " group by Leto order by Leto ";
        Cursor cursor = this.database.rawQuery(query, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        TSumLeto item = new TSumLeto();
                        item.setLeto(cursor.getInt(cursor.getColumnIndex("Leto")));
                        item.setZnesek(cursor.getFloat(cursor.getColumnIndex("Znesek")));
                        list.add(item);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Totals invoice amounts per user between two yyyy-MM-dd bounds, both inclusive, ordered by
     * user name.
     */
    public ArrayList<TSumUporabnik> getSumPoUporabnikihVObdobju(String datumOd, String datumDo) {
        ArrayList<TSumUporabnik> list = new ArrayList<TSumUporabnik>();
        // The bounds are compared as text with the first ten characters of IssueDateTime, which
        // orders correctly only because both sides are zero-padded year-month-day strings. A user
        // with no Uporabnik row still forms its own group, with a NULL name.
        String query = " select Racun.UporabnikId, Uporabnik.Naziv, round(sum(Racun.InvoiceAmount),2) as Znesek "
                + " from Racun "
                + " left outer join Uporabnik on Uporabnik._id = Racun.UporabnikId "
                + " where IFNULL(LTRIM(RTRIM(ProtectedIDZoI)), '') <> '' "
                + "  and substr(Racun.IssueDateTime, 1, 10) >= ? "
                + "  and substr(Racun.IssueDateTime, 1, 10) <= ? "
                + " group by Racun.UporabnikId, Uporabnik.Naziv "
                + " order by Uporabnik.Naziv ";
        // Dates are bound as parameters instead of being concatenated into the SQL text
        Cursor cursor = this.database.rawQuery(query, new String[] {datumOd, datumDo});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        TSumUporabnik item = new TSumUporabnik();
                        item.setUporabnikId(cursor.getInt(cursor.getColumnIndex("UporabnikId")));
                        item.setNaziv(cursor.getString(cursor.getColumnIndex("Naziv")));
                        item.setZnesek(cursor.getFloat(cursor.getColumnIndex("Znesek")));
                        list.add(item);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Lists each price-list item sold on qualifying invoices of the given year, once per item and
     * ordered by CenikId; Sifra and Naziv come back null when CenikId has no Cenik row.
     */
    public ArrayList<TCenikLeto> getListaCenikiVLetu(Integer leto) {
        ArrayList<TCenikLeto> list = new ArrayList<TCenikLeto>();
        String query = " select "
                + "     RacunVsebina.CenikId, "
                + "     Cenik.Sifra, "
                + "     Cenik.Naziv "
                + " from RacunVsebina "
                + " left outer join Racun on Racun._id = RacunVsebina.RacunId "
                + " left outer join Cenik on Cenik._id = RacunVsebina.CenikId "
                + " where Racun.Leto = " + leto
                + "     and IFNULL(LTRIM(RTRIM(Racun.ProtectedIDZoI)), '') != '' "
                + " group by RacunVsebina.CenikId, Cenik.Sifra, Cenik.Naziv "
                + " order by RacunVsebina.CenikId ";
        Cursor cursor = this.database.rawQuery(query, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        TCenikLeto item = new TCenikLeto();
                        item.setCenikId(cursor.getInt(cursor.getColumnIndex("CenikId")));
                        item.setSifra(cursor.getString(cursor.getColumnIndex("Sifra")));
                        item.setNaziv(cursor.getString(cursor.getColumnIndex("Naziv")));
                        list.add(item);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the monthly totals of one price-list item in a year, padded so that months without
     * sales appear with 0.
     */
    public ArrayList<TSumMesec> getPrometLetaPoMesecihZaCenik(int leto, int cenikId) {
        ArrayList<TSumMesec> list = new ArrayList<TSumMesec>();

        // Each of the twelve zero selects yields one row per Cenik row, so grouping by month adds
        // those zeros to the real total. With three Cenik rows and 45.5 sold in March, month 3
        // sums 0.0+0.0+0.0+45.5 = 45.5, and a month with no sales sums to 0.0. The padding relies
        // on Cenik holding at least one row; if it is empty, only months with sales come back.
        String query = " select Data.Mesec, sum(Data.Znesek) as Znesek "
                + " from  "
                + "   ( "
                + "   select 1 as Mesec, 0.0 as Znesek from Cenik "
                + "   union all "
                + "   select 2 as Mesec, 0.0 as Znesek from Cenik "
                + "   union all "
                + "   select 3 as Mesec, 0.0 as Znesek from Cenik "
                + "   union all "
                + "   select 4 as Mesec, 0.0 as Znesek from Cenik "
                + "   union all "
                + "   select 5 as Mesec, 0.0 as Znesek from Cenik "
                + "   union all "
                + "   select 6 as Mesec, 0.0 as Znesek from Cenik "
                + "   union all "
                + "   select 7 as Mesec, 0.0 as Znesek from Cenik "
                + "   union all "
                + "   select 8 as Mesec, 0.0 as Znesek from Cenik "
                + "   union all "
                + "   select 9 as Mesec, 0.0 as Znesek from Cenik "
                + "   union all "
                + "   select 10 as Mesec, 0.0 as Znesek from Cenik "
                + "   union all "
                + "   select 11 as Mesec, 0.0 as Znesek from Cenik "
                + "   union all "
                + "   select 12 as Mesec, 0.0 as Znesek from Cenik "

                + "   union all "
                + "   select "
                + "       cast(strftime('%m', Racun.IssueDateTime) as int) as Mesec, "
                + "       round(sum(RacunVsebina.Znesek), 2) as Znesek "
                + "   from RacunVsebina "
                + "   left outer join Racun on Racun._id = RacunVsebina.RacunId "
                + "   where Racun.Leto = " + String.valueOf(leto)
                + " and RacunVsebina.CenikId = " + String.valueOf(cenikId)
                + "       and IFNULL(LTRIM(RTRIM(Racun.ProtectedIDZoI)), '') != '' "
                + "   group by strftime('%Y%m', Racun.IssueDateTime) "
                + " ) as Data "
                + " group by Data.Mesec "
                + " order by Data.Mesec ";

        Cursor cursor = this.database.rawQuery(query, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        TSumMesec item = new TSumMesec();
                        item.setMesec(cursor.getInt(cursor.getColumnIndex("Mesec")));
                        item.setZnesek(cursor.getFloat(cursor.getColumnIndex("Znesek")));
                        list.add(item);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }




}
