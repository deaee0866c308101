/*
 * Builds per-product quantity totals for one day's invoices and stamps or unstamps those invoices
 * with a stock-document id. getAllRecords sums invoice lines for invoices that have no
 * ZalDokumentId, a non-blank ProtectedIDZoI and InvoiceNumber above 0. RacunZalDokumentIdSave
 * applies the same filter, so calling it after getAllRecords with the same datum stamps those
 * invoices, and later totals leave them out. RacunZalDokumentIdClear removes a stamp so those
 * invoices count again.
 */
package com.jz.racun.DB.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TZalDokLogData;

import java.util.ArrayList;

public class DaoZalDokData extends DaoBase {
    public DaoZalDokData() {
        super();
    }

    /**
     * datum must use the text format of IssueDateTime's date part, because the range from datum
     * plus " 00:00:00" to datum plus " 23:59:59" is a text comparison.
     */
    public ArrayList<TZalDokLogData> getAllRecords(String datum) {

        // When an item has Kosovnica rows, each row is counted under its component: a line of 2
        // with a row whose KolicinaZaEM is 0.5 adds 1.0 to that component's SifProizvodId, and a
        // null KolicinaZaEM adds 0. With no Kosovnica row, or a component that has no
        // SifProizvodId, the item's own SifProizvodId and plain Kolicina are used. Rows are
        // grouped by that chosen product, and the filters on b drop lines with no matching Racun.
        String sql =
                " select " +
                        "     case when e.SifProizvodId is null then c.Sifra else e.Sifra end as CenikSifra, " +
                        "     case when e.SifProizvodId is null then c.SifProizvodId else e.SifProizvodId end as SifProizvodId, " +
                        "     sum(case when e.SifProizvodId is null then a.Kolicina else (a.Kolicina * ifnull(d.KolicinaZaEM, 0)) end) as Kolicina " +
                        " from RacunVsebina a " +
                        " left outer join Racun b on b._id = a.RacunId " +
                        " left outer join Cenik c on c._id = a.CenikId " +
                        " left outer join Kosovnica d on d.ForCenikId = a.CenikId " +
                        " left outer join Cenik e on e._id = d.CenikId " +
                        " where ifnull(b.ZalDokumentId, 0) = 0 " +
                        "     and b.IssueDateTime >= ? " +
                        "     and b.IssueDateTime <= ? " +
                        "     and ltrim(rtrim(ifnull(ProtectedIDZoI,''))) <> '' " +
                        "     and b.InvoiceNumber > 0 " +
                        " group by case when e.SifProizvodId is null then c.SifProizvodId else e.SifProizvodId end " +
                        " order by SifProizvodId ";

        ArrayList<TZalDokLogData> lis = new ArrayList<TZalDokLogData>();

        // An empty result yields an empty list, never null.
        Cursor cursor = database.rawQuery(sql, new String[]{datum + " 00:00:00", datum + " 23:59:59"});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        TZalDokLogData cc = getData(cursor);
                        lis.add(cc);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return lis;
    }

    /**
     * Column names are the aliases in the query above; renaming an alias there breaks these
     * lookups.
     */
    private TZalDokLogData getData(Cursor cc) {
        TZalDokLogData sp = new TZalDokLogData();
        sp.setSifProizvodId(cc.getInt(cc.getColumnIndex("SifProizvodId")));
        sp.setKolicina(cc.getDouble(cc.getColumnIndex("Kolicina")));
        sp.setCenikSifra(cc.getString(cc.getColumnIndex("CenikSifra")));
        return sp;
    }

    /**
     * The subquery must stay in step with getAllRecords' filter, or invoices would be stamped that
     * were not summed, or the reverse. Already stamped invoices are skipped, so a second call for
     * the same day changes nothing. Failure rolls back, shows a Toast and returns false.
     */
    public Boolean RacunZalDokumentIdSave(String datum, Integer id) {
        String upd = " update Racun set ZalDokumentId = " + id +
                " where Racun._id in " +
                "     (select b._id " +
                "      from Racun b " +
                "      where ifnull(b.ZalDokumentId, 0) = 0 " +
                "      and b.IssueDateTime >= ? " +
                "      and b.IssueDateTime <= ? " +
                "      and ltrim(rtrim(ifnull(b.ProtectedIDZoI,''))) <> '' " +
                "      and b.InvoiceNumber > 0) ";


        SQLiteDatabase database = ApplicationRacun.Database();
        database.beginTransaction();

        try {
            database.execSQL(upd, new Object[]{datum + " 00:00:00", datum + " 23:59:59"});
            database.setTransactionSuccessful();
            return true;

        } catch (Exception err) {
            Toast.makeText(ApplicationRacun.getContext(), "Označevanju računov prenešenih v izdajnico BiroSQL ni bilo uspešno.\n\n" + "Napaka:\n\n" + err.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        } finally {
            database.endTransaction();
        }

    }

    /**
     * Sets ZalDokumentId back to null on every invoice carrying id, so a following getAllRecords
     * for their day includes them again. On failure it rolls back and returns false after a Toast.
     */
    public Boolean RacunZalDokumentIdClear(Integer id) {
        String upd = " update Racun set ZalDokumentId = null where ZalDokumentId = " + id;

        SQLiteDatabase database = ApplicationRacun.Database();
        database.beginTransaction();

        try {
            database.execSQL(upd);
            database.setTransactionSuccessful();
            return true;

        } catch (Exception err) {
            Toast.makeText(ApplicationRacun.getContext(), "Odstranjevanje oznake iz računov, da so bili prenešeni v izdajnico BiroSQL ni bilo uspešno.\n\n" + "Napaka:\n\n" + err.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        } finally {
            database.endTransaction();
        }

    }

}
