/*
 * Lists every Lokacija row together with one amount taken from the Racun table, either as a live
 * cursor or as TLokacijaIzbira objects.
 */
package com.jz.racun.DB.DAO;

import android.database.Cursor;

import com.jz.racun.DB.Classess.TLokacijaIzbira;

import java.util.ArrayList;

public class DaoLokacijaIzbira  extends DaoBase{

    /**
     * For each location, the subquery keeps Racun rows whose ProtectedIDZoi is null or empty and
     * whose InvoiceNumber is negative, and takes their largest InvoiceAmount. For example,
     * qualifying amounts 10.0 and 25.5 give 25.5, and a location with none gets 0.0 through
     * ifnull. The left join keeps locations that have no Racun rows at all.
     */
    String query = " select " +
                   "     Lokacija._id, " +
                   "     Lokacija.Sifra, " +
                   "     Lokacija.Naziv, " +
                   "     ifnull(Narocilo.InvoiceAmount, 0.0) as InvoiceAmount " +
                   " from Lokacija " +
                   " left outer join " +
                   "     (select Racun.LokacijaId, max(Racun.InvoiceAmount) as InvoiceAmount " +
                   "      from Racun " +
                   "      where IFNULL(Racun.ProtectedIDZoi, '') = '' and Racun.InvoiceNumber < 0 " +
                   "      group by Racun.LokacijaId) Narocilo on Narocilo.LokacijaId = Lokacija._id " +
                   " order by Lokacija.Sifra; ";


    /**
     * The caller must close the returned cursor.
     */
    public Cursor getCursor(){
        return database.rawQuery(query, null);
    }

    public ArrayList<TLokacijaIzbira> getAllRecords(){
        ArrayList<TLokacijaIzbira> records = new ArrayList<TLokacijaIzbira>();
        Cursor cursor = database.rawQuery(query,null);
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

    private TLokacijaIzbira getData(Cursor cursor){
        TLokacijaIzbira db = new TLokacijaIzbira();
        db.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        db.setSifra(cursor.getString(cursor.getColumnIndex("Sifra")));
        db.setNaziv(cursor.getString(cursor.getColumnIndex("Naziv")));
        db.setInvoiceAmount(cursor.getDouble(cursor.getColumnIndex("InvoiceAmount")));
        return db;
    }

}
