/*
 * Reads and writes rows of the Klas table through the database handle inherited from DaoBase,
 * mapping each row to a TKlas with getData. Writes go through getContentValues, which never
 * includes _id, so an insert gets a new id and an update or delete finds its row by the object's
 * own _id. Reads either hand back a live Cursor or copy the rows into objects and close the cursor
 * themselves. Write failures are reported with toasts rather than exceptions.
 */
package com.jz.racun.DB.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TKlas;

import java.util.ArrayList;

public class DaoKlas extends DaoBase {

    /**
     * A null search returns every row. Otherwise the text is wrapped in % wildcards and bound to
     * both placeholders, so "ab" becomes "%ab%" and matches any Sifra or Naziv containing ab. The
     * caller owns the returned cursor and must close it.
     */
    public Cursor getCursor(CharSequence search){
        String sql = " SELECT _id, Sifra, Naziv, Color FROM Klas ";
        String[] args = null;
        if (search != null) {
            sql += " WHERE Klas.Sifra LIKE ? OR " +
                   " Klas.Naziv LIKE ? ";
            String pattern = "%" + search.toString() + "%";
            args = new String[] {pattern, pattern};
        }
        sql += " ORDER BY Naziv; ";
        return database.rawQuery(sql, args);
    }

    public void deleteTable() {
        database.delete("Klas",null,null);
    }

    public int insertRecord(TKlas klas, boolean dispMessage){
        // insert reports a failed write as -1, so any value below 1 counts as failure; that value
        // is still returned to the caller as is.
        int recordId = (int) database.insert("Klas", null, getContentValues(klas));
        if (recordId<1){
            if (dispMessage) {
                Toast.makeText(ApplicationRacun.getContext(), "Klasifikacija ni bila dodana. Preverite vnešene podatke. Mogoče šifra že obstaja.", Toast.LENGTH_LONG).show();
            }
        }
        else {
            if (dispMessage){
                Toast.makeText(ApplicationRacun.getContext(), "Klasifikacija je zapisana.", Toast.LENGTH_SHORT).show();
            }
        }
        return recordId;
    }

    /**
     * Returns true only when a row with the object's _id was changed. An exception is swallowed
     * and becomes false, with a toast only when dispMessage is set.
     */
    public boolean updateRecord(TKlas klas, boolean dispMessage){
        String _Id = String.valueOf(klas.get_id());
        String[] args = new String[] {_Id};
        try{
            return  database.update("Klas",getContentValues(klas),"_id=?",args)>0;
        }catch (Exception ex){
            if (dispMessage) {
                Toast.makeText(ApplicationRacun.getContext(), "Klasifikacije ni mogoče zapisati. Preverite vnešene podatke. Mogoče šifra že obstaja.", Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    private ContentValues getContentValues(TKlas klas){
        ContentValues values = new ContentValues();
        values.put("Sifra", klas.getSifra());
        values.put("Naziv", klas.getNaziv());
        values.put("Color", klas.getColor());
        return values;
    }

    /**
     * Unlike insert and update, there is no dispMessage switch here, so every exception shows a
     * toast. False is returned both then and when no row had that _id.
     */
    public boolean deleteRecord(TKlas klas){
        String _Id = String.valueOf(klas.get_id());
        String[] args = new String[] {_Id};
        try{
            return  database.delete("Klas","_id=?",args)>0;
        }catch (Exception ex){
            Toast.makeText(ApplicationRacun.getContext(), "Klasifikacije ni mogoče izbrisati, ker je uporabljena v evidencah.", Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * An empty table leaves moveToFirst false, so the result is an empty list, never null. The
     * finally block closes the cursor even if getData throws.
     */
    public ArrayList<TKlas> getAllRecords(){
        ArrayList<TKlas> records = new ArrayList<TKlas>();
        String selectQuery = "SELECT * FROM Klas ORDER BY Naziv;";
        Cursor cursor = database.rawQuery(selectQuery,null);
        if (cursor != null) {
            try{
                if (cursor.moveToFirst()) {
                    do{
                        records.add(getData(cursor));
                    }while(cursor.moveToNext());
                }
            }finally{
                cursor.close();
            }
        }
        return records;
    }

    public TKlas getRecord(int ID){
        String selectQuery = "SELECT * FROM Klas WHERE _id = "+ ID;
        Cursor cursor = database.rawQuery(selectQuery,null);
        if (cursor != null) {
            try{
                if (cursor.moveToFirst()) {
                    return  getData(cursor);
                }
            }finally{
                cursor.close();
            }
        }
        return  null;
    }

    /**
     * String.valueOf turns a null Sifra into the text "null", so the query then looks for that
     * literal code. At most one row is read, and the method returns null when none matches.
     */
    public TKlas getRecord(String Sifra){
        String selectQuery = "SELECT * FROM Klas WHERE Sifra = ? LIMIT 1 ";
        Cursor cursor = database.rawQuery(selectQuery, new String[] {String.valueOf(Sifra)});
        if (cursor != null) {
            try{
                if (cursor.moveToFirst()) {
                    return  getData(cursor);
                }
            }finally{
                cursor.close();
            }
        }
        return  null;
    }

    public TKlas getRecordForNaziv(String naziv) {
        // Only the stored Naziv is trimmed and upper-cased, while the argument is bound as given.
        // Callers must therefore pass it already trimmed and upper-cased: a stored " Abc " matches
        // "ABC" but not "Abc".
        String selectQuery = "SELECT * FROM Klas WHERE upper(ltrim(rtrim(Naziv))) = ? LIMIT 1 ";
        Cursor cursor = database.rawQuery(selectQuery, new String[] {String.valueOf(naziv)});
        if (cursor != null) {
            try{
                if (cursor.moveToFirst()) {
                    return  getData(cursor);
                }
            }finally{
                cursor.close();
            }
        }
        return  null;
    }

    /**
     * Columns are looked up by name, so every query feeding this method must return _id, Sifra,
     * Naziv and Color.
     */
    private TKlas getData(Cursor cursor){
        TKlas db = new TKlas();
        db.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        db.setSifra(cursor.getString(cursor.getColumnIndex("Sifra")));
        db.setNaziv(cursor.getString(cursor.getColumnIndex("Naziv")));
        db.setColor(cursor.getInt(cursor.getColumnIndex("Color")));
        return db;
    }
}
