/*
 * Stores and loads invoice rows in the Racun table through the database handle inherited from
 * DaoBase. Reads all start from the shared baseSql column list and add WHERE and ORDER BY text.
 * Each full row is turned into a TRacun by getData, and writes go the other way through
 * getContentValues. A row counts as finished when ProtectedIDZoi, after trimming, is non-empty,
 * and as open when it is blank. The helpers that find open invoices per location, check whether
 * rows exist and pick the next invoice number all build on that split.
 */
package com.jz.racun.DB.DAO;

import android.content.ContentValues;
import android.database.Cursor;

import com.jz.racun.DB.Classess.TRacun;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Each method runs one statement and returns either an open Cursor or a finished result, so
 * callers of the Cursor-returning methods must close what they get.
 */
public class DaoRacun extends DaoBase {

    public DaoRacun()
    {

    }

    /**
     * Column list shared by every full-row query. getData looks each column up by name, so a
     * column added to the table has to be added here, in getData and in getContentValues, or the
     * lookup will not find it.
     */
    static String baseSql = " SELECT " +
            " _id, " +
            " Leto, " +
            " IssueDateTime, " +
            " NumberingStructure, " +
            " BusinessPremiseID, " +
            " ElectronicDeviceID, " +
            " InvoiceNumber, " +
            " TaxNumber, " +
            " CustomerVATNumber, " +
            " InvoiceAmount, " +
            " ReturnsAmount, " +
            " PaymentAmount, " +
            " SellerTaxNumber, " +
            " TaxRateSpl, " +
            " TaxableAmountSpl, " +
            " TaxAmountSpl, " +
            " TaxRateZni, " +
            " TaxableAmountZni, " +
            " TaxAmountZni, " +
            " FlatRateRate, " +
            " FlatRateTaxableAmount, " +
            " FlatRateAmount, " +
            " OtherTaxesAmount, " +
            " ExemptVATTaxableAmount, " +
            " ReverseVATTaxableAmount, " +
            " NontaxableAmount, " +
            " SpecialTaxRulesAmount, " +
            " OperatorTaxNumber, " +
            " ProtectedIDZoi, " +
            " SubsequentSubmit, " +
            " ReferenceBusinessPremiseID, " +
            " ReferenceElectronicDeviceID, " +
            " ReferenceInvoiceNumber, " +
            " ReferenceInvoiceIssueDateTime, " +
            " SpecialNotes, " +
            " MessageID, " +
            " DateTime, " +
            " ResponseMessageID, " +
            " ResponseDateTime, " +
            " UniqueInvoiceIDEor, " +
            " BarCodeZoiData, " +
            " UporabnikId, " +
            " Noga, " +
            " DatumZapadlosti, " +
            " PartnerId, " +
            " PartnerSifra, " +
            " PartnerNaziv, " +
            " PartnerUlica, " +
            " PartnerPosta, " +
            " PartnerKraj, " +
            " PartnerDrzava, " +
            " LokacijaId, " +
            " RacunGlava, " +
            " RacunNoga, " +
            " OblikaIzpisa, " +
            " ReferentFunkcija, " +
            " Zavezanec, " +
            " AvtoSolaSifra, " +
            " AvtoSolaNaziv " +
            " FROM Racun ";

    /**
     * Returns an open cursor of invoices for one Leto, ordered by Leto then InvoiceNumber. With a
     * null or blank filterLeto no WHERE is added at all, so open rows with a blank ProtectedIDZoi
     * are returned too. filterLeto is pasted into the SQL as it is, so it must be numeric text.
     */
    public Cursor getCursor(String filterLeto) {
        String sql = baseSql;
        if (filterLeto != null && !filterLeto.trim().equalsIgnoreCase(""))
            sql += " WHERE IFNULL(LTRIM(RTRIM(ProtectedIDZoI)),'') <> '' AND " + "Racun.Leto = " + filterLeto;

        sql += " ORDER BY Racun.Leto, Racun.InvoiceNumber; ";
        return database.rawQuery(sql, null);
    }

    /**
     * Cursor for the invoice list, newest number first. A null filterNazivCena adds no WHERE, so
     * filterLeto is then ignored and every row, open or finished, is returned.
     */
    public Cursor getCursorRacunList(CharSequence filterNazivCena, String filterLeto) {
        String sql = baseSql;
        String[] args = null;
        if (filterNazivCena != null)
        {
            // Digits only select by exact number, so "42" gives InvoiceNumber = 42. Anything else,
            // including "-3" and an empty string (isNumeric is false for both), goes to the LIKE
            // branch.
            if (StringUtils.isNumeric(filterNazivCena))
                sql += " WHERE IFNULL(LTRIM(RTRIM(ProtectedIDZoI)),'') <> '' AND Racun.Leto = " + filterLeto + " AND Racun.InvoiceNumber = " + filterNazivCena.toString();
            else {
                sql += " WHERE IFNULL(LTRIM(RTRIM(ProtectedIDZoI)),'') <> '' AND Racun.Leto = " + filterLeto + " AND " +
                        " Racun.PartnerNaziv LIKE ?";
                // The text is bound as a parameter and wrapped in %, so "abc" matches any
                // PartnerNaziv containing abc. An empty filter gives "%%", which matches every
                // non-NULL name.
                args = new String[]{"%" + filterNazivCena.toString() + "%"};
            }
        }

        sql += " ORDER BY Racun.InvoiceNumber desc; ";
        return database.rawQuery(sql, args);
    }

    /**
     * Like getCursorRacunList, but the Leto filter is always applied. It keeps only finished rows
     * whose ResponseMessageID is NULL or empty, and orders ascending by number. Here a null
     * filterNazivCena only drops the extra name or number condition.
     */
    public Cursor getCursorRacunListNepotrjeni(CharSequence filterNazivCena, String filterLeto) {
        String sql = baseSql;
        String[] args = null;
        sql += " WHERE IFNULL(LTRIM(RTRIM(ProtectedIDZoI)),'') <> '' AND Racun.Leto = " + filterLeto +
               " AND ((ResponseMessageID IS NULL) OR (ResponseMessageID = '')) ";

        if (filterNazivCena != null)
        {
            if (StringUtils.isNumeric(filterNazivCena))
                sql += " AND Racun.InvoiceNumber = " + filterNazivCena.toString();
            else {
                sql += " AND Racun.PartnerNaziv LIKE ?";
                args = new String[]{"%" + filterNazivCena.toString() + "%"};
            }
        }

        sql += " ORDER BY Racun.InvoiceNumber; ";
        return database.rawQuery(sql, args);
    }

    /**
     * Removes every row of Racun; the table itself stays.
     */
    public void deleteTable() {
        database.delete("Racun", null, null);
    }

    /**
     * Returns the new row id from insert, cast to int. insert yields -1 when the row could not be
     * written. _id is not in the values, so the database assigns it.
     */
    public int insertRecord(TRacun racun) {
        return (int)database.insert("Racun", null, getContentValues(racun));
    }

    /**
     * Matches on the record's _id and returns true when at least one row changed. An id with no
     * row gives false.
     */
    public boolean updateRecord(TRacun racun) {
        String[] args = {String.valueOf(racun.get_id())};
        return database.update("Racun", getContentValues(racun), "_id=?", args) > 0;
    }

    /**
     * Maps every column except _id. insertRecord therefore lets the database pick the key, and
     * updateRecord never changes it.
     */
    private ContentValues getContentValues(TRacun racun) {
        ContentValues values = new ContentValues();
        values.put("Leto", racun.getLeto());
        values.put("IssueDateTime", racun.getIssueDateTime());
        values.put("NumberingStructure", racun.getNumberingStructure());
        values.put("BusinessPremiseID", racun.getBusinessPremiseID());
        values.put("ElectronicDeviceID", racun.getElectronicDeviceID());
        values.put("InvoiceNumber", racun.getInvoiceNumber());
        values.put("TaxNumber", racun.getTaxNumber());
        values.put("CustomerVATNumber", racun.getCustomerVATNumber());
        values.put("InvoiceAmount", racun.getInvoiceAmount());
        values.put("ReturnsAmount", racun.getReturnsAmount());
        values.put("PaymentAmount", racun.getPaymentAmount());
        values.put("SellerTaxNumber", racun.getSellerTaxNumber());
        values.put("TaxRateSpl", racun.getTaxRateSpl());
        values.put("TaxableAmountSpl", racun.getTaxableAmountSpl());
        values.put("TaxAmountSpl", racun.getTaxAmountSpl());
        values.put("TaxRateZni", racun.getTaxRateZni());
        values.put("TaxableAmountZni", racun.getTaxableAmountZni());
        values.put("TaxAmountZni", racun.getTaxAmountZni());

        values.put("FlatRateRate",racun.getFlatRateRate());
        values.put("FlatRateTaxableAmount",racun.getFlatRateTaxableAmount());
        values.put("FlatRateAmount",racun.getFlatRateAmount());
        values.put("OtherTaxesAmount",racun.getOtherTaxesAmount());
        values.put("ExemptVATTaxableAmount", racun.getExemptVATTaxableAmount());
        values.put("ReverseVATTaxableAmount", racun.getReverseVATTaxableAmount());
        values.put("NontaxableAmount", racun.getNontaxableAmount());
        values.put("SpecialTaxRulesAmount", racun.getSpecialTaxRulesAmount());

        values.put("OperatorTaxNumber", racun.getOperatorTaxNumber());
        values.put("ProtectedIDZoi", racun.getProtectedIDZoi());
        values.put("SubsequentSubmit", racun.getSubsequentSubmit());
        values.put("ReferenceBusinessPremiseID", racun.getReferenceBusinessPremiseID());
        values.put("ReferenceElectronicDeviceID", racun.getReferenceElectronicDeviceID());
        values.put("ReferenceInvoiceNumber", racun.getReferenceInvoiceNumber());
        values.put("ReferenceInvoiceIssueDateTime", racun.getReferenceInvoiceIssueDateTime());
        values.put("SpecialNotes", racun.getSpecialNotes());
        values.put("MessageID", racun.getMessageID());
        values.put("DateTime", racun.getDateTime());
        values.put("ResponseMessageID", racun.getResponseMessageID());
        values.put("ResponseDateTime", racun.getResponseDateTime());
        values.put("UniqueInvoiceIDEor", racun.getUniqueInvoiceIDEor());
        values.put("BarCodeZoiData", racun.getBarCodeZoiData());

        values.put("UporabnikId", racun.getUporabnikId());
        values.put("Noga", racun.getNoga());
        values.put("DatumZapadlosti", racun.getDatumZapadlosti());
        values.put("PartnerId", racun.getPartnerId());
        values.put("PartnerSifra", racun.getPartnerSifra());
        values.put("PartnerNaziv", racun.getPartnerNaziv());
        values.put("PartnerUlica", racun.getPartnerUlica());
        values.put("PartnerPosta", racun.getPartnerPosta());
        values.put("PartnerKraj", racun.getPartnerKraj());
        values.put("PartnerDrzava", racun.getPartnerDrzava());
        values.put("LokacijaId", racun.getLokacijaId());

        values.put("RacunGlava", racun.getRacunGlava());
        values.put("RacunNoga", racun.getRacunNoga());

        values.put("OblikaIzpisa", racun.getOblikaIzpisa());
        values.put("ReferentFunkcija", racun.getReferentFunkcija());
        values.put("Zavezanec", racun.getZavezanec());
        values.put("AvtoSolaSifra", racun.getAvtoSolaSifra());
        values.put("AvtoSolaNaziv", racun.getAvtoSolaNaziv());

        return values;
    }

    public boolean deleteRecord(TRacun racun) {
        String[] args = {String.valueOf(racun.get_id())};
        return database.delete("Racun", "_id=?", args) > 0;
    }

    /**
     * Same SQL and filter rules as getCursor, but reads all rows into a list and closes the cursor
     * itself. No rows give an empty list.
     */
    public ArrayList<TRacun> getAllRecords(String filterLeto) {
        ArrayList<TRacun> listRacun = new ArrayList<>();

        String sql = baseSql;
        if (filterLeto != null && !filterLeto.trim().equalsIgnoreCase(""))
            sql += " WHERE IFNULL(LTRIM(RTRIM(ProtectedIDZoI)),'') <> '' AND " + "Racun.Leto = " + filterLeto;

        sql += " ORDER BY Racun.Leto, Racun.InvoiceNumber; ";
        // The finally block below closes the cursor even if getData throws part way through.
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        TRacun racun = getData(cursor);
                        listRacun.add(racun);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return listRacun;
    }

    /**
     * Returns the row with this _id, or null when there is none. The cursor is closed by finally,
     * even on the early return.
     */
    public TRacun getRecord(int rowId) {
        String sql = baseSql + " WHERE Racun._id = " + rowId;
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return getData(cursor);
                }
            } finally {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Picks the next number for Leto letoRacuna. The normal series counts up from the largest
     * positive number; the new series counts down from the smallest negative one. It returns 0
     * when a later Leto already exists anywhere in the table.
     */
    public Integer getNewInvoiceNumber(String letoRacuna, boolean novaSerija)
    {
        Integer newInvoiceNumber = 0;
        String sql;

        // New series: existing -1 and -3 give MIN -3 - 1 = -4. With no negative rows, IFNULL makes
        // it 0 - 1 = -1. KontrolaLeto is the largest Leto of the whole table, or 0 when the table
        // is empty.
        if (novaSerija)
            sql = " SELECT IFNULL(MIN(InvoiceNumber), 0) - 1 AS NewInvoiceNumber, " +
                    " IFNULL((SELECT MAX(b.Leto) FROM Racun b), 0) as KontrolaLeto " +
                    " FROM Racun a WHERE a.InvoiceNumber < 0 AND a.Leto = " + letoRacuna;
        else {
            // Normal series: existing 1, 2 and 7 give 7 + 1 = 8. With no positive rows for that
            // Leto, it is 0 + 1 = 1.
            sql = " SELECT IFNULL(MAX(InvoiceNumber), 0) + 1 AS NewInvoiceNumber, " +
                    " IFNULL((SELECT MAX(b.Leto) FROM Racun b), 0) as KontrolaLeto " +
                    " FROM Racun a WHERE a.InvoiceNumber > 0 AND a.Leto = " + letoRacuna;
        }

        Cursor cursor = database.rawQuery(sql, null);

        if (cursor == null) {
            return newInvoiceNumber;
        }

        try {
            // An aggregate query without GROUP BY returns exactly one row, so this branch is the
            // normal path.
            if (cursor.moveToFirst()) {
                Integer kontrolaLeto = cursor.getInt(cursor.getColumnIndex("KontrolaLeto"));
                // If any row has a larger Leto than the one asked for, the number is refused with
                // 0. Integer.parseInt throws on non-numeric letoRacuna; the cursor is still closed
                // by finally.
                if (kontrolaLeto <= Integer.parseInt(letoRacuna)) {
                    newInvoiceNumber = cursor.getInt(cursor.getColumnIndex("NewInvoiceNumber"));
                } else {
                    return newInvoiceNumber;
                }
            } else {
                return newInvoiceNumber;
            }
        } finally {
            cursor.close();
        }

        return newInvoiceNumber;
    }

    /**
     * Returns one open invoice for the location, or null. LIMIT 1 without ORDER BY leaves it to
     * the database which row comes back when several are open.
     */
    public TRacun getNezakljucenRacunZaLokacijo(String lokacijaId) {
        String sql = baseSql + " WHERE IFNULL(LTRIM(RTRIM(ProtectedIDZoI)),'') = '' AND LokacijaId = " + lokacijaId +
                " LIMIT 1 ";

        Cursor cursor = database.rawQuery(sql, null);

        // An empty result is handled before the try, so the cursor has to be closed here by hand.
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            return null;
        }

        try {
            if (cursor.moveToFirst()) {
                return getData(cursor);
            }
        } finally {
            cursor.close();
        }

        return null;
    }

    /**
     * True as soon as Racun holds any row at all; only _id is read.
     */
    public boolean AliObstajaRacun() {
        String sql = " SELECT _id FROM Racun LIMIT 1 ";

        Cursor cursor = database.rawQuery(sql, null);

        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            return false;
        }

        try {
            if (cursor.moveToFirst()) {
                // getDataOnlyId always builds an object, so reaching this line with a row means
                // true.
                TRacun racun = getDataOnlyId(cursor);
                if (racun != null)
                    return true;
            }
        } finally {
            cursor.close();
        }

        return false;
    }

    /**
     * True when at least one row has a blank (NULL, empty or spaces-only) ProtectedIDZoi.
     */
    public boolean AliObstajaVsajEnNezakljucenRacun() {
        String sql = " SELECT _id FROM Racun WHERE IFNULL(LTRIM(RTRIM(ProtectedIDZoI)),'') = '' LIMIT 1 ";

        Cursor cursor = database.rawQuery(sql, null);

        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            return false;
        }

        try {
            if (cursor.moveToFirst()) {
                TRacun racun = getDataOnlyId(cursor);
                if (racun != null)
                    return true;
            }
        } finally {
            cursor.close();
        }

        return false;
    }

    /**
     * True when some finished row, with a non-blank ProtectedIDZoi, still has a NULL or empty
     * ResponseMessageID.
     */
    public boolean AliObstajaNepotrjenRacun() {
        String sql = " SELECT _id FROM Racun WHERE " +
                " IFNULL(LTRIM(RTRIM(ProtectedIDZoI)),'') <> '' AND ((ResponseMessageID IS NULL) OR (ResponseMessageID = '')) " +
                " LIMIT 1";

        Cursor cursor = database.rawQuery(sql, null);

        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            return false;
        }

        try {
            if (cursor.moveToFirst()) {
                TRacun racun = getDataOnlyId(cursor);
                if (racun != null)
                    return true;
            }
        } finally {
            cursor.close();
        }

        return false;
    }

    /**
     * Fills only _id, for queries that select that single column; getData would fail on them
     * because the other columns are absent.
     */
    private TRacun getDataOnlyId(Cursor cursor) {
        TRacun racun = new TRacun();

        racun.set_id(cursor.getInt(cursor.getColumnIndex("_id")));

        return racun;
    }

    /**
     * Copies one cursor row into a new TRacun by column name, so the order of these reads does not
     * matter. It needs a query that selects every baseSql column; the cursor position is left
     * unchanged.
     */
    private TRacun getData(Cursor cursor) {
        TRacun racun = new TRacun();
        int dbIntValue = 0;
        String dbStringValue = "";
        Double dbDoubleValue = 0.0d;

        racun.set_id(cursor.getInt(cursor.getColumnIndex("_id")));

        dbIntValue = cursor.getInt(cursor.getColumnIndex("Leto"));
        racun.setLeto(dbIntValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("IssueDateTime"));
        racun.setIssueDateTime(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("NumberingStructure"));
        racun.setNumberingStructure(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("BusinessPremiseID"));
        racun.setBusinessPremiseID(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("ElectronicDeviceID"));
        racun.setElectronicDeviceID(dbStringValue);

        dbIntValue = cursor.getInt(cursor.getColumnIndex("InvoiceNumber"));
        racun.setInvoiceNumber(dbIntValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("TaxNumber"));
        racun.setTaxNumber(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("CustomerVATNumber"));
        racun.setCustomerVATNumber(dbStringValue);

        dbDoubleValue = cursor.getDouble(cursor.getColumnIndex("InvoiceAmount"));
        racun.setInvoiceAmount(dbDoubleValue);

        dbDoubleValue = cursor.getDouble(cursor.getColumnIndex("ReturnsAmount"));
        racun.setReturnsAmount(dbDoubleValue);

        dbDoubleValue = cursor.getDouble(cursor.getColumnIndex("PaymentAmount"));
        racun.setPaymentAmount(dbDoubleValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("SellerTaxNumber"));
        racun.setSellerTaxNumber(dbStringValue);

        dbDoubleValue = cursor.getDouble(cursor.getColumnIndex("TaxRateSpl"));
        racun.setTaxRateSpl(dbDoubleValue);

        dbDoubleValue = cursor.getDouble(cursor.getColumnIndex("TaxableAmountSpl"));
        racun.setTaxableAmountSpl(dbDoubleValue);

        dbDoubleValue = cursor.getDouble(cursor.getColumnIndex("TaxAmountSpl"));
        racun.setTaxAmountSpl(dbDoubleValue);

        dbDoubleValue = cursor.getDouble(cursor.getColumnIndex("TaxRateZni"));
        racun.setTaxRateZni(dbDoubleValue);

        dbDoubleValue = cursor.getDouble(cursor.getColumnIndex("TaxableAmountZni"));
        racun.setTaxableAmountZni(dbDoubleValue);

        dbDoubleValue = cursor.getDouble(cursor.getColumnIndex("TaxAmountZni"));
        racun.setTaxAmountZni(dbDoubleValue);

        dbDoubleValue = cursor.getDouble(cursor.getColumnIndex("FlatRateRate"));
        racun.setFlatRateRate(dbDoubleValue);

        dbDoubleValue = cursor.getDouble(cursor.getColumnIndex("FlatRateTaxableAmount"));
        racun.setFlatRateTaxableAmount(dbDoubleValue);

        dbDoubleValue = cursor.getDouble(cursor.getColumnIndex("FlatRateAmount"));
        racun.setFlatRateAmount(dbDoubleValue);

        dbDoubleValue = cursor.getDouble(cursor.getColumnIndex("OtherTaxesAmount"));
        racun.setOtherTaxesAmount(dbDoubleValue);

        dbDoubleValue = cursor.getDouble(cursor.getColumnIndex("ExemptVATTaxableAmount"));
        racun.setExemptVATTaxableAmount(dbDoubleValue);

        dbDoubleValue = cursor.getDouble(cursor.getColumnIndex("ReverseVATTaxableAmount"));
        racun.setReverseVATTaxableAmount(dbDoubleValue);

        dbDoubleValue = cursor.getDouble(cursor.getColumnIndex("NontaxableAmount"));
        racun.setNontaxableAmount(dbDoubleValue);

        dbDoubleValue = cursor.getDouble(cursor.getColumnIndex("SpecialTaxRulesAmount"));
        racun.setSpecialTaxRulesAmount(dbDoubleValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("OperatorTaxNumber"));
        racun.setOperatorTaxNumber(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("ProtectedIDZoi"));
        racun.setProtectedIDZoi(dbStringValue);

        dbIntValue = cursor.getInt(cursor.getColumnIndex("SubsequentSubmit"));
        racun.setSubsequentSubmit(dbIntValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("ReferenceBusinessPremiseID"));
        racun.setReferenceBusinessPremiseID(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("ReferenceElectronicDeviceID"));
        racun.setReferenceElectronicDeviceID(dbStringValue);

        dbIntValue = cursor.getInt(cursor.getColumnIndex("ReferenceInvoiceNumber"));
        racun.setReferenceInvoiceNumber(dbIntValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("ReferenceInvoiceIssueDateTime"));
        racun.setReferenceInvoiceIssueDateTime(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("SpecialNotes"));
        racun.setSpecialNotes(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("MessageID"));
        racun.setMessageID(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("DateTime"));
        racun.setDateTime(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("ResponseMessageID"));
        racun.setResponseMessageID(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("ResponseDateTime"));
        racun.setResponseDateTime(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("UniqueInvoiceIDEor"));
        racun.setUniqueInvoiceIDEor(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("BarCodeZoiData"));
        racun.setBarCodeZoiData(dbStringValue);

        dbIntValue = cursor.getInt(cursor.getColumnIndex("UporabnikId"));
        racun.setUporabnikId(dbIntValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("Noga"));
        racun.setNoga(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("DatumZapadlosti"));
        racun.setDatumZapadlosti(dbStringValue);

        dbIntValue = cursor.getInt(cursor.getColumnIndex("PartnerId"));
        racun.setPartnerId(dbIntValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("PartnerSifra"));
        racun.setPartnerSifra(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("PartnerNaziv"));
        racun.setPartnerNaziv(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("PartnerUlica"));
        racun.setPartnerUlica(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("PartnerPosta"));
        racun.setPartnerPosta(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("PartnerKraj"));
        racun.setPartnerKraj(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("PartnerDrzava"));
        racun.setPartnerDrzava(dbStringValue);

        dbIntValue = cursor.getInt(cursor.getColumnIndex("LokacijaId"));
        racun.setLokacijaId(dbIntValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("RacunGlava"));
        racun.setRacunGlava(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("RacunNoga"));
        racun.setRacunNoga(dbStringValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("ReferentFunkcija"));
        racun.setReferentFunkcija(dbStringValue);

        dbIntValue = cursor.getInt(cursor.getColumnIndex("OblikaIzpisa"));
        racun.setOblikaIzpisa(dbIntValue);

        dbIntValue = cursor.getInt(cursor.getColumnIndex("Zavezanec"));
        racun.setZavezanec(dbIntValue);

        dbStringValue = cursor.getString(cursor.getColumnIndex("AvtoSolaSifra"));
        racun.setAvtoSolaSifra(dbStringValue);
        dbStringValue = cursor.getString(cursor.getColumnIndex("AvtoSolaNaziv"));
        racun.setAvtoSolaNaziv(dbStringValue);


        return racun;
    }
}
