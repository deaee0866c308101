/*
 * Manages Kosovnica rows, each of which links a ForCenikId row of Cenik to a CenikId row together
 * with a KolicinaZaEM quantity. Every read builds on baseSql, which joins Cenik twice so that each
 * record also carries the code and name of both linked rows; getData turns a joined row into a
 * TKosovnica. Writes store only the two ids and the quantity, and the joined names are filled in
 * again on the next read. Listing methods are always scoped to one ForCenikId.
 */
package com.jz.racun.DB.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TKosovnica;

import java.util.ArrayList;

public class DaoKosovnica extends DaoBase {


    /**
     * Both joins are left outer joins, so a Kosovnica row whose Cenik or ForCenik row is absent
     * still appears, with null codes and names. The aliases such as CenikSifra and ForCenikNaziv
     * are the names that getData and the ORDER BY clauses rely on.
     */
    static String baseSql = " select " +
            " Kosovnica._id, " +
            " Kosovnica.ForCenikId, " +
            " Kosovnica.CenikId, " +
            " Kosovnica.KolicinaZaEM, " +
            " Cenik.Sifra as CenikSifra, " +
            " Cenik.Naziv as CenikNaziv, " +
            " ForCenik.Sifra as ForCenikSifra, " +
            " ForCenik.Naziv as ForCenikNaziv " +
            "     from Kosovnica " +
            " left outer join Cenik on Cenik._id = Kosovnica.CenikId " +
            " left outer join Cenik ForCenik on ForCenik._id = Kosovnica.ForCenikId ";


    /**
     * Returns true when the id appears on either side of any Kosovnica row, as ForCenikId or as
     * CenikId; LIMIT 1 stops at the first hit. getData never returns null, so a found row always
     * yields true. cenikId must not be null, because toString is called on it.
     */
    public boolean CenikObstajaVKosovnicha(Integer cenikId){
        String selectQuery = baseSql +
                " where " +
                " Kosovnica.ForCenikId = " + cenikId.toString() +
                " or Kosovnica.CenikId = " + cenikId.toString() +
                " LIMIT 1";
        Cursor cursor = database.rawQuery(selectQuery,null);
        if (cursor != null) {
            try{
                if (cursor.moveToFirst()) {
                    TKosovnica kosovnica = getData(cursor);
                    return (kosovnica != null);
                }
            }finally{
                cursor.close();
            }
        }
        return  false;
    }

    /**
     * forCenikId is always applied as a filter and must not be null. search is optional and
     * narrows only by the component's Cenik code or name; the brackets keep the OR inside the AND.
     * Rows are sorted by the component code alias, and the caller closes the cursor.
     */
    public Cursor getCursor(CharSequence search, Integer forCenikId){
        String sql = baseSql;
        String[] args = null;
        sql += " WHERE Kosovnica.ForCenikId = " + forCenikId.toString();
        if (search != null) {
            sql += " AND " +
                   " (Cenik.Sifra LIKE ? OR " +
                   "  Cenik.Naziv LIKE ?) ";
            String pattern = "%" + search.toString() + "%";
            args = new String[] {pattern, pattern};
        }
        sql += " ORDER BY CenikSifra; ";
        return database.rawQuery(sql, args);
    }

    public void deleteTable() {
        database.delete("Kosovnica",null,null);
    }

    public int insertRecord(TKosovnica kosovnica, boolean dispMessage){
        // insert reports errors as -1, so any id below 1 counts as failure.
        int recordId = (int) database.insert("Kosovnica", null, getContentValues(kosovnica));
        if (recordId<1){
            if (dispMessage) {
                Toast.makeText(ApplicationRacun.getContext(), "Zapis kosovnice ni bila dodan. Preverite vnešene podatke.", Toast.LENGTH_LONG).show();
            }
        }
        else {
            if (dispMessage){
                Toast.makeText(ApplicationRacun.getContext(), "Kosovnica je zapisana.", Toast.LENGTH_SHORT).show();
            }
        }
        return recordId;
    }

    public boolean updateRecord(TKosovnica kosovnica, boolean dispMessage){
        String _Id = String.valueOf(kosovnica.get_id());
        String[] args = new String[] {_Id};
        try{
            return  database.update("Kosovnica",getContentValues(kosovnica),"_id=?",args)>0;
        }catch (Exception ex){
            if (dispMessage) {
                Toast.makeText(ApplicationRacun.getContext(), "Kosovnice ni mogoče zapisati. Preverite vnešene podatke.", Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    private ContentValues getContentValues(TKosovnica kosovnica){
        ContentValues values = new ContentValues();
        values.put("ForCenikId", kosovnica.getForCenikId());
        values.put("CenikId", kosovnica.getCenikId());
        values.put("KolicinaZaEM", kosovnica.getKolicinaZaEM());
        return values;
    }

    public boolean deleteRecord(TKosovnica kosovnica){
        String _Id = String.valueOf(kosovnica.get_id());
        String[] args = new String[] {_Id};
        try{
            // Any exception shows a toast regardless of flags and yields false, as does an _id
            // that matches no row.
            return  database.delete("Kosovnica","_id=?",args)>0;
        }catch (Exception ex){
            Toast.makeText(ApplicationRacun.getContext(), "Zapisa kosovnice ni mogoče izbrisati, ker je uporabljena v evidencah.", Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Uses the same filter and order as getCursor without a search, but copies the rows into
     * objects and closes the cursor. An unknown forCenikId gives an empty list.
     */
    public ArrayList<TKosovnica> getAllRecords(Integer forCenikId){
        ArrayList<TKosovnica> records = new ArrayList<TKosovnica>();
        String selectQuery = baseSql;
        selectQuery += " WHERE Kosovnica.ForCenikId = " + forCenikId.toString();
        selectQuery += " ORDER BY CenikSifra; ";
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

    public TKosovnica getRecord(int ID){
        String selectQuery = baseSql;
        selectQuery += " WHERE Kosovnica._id = "+ ID;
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

    private TKosovnica getData(Cursor cursor){
        TKosovnica db = new TKosovnica();
        db.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        db.setForCenikId(cursor.getInt(cursor.getColumnIndex("ForCenikId")));
        db.setCenikId(cursor.getInt(cursor.getColumnIndex("CenikId")));
        // The quantity is read as a double, so fractional amounts such as 0.25 survive the round
        // trip.
        db.setKolicinaZaEM(cursor.getDouble(cursor.getColumnIndex("KolicinaZaEM")));
        db.setCenikSifra(cursor.getString(cursor.getColumnIndex("CenikSifra")));
        db.setCenikNaziv(cursor.getString(cursor.getColumnIndex("CenikNaziv")));
        db.setForCenikSifra(cursor.getString(cursor.getColumnIndex("ForCenikSifra")));
        db.setForCenikNaziv(cursor.getString(cursor.getColumnIndex("ForCenikNaziv")));
        return db;
    }
}
