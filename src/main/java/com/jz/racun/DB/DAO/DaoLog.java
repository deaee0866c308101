/*
 * Reads and writes Log entries, each holding a DatumCas, an Opis text and a UporabnikId. Reads use
 * baseSql, which left-joins Uporabnik so that each TLog also carries that user's code and name;
 * getData maps the joined columns by their aliases. Unlike the other writers, insert, update and
 * delete here show no messages, and they let database exceptions reach the caller.
 */
package com.jz.racun.DB.DAO;

import android.content.ContentValues;
import android.database.Cursor;

import com.jz.racun.DB.Classess.TLog;

import java.util.ArrayList;

public class DaoLog extends DaoBase {

    static String baseSql = " SELECT  " +
            "    Log._id, " +
            "    Log.DatumCas, " +
            "    Log.Opis, " +
            "    Log.UporabnikId, " +
            "    Uporabnik.Sifra AS uporabnikSifra, " +
            "    Uporabnik.Naziv AS uporabnikNaziv " +
            " FROM Log " +
            " LEFT OUTER JOIN Uporabnik ON Uporabnik._id = Log.UporabnikId ";

    /**
     * The search matches the joined user's code or name, not the log text. Entries with no
     * matching Uporabnik row have nulls there, and LIKE on null never matches, so such entries
     * drop out of any search. Rows come in descending DatumCas order.
     */
    public Cursor getCursor(CharSequence search){
        String sql = baseSql;
        String[] args = null;
        if (search != null) {
            sql +=  " WHERE Uporabnik.Sifra LIKE ? OR " +
                    "  Uporabnik.Naziv LIKE ? ";
            String pattern = "%" + search.toString() + "%";
            args = new String[] {pattern, pattern};
        }
        sql += " ORDER BY Log.DatumCas DESC; ";
        return database.rawQuery(sql, args);
    }

    public void deleteTable() {
        database.delete("Log",null,null);
    }


    /**
     * Returns the new row id, or -1 when the insert fails, without showing any message.
     */
    public int insertRecord(TLog log){
        int recordId = (int) database.insert("Log", null, getContentValues(log));
        return recordId;
    }

    public boolean updateRecord(TLog log){
        String _Id = String.valueOf(log.get_id());
        String[] args = new String[] {_Id};
        return  database.update("Log",getContentValues(log),"_id=?",args)>0;
    }

    private ContentValues getContentValues(TLog log){
        ContentValues values = new ContentValues();
        values.put("DatumCas", log.getDatumCas());
        values.put("Opis", log.getOpis());
        values.put("UporabnikId", log.getUporabnikId());
        return values;
    }

    public boolean deleteRecord(TLog log){
        String _Id = String.valueOf(log.get_id());
        String where = "_id=?";
        String[] args = new String[] {_Id};
        return  database.delete("Log",where,args)>0;
    }

    /**
     * Rows are ordered as in getCursor, and an empty table yields an empty list.
     */
    public ArrayList<TLog> getAllRecords(){
        ArrayList<TLog> records = new ArrayList<TLog>();
        String selectQuery = baseSql;
        selectQuery += " ORDER BY Log.DatumCas DESC;";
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

    /**
     * ID is an int concatenated into the SQL, and a missing row gives null.
     */
    public TLog getRecord(int ID){
        String selectQuery = baseSql;
        selectQuery += " WHERE Log._id = "+ ID;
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

    private TLog getData(Cursor cursor){
        TLog db = new TLog();
        db.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        db.setDatumCas(cursor.getString(cursor.getColumnIndex("DatumCas")));
        db.setOpis(cursor.getString(cursor.getColumnIndex("Opis")));
        db.setUporabnikId(cursor.getInt(cursor.getColumnIndex("UporabnikId")));
        // These lower-case aliases come from baseSql and must stay in step with it.
        db.setUporabnikSifra(cursor.getString(cursor.getColumnIndex("uporabnikSifra")));
        db.setUporabnikNaziv(cursor.getString(cursor.getColumnIndex("uporabnikNaziv")));
        return db;
    }
}
