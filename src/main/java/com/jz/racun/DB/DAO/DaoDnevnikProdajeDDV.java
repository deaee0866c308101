/*
 * Builds VAT summaries of sales from invoice lines. getAllRecords picks one of two queries by
 * vrsta. The first gives a single day split by date, VAT code and rate. The second covers a date
 * range, split by code and rate, and can be limited to end buyers or business buyers. In both
 * queries only invoices whose ProtectedIDZoi is neither null nor empty are counted. getData maps
 * each result row to a TDnevnikProdajeDDV and reads Datum only for the single-day query.
 */
package com.jz.racun.DB.DAO;

import android.database.Cursor;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TDnevnikProdajeDDV;
import com.jz.racun.Utils.Common;

import java.util.ArrayList;

public class DaoDnevnikProdajeDDV extends DaoBase {
    /**
     * vrsta 1 gives one day (fromDate) grouped per date, and toDate is ignored. Any other vrsta gives
     * an inclusive fromDate..toDate range. Dates are compared as text against the first ten
     * characters of IssueDateTime, so they must be in the same form.
     */
    public ArrayList<TDnevnikProdajeDDV> getAllRecords(Integer vrsta, String fromDate, String toDate) {
        ArrayList<TDnevnikProdajeDDV> records = new ArrayList<TDnevnikProdajeDDV>();
        String sql;
        String[] args;
        // vrsta is unboxed by equals, so it must not be null.
        if (vrsta.equals(Common.DNEVNIK_PRODAJE_DATUM)) {
            // Each line is rounded to two places before it is summed, so totals are sums of
            // rounded line values. The VAT share of a gross amount is Znesek times
            // rate/(100+rate), with that factor rounded to four places. Example: Znesek 12.20 at
            // 22: the factor is round(2200/122, 4) = 18.0328, DDV = round(12.20*18.0328/100, 2) =
            // 2.20, Osnova = 12.20 - 2.20 = 10.00. VrednostRabata is price times quantity minus
            // Znesek: 5.00 x 3 = 15.00 against Znesek 13.50 gives 1.50. The WHERE tests Racun
            // columns, so lines with no Racun row drop out despite the left join.
            sql = " select " +
                    "     substr(Racun.IssueDateTime, 1, 10) as Datum, " +
                    "     RacunVsebina.DdvSifra, " +
                    "     round(RacunVsebina.DDVStopnja, 2) as StopnjaDDV, " +
                    "     round(sum(round(RacunVsebina.CenaZDDV * RacunVsebina.Kolicina, 2)), 2) as CenaZDDVKratKolicina, " +
                    "     round(sum(round(RacunVsebina.CenaZDDV * RacunVsebina.Kolicina, 2) - round(Znesek, 2)), 2) as VrednostRabata, " +
                    "     round(sum(round(RacunVsebina.Znesek, 2)), 2) - " +
                    "     round(sum(round(round(RacunVsebina.Znesek, 2) * round((100 * round(RacunVsebina.DDVStopnja, 2) ) / (100 + round(RacunVsebina.DDVStopnja, 2)), 4) / 100, 2)),2) as Osnova, " +
                    "     round(sum(round(round(RacunVsebina.Znesek, 2) * round((100 * round(RacunVsebina.DDVStopnja, 2) ) / (100 + round(RacunVsebina.DDVStopnja, 2)), 4) / 100, 2)),2)  as DDV, " +
                    "     round(sum(round(RacunVsebina.Znesek, 2)), 2) as OsnovaPlusDDV " +
                    " from RacunVsebina " +
                    " left outer join Racun on Racun._id = RacunVsebina.RacunId " +
                    " left outer join Partner on Partner._id = Racun.PartnerId " +
                    " where substr(Racun.IssueDateTime, 1, 10) = ? " +
                    " and Racun.ProtectedIDZoi <> '' " +
                    " group by " +
                    "     substr(Racun.IssueDateTime, 1, 10), " +
                    "     RacunVsebina.DdvSifra, " +
                    "     round(RacunVsebina.DDVStopnja, 2) " +
                    " order by Datum, RacunVsebina.DdvSifra; ";
            // Only fromDate is bound. A null date becomes the text "null".
            args = new String[] { String.valueOf(fromDate) };
        } else {
            String partnerFliter = "";
            // vrsta 2, and any vrsta other than 1, 3 or 4, applies no partner filter.
            if (vrsta.equals(Common.DNEVNIK_PRODAJE_OBDOBJE)) { // VSA
                partnerFliter =  "";
            }
            // Under vrsta 3 and 4, invoices without a matching Partner row drop out, since
            // KoncniKupec is then null.
            if (vrsta.equals(Common.DNEVNIK_PRODAJE_OBDOBJE_KONCNI_KUPEC)) { // KONCNI KUPEC
                partnerFliter = " and Partner.KoncniKupec = 1 ";
            }
            if (vrsta.equals(Common.DNEVNIK_PRODAJE_OBDOBJE_PRAVNE_OSEBE)) { // POSLOVNI KUPEC
                partnerFliter = " and Partner.KoncniKupec = 0 ";
            }
            // This query has no Datum column and groups only by code and rate, so it gives one row
            // per code and rate for the whole range.
            sql = " select " +
                    "     RacunVsebina.DdvSifra, " +
                    "     round(RacunVsebina.DDVStopnja, 2) as StopnjaDDV, " +
                    "     round(sum(round(RacunVsebina.CenaZDDV * RacunVsebina.Kolicina, 2)), 2) as CenaZDDVKratKolicina, " +
                    "     round(sum(round(RacunVsebina.CenaZDDV * RacunVsebina.Kolicina, 2) - round(Znesek, 2)), 2) as VrednostRabata, " +
                    "     round(sum(round(RacunVsebina.Znesek, 2)), 2) - " +
                    "     round(sum(round(round(RacunVsebina.Znesek, 2) * round((100 * round(RacunVsebina.DDVStopnja, 2) ) / (100 + round(RacunVsebina.DDVStopnja, 2)), 4) / 100, 2)),2) as Osnova, " +
                    "     round(sum(round(round(RacunVsebina.Znesek, 2) * round((100 * round(RacunVsebina.DDVStopnja, 2) ) / (100 + round(RacunVsebina.DDVStopnja, 2)), 4) / 100, 2)),2)  as DDV, " +
                    "     round(sum(round(RacunVsebina.Znesek, 2)), 2) as OsnovaPlusDDV " +
                    " from RacunVsebina " +
                    " left outer join Racun on Racun._id = RacunVsebina.RacunId " +
                    " left outer join Partner on Partner._id = Racun.PartnerId " +
                    " where " +
                    " substr(Racun.IssueDateTime, 1, 10) >= ? " +
                    " and substr(Racun.IssueDateTime, 1, 10) <= ? " +
                    " and Racun.ProtectedIDZoi <> '' " +
                    partnerFliter +
                    " group by " +
                    "     RacunVsebina.DdvSifra, " +
                    "     round(RacunVsebina.DDVStopnja, 2) " +
                    " order by RacunVsebina.DdvSifra; ";
            // Both ends of the range are inclusive, because the query uses >= and <=.
            args = new String[] { String.valueOf(fromDate), String.valueOf(toDate) };
        }

        if (sql.trim().equalsIgnoreCase("")) {
            Toast.makeText(ApplicationRacun.getContext(), "Kot plačilo celega računa je sedaj nastavljeno ostalo.",  Toast.LENGTH_SHORT).show();
        } else {
            // No matching rows give an empty list.
            Cursor cursor = database.rawQuery(sql, args);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            // vrsta is passed on so that getData knows whether a Datum column is
                            // present.
                            TDnevnikProdajeDDV rec = getData(cursor, vrsta);
                            records.add(rec);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return records;
    }

    /**
     * Save the record data to TDnevnikProdajeDDV
     *
     * @param cursor - cursor
     * @return TDnevnikProdajeDDV
     */
    private TDnevnikProdajeDDV getData(Cursor cursor, Integer vrsta) {
        TDnevnikProdajeDDV rec = new TDnevnikProdajeDDV();

        // Only the vrsta 1 query has a Datum column. Reading it otherwise would use index -1.
        if (vrsta.equals(Common.DNEVNIK_PRODAJE_DATUM)) {
            rec.setDatum(cursor.getString(cursor.getColumnIndex("Datum")));
        }

        // Values are read by the aliases both queries share. The sums arrive as doubles already
        // rounded in SQL.
        rec.setDdvSifra(cursor.getString(cursor.getColumnIndex("DdvSifra")));
        rec.setStopnjaDDV(cursor.getDouble(cursor.getColumnIndex("StopnjaDDV")));
        rec.setCenaZDDVKratKolicina(cursor.getDouble(cursor.getColumnIndex("CenaZDDVKratKolicina")));
        rec.setVrednostRabata(cursor.getDouble(cursor.getColumnIndex("VrednostRabata")));
        rec.setOsnova(cursor.getDouble(cursor.getColumnIndex("Osnova")));
        rec.setDdv(cursor.getDouble(cursor.getColumnIndex("DDV")));
        rec.setOsnovaPlusDDV(cursor.getDouble(cursor.getColumnIndex("OsnovaPlusDDV")));

        return rec;
    }
}
