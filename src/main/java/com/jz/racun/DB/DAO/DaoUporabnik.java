/*
 * Manages Uporabnik rows and handles login and logout. Reading and writing follow the same pattern
 * as the other DAOs, with Toast messages on the outcome of insert, update and delete. deleteRecord
 * removes the user's Log rows and then the user inside one transaction. Login finds an active user
 * by Geslo, stores that user's _id through ApplicationRacun, and writes a log entry. Logout writes
 * another entry for the id still stored there. SaveToLog writes nothing while the stored id is not
 * positive.
 */
package com.jz.racun.DB.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TLog;
import com.jz.racun.DB.Classess.TUporabnik;
import com.jz.racun.Utils.Common;

import java.util.ArrayList;

public class DaoUporabnik extends DaoBase {

    /**
     * Matches a non-null filter as a substring of Sifra or Naziv, and lists all rows when the
     * filter is null. The caller must close the cursor.
     */
    public Cursor getCursor(CharSequence filter) {

        String sql = " SELECT _id, Sifra, Naziv, Geslo, Davcna, Admin, Dobropis, Dnevnik, Aktiven, Opomba FROM Uporabnik ";
        String[] args = null;

        // Filter
        if (filter != null) {
            sql = sql + " WHERE Uporabnik.Sifra LIKE ? OR "
                      + " Uporabnik.Naziv LIKE ? ";
            args = new String[]{"%" + filter.toString() + "%", "%" + filter.toString() + "%"};
        }

        // Order
        sql = sql + " ORDER BY Sifra; ";

        return database.rawQuery(sql, args);
    }


    public void deleteTable() {
        database.delete("Uporabnik", null, null);
    }

    /**
     * Shows a long toast when the insert returns -1 and a short one otherwise. The id is returned
     * in both cases.
     */
    public int insertRecord(TUporabnik vRecord) {

        int newRecordId = (int)database.insert("Uporabnik", null, getContentValues(vRecord));

        if (newRecordId < 1) {
            Toast.makeText(ApplicationRacun.getContext(),
                    "Uporabnik ni bil dodan. Preverite vnešene podatke. Mogoče šifra že obstaja.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(ApplicationRacun.getContext(),
                    "Uporabnik je zapisan.", Toast.LENGTH_SHORT).show();
        }

        return newRecordId;

    }

    /**
     * Catches any exception from update, shows a long toast and returns false. Returns false with
     * no message when no row has this _id.
     */
    public boolean updateRecord(TUporabnik vRecord) {

        String where_ = "_id=?";
        String[] args_ = new String[]{String.valueOf(vRecord.get_id())};
        boolean ret;

        try {

            ret = database.update("Uporabnik", getContentValues(vRecord), where_, args_) > 0;

        } catch (Exception e) {
            Toast.makeText(ApplicationRacun.getContext(),
                    "Uporabnika ni mogoče zapisati. Preverite vnešene podatke. Mogoče šifra že obstaja.", Toast.LENGTH_LONG).show();
            return false;
        }

        return ret;

    }

    private ContentValues getContentValues(TUporabnik vRecord) {

        ContentValues cv = new ContentValues();
        cv.put("Sifra", vRecord.getSifra());
        cv.put("Naziv", vRecord.getNaziv());
        cv.put("Geslo", vRecord.getGeslo());
        cv.put("Davcna", vRecord.getDavcna());
        cv.put("Admin", vRecord.getAdmin());
        cv.put("Dobropis", vRecord.getDobropis());
        cv.put("Dnevnik", vRecord.getDnevnik());
        cv.put("Aktiven", vRecord.getAktiven());
        cv.put("Opomba", vRecord.getOpomba());
        return cv;

    }

    /**
     * Log rows that refer to the user are deleted before the Uporabnik row. success becomes true
     * only after both statements have run. If either throws, the catch shows a toast and success
     * stays false. execSQL reports no row count, so a _id that matches nothing still returns true.
     */
    public boolean deleteRecord(TUporabnik vRecord) {

        Boolean success = false;

        database.beginTransaction(); //Začetek transakcije

        try {

            // Prvo brišem podrejen zapis - Log
            String sql1 = " DELETE FROM Log WHERE UporabnikId = " + String.valueOf(vRecord.get_id());
            database.execSQL(sql1);

            // Nato brišem zapis Uporabnik
            String sql2 = " DELETE FROM Uporabnik WHERE _Id = " + String.valueOf(vRecord.get_id());
            database.execSQL(sql2);

            database.setTransactionSuccessful(); //Opomba: v primeru uspešne transakcije (ni prej prišlo do napake), je potrebno zabadeirat tole komando!

            success = true;

        } catch (Exception e) {
            Toast.makeText(ApplicationRacun.getContext(),
                    "Uporabnika ni mogoče izbrisati, ker je uporabljen v evidencah.", Toast.LENGTH_LONG).show();
        } finally {
            // endTransaction runs on both paths. It commits both deletes only if
            // setTransactionSuccessful was reached, and otherwise rolls back, which restores the
            // Log rows already deleted.
            database.endTransaction(); //Konec transakcije
        }

        return success;

    }

    /**
     * SELECT * gives getData every column it needs. The list is empty, never null, when there are
     * no users.
     */
    public ArrayList<TUporabnik> getAllRecords() {
        ArrayList<TUporabnik> array_list = new ArrayList<TUporabnik>();

        String sql = " SELECT * FROM Uporabnik ";
        // Order
        sql = sql +   " ORDER BY Sifra; ";

        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null){
            try {

                if(cursor.moveToFirst()) {
                    do {

                        TUporabnik vData = getData(cursor);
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
     * Returns null when no user has this _id.
     */
    public TUporabnik getRecord(int id) {

        String sql = " SELECT * FROM Uporabnik WHERE _id = " + id;

        Cursor cursor = database.rawQuery(sql,null);

        if (cursor != null) {
            try {

                if (cursor.moveToFirst()) {

                    TUporabnik vData = getData(cursor);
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
     * Geslo is copied exactly as stored. Admin, Dobropis, Dnevnik and Aktiven are read as ints.
     */
    private TUporabnik getData(Cursor cursor) {

        TUporabnik vData = new TUporabnik();
        vData.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        vData.setSifra(cursor.getString(cursor.getColumnIndex("Sifra")));
        vData.setNaziv(cursor.getString(cursor.getColumnIndex("Naziv")));
        vData.setGeslo(cursor.getString(cursor.getColumnIndex("Geslo")));
        vData.setDavcna(cursor.getString(cursor.getColumnIndex("Davcna")));
        vData.setAdmin(cursor.getInt(cursor.getColumnIndex("Admin")));
        vData.setDobropis(cursor.getInt(cursor.getColumnIndex("Dobropis")));
        vData.setDnevnik(cursor.getInt(cursor.getColumnIndex("Dnevnik")));
        vData.setAktiven(cursor.getInt(cursor.getColumnIndex("Aktiven")));
        vData.setOpomba(cursor.getString(cursor.getColumnIndex("Opomba")));

        return vData;

    }



    // Login & Logout region -------------------------------------------------------------------------------------------------
    public boolean Login(String geslo) {

        // Compares the given Geslo with the stored value for active users only (Aktiven=1). Geslo
        // is bound as an argument, and a null becomes the text "null". The query has no ORDER BY,
        // so when several users match, the first row returned is used.
        String sql = " SELECT * FROM Uporabnik WHERE Geslo = ? AND Aktiven=1;";

        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(geslo)});

        if (cursor != null) {
            try {

                if (cursor.getCount() > 0) {

                    if (cursor.moveToFirst()) {  // moveToFirst() == true ugotovimo da zapis obstaja

                        TUporabnik vData = getData(cursor);

                        // Splošno globalno spremenljivko napolnimo z ID-jem uporabnika
                        ApplicationRacun.setUporabnikId(vData.get_id());

                        // The id is stored first because SaveToLog writes nothing while the stored
                        // id is 0 or less.
                        SaveToLog("PRIJAVA");

                        return true;
                    }
                }

            }
            finally {
                // this gets called even if there is an exception somewhere above
                cursor.close();
            }
        }
        // Returns false when no active user has this Geslo, and the stored user id is then left as
        // it was.
        return false;
    }

    /**
     * Logs the id that is currently stored. Logout does not reset that id.
     */
    public void Logout() {
            SaveToLog("ODJAVA");
    }

    /**
     * Writes one Log row through DaoLog with the current time and the given text. It returns
     * without writing when no user id above 0 is stored, for example before the first successful
     * Login.
     */
    private void SaveToLog(String opis) {

        if (ApplicationRacun.getUporabnikId() <= 0)
            return;

        TLog log = new TLog();
        log.setUporabnikId(ApplicationRacun.getUporabnikId());
        // The yyyy-MM-dd HH:mm:ss format makes the stored text sort in time order.
        log.setDatumCas(Common.getCurrentDateTimeFormat("yyyy-MM-dd HH:mm:ss"));
        log.setOpis(opis);

        DaoLog daoLog = new DaoLog();
        daoLog.insertRecord(log);

    }
    //endregion -------------------------------------------------------------------------------------------------



}
