/*
 * Manages RacunKopija rows, each numbered by StevilkaKopije within its RacunId and carrying an
 * UporabnikId, DatumCas and Opomba. Reads join Uporabnik to add that user's Naziv as
 * UporabnikNaziv and are ordered by StevilkaKopije. getNewStevilkaKopije derives the next number
 * from the stored maximum for one RacunId. When insertRecord, updateRecord or deleteRecord fail,
 * they show a long Toast through ApplicationRacun's context and still return a failure value to
 * the caller.
 */
package com.jz.racun.DB.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TRacunKopija;

import java.util.ArrayList;

public class DaoRacunKopija extends DaoBase{
	/**
	 * The left join keeps copies whose UporabnikId has no Uporabnik row. UporabnikNaziv is NULL
	 * for those copies.
	 */
	static String baseSql = 
	" SELECT " +
	" 	RacunKopija._id, " +
	" 	RacunKopija.RacunId, " +
	" 	RacunKopija.UporabnikId, " +
	" 	RacunKopija.StevilkaKopije, " +
	" 	RacunKopija.DatumCas, " +
	" 	RacunKopija.Opomba, " +
	" 	Uporabnik.Naziv AS UporabnikNaziv " +
	" FROM RacunKopija " +
	" LEFT OUTER JOIN Uporabnik ON Uporabnik._id = RacunKopija.UporabnikId ";

	    public void deleteTable(){
	    	database.delete("RacunKopija", null, null);
	    }
	    
	    public int insertRecord(TRacunKopija c){
	    	int id = (int) database.insert("RacunKopija", null, getContentValues(c));
	    	// An id below 1 counts as a failed insert. The message is shown and the id is still
	    	// returned unchanged.
	    	if (id < 1) Toast.makeText(ApplicationRacun.getContext(), "Kopija računa ni bila dodana.", Toast.LENGTH_LONG).show(); 
	    	return id;
	    }

	    public boolean updateRecord(TRacunKopija c){
	    	int id = c.get_id();
	    	String where = "_id=?";
	    	String[] whereArgs = {String.valueOf(id)};
	    	
	    	int ret = 0;	    	
	    	// Any exception from update is caught, a message is shown and the method falls through
	    	// to return false. It returns true only when a row with this _id was changed.
	    	try{
		    	ret = database.update("RacunKopija", getContentValues(c), where, whereArgs);
		    	return (ret > 0);
	    	} catch (Exception ex) {
	    		Toast.makeText(ApplicationRacun.getContext(), "Kopije računa ni mogoče zapisati. Preverite podatke.", Toast.LENGTH_LONG).show();
	    	}
	    	return false;
	    } 

	    /**
	     * UporabnikNaziv is not written, because it exists only through the join. _id is left out
	     * as well.
	     */
	    private ContentValues getContentValues(TRacunKopija c){
	    	ContentValues cv = new ContentValues();
	    	cv.put("RacunId", c.getRacunId());
	    	cv.put("UporabnikId", c.getUporabnikId());
	    	cv.put("StevilkaKopije", c.getStevilkaKopije());
	    	cv.put("DatumCas", c.getDatumCas());
	    	cv.put("Opomba", c.getOpomba());
	    	return cv;
	    }
	    
	    public boolean deleteRecord(TRacunKopija c){
	    	String where = "_id=?";
	    	String[] whereArgs = {String.valueOf(c.get_id())};

	    	int ret = 0;
	    	try{
		    	// If delete throws, ret stays 0, so the method returns false after showing the
		    	// message.
		    	ret = database.delete("RacunKopija", where, whereArgs);
	    	} catch (Exception ex) {
	    		Toast.makeText(ApplicationRacun.getContext(), "Kopije računa ni mogoče izbrisati, ker je uporabljena v evidencah.", Toast.LENGTH_LONG).show();
	    	}
	    	
	    	return (ret > 0);
	    }

	    /**
	     * A null or blank strRacunId drops the filter and lists the copies of every RacunId.
	     */
	    public ArrayList<TRacunKopija> getAllRecords(String strRacunId){
	    	ArrayList<TRacunKopija> list = new ArrayList<TRacunKopija>();
	    	String sql = baseSql;
	    	if (strRacunId!=null && !strRacunId.trim().equalsIgnoreCase("")){
	    		sql += " WHERE RacunKopija.RacunId = " + strRacunId;
	    	}
	    	sql += " ORDER BY " +
	    		   " 	RacunKopija.StevilkaKopije; ";
	    	
	        Cursor cursor = database.rawQuery(sql, null);
	        
	        if (cursor != null){
        		try {
        		    if (cursor.moveToFirst()){
        		      do{
                          TRacunKopija c = getData(cursor);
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
	     * Returns null when no copy has this _id. The cursor is closed in finally even on the
	     * early return.
	     */
	    public TRacunKopija getRecord(int id){
	    	String sql = baseSql + " WHERE RacunKopija._id = " + id;

	    	Cursor cursor = database.rawQuery(sql, null);
        	
    		if (cursor != null){
        		try {
        		    if (cursor.moveToFirst()){
        			   TRacunKopija c = getData(cursor);
        			   return c;
        		    }
        		} finally {
        		    cursor.close();
        		}
    		}
        	return null;
	    }

	    private TRacunKopija getData(Cursor cursor){
	    	TRacunKopija cd = new TRacunKopija();
	    	
            cd.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            cd.setRacunId(cursor.getInt(cursor.getColumnIndex("RacunId")));
            cd.setUporabnikId(cursor.getInt(cursor.getColumnIndex("UporabnikId")));
            cd.setStevilkaKopije(cursor.getInt(cursor.getColumnIndex("StevilkaKopije")));
            cd.setDatumCas(cursor.getString(cursor.getColumnIndex("DatumCas")));
            cd.setOpomba(cursor.getString(cursor.getColumnIndex("Opomba")));
            // For copies without a matching Uporabnik row, this reads the NULL UporabnikNaziv
            // column.
            cd.setUporabnikNaziv(cursor.getString(cursor.getColumnIndex("UporabnikNaziv")));
            return cd;
	    }

	    /**
	     * Example: if RacunId has copies numbered 1 and 2, MAX gives 2 and the result is 3. With
	     * no copies, MAX is NULL, IFNULL turns it into 0 and the result is 1. A null RacunId
	     * becomes the text "null", which matches no row, so the result is also 1. The value stays
	     * -1 only when no cursor row is read.
	     */
	    public Integer getNewStevilkaKopije(Integer RacunId){
	    	Integer Stevilka = -1;
	        String sql = " SELECT " +
	        			 "   IFNULL(MAX(StevilkaKopije), 0) + 1 AS NewStevilkaKopije " +
	        			 " FROM RacunKopija " +
	        			 " WHERE RacunId = " + RacunId;
	        Cursor cursor = database.rawQuery(sql, null);
	        if (cursor != null){
	        	try {
	        		if (cursor.moveToFirst()){
	        			Stevilka = cursor.getInt(cursor.getColumnIndex("NewStevilkaKopije"));
	        		}
	        	} finally {
    		    	cursor.close();
	        	}
	        }
	        
	        return Stevilka;
	    }
	    
}
