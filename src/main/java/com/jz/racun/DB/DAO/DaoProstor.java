/*
 * Stores and reads business premise records in the Prostor table. getContentValues turns a
 * TProstor into column values for insert and update, and getData turns a cursor row back into a
 * TProstor, so both must list the same columns. The write methods report failures to the user with
 * toasts and return a status, while the single-row lookups return null when nothing matches.
 * getAliObstajaZaBusinessPremiseIdRacun checks the Racun table for invoices that use a given
 * premise ID.
 */
package com.jz.racun.DB.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TProstor;

import java.util.ArrayList;

public class DaoProstor extends DaoBase {

    /**
     * Returns an open cursor over all premises ordered by _id. The caller owns this cursor and
     * must close it, unlike the other read methods here, which close their cursors themselves.
     */
    public Cursor getCursor() {
        Cursor c = database.rawQuery(" SELECT " +
                " _id, Naziv, Ulica, Posta, Kraj, Telefon, Email, Zavezanec, Iban, Bic, " +
                " ElectronicDeviceID, MessageId, DateTime, TaxNumber, BusinessPremiseId, " +
                " PremiseType, CadastralNumber, BuildingNumber, BuildingSectionNumber, " +
                " Street, HouseNumber, HouseNumberAdditional, Community, City, PostalCode, " +
                " ValidityDate, ClosingTag, SwsTaxNumber, SwsNameForeign, SpecialNotes, " +
                " ResponseMessageId, ResponseDateTime " +
                " FROM Prostor " +
                " ORDER BY _id", null);
        return c;
    }

    /**
     * Passing a null where clause deletes every row of Prostor.
     */
    public void deleteTable() {
        database.delete("Prostor", null, null);
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, so any value
     * below 1 is treated as failure. The long id is cast to int for the return value.
     */
    public int insertRecord(TProstor o) {
        int res = (int) database.insert("Prostor", null, getContentValues(o));
        if (res < 1) {
            Toast.makeText(ApplicationRacun.getContext(), "Prostor ni bil dodan. Preverite vnešene podatke. Mogoče šifra že obstaja.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(ApplicationRacun.getContext(), "Prostor je zapisan.", Toast.LENGTH_SHORT).show();
        }
        return res;
    }

    /**
     * Updates the row whose _id matches the object's id. Returns false when no row matched or when
     * the update throws, but only the exception case shows a toast, so an id that does not exist
     * fails without any message.
     */
    public boolean updateRecord(TProstor o) {
        boolean r = true;
        String where = "_id=?";
        String[] whereArgs = {String.valueOf(o.get_id())};
        try {
            int res = database.update("Prostor", getContentValues(o), where, whereArgs);
            if (res <= 0) {
                r = false;
            }
        } catch (Exception e) {
            Toast.makeText(ApplicationRacun.getContext(), "Prostora ni mogoče zapisati. Preverite vnešene podatke. Mogoče šifra že obstaja.", Toast.LENGTH_LONG).show();
            r = false;
        }
        return r;
    }

    /**
     * _id is left out, so insert lets the database assign it and update never changes the key. A
     * new column has to be added both here and in getData.
     */
    private ContentValues getContentValues(TProstor o) {
        ContentValues args = new ContentValues();
        args.put("Naziv", o.getNaziv());
        args.put("Ulica", o.getUlica());
        args.put("Posta", o.getPosta());
        args.put("Kraj", o.getKraj());
        args.put("Telefon", o.getTelefon());
        args.put("Email", o.getEmail());

        args.put("Zavezanec", o.getZavezanec());
        args.put("Iban", o.getIban());
        args.put("Bic", o.getBic());

        args.put("ElectronicDeviceID", o.getElectronicDeviceID());
        args.put("MessageId", o.getMessageId());
        args.put("DateTime", o.getDateTime());
        args.put("TaxNumber", o.getTaxNumber());
        args.put("BusinessPremiseId", o.getBusinessPremiseId());
        args.put("PremiseType", o.getPremiseType());
        args.put("CadastralNumber", o.getCadastralNumber());
        args.put("BuildingNumber", o.getBuildingNumber());
        args.put("BuildingSectionNumber", o.getBuildingSectionNumber());
        args.put("Street", o.getStreet());
        args.put("HouseNumber", o.getHouseNumber());
        args.put("HouseNumberAdditional", o.getHouseNumberAdditional());
        args.put("Community", o.getCommunity());
        args.put("City", o.getCity());
        args.put("PostalCode", o.getPostalCode());
        args.put("ValidityDate", o.getValidityDate());
        args.put("ClosingTag", o.getClosingTag());
        args.put("SwsTaxNumber", o.getSwsTaxNumber());
        args.put("SwsNameForeign", o.getSwsNameForeign());
        args.put("SpecialNotes", o.getSpecialNotes());
        args.put("ResponseMessageId", o.getResponseMessageId());
        args.put("ResponseDateTime", o.getResponseDateTime());
        return args;
    }

    /**
     * Deletes by _id. If the delete throws, the method shows the error toast and returns false.
     * Deleting an id that does not exist returns false without a toast.
     */
    public boolean deleteRecord(TProstor o) {
        boolean r = true;
        String where = "_id=?";
        String[] whereArgs = {String.valueOf(o.get_id())};
        try {
            int res = database.delete("Prostor", where, whereArgs);
            if (res <= 0) {
                r = false;
            }
        } catch (Exception e) {
            Toast.makeText(ApplicationRacun.getContext(), "Prostora ni mogoče izbrisati, ker je uporabljen v evidencah.", Toast.LENGTH_LONG).show();
            r = false;
        }
        return r;
    }

    public ArrayList<TProstor> getAllRecords() {
        ArrayList<TProstor> r = new ArrayList<>();

        // SELECT * works with getData because getData finds every column by name, not by position.
        String q = "SELECT * FROM Prostor ORDER BY _id;";
        Cursor c = database.rawQuery(q, null);
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        r.add(getData(c));
                    } while (c.moveToNext());
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return r;
    }

    public TProstor getRecord(int _id) {
        TProstor r = null;
        // _id is an int, so it is written straight into the SQL text. The method returns null when
        // no row has that id.
        String q = "SELECT * FROM Prostor WHERE _id = " + _id;
        Cursor c = database.rawQuery(q, null);
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    r = getData(c);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return r;
    }

    public TProstor getZadnjiProstor() {
        TProstor r = null;

        // Descending order with LIMIT 1 yields the premise with the highest _id; an empty table
        // gives null.
        Cursor c = database.rawQuery(" SELECT * FROM Prostor ORDER BY _id DESC LIMIT 1", null);
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    r = getData(c);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return r;
    }

    /**
     * IFNULL makes NULL and empty text count the same, so a premise qualifies when ClosingTag is
     * NULL or empty and ResponseMessageId holds text. There is no ORDER BY, so when several rows
     * qualify the query does not fix which one comes back. Returns null when none qualify.
     */
    public TProstor getProstorZaRacun() {
        TProstor r = null;

        // Open premise (no closing tag) that has already been confirmed
        Cursor c = database.rawQuery(" SELECT * FROM Prostor " +
                " WHERE IFNULL(ClosingTag, '') = '' " +
                " AND IFNULL(ResponseMessageId, '') <> '' " +
                " LIMIT 1", null);
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    r = getData(c);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return r;
    }

    public TProstor getProstorZaBusinessPremiseID(String businessPremiseID) {
        TProstor r = null;

        // String.valueOf turns a null argument into the text "null", so a null ID matches only a
        // row that stores that text. The first match is returned, or null if there is none.
        Cursor c = database.rawQuery(" SELECT * FROM Prostor " +
                " WHERE BusinessPremiseId = ? " +
                " LIMIT 1", new String[]{String.valueOf(businessPremiseID)});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    r = getData(c);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return r;
    }

    private TProstor getData(Cursor c) {
        TProstor r = new TProstor();
        // Each field is read by column name. Zavezanec is read as an int, and every other field
        // apart from _id as text.
        r.set_id(c.getInt(c.getColumnIndex("_id")));
        r.setNaziv(c.getString(c.getColumnIndex("Naziv")));
        r.setUlica(c.getString(c.getColumnIndex("Ulica")));
        r.setPosta(c.getString(c.getColumnIndex("Posta")));
        r.setKraj(c.getString(c.getColumnIndex("Kraj")));
        r.setTelefon(c.getString(c.getColumnIndex("Telefon")));
        r.setEmail(c.getString(c.getColumnIndex("Email")));

        r.setZavezanec(c.getInt(c.getColumnIndex("Zavezanec")));
        r.setIban(c.getString(c.getColumnIndex("Iban")));
        r.setBic(c.getString(c.getColumnIndex("Bic")));

        r.setElectronicDeviceID(c.getString(c.getColumnIndex("ElectronicDeviceID")));
        r.setMessageId(c.getString(c.getColumnIndex("MessageId")));
        r.setDateTime(c.getString(c.getColumnIndex("DateTime")));
        r.setTaxNumber(c.getString(c.getColumnIndex("TaxNumber")));
        r.setBusinessPremiseId(c.getString(c.getColumnIndex("BusinessPremiseId")));
        r.setPremiseType(c.getString(c.getColumnIndex("PremiseType")));
        r.setCadastralNumber(c.getString(c.getColumnIndex("CadastralNumber")));
        r.setBuildingNumber(c.getString(c.getColumnIndex("BuildingNumber")));
        r.setBuildingSectionNumber(c.getString(c.getColumnIndex("BuildingSectionNumber")));
        r.setStreet(c.getString(c.getColumnIndex("Street")));
        r.setHouseNumber(c.getString(c.getColumnIndex("HouseNumber")));
        r.setHouseNumberAdditional(c.getString(c.getColumnIndex("HouseNumberAdditional")));
        r.setCommunity(c.getString(c.getColumnIndex("Community")));
        r.setCity(c.getString(c.getColumnIndex("City")));
        r.setPostalCode(c.getString(c.getColumnIndex("PostalCode")));
        r.setValidityDate(c.getString(c.getColumnIndex("ValidityDate")));
        r.setClosingTag(c.getString(c.getColumnIndex("ClosingTag")));
        r.setSwsTaxNumber(c.getString(c.getColumnIndex("SwsTaxNumber")));
        r.setSwsNameForeign(c.getString(c.getColumnIndex("SwsNameForeign")));
        r.setSpecialNotes(c.getString(c.getColumnIndex("SpecialNotes")));
        r.setResponseMessageId(c.getString(c.getColumnIndex("ResponseMessageId")));
        r.setResponseDateTime(c.getString(c.getColumnIndex("ResponseDateTime")));
        return r;
    }

    /**
     * Returns true when at least one invoice in Racun uses this BusinessPremiseID. The SQL match
     * finds the first candidate, and then the stored and given values are compared again after
     * trimming and ignoring case. For "P1" stored and "P1" given the result is true. A null ID
     * returns false without running the query.
     */
    public boolean getAliObstajaZaBusinessPremiseIdRacun(String businessPremiseIdID) {
        boolean r = false;

        if (businessPremiseIdID == null) { return r; }

        String q = " SELECT BusinessPremiseID FROM Racun WHERE BusinessPremiseID = ? LIMIT 1";
        Cursor c = database.rawQuery(q, new String[]{businessPremiseIdID});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    String s = c.getString(c.getColumnIndex("BusinessPremiseID"));
                    if (s != null) {
                        r = s.trim().equalsIgnoreCase(businessPremiseIdID.trim().toUpperCase());
                    }
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return r;
    }

}
