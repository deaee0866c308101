/*
 * Reads and writes the ZalDokLog table, each row joined with the user's Sifra and Naziv through
 * UporabnikId. All reads share baseSql, so every row carries those columns, null when no user
 * matches. getCursor gives an open cursor for list display, with an optional text filter, newest
 * DatumCas first. getAllRecords and getRecord turn rows into TZalDokLog objects through getData,
 * and insert and update write through getContentValues.
 */
package com.jz.racun.DB.DAO;

import android.content.ContentValues;
import android.database.Cursor;

import com.jz.racun.DB.Classess.TZalDokLog;

import java.util.ArrayList;

public class DaoZalDokLog extends DaoBase {
    static String baseSql =
            " SELECT ZalDokLog._id, ZalDokLog.DatumCas, ZalDokLog.Napaka, ZalDokLog.Opis, ZalDokLog.UporabnikId, " +
                    " ZalDokLog.ZalDokumentId, Uporabnik.Sifra AS uporabnikSifra, Uporabnik.Naziv AS uporabnikNaziv, ZalDokLog.PrenosZaDatum " +
                    " FROM ZalDokLog " +
                    " LEFT OUTER JOIN Uporabnik ON Uporabnik._id = ZalDokLog.UporabnikId ";

    /**
     * The caller owns the returned cursor and must close it. A null constraint returns all rows;
     * otherwise a row matches when the text appears anywhere in Opis, the user's Naziv or
     * PrenosZaDatum.
     */
    public Cursor getCursor(CharSequence constraint) {
        String sql = baseSql;
        String[] args = null;
        if (constraint != null) {
            sql = sql + " WHERE ZalDokLog.Opis LIKE ? OR " +
                    " Uporabnik.Naziv LIKE ? OR " +
                    " ZalDokLog.PrenosZaDatum LIKE ? ";
            // filter text is bound as a parameter, not concatenated
            String pattern = "%" + constraint.toString() + "%";
            args = new String[]{pattern, pattern, pattern};
        }

        sql += " ORDER BY ZalDokLog.DatumCas DESC; ";

        return database.rawQuery(sql, args);
    }

    public void deleteTable() {
        database.delete("ZalDokLog", null, null);
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails.
     */
    public int insertRecord(TZalDokLog r) {
        return (int) database.insert("ZalDokLog", null, getContentValues(r));
    }

    /**
     * True only when a row with the object's _id existed and was changed.
     */
    public boolean updateRecord(TZalDokLog r) {
        String[] whereArgs = {String.valueOf(r.get_id())};
        int result = database.update("ZalDokLog", getContentValues(r), "_id=?", whereArgs);
        return (result > 0);
    }

    /**
     * _id is left out, so inserts get an id from the database and updates never change a row's
     * key.
     */
    private ContentValues getContentValues(TZalDokLog r) {
        ContentValues cv = new ContentValues();

        cv.put("DatumCas", r.getDatumCas());
        cv.put("Napaka", r.getNapaka());
        cv.put("Opis", r.getOpis());
        cv.put("UporabnikId", r.getUporabnikId());
        cv.put("ZalDokumentId", r.getZalDokumentId());
        cv.put("PrenosZaDatum", r.getPrenosZaDatum());

        return cv;
    }

    public boolean deleteRecord(TZalDokLog r) {
        String[] whereArgs = {String.valueOf(r.get_id())};
        int result = database.delete("ZalDokLog", "_id=?", whereArgs);
        return (result > 0);
    }

    public ArrayList<TZalDokLog> getAllRecords() {
        ArrayList<TZalDokLog> lis = new ArrayList<TZalDokLog>();
        String sql = baseSql + " ORDER BY ZalDokLog.DatumCas DESC;";

        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        TZalDokLog cc = getData(cursor);
                        lis.add(cc);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return lis;
    }

    /**
     * Returns null when no row has that id.
     */
    public TZalDokLog getRecord(int id) {
        String sql = baseSql + " WHERE ZalDokLog._id = " + id;

        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return getData(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * uporabnikSifra and uporabnikNaziv exist only as aliases in baseSql, so this mapper works
     * only on cursors built from baseSql.
     */
    private TZalDokLog getData(Cursor cc) {
        TZalDokLog re = new TZalDokLog();

        re.set_id(cc.getInt(cc.getColumnIndex("_id")));
        re.setDatumCas(cc.getString(cc.getColumnIndex("DatumCas")));
        re.setNapaka(cc.getInt(cc.getColumnIndex("Napaka")));
        re.setOpis(cc.getString(cc.getColumnIndex("Opis")));
        re.setZalDokumentId(cc.getInt(cc.getColumnIndex("ZalDokumentId")));
        re.setUporabnikId(cc.getInt(cc.getColumnIndex("UporabnikId")));
        re.setUporabnikSifra(cc.getString(cc.getColumnIndex("uporabnikSifra")));
        re.setUporabnikNaziv(cc.getString(cc.getColumnIndex("uporabnikNaziv")));
        re.setPrenosZaDatum(cc.getString(cc.getColumnIndex("PrenosZaDatum")));

        return re;
    }
}
