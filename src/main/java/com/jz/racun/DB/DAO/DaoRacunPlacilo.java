/*
 * Stores payment amounts for each Racun as RacunPlacilo rows linked to TipPlacila. Reads join
 * TipPlacila to add its Sifra and Naziv and a one-letter Tip taken from the Gotovina and Kartica
 * flags, then sort by that letter. setNacinPlacilaZaCelRacunNew rebuilds a Racun's payments in
 * three statements: it deletes the existing rows, inserts a zero row for each TipPlacila, then
 * puts the whole Znesek on the first type whose flag matches the payment method. The other methods
 * are single-row CRUD by _id plus a whole-table delete.
 */
package com.jz.racun.DB.DAO;

import android.content.ContentValues;
import android.database.Cursor;

import com.jz.racun.DB.Classess.TRacunPlacilo;
import com.jz.racun.Utils.Common;

import java.util.ArrayList;

public class DaoRacunPlacilo extends DaoBase{
	/**
	 * Gotovina is tested before Kartica, so a type with both flags set gets 'G'. A type with
	 * neither flag, or a missing TipPlacila row with NULL flags, gets 'O'. Sorting by Tip
	 * therefore lists G, then K, then O.
	 */
	static String baseSql = 
		" SELECT RacunPlacilo._id, " +
			   "RacunPlacilo.RacunId, " +
			   "RacunPlacilo.TipPlacilaId, " +
			   "RacunPlacilo.Znesek, " +
			   "TipPlacila.Sifra AS TPSifra, " +
			   "TipPlacila.Naziv AS TPNaziv, " +
			   "CASE WHEN TipPlacila.Gotovina THEN 'G' " +
			   		" WHEN TipPlacila.Kartica THEN 'K' " +
			   		" ELSE 'O' END AS Tip " +
		" FROM RacunPlacilo " +
		" LEFT OUTER JOIN TipPlacila ON TipPlacila._id = RacunPlacilo.TipPlacilaId ";

	    /**
	     * The caller must close the returned cursor. A null or blank strRacunId lists the payments
	     * of every RacunId.
	     */
	    public Cursor getCursor(String strRacunId){
	    	String sql = baseSql;
	    	if (strRacunId!=null && !strRacunId.trim().equalsIgnoreCase("")){
	    		sql += " WHERE RacunPlacilo.RacunId = " + strRacunId;
	    	}
	    	sql += " ORDER BY Tip; ";
	    	return database.rawQuery(sql, null);
	    }
	    
	    public void deleteTable(){
	    	database.delete("RacunPlacilo", null, null);
	    }
	    
	    public int insertRecord(TRacunPlacilo c){
	    	int id = (int) database.insert("RacunPlacilo", null, getContentValues(c));
	    	return id;
	    }

	    public boolean updateRecord(TRacunPlacilo c){
	    	int id = c.get_id();
	    	String where = "_id=?";
	    	String[] whereArgs = {String.valueOf(id)};
	    	
	    	int ret = database.update("RacunPlacilo", getContentValues(c), where, whereArgs);
	    	return (ret > 0);
	    } 

	    /**
	     * Only the three stored columns are written. TPSifra, TPNaziv and Tip are computed by the
	     * query and are never stored.
	     */
	    private ContentValues getContentValues(TRacunPlacilo c){
	    	ContentValues cv = new ContentValues();
	    	cv.put("RacunId", c.getRacunId());
	    	cv.put("TipPlacilaId", c.getTipPlacilaId());
	    	cv.put("Znesek", c.getZnesek());
	    	return cv;
	    }
	    
	    public boolean deleteRecord(TRacunPlacilo c){
	    	String where = "_id=?";
	    	String[] whereArgs = {String.valueOf(c.get_id())};
	    	
	    	int ret = database.delete("RacunPlacilo", where, whereArgs);
	    	return (ret > 0);
	    }

	    /**
	     * Same filter and order as getCursor, but the rows are copied into a list and the cursor
	     * is closed here. Returns an empty list when nothing matches.
	     */
	    public ArrayList<TRacunPlacilo> getAllRecords(String strRacunId){
	    	ArrayList<TRacunPlacilo> list = new ArrayList<TRacunPlacilo>();
	    	
	    	String sql = baseSql;
	    	if (strRacunId!=null && !strRacunId.trim().equalsIgnoreCase("")){
	    		sql += " WHERE RacunPlacilo.RacunId = " + strRacunId;
	    	}
	    	sql += " ORDER BY Tip; ";
	    	
	        Cursor cursor = database.rawQuery(sql, null);
	        
	        if (cursor != null){
        		try {
        		    if (cursor.moveToFirst()){
        		      do{
                          TRacunPlacilo c = getData(cursor);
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
	     * Returns null when no payment has this _id. The cursor is closed in finally either way.
	     */
	    public TRacunPlacilo getRecord(int id){
	    	String sql = baseSql + " WHERE RacunPlacilo._id = " + id;

	    	Cursor cursor = database.rawQuery(sql, null);
        	
    		if (cursor != null)
        		try {
        		    if (cursor.moveToFirst()){
        			   TRacunPlacilo c = getData(cursor);
        			   return c;
        		    }
        		} finally {
        		    cursor.close();
        		}
        	return null;
	    }

	    private TRacunPlacilo getData(Cursor cursor){
	    	TRacunPlacilo cd = new TRacunPlacilo();
	    	
            cd.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            cd.setRacunId(cursor.getInt(cursor.getColumnIndex("RacunId")));
            cd.setTipPlacilaId(cursor.getInt(cursor.getColumnIndex("TipPlacilaId")));
            cd.setZnesek(cursor.getDouble(cursor.getColumnIndex("Znesek")));
            cd.setTpSifra(cursor.getString(cursor.getColumnIndex("TPSifra")));
            cd.setTpNaziv(cursor.getString(cursor.getColumnIndex("TPNaziv")));
            cd.setTip(cursor.getString(cursor.getColumnIndex("Tip")));
            return cd;
	    }

	    /**
	     * NacinPlacila must not be null, because equalsIgnoreCase is called on it. Any value other
	     * than the card or other constant keeps the Gotovina default. PT names the TipPlacila flag
	     * column that the final UPDATE tests.
	     */
	    public void setNacinPlacilaZaCelRacunNew(Integer RacunId, String NacinPlacila, double Znesek){
	    	//znesek damo na gotovinski, kartični ali ostali način plačila glede na način plačila, vnesen v račun
	    	String PT;
	    	PT = "Gotovina";
	    	if (NacinPlacila.equalsIgnoreCase(Common.NACIN_PLACILA_KARTICA)){
	    		PT = "Kartica";
	    	}
	    	if (NacinPlacila.equalsIgnoreCase(Common.NACIN_PLACILA_OSTALO)){
	    		PT = "Ostalo";
	    	}
	    	// Deleting first means repeated calls do not pile up duplicate rows for the same
	    	// RacunId.
	    	String sql = " DELETE FROM RacunPlacilo where RacunId = " + RacunId.toString() + "; ";
	    		    	database.execSQL(sql);
	    		    	// Gives every TipPlacila a row with Znesek 0, so types that are not used
	    		    	// still appear for this RacunId.
	    		    	sql = " INSERT INTO RacunPlacilo (RacunId, TipPlacilaId, Znesek) " + 
	    		    		  " SELECT " + RacunId.toString() + ", _id, 0 from TipPlacila; ";
	    		    	database.execSQL(sql);
	    		    	// The subquery picks the lowest _id whose PT flag is 1. Example: with
	    		    	// Kartica chosen and types 1 (Gotovina), 2 and 5 (Kartica), only the row
	    		    	// for type 2 receives Znesek. If no type has the flag, the subquery gives
	    		    	// NULL, no row matches and every amount stays 0.
	    		    	sql = " UPDATE RacunPlacilo SET Znesek = " + Common.DoubleXml(Znesek) + 
	    		    		  " WHERE RacunId = " + RacunId.toString() + 
	    		    		  " AND  TipPlacilaId = (SELECT _id FROM TipPlacila " + 
	    		    		  						" WHERE " + PT + " = 1 ORDER BY _id LIMIT 1); ";
	    		    	database.execSQL(sql);
	    }

}
