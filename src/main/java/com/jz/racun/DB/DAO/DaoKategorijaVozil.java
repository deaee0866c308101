/*
 * Creates, reads, updates and deletes rows of the KategorijaVozil table, each holding _id, Sifra
 * and Naziv. Writes build their columns through getContentValues, and reads map rows through
 * getData. Failures are reported both by the return value and, in some methods, by a Toast shown
 * with the application context.
 */
package com.jz.racun.DB.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TKategorijaVozil;

import java.util.ArrayList;

public class DaoKategorijaVozil extends DaoBase {
	
	public DaoKategorijaVozil() {}	
			
	/**
	 * A null constraint returns every row. Otherwise the method returns the rows whose Sifra or
	 * Naziv contains the text, so an empty string also matches all rows. SQLite's LIKE ignores
	 * case only for ASCII letters. The caller owns the returned cursor and must close it.
	 */
	public Cursor getCursor(CharSequence constraint) {
		if (constraint != null) {
			String filter = constraint.toString();
			String sqlFilter = " SELECT _id, Sifra, Naziv FROM KategorijaVozil " +
			" WHERE KategorijaVozil.Sifra LIKE '%' || ? || '%' " +
			"OR  KategorijaVozil.Naziv LIKE '%' || ? || '%' " +
			" ORDER BY Sifra; ";
			return database.rawQuery(sqlFilter, new String[]{ filter, filter });
		}

		String sqlSelect = " SELECT _id, Sifra, Naziv FROM KategorijaVozil " +
		" ORDER BY Sifra; ";

		return database.rawQuery(sqlSelect, null);
	}
	
	/**
	 * Removes every row of the table, and the count of deleted rows is discarded.
	 */
	public void deleteTable() {
		this.database.delete("KategorijaVozil", null, null);
	}
	
	public int insertRecord(TKategorijaVozil kategorijaVozil, boolean showToast) {

		// SQLiteDatabase.insert returns -1 on failure, such as a constraint violation, so any
		// value below 1 counts as not added. The row id is returned either way, cast to int.
		int rowId = (int) this.database.insert("KategorijaVozil", null,
				getContentValues(kategorijaVozil));

		if (rowId < 1) {
			if (showToast)
				Toast.makeText(ApplicationRacun.getContext(),
						"Kategorija vozil ni bila dodana. Preverite vnešene podatke. Mogoče šifra že obstaja.",
						Toast.LENGTH_LONG).show();
		} else {
			if (showToast)
				Toast.makeText(ApplicationRacun.getContext(),
						"Kategorija vozil je bila dodana.",
						Toast.LENGTH_SHORT).show();
		}

		return rowId;
	}
	
	/**
	 * Returns false when no row has the given _id or when the update throws. Only the thrown case
	 * shows a toast, and only if showToast is set. The _id itself is never rewritten, because
	 * getContentValues holds only Sifra and Naziv.
	 */
	public boolean updateRecord(TKategorijaVozil kategorijaVozil, boolean showToast) {
		String[] whereArgs = { String.valueOf(kategorijaVozil.get_id()) };
		boolean result = true;

		try {
			if (this.database.update("KategorijaVozil",
					getContentValues(kategorijaVozil), "_id=?", whereArgs) <= 0)
				result = false;
		} catch (Exception e) {
			if (showToast)
				Toast.makeText(ApplicationRacun.getContext(),
									"Kategorije vozil ni mogoče zapisati. Preverite vnešene podatke. Mogoče šifra že obstaja.", Toast.LENGTH_LONG)
						.show();
			result = false;
		}

		return result;
	}

	private ContentValues getContentValues(TKategorijaVozil kategorijaVozil) {
		ContentValues values = new ContentValues();

        values.put("Sifra", kategorijaVozil.getSifra());
        values.put("Naziv", kategorijaVozil.getNaziv());

		return values;
	}
	
	/**
	 * Unlike insert and update, this method shows its toast on any exception, with no flag to
	 * suppress it. A missing row returns false silently.
	 */
	public boolean deleteRecord(TKategorijaVozil kategorijaVozil) {
		String[] whereArgs = { String.valueOf(kategorijaVozil.get_id()) };
		boolean result = true;

		try {
			if (this.database.delete("KategorijaVozil", "_id=?", whereArgs) <= 0)
				result = false;
		} catch (Exception e) {
			Toast.makeText(ApplicationRacun.getContext(), 
							"Kategorije vozil ni mogoče izbrisati, ker je uporabljena v evidencah.", Toast.LENGTH_LONG)
					.show();
			result = false;
		}

		return result;
	}

	public ArrayList<TKategorijaVozil> getAllRecords() {
		ArrayList<TKategorijaVozil> listTKategorija = new ArrayList<TKategorijaVozil>();
		String sqlSelect = "";

			// SELECT * works with getData, because getData reads only _id, Sifra and Naziv by
			// name.
			sqlSelect = "SELECT * FROM KategorijaVozil ORDER BY Sifra;";

		Cursor cursor = this.database.rawQuery(sqlSelect, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						listTKategorija.add(getData(cursor));
					} while (cursor.moveToNext());
				}
			} finally {
				cursor.close();
			}
		}

		return listTKategorija;
	}
	
	/**
	 * Returns null when no row has this id. The int is concatenated into the SQL text.
	 */
	public TKategorijaVozil getRecord(int id) {
		String sqlSelect = "SELECT * FROM KategorijaVozil WHERE _id = " + id;
		Cursor cursor = this.database.rawQuery(sqlSelect, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst())
					return getData(cursor);
			} finally {
				cursor.close();
			}
		}

		return null;
	}
	
	/**
	 * Returns the first row with this Sifra, or null. A null argument goes through String.valueOf
	 * and is bound as the text null.
	 */
	public TKategorijaVozil getRecord(String itemSifra) {
		String sqlSelect = "SELECT * FROM KategorijaVozil WHERE Sifra = ? LIMIT 1 ";
		Cursor cursor = this.database.rawQuery(sqlSelect, new String[]{ String.valueOf(itemSifra) });
		if (cursor != null) {
			try {
				if (cursor.moveToFirst())
					return getData(cursor);
			} finally {
				cursor.close();
			}
		}

		return null;
	}

	// Primerja z nazivom brez presledkov na robovih in z velikimi črkami
	public TKategorijaVozil getRecordForNaziv(String itemNaziv) {
		// The argument is used as given, so the caller must trim and upper-case it. SQLite's
		// built-in upper() changes only ASCII letters, so a stored č stays č, and an argument
		// upper-cased in Java to Č will not match it.
		String sqlSelect = "SELECT * FROM KategorijaVozil WHERE upper(ltrim(rtrim(Naziv))) = ? LIMIT 1 ";
		Cursor cursor = this.database.rawQuery(sqlSelect, new String[]{ String.valueOf(itemNaziv) });
		if (cursor != null) {
			try {
				if (cursor.moveToFirst())
					return getData(cursor);
			} finally {
				cursor.close();
			}
		}

		return null;
	}

	private TKategorijaVozil getData(Cursor cursor) {
		TKategorijaVozil kategorijaVozil = new TKategorijaVozil();
		kategorijaVozil.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        kategorijaVozil.setSifra(cursor.getString(cursor.getColumnIndex("Sifra")));
        kategorijaVozil.setNaziv(cursor.getString(cursor.getColumnIndex("Naziv")));
		return kategorijaVozil;
	}

}
