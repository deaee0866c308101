/*
 * Reads and changes rows of the Partner table. getCursor serves a list filtered by name and an
 * optional flag, while getAllRecords, both getRecord variants and getKoncniPotrosnik turn rows
 * into TPartner objects through getData. insertRecord and updateRecord write TPartner fields built
 * by getContentValues, and deleteRecord removes a row by _id. Insert and update show a Toast on
 * the application context only when asked to, while delete shows one whenever the database throws.
 * Single-row lookups return null when nothing matches.
 */
package com.jz.racun.DB.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TPartner;

import java.util.ArrayList;

public class DaoPartner extends DaoBase {

	/**
	 * Matches the text anywhere in Naziv only; for example "ova" finds "Novak". With null text
	 * every partner qualifies. isAvtoSola is unboxed and must not be null. The cursor is returned
	 * open, and the caller must close it.
	 */
	public Cursor getCursor(CharSequence nazivOrSifra, Boolean isAvtoSola) {
		String sql;
		String[] args = null;

		if (nazivOrSifra != null) {
			sql = "SELECT _id, Sifra, Naziv, Ulica, Posta,"
					+ " Kraj, Drzava, RokPlacDni, DavStev,Zavezanec,"
					+ " Rabat, Telefon, Email, KoncniKupec, AvtoSola"
					+ " FROM Partner "
					+ " WHERE Naziv LIKE" + " ?" + " " ;
			args = new String[] { "%" + nazivOrSifra.toString() + "%" };

		} else {
			sql = "SELECT _id, Sifra, Naziv, Ulica, Posta,"
					+ " Kraj, Drzava, RokPlacDni, DavStev,Zavezanec,"
					+ " Rabat, Telefon, Email, KoncniKupec, AvtoSola"
					+ " FROM Partner" + " " + " WHERE 1=1 " ;
		}
		if (isAvtoSola){
			sql=sql+" AND AvtoSola = 1 ";
		}

		sql = sql + " order by Naziv; ";

		return database.rawQuery(sql, args);
	}

	public void deleteTable() {
		database.delete("Partner", null, null);
	}

	public int insertRecord(TPartner tPartner, boolean raiseDialog) {
		// SQLiteDatabase.insert returns -1 on failure, so an id below 1 marks a rejected row. The
		// long row id is narrowed to int.
		int id = (int) database.insert("Partner", null,
				getContentValues(tPartner));
		// With raiseDialog false nothing is shown, and only the returned id tells the caller what
		// happened.
		if (id < 1 && raiseDialog) {
			Toast.makeText(ApplicationRacun.getContext(),
					"Partner ni bila dodan. Preverite vnešene podatke. Mogoče šifra že obstaja.",
					Toast.LENGTH_LONG).show();
		} else if (raiseDialog) {
			Toast.makeText(ApplicationRacun.getContext(),
					"Partner je zapisan.", Toast.LENGTH_SHORT).show();
		}

		return id;
	}

	public boolean updateRecord(TPartner tPartner, boolean raiseDialog) {
		boolean izvrsi = false;
		String whereClause = "_id=?";
		String whereArgs[] = { String.valueOf(tPartner.get_id()) };
		try {
			// Matches the row by _id and overwrites every other column, including Sifra, from
			// tPartner. Returns true only when at least one row changed. A missing _id gives false
			// with no message, and an exception gives false with a message only if raiseDialog is
			// true.
			int typesUpdated = database.update("Partner",
					getContentValues(tPartner), whereClause, whereArgs);
			if (typesUpdated > 0) {
				izvrsi = true;
			}
		} catch (Exception e) {
			if (raiseDialog) {
				Toast.makeText(
						ApplicationRacun.getContext(),
						"Partnerja ni mogoče zapisati. Preverite vnešene podatke. Mogoče šifra že obstaja.",
						Toast.LENGTH_LONG).show();
			}
		}
		return izvrsi;
	}

	private ContentValues getContentValues(TPartner tPartner) {
		// Fills every column except _id, so insert lets the database assign the key and update
		// leaves it unchanged.
		ContentValues record = new ContentValues();

		record.put("Sifra", tPartner.getSifra());
		record.put("Naziv", tPartner.getNaziv());
		record.put("Ulica", tPartner.getUlica());
		record.put("Posta", tPartner.getPosta());
		record.put("Kraj", tPartner.getKraj());
		record.put("Drzava", tPartner.getDrzava());
		record.put("DavStev", tPartner.getDavStev());
		record.put("Telefon", tPartner.getTelefon());
		record.put("Email", tPartner.getEmail());
		record.put("Rabat", tPartner.getRabat());
		record.put("Zavezanec", tPartner.getZavezanec());
		record.put("RokPlacDni", tPartner.getRokPlacDni());
		record.put("KoncniKupec",
				tPartner.getKoncniKupec());
		record.put("AvtoSola",	tPartner.getAvtoSola());
		return record;
	}

	public boolean deleteRecord(TPartner tPartner) {
		boolean izvrsi = false;
		String whereClause = "_id=?";
		String whereArgs[] = { String.valueOf(tPartner.get_id()) };
		try {
			// Any exception from delete is caught and shown as a Toast, whatever the caller wants,
			// and the method then returns false; a missing _id also gives false, but silently.
			int deletedType = database.delete("Partner",
					whereClause, whereArgs);
			if (deletedType > 0) {
				izvrsi = true;
			}
		} catch (Exception e) {
			Toast.makeText(ApplicationRacun.getContext(),
					"Partnerja ni mogoče izbrisati, ker je uporabljen v evidencah.",
					Toast.LENGTH_LONG).show();
		}
		return izvrsi;
	}

	public ArrayList<TPartner> getAllRecords() {
		ArrayList<TPartner> partners = new ArrayList<TPartner>();

		String query = "SELECT * FROM " + "Partner"
				+ " ORDER BY " + "Naziv" + ";";

		// SELECT * must include every column getData reads. An empty table yields an empty list.
		Cursor c = database.rawQuery(query, null);

		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						partners.add(getData(c));
					} while (c.moveToNext());
				}
			} finally {
				c.close();
			}
		}

		return partners;
	}

	public TPartner getRecord(int id) {
		// The int id is joined straight into the SQL. The finally block closes the cursor even
		// after the early return.
		String sql = "SELECT _id, Sifra, Naziv, Ulica, Posta,"
				+ " Kraj, Drzava, RokPlacDni, DavStev,Zavezanec,"
				+ " Rabat, Telefon, Email, KoncniKupec, AvtoSola"
				+ " FROM Partner" + " WHERE _id = " + id;

		Cursor c = database.rawQuery(sql, null);

		if (c != null) {
			try {
				if (c.moveToFirst()) {
					return getData(c);
				}
			} finally {
				c.close();
			}
		}

		return null;
	}

	public TPartner getRecord(String sifra) {
		String sql = "SELECT _id, Sifra, Naziv, Ulica, Posta,"
				+ " Kraj, Drzava, RokPlacDni, DavStev,Zavezanec,"
				+ " Rabat, Telefon, Email, KoncniKupec, AvtoSola"
				+ " FROM Partner" + " WHERE Sifra = ? LIMIT 1;";

		// String.valueOf turns a null sifra into the text "null", and LIMIT 1 keeps only the first
		// match.
		Cursor c = database.rawQuery(sql, new String[] { String.valueOf(sifra) });

		if (c != null) {
			try {
				if (c.moveToFirst()) {
					return getData(c);
				}
			} finally {
				c.close();
			}
		}

		return null;
	}

	public TPartner getKoncniPotrosnik() {
		String sql = "SELECT _id, Sifra, Naziv, Ulica, Posta,"
				+ " Kraj, Drzava, RokPlacDni, DavStev,Zavezanec,"
				+ " Rabat, Telefon, Email, KoncniKupec, AvtoSola"
				+ " FROM Partner" + " WHERE KoncniKupec = 1 LIMIT 1 ";

		// Returns the first partner with KoncniKupec = 1. With several such rows and no ORDER BY,
		// which one comes back is not fixed.
		Cursor c = database.rawQuery(sql, null);

		if (c != null) {
			try {
				if (c.moveToFirst()) {
					return getData(c);
				}
			} finally {
				c.close();
			}
		}

		return null;
	}

	/**
	 * Reads columns by name, so it works with any query that selects all fifteen of them. Rabat is
	 * read as a double, and Zavezanec, RokPlacDni, KoncniKupec and AvtoSola as ints.
	 */
	private TPartner getData(Cursor c) {
		TPartner tPartner = new TPartner();

		tPartner.set_id(c.getInt(c.getColumnIndex("_id")));
		tPartner.setSifra(c.getString(c.getColumnIndex("Sifra")));
		tPartner.setNaziv(c.getString(c.getColumnIndex("Naziv")));
		tPartner.setUlica(c.getString(c.getColumnIndex("Ulica")));
		tPartner.setPosta(c.getString(c.getColumnIndex("Posta")));
		tPartner.setKraj(c.getString(c.getColumnIndex("Kraj")));
		tPartner.setDrzava(c.getString(c.getColumnIndex("Drzava")));
		tPartner.setDavStev(c.getString(c.getColumnIndex("DavStev")));
		tPartner.setTelefon(c.getString(c.getColumnIndex("Telefon")));
		tPartner.setEmail(c.getString(c.getColumnIndex("Email")));
		tPartner.setRabat(c.getDouble(c.getColumnIndex("Rabat")));
		tPartner.setZavezanec(c.getInt(c.getColumnIndex("Zavezanec")));
		tPartner.setRokPlacDni(c.getInt(c.getColumnIndex("RokPlacDni")));
		tPartner.setKoncniKupec(c.getInt(c.getColumnIndex("KoncniKupec")));
		tPartner.setAvtoSola(c.getInt(c.getColumnIndex("AvtoSola")));

		return tPartner;
	}
}
