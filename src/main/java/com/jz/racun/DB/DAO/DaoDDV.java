package com.jz.racun.DB.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TDdv;
import com.jz.racun.Utils.Common;

import java.util.ArrayList;

/**
 * Reads and writes the Ddv (VAT rate) table.
 */
public class DaoDDV extends DaoBase {
    /**
     * Select All.
     *
     * @param constraint for search
     * @return cursor to use to list View
     */
    public Cursor getCursor(CharSequence constraint) {
        // Stopnja is rounded to two decimals for the list, e.g. a stored 9.499 shows as 9.5.
        String sql = " SELECT _id, Sifra, Naziv, round(Stopnja, 2) as Stopnja, klavzula, Neobdavceno, Clen97 FROM Ddv ";
        String[] args = null;
        // Only Sifra is searched. A null constraint lists all rates.
        if (constraint != null) {
            sql += " WHERE Ddv.Sifra LIKE ? ";
            args = new String[] { "%" + constraint.toString() + "%" };
        }
        sql += " ORDER BY Sifra; ";

        return database.rawQuery(sql, args);
    }

    /**
     * Delete all from DDV
     *
     */
    public void deleteTable() {
        database.delete("Ddv", null, null);
    }

    /**
     * Inserts DDV
     *
     * @param record to insert
     * @return 0 in case of Error !
     */
    public int insertRecord(TDdv record) {
        // insert gives -1 on failure, e.g. a duplicate Sifra, instead of throwing. A message is
        // always shown, whether or not the insert succeeds.
        int id = (int) database.insert("Ddv", null, getContentValues(record));
        if (id < 1) {
            Toast.makeText(ApplicationRacun.getContext(), "DDV ni bil dodan. Preverite " +
                    "vnešene podatke. Mogoče šifra že obstaja.",  Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(ApplicationRacun.getContext(), "DDV je zapisan.",  Toast.LENGTH_SHORT).show();
        }

        return id;
    }

    /**
     * update DDV
     *
     * @param record to update
     * @return true update success, false failed
     */
    public boolean updateRecord(TDdv record) {
        String where = "_id=?";
        String[] whereArgs = { String.valueOf(record.get_id()) };
        try {
            // No matching _id returns false without a message. Only an exception shows one.
            return database.update("Ddv", getContentValues(record), where, whereArgs) > 0;
        } catch (Exception e) {
            Toast.makeText(ApplicationRacun.getContext(), "DDV-ja ni mogoče zapisati. Preverite " +
                    "vnešene podatke. Mogoče šifra že obstaja.",  Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Set data into ContentValues to use in Insert and Update.
     *
     * @param record to use to fill
     * @return contentValues
     */
    private ContentValues getContentValues(TDdv record) {
        // _id is left out, so insert lets SQLite assign it and update never changes it.
        ContentValues values = new ContentValues();
        values.put("Sifra", record.getSifra());
        values.put("Naziv", record.getNaziv());
        values.put("Stopnja", record.getStopnja());
        values.put("Neobdavceno", record.getNeobdavceno());
        values.put("Clen97", record.getClen97());
        values.put("Klavzula", record.getKlavzula());
        return values;
    }

    /**
     * DeleteRecord DDV.
     *
     * @param record to delete
     * @return true - delete success, false - delete failed
     */
    public boolean deleteRecord(TDdv record) {
        String where = "_id=?";
        String[] whereArgs = { String.valueOf(record.get_id()) };
        try {
            // No matching row returns false silently. An exception always shows the message.
            return database.delete("Ddv", where, whereArgs) > 0;
        } catch (Exception e) {
            Toast.makeText(ApplicationRacun.getContext(), "DDV-ja ni mogoče izbrisati, " +
                    "ker je uporabljena v evidencah.",  Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Get all rows from DDV
     *
     * @return data in ArrayList
     */
    public ArrayList<TDdv> getAllRecords() {
        ArrayList<TDdv> records = new ArrayList<TDdv>();
        // This uses SELECT *, so Stopnja comes back unrounded, unlike getCursor.
        Cursor cursor = database.rawQuery("SELECT * FROM Ddv ORDER BY Sifra;", null);

        if (cursor != null) {
            try {
                if(cursor.moveToFirst()) {
                    do
                    {
                        TDdv rec = getData(cursor);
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
     * Get one row from DDV by ID
     *
     * @param rowID id to get
     * @return TDdv
     */
    public TDdv getRecord(int rowID) {
        String sql = "SELECT * FROM Ddv WHERE _id = " + rowID;
        Cursor cursor = database.rawQuery(sql, null);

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
     * Get one row from DDV by Sifra
     *
     * @param sifra to get
     * @return TDdv
     */
    public TDdv getRecord(String sifra) {
        String sql = "SELECT * FROM Ddv WHERE Sifra = ? LIMIT 1; ";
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
     * Get one row from DDV by Stopnja
     *
     * @param stopnja to get
     * @return TDdv
     */
    public TDdv getRecord(double stopnja) {
        // The stored rate is rounded before comparing, so a stored 9.499 matches 9.5. The argument
        // is inlined as text, so Common.DoubleXml must give something SQLite reads as a number.
        // With several equal rates, the first found is returned; with none, null.
        String sql = "select * from Ddv where round(Stopnja, 2) = " +
                Common.DoubleXml(stopnja) + " LIMIT 1 ";
        Cursor cursor = database.rawQuery(sql, null);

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
     * Save the record data to TDdv
     *
     * @param cursor - cursor
     * @return TDdv
     */
    private TDdv getData(Cursor cursor) {
        TDdv rec = new TDdv();

        // Column names are the raw Ddv columns, so the cursor must come from a SELECT * on Ddv.
        rec.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        rec.setSifra(cursor.getString(cursor.getColumnIndex("Sifra")));
        rec.setNaziv(cursor.getString(cursor.getColumnIndex("Naziv")));
        rec.setStopnja(cursor.getDouble(cursor.getColumnIndex("Stopnja")));
        rec.setNeobdavceno(cursor.getInt(cursor.getColumnIndex("Neobdavceno")));
        rec.setClen97(cursor.getInt(cursor.getColumnIndex("Clen97")));
        rec.setKlavzula(cursor.getString(cursor.getColumnIndex("Klavzula")));

        return rec;
    }
}
