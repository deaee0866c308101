/*
 * Reads and writes rows of the Cenik price table. The shared baseSql joins each Cenik row to its
 * Klas and Ddv rows and to a count of Kosovnica rows; getCursor, getAllRecords and both getRecord
 * overloads append their own WHERE or ORDER BY to it, and getData turns each row into a TCenik.
 * insertRecord and updateRecord both build their column values through getContentValues. Failures
 * on insert, update and delete are shown to the user as a Toast and are also returned as -1, false
 * or null.
 */
package com.jz.racun.DB.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TCenik;

import java.util.ArrayList;

public class DaoCenik extends DaoBase {
    /**
     * Left joins keep a Cenik row even when its Klas or Ddv row is missing; those columns are then
     * null. The Kos subquery counts Kosovnica rows per ForCenikId, so ImaKosovnico is 'K' when at
     * least one row points at this Cenik and '' otherwise. The string has no WHERE, ORDER BY or
     * semicolon, because callers append them, and its aliases are the names getData reads.
     */
    static String baseSql =
            " SELECT Cenik._id, Cenik.Sifra, Cenik.Naziv, Cenik.Em, Cenik.CenaZDdv, Cenik.Aktiven, " +
            " Cenik.KlasId, Cenik.DdvId, Cenik.VnosCene, Cenik.VnosKolicine, Cenik.Color, Cenik.Storitev, " +
            " Klas.Sifra AS klasSifra, Klas.Naziv AS klasNaziv, Cenik.SifProizvodId, Cenik.SifStoritevId, " +
            " Ddv.Sifra AS ddvSifra, Ddv.Naziv AS ddvNaziv, Ddv.Stopnja as ddvStopnja, " +
            " Ddv.Neobdavceno AS ddvNeobdavceno, Ddv.Clen97 AS ddvClen97, Ddv.Klavzula AS ddvKlavzula, " +
            " case when Kos.K is null then '' else 'K' end as ImaKosovnico " +
            " FROM Cenik " +
            " LEFT OUTER JOIN Klas ON Klas._id = Cenik.KlasId " +
            " LEFT OUTER JOIN Ddv ON Ddv._id = Cenik.DdvId " +
            " LEFT OUTER JOIN (select count(Kosovnica._id) as K, Kosovnica.ForCenikId " +
            "                  from Kosovnica " +
            "                  group by Kosovnica.ForCenikId) Kos on Kos.ForCenikId = Cenik._id ";

    /**
     * Select All.
     *
     * @param constraint for search
     * @return cursor to use to list View
     */
    public Cursor getCursor(CharSequence constraint) {
        String sql = baseSql;
        String[] args = null;
        // A null constraint returns every row. An empty string still adds the WHERE, with '%%',
        // which matches any row where at least one of the three columns is not null. Example:
        // "kav" becomes "%kav%" and is bound three times.
        if (constraint != null) {
            String like = "%" + constraint.toString() + "%";
            sql += " WHERE Cenik.Sifra LIKE ? OR " +
                    " Cenik.Naziv LIKE ? OR " +
                    " Cenik.SifProizvodId LIKE ? ";
            args = new String[] { like, like, like };
        }
        // ORDER BY has to come after the optional WHERE, so it is appended last.
        sql += " ORDER BY Cenik.Naziv; ";

        return database.rawQuery(sql, args);

    }

    /**
     * Select All for klasId.
     *
     * @param constraint for search
     * @param klasId for klas
     * @return cursor to use to list View
     */
    public Cursor getCursorForKlas(CharSequence constraint, int klasId, Boolean byProizvod) {
        // Lists only active rows of one klas, with just the columns a list needs, so getData can't
        // read this cursor. klasId is put into the SQL as integer text, while the search text is
        // bound as parameters.
        String sql =
                " SELECT Cenik._id, Cenik.Naziv, Cenik.CenaZDdv, Cenik.Color, Cenik.VnosCene, Cenik.VnosKolicine " +
                " FROM Cenik " +
                " WHERE Cenik.Aktiven = 1 AND Cenik.KlasId = " + Integer.toString(klasId) + " ";
        String[] args = null;
        if (constraint != null) {
            // A null, empty or all-space constraint adds no filter. When a filter is added, the
            // untrimmed text is used in the pattern.
            if (!constraint.toString().trim().equalsIgnoreCase("")) {
                String like = "%" + constraint.toString() + "%";
                sql += " AND (Cenik.Sifra LIKE ? OR " +
                        " Cenik.Naziv LIKE ?) ";
                args = new String[] { like, like };
            }
        }

        // byProizvod is a Boolean object and is unboxed here, so it must not be null.
        if (byProizvod) {
            sql += " ORDER BY Cenik.SifProizvodId, Cenik.Naziv; ";
        } else {
            sql += " ORDER BY Cenik.Naziv; ";
        }

        return database.rawQuery(sql, args);

    }

    /**
     * Delete all from Cenik
     *
     */
    public void deleteTable() {
        // With no where clause, every Cenik row is removed.
        database.delete("Cenik", null, null);
    }

    /**
     * Inserts Cenik
     *
     * @param record to insert
     * @return 0 in case of Error !
     */
    public int insertRecord(TCenik record, boolean showMsg) {
        // SQLiteDatabase.insert returns the new row id, or -1 on failure. Any id below 1 is
        // treated as failure. showMsg only controls the Toast; the return value is the same either
        // way.
        int id = (int) database.insert("Cenik", null, getContentValues(record));
        if (id < 1) {
            if (showMsg)
                Toast.makeText(ApplicationRacun.getContext(), "Cena ni bila dodana. Preverite " +
                    "vnešene podatke. Mogoče šifra že obstaja.", Toast.LENGTH_LONG).show();
        } else {
            if (showMsg) Toast.makeText(ApplicationRacun.getContext(), "Cena je zapisana.",  Toast.LENGTH_SHORT).show();
        }

        return id;
    }

    /**
     * update Cenik
     *
     * @param record to update
     * @return true update success, false failed
     */
    public boolean updateRecord(TCenik record, boolean showMsg) {
        // The row is matched on _id only. The result is true only if at least one row changed, so
        // an unknown id gives false without a message, and a thrown exception also gives false.
        String where = "_id=?";
        String[] whereArgs = { String.valueOf(record.get_id()) };
        try {
            return database.update("Cenik", getContentValues(record), where, whereArgs) > 0;
        } catch (Exception e) {
            if (showMsg)
                Toast.makeText(ApplicationRacun.getContext(), "Cene ni mogoče zapisati. Preverite " +
                    "vnešene podatke. Mogoče šifra že obstaja.", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Set data into ContentValues to use in Insert and Update.
     *
     * @param record to use to fill
     * @return contentValues
     */
    private ContentValues getContentValues(TCenik record) {
        // _id is left out, so insert lets SQLite assign it and update never changes it. Joined
        // fields such as the Klas and Ddv data and ImaKosovnico are not written.
        ContentValues values = new ContentValues();
        values.put("Sifra", record.getSifra());
        values.put("Naziv", record.getNaziv());
        values.put("Em", record.getEm());
        values.put("CenaZDdv", record.getCenaZDdv());
        values.put("Aktiven", record.getAktiven());
        values.put("KlasId", record.getKlasId());
        values.put("DdvId", record.getDdvId());
        values.put("VnosCene", record.getVnosCene());
        values.put("VnosKolicine", record.getVnosKolicine());
        values.put("SifProizvodId", record.getSifProizvodId());
        values.put("SifStoritevId", record.getSifStoritevId());
        values.put("Color", record.getColor());
        values.put("Storitev", record.getStoritev());
        return values;
    }

    /**
     * DeleteRecord row from Cenik.
     *
     * @param record to delete
     * @return true - delete success, false - delete failed
     */
    public boolean deleteRecord(TCenik record) {
        String where = "_id=?";
        String[] whereArgs = { String.valueOf(record.get_id()) };
        try {
            // Any exception from the delete shows the same Toast, whatever showMsg would say, and
            // becomes false. No matching row also gives false.
            return database.delete("Cenik", where, whereArgs) > 0;
        } catch (Exception e) {
            Toast.makeText(ApplicationRacun.getContext(), "Cene ni mogoče izbrisati, " +
                    "ker je uporabljena v evidencah.",  Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Get all rows from Cenik
     *
     * @return data in ArrayList
     */
    public ArrayList<TCenik> getAllRecords() {
        // Uses the full baseSql with no filter and closes the cursor in finally. An empty table
        // gives an empty list, not null.
        ArrayList<TCenik> records = new ArrayList<TCenik>();
        String sql = baseSql;
        sql += " ORDER BY Cenik.Naziv;";
        Cursor cursor = database.rawQuery(sql, null);

        if (cursor != null) {
            try {
                if(cursor.moveToFirst()) {
                    do
                    {
                        TCenik rec = getData(cursor);
                        records.add(rec);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return records;
    }

    /**
     * Get one row from Cenik by ID
     *
     * @param rowID id to get
     * @return TCenik
     */
    public TCenik getRecord(int rowID) {
        String sql = baseSql;
        // rowID is an int, so it goes into the SQL as a number literal.
        sql += " WHERE Cenik._id = " + rowID;
        Cursor cursor = database.rawQuery(sql, null);

        if (cursor != null) {
            try {
                if(cursor.moveToFirst()) {
                    // Returning inside try still runs finally, so the cursor is closed before the
                    // record is handed back.
                    return getData(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Get one row from Cenik by Sifra
     *
     * @param sifra to get
     * @return TCenik
     */
    public TCenik getRecord(String sifra) {
        String sql = baseSql;
        // LIMIT 1 returns at most one row. If several rows share the Sifra, nothing in the query
        // chooses which one.
        sql += " WHERE Cenik.Sifra = ? LIMIT 1 ";
        // String.valueOf turns a null sifra into the text "null", so the query then looks for that
        // text.
        Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(sifra) });

        if (cursor != null) {
            try {
                if(cursor.moveToFirst()) {
                    return getData(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Save the record data to TCenik
     *
     * @param cursor - cursor
     * @return TCenik
     */
    private TCenik getData(Cursor cursor) {
        // Columns are found by name, so the cursor must carry baseSql's column names and aliases.
        TCenik rec = new TCenik();

        rec.set_id(cursor.getInt(cursor.getColumnIndex("_id")));

        //Defaults
        rec.setSifra(cursor.getString(cursor.getColumnIndex("Sifra")));
        rec.setNaziv(cursor.getString(cursor.getColumnIndex("Naziv")));
        rec.setEm(cursor.getString(cursor.getColumnIndex("Em")));
        rec.setCenaZDdv(cursor.getDouble(cursor.getColumnIndex("CenaZDdv")));
        rec.setAktiven(cursor.getInt(cursor.getColumnIndex("Aktiven")));
        rec.setKlasId(cursor.getInt(cursor.getColumnIndex("KlasId")));
        rec.setDdvId(cursor.getInt(cursor.getColumnIndex("DdvId")));

        // foreign
        rec.setKlasSifra(cursor.getString(cursor.getColumnIndex("klasSifra")));
        rec.setKlasNaziv(cursor.getString(cursor.getColumnIndex("klasNaziv")));
        rec.setDdvSifra(cursor.getString(cursor.getColumnIndex("ddvSifra")));
        rec.setDdvNaziv(cursor.getString(cursor.getColumnIndex("ddvNaziv")));
        rec.setDdvStopnja(cursor.getDouble(cursor.getColumnIndex("ddvStopnja")));
        rec.setDdvNeobdavceno(cursor.getInt(cursor.getColumnIndex("ddvNeobdavceno")));
        rec.setDdvClen97(cursor.getInt(cursor.getColumnIndex("ddvClen97")));
        rec.setDdvKlavzula(cursor.getString(cursor.getColumnIndex("ddvKlavzula")));

        rec.setVnosCene(cursor.getInt(cursor.getColumnIndex("VnosCene")));
        rec.setVnosKolicine(cursor.getInt(cursor.getColumnIndex("VnosKolicine")));
        rec.setSifProizvodId(cursor.getInt(cursor.getColumnIndex("SifProizvodId")));
        rec.setSifStoritevId(cursor.getInt(cursor.getColumnIndex("SifStoritevId")));
        rec.setColor(cursor.getInt(cursor.getColumnIndex("Color")));
        rec.setStoritev(cursor.getInt(cursor.getColumnIndex("Storitev")));

        // Other
        rec.setImaKosovnico(cursor.getString(cursor.getColumnIndex("ImaKosovnico")).equals("K") ? 1 : 0);

        return rec;
    }
}
