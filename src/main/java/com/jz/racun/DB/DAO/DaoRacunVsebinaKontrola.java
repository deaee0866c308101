/*
 * Tells whether any RacunVsebina row refers to a given CenikId or DdvSifra, reading at most one
 * row per query. Both checks share baseSql and getData, return true once a row is found, and close
 * their cursor in finally.
 */
package com.jz.racun.DB.DAO;

import android.database.Cursor;

import com.jz.racun.DB.Classess.TRacunVsebina;

public class DaoRacunVsebinaKontrola extends DaoBase {

    /**
     * Selects only the three columns that getData reads.
     */
    static String baseSql = " SELECT _id, CenikId, DdvSifra FROM RacunVsebina ";

    /**
     * True if at least one line has this CenikId. cenikId must not be null, because toString is
     * called on it.
     */
    public boolean CenikObstajaVRacunu (Integer cenikId){

        String sql = baseSql + " WHERE CenikId = " + cenikId.toString() + " LIMIT 1; ";

        Cursor cursor = database.rawQuery(sql,null);

        if (cursor != null) {

            try {

                if (cursor.moveToFirst()) {

                    // getData always returns a new object, so any row that is found yields true.
                    if (getData(cursor) != null)
                        return true;

                }

            }
            finally {
                // this gets called even if there is an exception somewhere above
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Runs the same check for DdvSifra, passed as a bound argument. String.valueOf turns a null
     * ddvSifra into the text "null", not a SQL NULL.
     */
    public boolean DdvObstajaVRacunu (String ddvSifra){

        String sql = baseSql + " WHERE DdvSifra = ? LIMIT 1; ";

        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(ddvSifra)});

        if (cursor != null) {

            try {

                if (cursor.moveToFirst()) {

                    if (getData(cursor) != null)
                        return true;

                }

            }
            finally {
                // this gets called even if there is an exception somewhere above
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Fills only _id, CenikId and DdvSifra, so the other fields of the result keep their defaults.
     */
    private TRacunVsebina getData(Cursor cursor) {

        TRacunVsebina vData = new TRacunVsebina();
        vData.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        vData.setCenikId(cursor.getInt(cursor.getColumnIndex("CenikId")));
        vData.setDdvSifra(cursor.getString(cursor.getColumnIndex("DdvSifra")));

        return vData;

    }

}
