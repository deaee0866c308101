/*
 * Finds the open invoice at one location, one with a blank ProtectedIDZoI, and returns its _id
 * together with the Rabat of the linked partner.
 */
package com.jz.racun.DB.DAO;

import android.database.Cursor;

import com.jz.racun.DB.Classess.TRacunId;

public class DaoRacunId extends DaoBase {
    public DaoRacunId()
    {

    }

    /**
     * Returns null when the location has no open invoice. LIMIT 1 has no ORDER BY, so with several
     * open rows the choice is left to the database.
     */
    public TRacunId getNezakljucenRacunIdZaLokacijo(String lokacijaId) {
        String sql = " SELECT Racun._id, Partner.Rabat " +
                " FROM Racun " +
                " LEFT OUTER JOIN Partner on Partner._id = Racun.PartnerId " +
                " WHERE IFNULL(LTRIM(RTRIM(Racun.ProtectedIDZoI)),'') = '' AND Racun.LokacijaId = " + lokacijaId +
                     " LIMIT 1; ";

        Cursor cursor = database.rawQuery(sql, null);

        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            return null;
        }

        try {
            if (cursor.moveToFirst()) {
                return getData(cursor);
            }
        } finally {
            cursor.close();
        }

        return null;
    }

    /**
     * Rabat comes from a LEFT OUTER JOIN, so it is NULL when no Partner row matches PartnerId.
     */
    private TRacunId getData(Cursor cursor) {
        TRacunId data = new TRacunId();
        Double dbDoubleValue = 0.0d;

        data.set_id(cursor.getInt(cursor.getColumnIndex("_id")));

        dbDoubleValue = cursor.getDouble(cursor.getColumnIndex("Rabat"));
        data.setRabatPartner(dbDoubleValue);

        return data;
    }

}
