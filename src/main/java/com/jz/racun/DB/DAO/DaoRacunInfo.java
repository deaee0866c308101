/*
 * Fetches a short summary of the open invoice at one location for display. It takes the most
 * recently added RacunVsebina line, joined to its Racun header, and copies those columns into a
 * TRacunInfo.
 */
package com.jz.racun.DB.DAO;

import android.database.Cursor;

import com.jz.racun.DB.Classess.TRacunInfo;

public class DaoRacunInfo extends DaoBase {

    public DaoRacunInfo()
    {
        
    }

    /**
     * The ORDER BY on RacunVsebina._id DESC with LIMIT 1 picks the newest line. The WHERE tests
     * Racun columns, so lines with no matching Racun are dropped despite the outer join. An open
     * invoice with no lines yet gives null.
     */
    public TRacunInfo getRacunInfoZaLokacijo(String lokacijaId) {
        String sql = " SELECT Racun._id as _id, RacunVsebina.Kolicina, RacunVsebina.CenikId, " +
                " RacunVsebina.CenikNaziv, Racun.PartnerNaziv, Racun.InvoiceAmount, Racun.AvtoSolaNaziv " +
                " FROM RacunVsebina " +
                " LEFT OUTER JOIN Racun ON Racun._id = RacunVsebina.RacunId " +
                " WHERE IFNULL(LTRIM(RTRIM(Racun.ProtectedIDZoI)),'') = '' AND Racun.LokacijaId = " +
                     lokacijaId + " ORDER BY RacunVsebina._id DESC LIMIT 1; ";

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
     * _id is the Racun id, through the alias, not the RacunVsebina line id; all other values come
     * from that single newest line and its header.
     */
    private TRacunInfo getData(Cursor cursor) {
        TRacunInfo data = new TRacunInfo();
        Double dbDoubleValue = 0.0d;

        data.set_id(cursor.getInt(cursor.getColumnIndex("_id")));

        data.setCenikId(cursor.getInt(cursor.getColumnIndex("CenikId")));

        dbDoubleValue = cursor.getDouble(cursor.getColumnIndex("Kolicina"));
        data.setKolicina(dbDoubleValue);

        data.setCenikNaziv(cursor.getString(cursor.getColumnIndex("CenikNaziv")));
        data.setPartnerNaziv(cursor.getString(cursor.getColumnIndex("PartnerNaziv")));

        dbDoubleValue = cursor.getDouble(cursor.getColumnIndex("InvoiceAmount"));
        data.setInvoiceAmount(dbDoubleValue);

        data.setAvtoSolaNaziv(cursor.getString(cursor.getColumnIndex("AvtoSolaNaziv")));

        return data;
    }
}
