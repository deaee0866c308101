/*
 * Manages the TipPlacila table: a filtered cursor and a full list, both ordered by Sifra, lookup
 * by _id, and insert, update and delete that report their outcome with a Toast shown through the
 * application context. getContentValues and getData map between TTipPlacila and the columns Sifra,
 * Naziv, Gotovina, Kartica and Ostalo, and SQLite assigns _id. Update and delete catch any
 * exception, show a message and return false, so database errors do not reach the caller.
 */
package com.jz.racun.DB.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TTipPlacila;

import java.util.ArrayList;

public class DaoTipPlacila extends DaoBase {

    /**
     * A non-null filter matches as a substring of Sifra or Naziv, because it is wrapped in % on
     * both sides. SQLite LIKE ignores case for ASCII letters. An empty filter gives %%, which
     * matches every non-null value. A null filter lists all rows. The caller must close the
     * cursor.
     */
    public Cursor getCursor(CharSequence filter) {

        String sql = " SELECT _id, Sifra, Naziv, Gotovina, Kartica, Ostalo FROM TipPlacila ";
        String[] args = null;

        // Filter
        if (filter != null) {
            sql = sql + " WHERE TipPlacila.Sifra LIKE ? OR "
                      + " TipPlacila.Naziv LIKE ? ";
            args = new String[]{"%" + filter.toString() + "%", "%" + filter.toString() + "%"};
        }

        // Order
        sql = sql + " ORDER BY Sifra; ";

        return database.rawQuery(sql, args);
    }


    public void deleteTable() {
        database.delete("TipPlacila", null, null);
    }

    /**
     * Shows a long toast when the insert fails and a short one when it succeeds. The id is
     * returned in both cases, so callers can test it themselves.
     */
    public int insertRecord(TTipPlacila vRecord) {

        int newRecordId = (int)database.insert("TipPlacila", null, getContentValues(vRecord));

        // SQLiteDatabase.insert returns -1 on failure, for example a constraint violation, and
        // this test treats -1 as "not added".
        if (newRecordId < 1) {
            Toast.makeText(ApplicationRacun.getContext(),
                    "Vrsta plačila ni bila dodana. Preverite vnešene podatke. Mogoče šifra že obstaja.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(ApplicationRacun.getContext(),
                    "Vrsta plačila je zapisana.", Toast.LENGTH_SHORT).show();
        }

        return newRecordId;

    }

    /**
     * Any exception thrown by update is caught, shown as a long toast and turned into false. False
     * also results, with no toast, when no row has this _id.
     */
    public boolean updateRecord(TTipPlacila vRecord) {

        String where_ = "_id=?";
        String[] args_ = new String[]{String.valueOf(vRecord.get_id())};
        boolean ret;

        try {

            ret = database.update("TipPlacila", getContentValues(vRecord), where_, args_) > 0;

        } catch (Exception e) {
            Toast.makeText(ApplicationRacun.getContext(),
                    "Vrste plačila ni mogoče zapisati. Preverite vnešene podatke. Mogoče šifra že obstaja.", Toast.LENGTH_LONG).show();
            return false;
        }

        return ret;

    }

    private ContentValues getContentValues(TTipPlacila vRecord) {

        ContentValues cv = new ContentValues();
        cv.put("Sifra", vRecord.getSifra());
        cv.put("Naziv", vRecord.getNaziv());
        cv.put("Gotovina", vRecord.getGotovina());
        cv.put("Kartica", vRecord.getKartica());
        cv.put("Ostalo", vRecord.getOstalo());
        return cv;

    }

    /**
     * Works like updateRecord: a failing delete shows a toast and returns false, and a missing _id
     * returns false with no message.
     */
    public boolean deleteRecord(TTipPlacila vRecord) {

        String where_ = "_id=?";
        String[] args_ = new String[]{String.valueOf(vRecord.get_id())};
        boolean ret;

        try {

            ret = database.delete("TipPlacila", where_, args_) > 0;

        } catch (Exception e) {
            Toast.makeText(ApplicationRacun.getContext(),
                    "Vrste plačila ni mogoče izbrisati, ker je uporabljena v evidencah.", Toast.LENGTH_LONG).show();
            return false;
        }

        return ret;

    }

    /**
     * SELECT * gives getData every column it reads. The list is empty, never null, when the table
     * has no rows.
     */
    public ArrayList<TTipPlacila> getAllRecords() {
        ArrayList<TTipPlacila> array_list = new ArrayList<TTipPlacila>();

        String sql = " SELECT * FROM TipPlacila ";
        // Order
        sql = sql +   " ORDER BY Sifra; ";

        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null){
            try {

                if(cursor.moveToFirst()) {
                    do {

                        TTipPlacila vData = getData(cursor);
                        array_list.add(vData);

                    } while (cursor.moveToNext());
                }

            }
            finally {
                // this gets called even if there is an exception somewhere above
                cursor.close();
            }
        }
        return array_list;

    }

    /**
     * Returns null when no row has this _id.
     */
    public TTipPlacila getRecord(int id) {

        String sql = " SELECT * FROM TipPlacila WHERE _id = " + id;

        Cursor cursor = database.rawQuery(sql,null);

        if (cursor != null) {
            try {

                if (cursor.moveToFirst()) {

                    TTipPlacila vData = getData(cursor);
                    return vData;
                }

            }
            finally {
                // this gets called even if there is an exception somewhere above
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Reads Gotovina, Kartica and Ostalo as ints. The cursor must contain all six columns, or the
     * matching getColumnIndex returns -1.
     */
    private TTipPlacila getData(Cursor cursor) {

        TTipPlacila vData = new TTipPlacila();
        vData.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        vData.setSifra(cursor.getString(cursor.getColumnIndex("Sifra")));
        vData.setNaziv(cursor.getString(cursor.getColumnIndex("Naziv")));
        vData.setGotovina(cursor.getInt(cursor.getColumnIndex("Gotovina")));
        vData.setKartica(cursor.getInt(cursor.getColumnIndex("Kartica")));
        vData.setOstalo(cursor.getInt(cursor.getColumnIndex("Ostalo")));

        return vData;

    }

}
