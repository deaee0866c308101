/*
 * Deletes and reseeds this app's local SQLite data and answers lookups about the default location
 * and unfinished invoices. BrisiPodatke does all its deletes in one transaction: it always clears
 * the invoice and log tables, and with all set it also resets settings and empties the master-data
 * tables. It then calls NaloziPrivzetePodatke on the same database, so the seed rows commit or
 * roll back together with the deletes. The other helpers read through DaoLokacija and DaoRacun and
 * show a Toast rather than throwing.
 */
package com.jz.racun.DB.DAO;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TLokacija;
import com.jz.racun.Utils.Common;

public class DaoUtil {
    private DaoUtil() {
    }

    /**
     * Returns true only when every step ran, because endTransaction commits only after
     * setTransactionSuccessful has been reached. Any exception, from a setter or a statement,
     * rolls back all the deletes and inserts and shows the error text in a long Toast. With all
     * false, only invoices and logs go and master data stays.
     */
    public static Boolean BrisiPodatke(final Activity activity, Boolean all) {

        final SQLiteDatabase database = ApplicationRacun.Database();
        database.beginTransaction();

        try {
            //Ponastavi nastavitve na privzete vrednosti
            if (all) {
                DaoNastavitev daoNastavitev = new DaoNastavitev();
                daoNastavitev.setProdukcijskoOkolje(false);
                daoNastavitev.setPfxPassword("");
                daoNastavitev.setDigitalnoPotrdilo("");
                daoNastavitev.setTlsCertifikat("");
                daoNastavitev.setBrezPotrditveNaFurs(true);
                daoNastavitev.setEmailZaPorocila("");
                daoNastavitev.setVednoVnosKolicine(false);
                daoNastavitev.setRacunGlava("");
                daoNastavitev.setRacunNoga("");
                daoNastavitev.setZacetnoLeto(Common.getCurrentDateTimeFormat("yyyy"));
                daoNastavitev.setZacetnaZapSt("1");
                daoNastavitev.setRacunIzdalFunkcija("Prodajalec");
            }

            //izbriši vse podatke v bazi
            database.execSQL("delete from ZalDokLog");
            database.execSQL("delete from Log");
            database.execSQL("delete from RacunKategorijaVozil");
            database.execSQL("delete from RacunPlacilo");
            database.execSQL("delete from RacunKopija");
            database.execSQL("delete from RacunVsebina");
            database.execSQL("delete from Racun");

            if (all) {
                database.execSQL("delete from KategorijaVozil");
                database.execSQL("delete from Partner");
                database.execSQL("delete from Kosovnica");
                database.execSQL("delete from Cenik");
                database.execSQL("delete from Klas");
                database.execSQL("delete from Ddv");
                database.execSQL("delete from TipPlacila");
                database.execSQL("delete from Prostor");
                database.execSQL("delete from Uporabnik");
                // The location with Sifra '0' is kept because getPrivzetaLokacijaId looks up
                // exactly that row, so the default location still resolves after a full reset.
                database.execSQL("delete from Lokacija where Sifra <> '0'");

                //Napolni osnovne podatke
                NaloziPrivzetePodatke(database);
            }

            database.setTransactionSuccessful();
            return true;

        } catch (Exception err) {
            Toast.makeText(activity, "Podatki niso bili izbrisani v celoti.\n\n" + "Napaka:\n\n" + err.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        } finally {
            database.endTransaction();
        }

    }

    /**
     * Returns the row _id as text, or an empty string after a Toast when no location has Sifra
     * "0"; callers must check for "" before using it as an id.
     */
    public static String getPrivzetaLokacijaId(Activity activity) {
        TLokacija tlok = new DaoLokacija().getRecordZaSifro("0");
        if (tlok == null) {
            Toast.makeText(activity, "Privzeta lokacija s šifro 0 ne obstaja.", Toast.LENGTH_LONG).show();
            return "";
        } else {
            return String.valueOf(tlok.get_id());
        }
    }

    /**
     * True when DaoRacun finds an unfinished invoice for the given location id. On false, the
     * Toast is shown only when naznaniNapako is true, so callers can run a silent check.
     */
    public static Boolean AliObstajaNezakljucenRacunZaLokacijo(Context context, String idLokacije, Boolean naznaniNapako) {
        if (new DaoRacun().getNezakljucenRacunZaLokacijo(idLokacije) == null) {
            if (naznaniNapako)
                Toast.makeText(context, "Nezaključen račun oz. naročilo ne obstaja.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Delegates entirely to DaoRacun; the context is not used.
     */
    public static Boolean AliObstajajoNeazkljuceniRacuni(Context context) {
        return new DaoRacun().AliObstajaVsajEnNezakljucenRacun();
    }

    /**
     * Has no transaction of its own and runs on the caller's database, so outside BrisiPodatke
     * each insert commits separately.
     */
    public static void NaloziPrivzetePodatke(SQLiteDatabase database) {

        //Nastavi osnovne podatke v tabelah
        database.execSQL("INSERT INTO Ddv (Sifra, Naziv, Stopnja, Neobdavceno, Clen97, Klavzula) VALUES ('A', 'Splošna stopnja', 22, 0, 0, null);");
        database.execSQL("INSERT INTO Ddv (Sifra, Naziv, Stopnja, Neobdavceno, Clen97, Klavzula) VALUES ('B', 'Znižana stopnja', 9.5, 0, 0, null);");
        database.execSQL("INSERT INTO Ddv (Sifra, Naziv, Stopnja, Neobdavceno, Clen97, Klavzula) VALUES ('C', 'Oproščeno', 0, 0, 0, null);");
        database.execSQL("INSERT INTO Ddv (Sifra, Naziv, Stopnja, Neobdavceno, Clen97, Klavzula) VALUES ('D', 'Neobdavčeno', 0, 1, 0, null);");
        database.execSQL("INSERT INTO Ddv (Sifra, Naziv, Stopnja, Neobdavceno, Clen97, Klavzula) VALUES ('E', '97. člen ZDDV', 0, 0, 1, 'Obdavčeno po 97. členu ZDDV');");
        // Partner '0' is the one row with KoncniKupec set to 1.
        database.execSQL("INSERT INTO Partner (Sifra, Naziv, DavStev, RokPlacDni, Zavezanec, Rabat, KoncniKupec) VALUES ('0', 'KONČNI KUPEC', '', 0, 0, 0, 1);");
        // Each payment type sets exactly one of the Gotovina, Kartica and Ostalo flags.
        database.execSQL("INSERT INTO TipPlacila (Sifra, Naziv, Gotovina, Kartica, Ostalo) VALUES ('01', 'GOTOVINA', 1, 0, 0);");
        database.execSQL("INSERT INTO TipPlacila (Sifra, Naziv, Gotovina, Kartica, Ostalo) VALUES ('02', 'KARTICA', 0, 1, 0);");
        database.execSQL("INSERT INTO TipPlacila (Sifra, Naziv, Gotovina, Kartica, Ostalo) VALUES ('03', 'OSTALO', 0, 0, 1);");
        database.execSQL("INSERT INTO Uporabnik (Sifra, Naziv, Geslo, Davcna, Admin, Dobropis, Dnevnik, Aktiven) VALUES ('01', 'ADMIN', 1234, '10152628', 1, 1, 1, 1);");
        database.execSQL("INSERT INTO Klas (Sifra, Naziv) VALUES ('01', 'RAZNO');");

    }

}
