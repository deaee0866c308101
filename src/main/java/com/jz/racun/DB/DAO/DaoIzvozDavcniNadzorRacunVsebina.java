/*
 * Reads the line items of one invoice for export, joined with the price list to pick up Em.
 * getAllRecords builds the query from baseSql plus a RacunId filter and a row-id ordering. getData
 * copies each row into a TIzvozDavcniNadzorRacunVsebina by column name.
 */
package com.jz.racun.DB.DAO;

import android.database.Cursor;

import com.jz.racun.DB.Classess.TIzvozDavcniNadzorRacunVsebina;

import java.util.ArrayList;

public class DaoIzvozDavcniNadzorRacunVsebina extends DaoBase {

    /**
     * CenaZDDV, DDVStopnja and Znesek are rounded to two places in SQL, while Kolicina and Rabat
     * come through unrounded. The left join keeps an item whose price-list row no longer exists,
     * and Em is then null.
     */
    static String baseSql = " SELECT " +
            "   RacunVsebina._id, " +
            "   RacunVsebina.RacunId, " +
            "   RacunVsebina.CenikId, " +
            "   RacunVsebina.CenikSifra, " +
            "   RacunVsebina.CenikNaziv, " +
            "   ROUND(RacunVsebina.CenaZDDV, 2) AS CenaZDDV, " +
            "   RacunVsebina.DdvSifra, " +
            "   ROUND(RacunVsebina.DDVStopnja, 2) AS DDVStopnja, " +
            "   RacunVsebina.Neobdavceno, " +
            "   RacunVsebina.Clen97, " +
            "   RacunVsebina.Kolicina, " +
            "   RacunVsebina.Rabat, " +
            "   ROUND(RacunVsebina.Znesek, 2) AS Znesek, " +
            "   Cenik.Em " +
            " FROM RacunVsebina " +
            " LEFT OUTER JOIN Cenik ON Cenik._id = RacunVsebina.CenikId ";

    public DaoIzvozDavcniNadzorRacunVsebina() {
    }

    public ArrayList<TIzvozDavcniNadzorRacunVsebina> getAllRecords(String racunId) {

        ArrayList<TIzvozDavcniNadzorRacunVsebina> allRecords = new ArrayList();

        // A null, empty or blank id returns an empty list without querying. Any other id is bound
        // as a parameter, not spliced into the SQL.
        if ((racunId == null) || (racunId.trim().equalsIgnoreCase(""))) {
            return allRecords;
        }

        String sqlSelect = baseSql +
                " WHERE RacunVsebina.RacunId = ?";

        // Ordering by _id returns the items in the order of their row ids. baseSql has no WHERE of
        // its own, which is why the filter starts with WHERE here.
        String sqlSort = sqlSelect +
                " ORDER BY RacunVsebina._id; ";

        // The cursor is closed in finally. An invoice with no items gives an empty list.
        Cursor cursor = this.database.rawQuery(sqlSort, new String[]{racunId});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        allRecords.add(this.getData(cursor));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return allRecords;
    }

    private TIzvozDavcniNadzorRacunVsebina getData(Cursor cursor) {

        TIzvozDavcniNadzorRacunVsebina racunVsebina = new TIzvozDavcniNadzorRacunVsebina();
        racunVsebina.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        racunVsebina.setRacunId(cursor.getInt(cursor.getColumnIndex("RacunId")));
        racunVsebina.setCenikId(cursor.getInt(cursor.getColumnIndex("CenikId")));
        racunVsebina.setCenikSifra(cursor.getString(cursor.getColumnIndex("CenikSifra")));
        racunVsebina.setCenikNaziv(cursor.getString(cursor.getColumnIndex("CenikNaziv")));
        racunVsebina.setCenaZDDV(cursor.getDouble(cursor.getColumnIndex("CenaZDDV")));
        racunVsebina.setDdvSifra(cursor.getString(cursor.getColumnIndex("DdvSifra")));
        racunVsebina.setDdvStopnja(cursor.getDouble(cursor.getColumnIndex("DDVStopnja")));
        racunVsebina.setNeobdavceno(cursor.getInt(cursor.getColumnIndex("Neobdavceno")));
        racunVsebina.setClen97(cursor.getInt(cursor.getColumnIndex("Clen97")));
        racunVsebina.setKolicina(cursor.getDouble(cursor.getColumnIndex("Kolicina")));
        racunVsebina.setRabat(cursor.getDouble(cursor.getColumnIndex("Rabat")));
        racunVsebina.setZnesek(cursor.getDouble(cursor.getColumnIndex("Znesek")));
        racunVsebina.setEm(cursor.getString(cursor.getColumnIndex("Em")));

        return racunVsebina;
    }
}
