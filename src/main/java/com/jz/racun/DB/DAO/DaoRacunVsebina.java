/*
 * Reads and writes RacunVsebina rows through the inherited database handle, turning each row into
 * a TRacunVsebina and back. The read queries share baseSql, which left-joins Cenik so that each
 * row also carries Cenik.Em; Em is null when no Cenik row matches. getData turns the current
 * cursor row into an object, and getContentValues builds the columns for insert and update.
 * getCursor and getCursorNezakljucenRacun hand an open cursor to the caller, who must close it,
 * while the list and single-record methods close their cursor in a finally block. getAllRecordsDdv
 * groups the lines of one RacunId by DDV rate and code and sums Znesek for each group.
 */
package com.jz.racun.DB.DAO;

import android.content.ContentValues;
import android.database.Cursor;

import com.jz.racun.DB.Classess.TRacunVsebina;
import com.jz.racun.DB.Classess.TRacunVsebinaDdv;

import java.util.ArrayList;

public class DaoRacunVsebina extends DaoBase {
		
    /**
     * Shared select list for the object-reading queries. getData reads exactly these column names,
     * Em included, so a column added here must also be read there. Callers append their own WHERE
     * and ORDER BY, which is why the string ends with a space and has no clause of its own.
     */
    static String baseSql = " SELECT " +
                            "  RacunVsebina._id, " +
                            "  RacunVsebina.RacunId, " +
                            "  RacunVsebina.CenikId, " +
                            "  RacunVsebina.CenikSifra, " +
                            "  RacunVsebina.CenikNaziv, " +
                            "  RacunVsebina.CenaZDDV, " +
                            "  RacunVsebina.DdvSifra, " +
                            "  RacunVsebina.DDVStopnja, " +
                            "  RacunVsebina.Neobdavceno, " +
                            "  RacunVsebina.Clen97, " +
                            "  RacunVsebina.Kolicina, " +
                            "  RacunVsebina.Rabat, " +
                            "  RacunVsebina.Znesek, " +
                            "  Cenik.Em " +
                            " FROM RacunVsebina " +
                            " LEFT OUTER JOIN Cenik ON Cenik._id = RacunVsebina.CenikId ";

    /**
     * Returns an open cursor over the lines of one RacunId, ordered by _id. A null or blank
     * racunId adds no WHERE, so the cursor then covers every row in the table. The caller must
     * close the cursor.
     */
    public Cursor getCursor(String racunId) {

        String sql = baseSql;

        // Filter
        if (racunId != null && !racunId.trim().equalsIgnoreCase(""))
            sql += " WHERE RacunVsebina.RacunId = " + racunId;

        // Order
        sql = sql + " ORDER BY RacunVsebina._id; ";

        return database.rawQuery(sql, null);
    }

    /**
     * Selects the lines of a single Racun: the one with the highest _id for this LokacijaId whose
     * ProtectedIDZoi is null or empty. IFNULL maps null to '' so both cases count. Example:
     * unprotected Racun rows 5 and 8 at location 2 give only the lines of 8. If no such Racun
     * exists, MAX yields NULL, IN (NULL) matches nothing, and the cursor is empty.
     */
    public Cursor getCursorNezakljucenRacun(String lokacijaId) {

        String sql = baseSql;

        sql += " WHERE RacunVsebina.RacunId IN " +
                "       (SELECT MAX(_id)  FROM Racun  WHERE IFNULL(ProtectedIDZoi, '') = '' AND LokacijaId = " + lokacijaId + ") ";

        // Order
        sql = sql + " ORDER BY RacunVsebina._id; ";

        return database.rawQuery(sql, null);
    }


    /**
     * Deletes every row of RacunVsebina, since no WHERE clause is given.
     */
    public void deleteTable() {
        database.delete("RacunVsebina", null, null);
    }

    /**
     * Returns the new row id cast to int. SQLiteDatabase.insert returns -1 when the row could not
     * be inserted, so callers then receive -1.
     */
    public int insertRecord(TRacunVsebina vRecord) {

        return (int)database.insert("RacunVsebina", null, getContentValues(vRecord));

    }

    /**
     * Matches on _id only. Every column from getContentValues is replaced by the record's current
     * value. Returns false when no row has this _id.
     */
    public boolean updateRecord(TRacunVsebina vRecord) {

        String where_ = "_id=?";
        String[] args_ = new String[]{String.valueOf(vRecord.get_id())};
        boolean ret = database.update("RacunVsebina", getContentValues(vRecord), where_, args_) > 0;
        return ret;

    }

    /**
     * _id is left out, so SQLite assigns it on insert and update never changes it. Em comes from
     * Cenik through the join and is not stored in this table.
     */
    private ContentValues getContentValues(TRacunVsebina vRecord) {

        ContentValues cv = new ContentValues();
        cv.put("RacunId", vRecord.getRacunId());
        cv.put("CenikId", vRecord.getCenikId());
        cv.put("CenikSifra", vRecord.getCenikSifra());
        cv.put("CenikNaziv", vRecord.getCenikNaziv());
        cv.put("CenaZDDV", vRecord.getCenaZDDV());
        cv.put("DdvSifra", vRecord.getDdvSifra());
        cv.put("DDVStopnja", vRecord.getDdvStopnja());
        cv.put("Neobdavceno", vRecord.getNeobdavceno());
        cv.put("Clen97", vRecord.getClen97());
        cv.put("Kolicina", vRecord.getKolicina());
        cv.put("Rabat", vRecord.getRabat());
        cv.put("Znesek", vRecord.getZnesek());
        return cv;

    }

    /**
     * True only when a row with this _id existed and was removed.
     */
    public boolean deleteRecord(TRacunVsebina vRecord) {

        String where_ = "_id=?";
        String[] args_ = new String[]{String.valueOf(vRecord.get_id())};
        boolean ret = database.delete("RacunVsebina", where_, args_) > 0;
        return ret;

    }

    /**
     * Builds the same query as getCursor, but copies every row into a list and closes the cursor.
     * No matching rows gives an empty list, never null.
     */
    public ArrayList<TRacunVsebina> getAllRecords(String racunId) {
        ArrayList<TRacunVsebina> array_list = new ArrayList<TRacunVsebina>();

        String sql = baseSql;

        // Filter
        if (racunId != null && !racunId.trim().equalsIgnoreCase(""))
            sql += " WHERE RacunVsebina.RacunId = " + racunId;

        // Order
        sql = sql + " ORDER BY RacunVsebina._id; ";

        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null){
            try {

                // moveToFirst returns false when there are no rows, so the loop is skipped. The
                // do-while reads the first row before it advances.
                if(cursor.moveToFirst()) {
                    do {

                        TRacunVsebina vData = getData(cursor);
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
     * Returns the line with this _id, or null when there is none. The finally block closes the
     * cursor even on the early return.
     */
    public TRacunVsebina getRecord(int id) {

        String sql = baseSql + " WHERE RacunVsebina._id = " + id;

        Cursor cursor = database.rawQuery(sql,null);

        if (cursor != null) {
            try {

                if (cursor.moveToFirst()) {

                    TRacunVsebina vData = getData(cursor);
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
     * Returns the latest line of a Racun: sorting by _id descending with LIMIT 1 keeps the highest
     * _id. Returns null when the Racun has no lines. racunId must not be null, because toString is
     * called on it.
     */
    public TRacunVsebina getZadnjaPostavka(Integer racunId) {

        String sql = baseSql + " WHERE RacunVsebina.RacunId = " + racunId.toString() + " ORDER BY RacunVsebina._id DESC LIMIT 1";

        Cursor cursor = database.rawQuery(sql,null);

        if (cursor != null) {
            try {

                if (cursor.moveToFirst()) {

                    TRacunVsebina vData = getData(cursor);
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
     * Returns the CenikId of the highest-_id line of the same Racun that getCursorNezakljucenRacun
     * picks. Returns 0 when lokacijaId is blank, when no such Racun exists, or when it has no
     * lines. A null lokacijaId throws at trim.
     */
    public Integer getCenikIdZadPostNezRac(String lokacijaId) {

        if (!lokacijaId.trim().equalsIgnoreCase("")){

            String sql = " SELECT RacunVsebina.CenikId FROM RacunVsebina " +
                        " WHERE RacunVsebina.RacunId IN " +
                        "       (SELECT MAX(_id) FROM Racun  WHERE IFNULL(ProtectedIDZoi, '') = '' AND LokacijaId = " + lokacijaId + ") " +
                        " ORDER BY RacunVsebina._id DESC LIMIT 1; ";

            Cursor cursor = database.rawQuery(sql,null);

            if (cursor != null) {
                try {

                    if (cursor.moveToFirst()) {
                        return cursor.getInt(cursor.getColumnIndex("CenikId"));
                    }

                }
                finally {
                    // this gets called even if there is an exception somewhere above
                    cursor.close();
                }
            }
        }
        return 0;
    }


    /**
     * The cursor must contain every column of baseSql. getColumnIndex returns -1 for a missing
     * name, and the get call on that index then fails. Em is null when the left join found no
     * Cenik row.
     */
    private TRacunVsebina getData(Cursor cursor) {

        TRacunVsebina vData = new TRacunVsebina();
        vData.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        vData.setRacunId(cursor.getInt(cursor.getColumnIndex("RacunId")));
        vData.setCenikId(cursor.getInt(cursor.getColumnIndex("CenikId")));
        vData.setCenikSifra(cursor.getString(cursor.getColumnIndex("CenikSifra")));
        vData.setCenikNaziv(cursor.getString(cursor.getColumnIndex("CenikNaziv")));
        vData.setCenaZDDV(cursor.getDouble(cursor.getColumnIndex("CenaZDDV")));
        vData.setDdvSifra(cursor.getString(cursor.getColumnIndex("DdvSifra")));
        vData.setDdvStopnja(cursor.getDouble(cursor.getColumnIndex("DDVStopnja")));
        vData.setNeobdavceno(cursor.getInt(cursor.getColumnIndex("Neobdavceno")));
        vData.setClen97(cursor.getInt(cursor.getColumnIndex("Clen97")));
        vData.setKolicina(cursor.getDouble(cursor.getColumnIndex("Kolicina")));
        vData.setRabat(cursor.getDouble(cursor.getColumnIndex("Rabat")));
        vData.setZnesek(cursor.getDouble(cursor.getColumnIndex("Znesek")));

        vData.setEm(cursor.getString(cursor.getColumnIndex("Em")));

        return vData;

    }



    /**
     * Returns one entry per distinct DDVStopnja, DDVSifra, Ddv.Naziv and Ddv.Klavzula among the
     * lines of racunId, with Znesek summed. Example: lines of 10.0 and 5.0 under code A and 3.0
     * under code B give two entries, 15.0 and 3.0, ordered by DDVSifra. Ddv is left-joined on
     * Sifra, so a code without a Ddv row gives a null name and clause.
     */
    public ArrayList<TRacunVsebinaDdv> getAllRecordsDdv(Integer racunId) {

        ArrayList<TRacunVsebinaDdv> array_list = new ArrayList<TRacunVsebinaDdv>();

        String sql = " SELECT " +
                "     SUM(RacunVsebina.Znesek) AS SumZnesekZDdv, " +
                "     RacunVsebina.DDVStopnja, " +
                "     RacunVsebina.DdvSifra, " +
                "     Ddv.Naziv AS DDVNaziv, " +
                "     Ddv.Klavzula AS DDVKlavzula " +
                " FROM RacunVsebina " +
                " LEFT OUTER JOIN Ddv ON Ddv.Sifra = RacunVsebina.DdvSifra " +
                " WHERE RacunVsebina.RacunId = " + racunId.toString() +
                " GROUP BY " +
                "     RacunVsebina.DDVStopnja, " +
                "     RacunVsebina.DDVSifra, " +
                "     Ddv.Naziv, " +
                "     Ddv.Klavzula " +
                " ORDER BY RacunVsebina.DDVSifra ";

        Cursor cursor = database.rawQuery(sql, null);

        if (cursor != null){
            try {

                if(cursor.moveToFirst()) {
                    do {

                        TRacunVsebinaDdv vData = new TRacunVsebinaDdv();
                        // These names must match the AS aliases in the query, SumZnesekZDdv,
                        // DDVNaziv and DDVKlavzula, not the underlying column names.
                        vData.setSumZnesekZDdv(cursor.getDouble(cursor.getColumnIndex("SumZnesekZDdv")));
                        vData.setDdvStopnja(cursor.getDouble(cursor.getColumnIndex("DDVStopnja")));
                        vData.setDdvSifra(cursor.getString(cursor.getColumnIndex("DdvSifra")));
                        vData.setDdvNaziv(cursor.getString(cursor.getColumnIndex("DDVNaziv")));
                        vData.setDdvKlavzula(cursor.getString(cursor.getColumnIndex("DDVKlavzula")));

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


}
