/*
 * Tells whether any Racun row refers to a given UporabnikId or PartnerId. Each check appends its
 * WHERE clause and LIMIT 1 to baseSql, so the query yields at most one row. A check reports true
 * as soon as the cursor has a row.
 */
package com.jz.racun.DB.DAO;

import android.database.Cursor;

import com.jz.racun.DB.Classess.TRacun;

public class DaoRacunKontrola extends DaoBase{
	/**
	 * The LEFT OUTER JOINs select no columns from Partner or Uporabnik, and they keep Racun rows
	 * that have no match, so they never narrow the result.
	 */
	static String baseSql = 
		" SELECT Racun._id, " +
			   "Racun.UporabnikId, " +
			   "Racun.PartnerId " +
		" FROM Racun  " +
			" LEFT OUTER JOIN Partner ON Partner._id = Racun.PartnerId " +
			" LEFT OUTER JOIN Uporabnik ON Uporabnik._id = Racun.UporabnikId "
		;
	    
	    public boolean UporabnikObstajaVRacunu(Integer UporabnikId){
	    	String sql = baseSql + " WHERE Racun.UporabnikId = " + UporabnikId.toString() + " LIMIT 1; ";

	    	Cursor cursor = database.rawQuery(sql, null);
        	boolean test = false;
        	if (cursor != null)
        		try {
        		    if (cursor.moveToFirst()){
        			   TRacun cp = getData(cursor);
        			   // getData always returns a new object and never null, so test becomes true
        			   // whenever moveToFirst finds a row.
        			   if (cp != null) test = true;
        		    }
        		} finally {
        		    cursor.close();
        		}
        	return test;
	    }

	    public boolean PartnerObstajaVRacunu(Integer PartnerId){
	    	String sql = baseSql + " WHERE Racun.PartnerId = " + PartnerId.toString() + " LIMIT 1; ";

	    	Cursor cursor = database.rawQuery(sql, null);
        	boolean test = false;
        	if (cursor != null)
        		try {
        		    if (cursor.moveToFirst()){
        			   TRacun cp = getData(cursor);
        			   // Same rule as the user check: any matching Racun row makes the result
        			   // true. An empty cursor leaves it false.
        			   if (cp != null) test = true;
        		    }
        		} finally {
        		    cursor.close();
        		}
        	return test;
	    }
	    
	    private TRacun getData(Cursor c){  //c je že prepozicioniran
            TRacun p = new TRacun();
            
            p.set_id(c.getInt(c.getColumnIndex("_id")));
            p.setUporabnikId(c.getInt(c.getColumnIndex("UporabnikId")));
            p.setPartnerId(c.getInt(c.getColumnIndex("PartnerId")));
            
            return p;
	    }
	    
}
