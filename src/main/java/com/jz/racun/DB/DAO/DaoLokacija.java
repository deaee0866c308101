/*
 * Reads and writes the Lokacija table, mapping rows to TLokacija objects that hold only _id, Sifra
 * and Naziv. getContentValues omits _id, so an insert creates a new row while update and delete
 * find their row by the object's id. Single-row lookups exist by id, as int or Integer, and by
 * Sifra; each closes its cursor and returns null when nothing matches. Write failures show toasts,
 * gated by dispMessage except on delete.
 */
package com.jz.racun.DB.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TLokacija;

import java.util.ArrayList;

public class DaoLokacija  extends DaoBase {

    /**
     * Without a search every location is returned. With one, "x" is bound as "%x%" against both
     * Sifra and Naziv. Rows are ordered by Naziv, and the caller closes the cursor.
     */
    public Cursor getCursor(CharSequence search){
        String sql = " SELECT _id, Sifra, Naziv FROM Lokacija ";
        String[] args = null;
        if (search != null) {
            sql += " WHERE Lokacija.Sifra LIKE ? OR " +
                   " Lokacija.Naziv LIKE ? ";
            String pattern = "%" + search.toString() + "%";
            args = new String[] {pattern, pattern};
        }
        sql += " ORDER BY Naziv; ";
        return database.rawQuery(sql, args);
    }

    public void deleteTable() {
        database.delete("Lokacija",null,null);
    }

    public int insertRecord(TLokacija lok, boolean dispMessage){
        // insert reports failure as -1, so values below 1 mean the row was not added; the id or -1
        // is returned either way.
        int recordId = (int) database.insert("Lokacija", null, getContentValues(lok));
        if (recordId<1){
            if (dispMessage) {
                Toast.makeText(ApplicationRacun.getContext(), "Lokacija ni bila dodana. Preverite vnešene podatke. Mogoče šifra že obstaja.", Toast.LENGTH_LONG).show();
            }
        }
        else {
            if (dispMessage){
                Toast.makeText(ApplicationRacun.getContext(), "Lokacija je zapisana.", Toast.LENGTH_SHORT).show();
            }
        }
        return recordId;
    }

    /**
     * Both an update that throws and one that matches no row return false, but only the thrown
     * case can show a toast.
     */
    public boolean updateRecord(TLokacija lok, boolean dispMessage){
        String _Id = String.valueOf(lok.get_id());
        String[] args = new String[] {_Id};
        try{
            return  database.update("Lokacija",getContentValues(lok),"_id=?",args)>0;
        }catch (Exception ex){
            if (dispMessage) {
                Toast.makeText(ApplicationRacun.getContext(), "Lokacije ni mogoče zapisati. Preverite vnešene podatke. Mogoče šifra že obstaja.", Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    private ContentValues getContentValues(TLokacija lok){
        ContentValues values = new ContentValues();
        values.put("Sifra", lok.getSifra());
        values.put("Naziv", lok.getNaziv());
        return values;
    }

    /**
     * The toast is shown on every exception, because this method has no dispMessage flag.
     */
    public boolean deleteRecord(TLokacija lok){
        String _Id = String.valueOf(lok.get_id());
        String[] args = new String[] {_Id};
        try{
            return  database.delete("Lokacija","_id=?",args)>0;
        }catch (Exception ex){
            Toast.makeText(ApplicationRacun.getContext(), "Lokacije ni mogoče izbrisati, ker je uporabljena v evidencah.", Toast.LENGTH_LONG).show();
        }
        return false;
    }

    public ArrayList<TLokacija> getAllRecords(){
        ArrayList<TLokacija> records = new ArrayList<TLokacija>();
        String selectQuery = "SELECT * FROM Lokacija ORDER BY Naziv;";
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

    public TLokacija getRecord(int ID){
        String selectQuery = "SELECT * FROM Lokacija WHERE _id = "+ ID;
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
     * String.valueOf turns a null Sifra into the text "null", which is then searched as a literal
     * code. LIMIT 1 returns only the first match.
     */
    public TLokacija getRecordZaSifro(String Sifra){
        String selectQuery = "SELECT * FROM Lokacija WHERE Sifra = ? LIMIT 1 ";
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

    /**
     * A null ID is concatenated as "_id = null", which matches no row in SQL, so this overload
     * returns null instead of throwing. A plain int argument selects the other overload.
     */
    public TLokacija getRecord(Integer ID){
        String selectQuery = "SELECT * FROM Lokacija WHERE _id = "+ ID;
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
     * The cursor must contain _id, Sifra and Naziv, which every query in this class supplies
     * through SELECT * or its explicit column list.
     */
    private TLokacija getData(Cursor cursor){
        TLokacija db = new TLokacija();
        db.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        db.setSifra(cursor.getString(cursor.getColumnIndex("Sifra")));
        db.setNaziv(cursor.getString(cursor.getColumnIndex("Naziv")));
        return db;
    }
}
