/*
 * Reads and writes rows of the RacunKategorijaVozil table through the database handle inherited
 * from DaoBase. Queries start from baseSql, are filtered by RacunId when one is given, and are
 * sorted by Sifra. getAllRecords and getRecord walk the cursor, map each row with getData and
 * close the cursor in a finally block. Single-row writes build their values with getContentValues
 * and match rows by _id, while deleteTable and BrisiVseKategorijeZaRacun delete rows in bulk.
 */
package com.jz.racun.DB.DAO;

import android.content.ContentValues;
import android.database.Cursor;

import com.jz.racun.DB.Classess.TRacunKategorijaVozil;

import java.util.ArrayList;

public class DaoRacunKategorijaVozil extends DaoBase{
	/**
	 * Shared SELECT that callers extend by appending WHERE and ORDER BY text, so it must end with
	 * the FROM clause and a trailing space.
	 */
	static String baseSql = 
		" SELECT _id, " +
			   "RacunId, " +
			   "KategorijaVozilId, " +
			   "Sifra, " +
			   "Naziv " +
		" FROM RacunKategorijaVozil ";
		

	    /**
	     * The caller owns the returned cursor and must close it. A null, empty or blank strRacunId
	     * drops the filter and returns rows for every RacunId. The text is placed unquoted into
	     * the SQL, so it has to be an integer literal such as "42".
	     */
	    public Cursor getCursor(String strRacunId){
	    	String sql = baseSql;
	    	if (strRacunId!=null && !strRacunId.trim().equalsIgnoreCase("")){
	    		sql += " WHERE RacunId = " + strRacunId;
	    	}
	    	sql += " ORDER BY Sifra; ";
	    	
	    	return database.rawQuery(sql, null);
	    }
	    
	    public void deleteTable(){
	    	database.delete("RacunKategorijaVozil", null, null);
	    }
	    
	    public int insertRecord(TRacunKategorijaVozil c){
	    	int id = (int) database.insert("RacunKategorijaVozil", null, getContentValues(c));
	    	return id;
	    }

	    /**
	     * Matches only on _id. Because getContentValues leaves _id out, the key itself is never
	     * rewritten. Returns true when at least one row changed.
	     */
	    public boolean updateRecord(TRacunKategorijaVozil c){
	    	int id = c.get_id();
	    	String where = "_id=?";
	    	String[] whereArgs = {String.valueOf(id)};
	    	
	    	int ret = database.update("RacunKategorijaVozil", getContentValues(c), where, whereArgs);
	    	return (ret > 0);
	    } 

	    /**
	     * Maps four fields only, so _id is neither written on insert nor changed on update.
	     */
	    private ContentValues getContentValues(TRacunKategorijaVozil c){
	    	ContentValues cv = new ContentValues();
	    	cv.put("RacunId", c.getRacunId());
	    	cv.put("KategorijaVozilId", c.getKategorijaVozilId());
	    	cv.put("Sifra", c.getKategorijaSifra());
	    	cv.put("Naziv", c.getKategorijaNaziv());
	    	return cv;
	    }
	    
	    public boolean deleteRecord(TRacunKategorijaVozil c){
	    	String where = "_id=?";
	    	String[] whereArgs = {String.valueOf(c.get_id())};
	    	
	    	int ret = database.delete("RacunKategorijaVozil", where, whereArgs);
	    	return (ret > 0);
	    }

	    /**
	     * Uses the same filter and order as getCursor, but copies the rows into a list and closes
	     * the cursor itself. Returns an empty list when nothing matches.
	     */
	    public ArrayList<TRacunKategorijaVozil> getAllRecords(String strRacunId){
	    	ArrayList<TRacunKategorijaVozil> list = new ArrayList<TRacunKategorijaVozil>();
	    	
	    	String sql = baseSql;
	    	if (strRacunId!=null && !strRacunId.trim().equalsIgnoreCase("")){
	    		sql += " WHERE RacunId = " + strRacunId;
	    	}
	    	sql += " ORDER BY Sifra; ";
	    	
	        Cursor cursor = database.rawQuery(sql, null);
	        
	        if (cursor != null){
        		try {
        		    // moveToFirst is false on an empty result, so the do-while body never runs for
        		    // zero rows.
        		    if (cursor.moveToFirst()){
        		      do{
                          TRacunKategorijaVozil c = getData(cursor);
                          list.add(c);
        		      }while(cursor.moveToNext());
        		    }
        		} finally {
        		    cursor.close();
        		}
        	}
	        return list;
	    }
	     
	    /**
	     * Returns null when no row has this id. The return inside try still runs the finally
	     * block, which closes the cursor.
	     */
	    public TRacunKategorijaVozil getRecord(int id){
	    	String sql = baseSql + " WHERE _id = " + id;

	    	Cursor cursor = database.rawQuery(sql, null);
        	
    		if (cursor != null)
        		try {
        		    if (cursor.moveToFirst()){
        			   TRacunKategorijaVozil c = getData(cursor);
        			   return c;
        		    }
        		} finally {
        		    cursor.close();
        		}
        	return null;
	    }

	    /**
	     * Columns are looked up by name, so any cursor that selects these five names can be
	     * mapped.
	     */
	    private TRacunKategorijaVozil getData(Cursor cursor){
	    	TRacunKategorijaVozil cd = new TRacunKategorijaVozil();
	    	
            cd.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            cd.setRacunId(cursor.getInt(cursor.getColumnIndex("RacunId")));
            cd.setKategorijaVozilId(cursor.getInt(cursor.getColumnIndex("KategorijaVozilId")));
            cd.setKategorijaSifra(cursor.getString(cursor.getColumnIndex("Sifra")));
            cd.setKategorijaNaziv(cursor.getString(cursor.getColumnIndex("Naziv")));
            
            return cd;
	    }

		/**
		 * Deletes every category row of one RacunId in a single statement. RacunId must not be
		 * null, because toString is called on it.
		 */
		public void BrisiVseKategorijeZaRacun(Integer RacunId) {
	    	String sql = " DELETE FROM RacunKategorijaVozil where RacunId = " + RacunId.toString() + "; ";
	    	database.execSQL(sql);
		}
	    
}
