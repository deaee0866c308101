/*
 * Exports fiscalised invoices for a date range, together with per-invoice payment splits and
 * operator and partner data. The shared SQL text baseSql selects every invoice with a non-empty
 * ProtectedIDZoi. getAllRecords appends the date bounds and the ordering, runs the query and maps
 * each row through getData into a TIzvozDavcniNadzorRacun. getData looks columns up by name, so a
 * column added to or renamed in baseSql needs a matching line there.
 */
package com.jz.racun.DB.DAO;

import android.database.Cursor;

import com.jz.racun.DB.Classess.TIzvozDavcniNadzorRacun;

import java.util.ArrayList;

public class DaoIzvozDavcniNadzorRacun extends DaoBase {

    /**
     * baseSql ends inside a WHERE clause, so any text appended to it must start with AND. The
     * Placilo subquery collapses all payments of an invoice into one row of cash, card and other
     * totals, chosen by the TipPlacila flags. A payment whose type has two flags set counts in
     * both totals, and a payment with no matching type counts in none. Sums are rounded after
     * adding, so three payments of 0.004 give 0.01, not 0.00. IFNULL turns an invoice without
     * payments into 0.00 totals. The left joins keep invoices whose user or partner row is
     * missing, and those columns come back null.
     */
    static String baseSql = " SELECT " +
            "  Partner.KoncniKupec, " +
            "  Uporabnik.Sifra AS UporabnikSifra, " +
            "  Uporabnik.Naziv AS UporabnikNaziv, " +
            "  IFNULL(Placilo.Gotovina, 0.00) AS Gotovina, " +
            "  IFNULL(Placilo.Kartica, 0.00) AS Kartica, " +
            "  IFNULL(Placilo.Ostalo, 0.00) AS Ostalo, " +
            "  Racun._id, " +
            "  Racun.Leto, " +
            "  Racun.IssueDateTime, " +
            "  Racun.NumberingStructure, " +
            "  Racun.BusinessPremiseID, " +
            "  Racun.ElectronicDeviceID, " +
            "  Racun.InvoiceNumber, " +
            "  Racun.TaxNumber, " +
            "  Racun.CustomerVATNumber, " +
            "  Racun.InvoiceAmount, " +
            "  Racun.ReturnsAmount, " +
            "  Racun.PaymentAmount, " +
            "  Racun.SellerTaxNumber, " +
            "  Racun.TaxRateSpl, " +
            "  Racun.TaxableAmountSpl, " +
            "  Racun.TaxAmountSpl, " +
            "  Racun.TaxRateZni, " +
            "  Racun.TaxableAmountZni, " +
            "  Racun.TaxAmountZni, " +
            "  Racun.FlatRateRate, " +
            "  Racun.FlatRateTaxableAmount, " +
            "  Racun.FlatRateAmount, " +
            "  Racun.OtherTaxesAmount, " +
            "  Racun.ExemptVATTaxableAmount, " +
            "  Racun.ReverseVATTaxableAmount, " +
            "  Racun.NontaxableAmount, " +
            "  Racun.SpecialTaxRulesAmount, " +
            "  Racun.OperatorTaxNumber, " +
            "  Racun.ProtectedIDZoi, " +
            "  Racun.SubsequentSubmit, " +
            "  Racun.ReferenceBusinessPremiseID, " +
            "  Racun.ReferenceElectronicDeviceID, " +
            "  Racun.ReferenceInvoiceNumber, " +
            "  Racun.ReferenceInvoiceIssueDateTime, " +
            "  Racun.SpecialNotes, " +
            "  Racun.MessageID, " +
            "  Racun.DateTime, " +
            "  Racun.ResponseMessageID, " +
            "  Racun.ResponseDateTime, " +
            "  Racun.UniqueInvoiceIDEor, " +
            "  Racun.BarCodeZoiData, " +
            "  Racun.UporabnikId, " +
            "  Racun.Noga, " +
            "  Racun.DatumZapadlosti, " +
            "  Racun.PartnerId, " +
            "  Racun.PartnerSifra, " +
            "  Racun.PartnerNaziv, " +
            "  Racun.PartnerUlica, " +
            "  Racun.PartnerPosta, " +
            "  Racun.PartnerKraj, " +
            "  Racun.PartnerDrzava " +
            " FROM Racun " +
            " LEFT OUTER JOIN Uporabnik ON Uporabnik._id = Racun.UporabnikId " +
            " LEFT OUTER JOIN Partner ON Partner._id = Racun.PartnerId " +
            " LEFT OUTER JOIN (SELECT " +
            "                    RacunPlacilo.RacunId, " +
            "                    Round(SUM(CASE WHEN TipPlacila.Gotovina = 1 THEN Znesek ELSE 0.0 END), 2) AS Gotovina, " +
            "                    Round(SUM(CASE WHEN TipPlacila.Kartica = 1 THEN Znesek ELSE 0.0 END), 2) AS Kartica, " +
            "                    Round(SUM(CASE WHEN TipPlacila.Ostalo = 1 THEN Znesek ELSE 0.0 END), 2) AS Ostalo " +
            "                    FROM RacunPlacilo " +
            "                    LEFT OUTER JOIN TipPlacila ON TipPlacila._id = RacunPlacilo.TipPlacilaId " +
            "                    GROUP BY RacunPlacilo.RacunId) AS Placilo ON Placilo.RacunId = Racun._id " +
            " WHERE Racun.ProtectedIDZoi <> '' ";

    public DaoIzvozDavcniNadzorRacun() {
    }

    /**
     * Both bounds are inclusive and are compared as text with the date part of IssueDateTime. A
     * null bound goes through String.valueOf and becomes the text null rather than a SQL NULL.
     */
    public ArrayList<TIzvozDavcniNadzorRacun> getAllRecords(String datumOd, String datumDo) {

        ArrayList<TIzvozDavcniNadzorRacun> allRecords = new ArrayList();

        // Invoices are listed year by year in invoice-number order, whatever their issue time.
        String sqlSelect = baseSql +
                " AND substr(Racun.IssueDateTime, 1, 10) >= ? " +
                " AND substr(Racun.IssueDateTime, 1, 10) <= ? " +
                " ORDER BY Racun.Leto, Racun.InvoiceNumber ";


        // The cursor is closed in finally even if mapping a row throws. No matching invoices gives
        // an empty list.
        Cursor cursor = this.database.rawQuery(sqlSelect,
                new String[]{String.valueOf(datumOd), String.valueOf(datumDo)});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        allRecords.add(this.getData(cursor));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return allRecords;
    }


    /**
     * Each getColumnIndex call finds a column by its result name; Racun._id is found as _id. For a
     * nullable column read with getInt or getDouble, Android's cursor returns 0 for a SQL NULL,
     * while getString returns null. For example, PartnerId or KoncniKupec of an invoice without a
     * partner row comes back as 0.
     */
    private TIzvozDavcniNadzorRacun getData(Cursor cursor) {

        TIzvozDavcniNadzorRacun racun = new TIzvozDavcniNadzorRacun();
        racun.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        racun.setLeto(cursor.getInt(cursor.getColumnIndex("Leto")));
        racun.setIssueDateTime(cursor.getString(cursor.getColumnIndex("IssueDateTime")));
        racun.setNumberingStructure(cursor.getString(cursor.getColumnIndex("NumberingStructure")));
        racun.setBusinessPremiseID(cursor.getString(cursor.getColumnIndex("BusinessPremiseID")));
        racun.setElectronicDeviceID(cursor.getString(cursor.getColumnIndex("ElectronicDeviceID")));
        racun.setInvoiceNumber(cursor.getInt(cursor.getColumnIndex("InvoiceNumber")));
        racun.setTaxNumber(cursor.getString(cursor.getColumnIndex("TaxNumber")));
        racun.setCustomerVATNumber(cursor.getString(cursor.getColumnIndex("CustomerVATNumber")));
        racun.setInvoiceAmount(cursor.getDouble(cursor.getColumnIndex("InvoiceAmount")));
        racun.setReturnsAmount(cursor.getDouble(cursor.getColumnIndex("ReturnsAmount")));
        racun.setPaymentAmount(cursor.getDouble(cursor.getColumnIndex("PaymentAmount")));
        racun.setSellerTaxNumber(cursor.getString(cursor.getColumnIndex("SellerTaxNumber")));
        racun.setTaxRateSpl(cursor.getDouble(cursor.getColumnIndex("TaxRateSpl")));
        racun.setTaxableAmountSpl(cursor.getDouble(cursor.getColumnIndex("TaxableAmountSpl")));
        racun.setTaxAmountSpl(cursor.getDouble(cursor.getColumnIndex("TaxAmountSpl")));
        racun.setTaxRateZni(cursor.getDouble(cursor.getColumnIndex("TaxRateZni")));
        racun.setTaxableAmountZni(cursor.getDouble(cursor.getColumnIndex("TaxableAmountZni")));
        racun.setTaxAmountZni(cursor.getDouble(cursor.getColumnIndex("TaxAmountZni")));
        racun.setFlatRateRate(cursor.getDouble(cursor.getColumnIndex("FlatRateRate")));
        racun.setFlatRateTaxableAmount(cursor.getDouble(cursor.getColumnIndex("FlatRateTaxableAmount")));
        racun.setFlatRateAmount(cursor.getDouble(cursor.getColumnIndex("FlatRateAmount")));
        racun.setOtherTaxesAmount(cursor.getDouble(cursor.getColumnIndex("OtherTaxesAmount")));
        racun.setExemptVATTaxableAmount(cursor.getDouble(cursor.getColumnIndex("ExemptVATTaxableAmount")));
        racun.setReverseVATTaxableAmount(cursor.getDouble(cursor.getColumnIndex("ReverseVATTaxableAmount")));
        racun.setNontaxableAmount(cursor.getDouble(cursor.getColumnIndex("NontaxableAmount")));
        racun.setSpecialTaxRulesAmount(cursor.getDouble(cursor.getColumnIndex("SpecialTaxRulesAmount")));
        racun.setOperatorTaxNumber(cursor.getString(cursor.getColumnIndex("OperatorTaxNumber")));
        racun.setProtectedIDZoi(cursor.getString(cursor.getColumnIndex("ProtectedIDZoi")));
        racun.setSubsequentSubmit(cursor.getInt(cursor.getColumnIndex("SubsequentSubmit")));
        racun.setReferenceBusinessPremiseID(cursor.getString(cursor.getColumnIndex("ReferenceBusinessPremiseID")));
        racun.setReferenceElectronicDeviceID(cursor.getString(cursor.getColumnIndex("ReferenceElectronicDeviceID")));
        racun.setReferenceInvoiceNumber(cursor.getInt(cursor.getColumnIndex("ReferenceInvoiceNumber")));
        racun.setReferenceInvoiceIssueDateTime(cursor.getString(cursor.getColumnIndex("ReferenceInvoiceIssueDateTime")));
        racun.setSpecialNotes(cursor.getString(cursor.getColumnIndex("SpecialNotes")));
        racun.setMessageID(cursor.getString(cursor.getColumnIndex("MessageID")));
        racun.setDateTime(cursor.getString(cursor.getColumnIndex("DateTime")));
        racun.setResponseMessageID(cursor.getString(cursor.getColumnIndex("ResponseMessageID")));
        racun.setResponseDateTime(cursor.getString(cursor.getColumnIndex("ResponseDateTime")));
        racun.setUniqueInvoiceIDEor(cursor.getString(cursor.getColumnIndex("UniqueInvoiceIDEor")));
        racun.setBarCodeZoiData(cursor.getString(cursor.getColumnIndex("BarCodeZoiData")));
        racun.setUporabnikId(cursor.getInt(cursor.getColumnIndex("UporabnikId")));
        racun.setNoga(cursor.getString(cursor.getColumnIndex("Noga")));
        racun.setDatumZapadlosti(cursor.getString(cursor.getColumnIndex("DatumZapadlosti")));
        racun.setPartnerId(cursor.getInt(cursor.getColumnIndex("PartnerId")));
        racun.setPartnerSifra(cursor.getString(cursor.getColumnIndex("PartnerSifra")));
        racun.setPartnerNaziv(cursor.getString(cursor.getColumnIndex("PartnerNaziv")));
        racun.setPartnerUlica(cursor.getString(cursor.getColumnIndex("PartnerUlica")));
        racun.setPartnerPosta(cursor.getString(cursor.getColumnIndex("PartnerPosta")));
        racun.setPartnerKraj(cursor.getString(cursor.getColumnIndex("PartnerKraj")));
        racun.setPartnerDrzava(cursor.getString(cursor.getColumnIndex("PartnerDrzava")));

        // These six values come from the joined tables and the payment subquery, not from Racun
        // itself. Gotovina, Kartica and Ostalo cannot be null because of IFNULL in baseSql.
        racun.setUporabnikSifra(cursor.getString(cursor.getColumnIndex("UporabnikSifra")));
        racun.setUporabnikNaziv(cursor.getString(cursor.getColumnIndex("UporabnikNaziv")));
        racun.setGotovina(cursor.getDouble(cursor.getColumnIndex("Gotovina")));
        racun.setKartica(cursor.getDouble(cursor.getColumnIndex("Kartica")));
        racun.setOstalo(cursor.getDouble(cursor.getColumnIndex("Ostalo")));
        racun.setKoncniKupec(cursor.getInt(cursor.getColumnIndex("KoncniKupec")));

        return racun;
    }
}
