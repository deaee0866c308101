/*
 * Drives the report menu of MainActivity over a register that holds two closed invoices made in
 * setUp. It checks each report's HTML preview, its printout, its e-mail attachment and the ZIP
 * export for tax inspection. odpri maps a report type to its menu item, predogled fills in and
 * confirms the report dialog, and poslanEmail unwraps the chooser intent that an e-mail button
 * starts. Other tests cover the progress dialog, a date range with no invoices and a database
 * without premises.
 */
package com.jz.racun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jz.racun.DB.Classess.TRacun;
import com.jz.racun.DB.Classess.TRacunKopija;
import com.jz.racun.DB.DAO.DaoRacunKopija;
import com.jz.racun.Utils.Common;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PorocilaTest {

    /**
     * The activity every helper clicks on; setUp replaces it before each test.
     */
    private MainActivity main;
    private TRacun prvi;

    @Before
    public void setUp() throws Exception {
        main = DemoBlagajna.zazeni();
        prvi = DemoBlagajna.zakljuci(1, 2.0, 6, 1.0);   // KAVA 2 x 1.20 + STORITEV 25.00 = 27.40
        // Together with the first invoice the day's total is 27.40 + 9.90 = 37.30, the sum the
        // payment and grand-total lines are expected to show.
        DemoBlagajna.zakljuci(5, 1.0);                  // PICA 9.90
    }

    /** Opens the report from the main menu. */
    private void odpri(int tip) {
        // The array follows the report type constants upward from POROCILO_PROMET_UPORABNIKA, so
        // tip minus that constant is the index; a new report type needs its menu id at the
        // matching place.
        int[] meni = {R.id.action_porocilo_promet_uporabnika, R.id.action_porocilo_dnevnik_prodaje, R.id.action_porocilo_po_identih,
                R.id.action_porocilo_kontrolni_trak, R.id.action_porocilo_kopije_racunov, R.id.action_porocilo_davcni_nadzor};
        Shadows.shadowOf(main).clickMenuItem(meni[tip - Common.POROCILO_PROMET_UPORABNIKA]);
    }

    /** Opens the report's dialog for today, with option 1-3 for report 102, and returns its preview. */
    private String predogled(int tip, int opcija) throws Exception {
        odpri(tip);
        // opcija 0 keeps the dialog's default choice; 1 to 3 check radioButtonParam1 to
        // radioButtonParam3 through index opcija - 1.
        if (opcija != 0) {
            int[] gumbi = {R.id.radioButtonParam1, R.id.radioButtonParam2, R.id.radioButtonParam3};
            ((RadioButton) DemoBlagajna.dialog().findViewById(gumbi[opcija - 1])).setChecked(true);
        }
        // Confirming the dialog builds the report; DemoBlagajna.predogled then returns the HTML
        // shown in the preview.
        DemoBlagajna.klik(DialogInterface.BUTTON_POSITIVE);
        return DemoBlagajna.predogled();
    }

    private Intent poslanEmail() {
        // Takes the next started activity, so each call consumes one start; the e-mail button
        // starts an ACTION_CHOOSER that carries the real ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void porocilaZaObdobjeKazejoZneskeVPredogledu() throws Exception {
        // A copy of the first invoice, as TRacunPrint records it (its preview needs the QR data of
        // a signed ZOI).
        DaoRacunKopija daoKopija = new DaoRacunKopija();
        TRacunKopija kopija = new TRacunKopija();
        kopija.setRacunId(prvi.get_id());
        kopija.setUporabnikId(1);
        // The number comes from the copies already recorded for this invoice; with none yet it is
        // 1, the number the copies report is expected to show.
        kopija.setStevilkaKopije(daoKopija.getNewStevilkaKopije(prvi.get_id()));
        kopija.setDatumCas(Common.getCurrentDateTimeFormat("yyyy-MM-dd HH:mm:ss"));
        kopija.setOpomba("Reklamacija");
        daoKopija.insertRecord(kopija);

        String html = predogled(Common.POROCILO_PROMET_UPORABNIKA, 0);
        // Both invoices are paid in cash, so the cash line holds the whole 37.30.
        assertTrue(html, html.contains("01      GOTOVINA                     37.30"));
        assertTrue(html, html.contains("Skupaj izpis:                        37.30"));

        html = predogled(Common.POROCILO_DNEVNIK_PRODAJE, 0);
        assertTrue(html, html.contains("Računi od 1 do 2"));
        // The VAT rows split the day by rate: A is the 25.00 service (20.49 + 4.51) and B is
        // coffee and pizza, 2.40 + 9.90 = 12.30 (11.23 + 1.07).
        assertTrue(html, html.contains("A       22.00%          20.49         4.51"));
        assertTrue(html, html.contains("B        9.50%          11.23         1.07"));

        // Option 1 lists items (KAVA 2.00 at 2.40 = 2 x 1.20), option 2 sums by classification,
        // and option 3 adds subtotals such as RAZNO and the grand total.
        html = predogled(Common.POROCILO_PO_IDENTIH_ZBIRNO, 1);
        assertTrue(html, html.contains("1       KAVA"));
        assertTrue(html, html.contains("2.00                                  2.40"));
        html = predogled(Common.POROCILO_PO_IDENTIH_ZBIRNO, 2);
        assertTrue(html, html.contains("02     PIJAČA                         2.40"));
        assertTrue(html, html.contains("03     HRANA                          9.90"));
        html = predogled(Common.POROCILO_PO_IDENTIH_ZBIRNO, 3);
        assertTrue(html, html.contains("Skupaj RAZNO:                        25.00"));
        assertTrue(html, html.contains("Skupaj izpis:                        37.30"));

        html = predogled(Common.POROCILO_KONTROLNI_TRAK, 0);
        // The control tape shows the first invoice's 27.40 to pay and counts both invoices of the
        // period.
        assertTrue(html, html.contains("Skupaj za plačilo EUR                27.40"));
        assertTrue(html, html.contains("Št. računov v obdobju: 2"));

        html = predogled(Common.POROCILO_KOPIJE_RACUNOV, 0);
        // The copy made at the start of this test shows with its number, the first invoice's
        // amount and its reason.
        assertTrue(html, html.contains("Štev. kopije: 1\nZnesek:       27.40"));
        assertTrue(html, html.contains("Reklamacija"));
    }

    @Test
    public void napredekPorocilaSeIzpisujeVDialogu() throws Exception {
        odpri(Common.POROCILO_KONTROLNI_TRAK);
        // The button is clicked directly and only the main looper is idled, so the progress dialog
        // is caught while it is still showing; DemoBlagajna.pocakaj then lets the build run to its
        // end.
        DemoBlagajna.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        List<Dialog> dialogi = ShadowDialog.getShownDialogs();
        // The most recently shown dialog is taken as the progress dialog.
        Dialog napredek = dialogi.get(dialogi.size() - 1);
        assertTrue(napredek.isShowing());
        DemoBlagajna.pocakaj();
        assertFalse(napredek.isShowing());
        // The last event of the build, about the second invoice.
        assertEquals("Obdelava računa: 2\n\nProsim počakajte...", ((TextView) napredek.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void tiskanjeNaTiskalnik() throws Exception {
        predogled(Common.POROCILO_PROMET_UPORABNIKA, 0);
        // The positive button of the preview prints; with no printer connected it only shows a
        // toast.
        DemoBlagajna.klik(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Tiskalnik ni povezan. Tiskanje ni mogoče.", ShadowToast.getTextOfLatestToast());

        TestniTiskalnik tiskalnik = new TestniTiskalnik();
        // The finally block stops the test printer even when a step throws, so no test is left
        // holding it.
        try {
            tiskalnik.povezi(main);
            predogled(Common.POROCILO_PROMET_UPORABNIKA, 0);
            DemoBlagajna.klik(DialogInterface.BUTTON_POSITIVE);
        } finally {
            tiskalnik.ustavi();
        }
        // izpis returns what the printer received, which the assertions then match as text.
        String izpis = tiskalnik.izpis();
        // code page 852 (Š = 0xE6, č = 0x9F), no QR code
        assertTrue(izpis, izpis.contains("\u00e6ifra   Naziv vrste pla\u009fila     Znesek EUR\n"));
        assertTrue(izpis, izpis.contains("01      GOTOVINA                     37.30\n"));
        assertFalse(izpis.contains("\u001bZ") || izpis.contains("\u001d(k"));
    }

    @Test
    public void emailNosiPorocilo() throws Exception {
        predogled(Common.POROCILO_PROMET_UPORABNIKA, 0);
        // The neutral button of the preview sends the report by e-mail; the attachment is read
        // back from the file path of the EXTRA_STREAM URI.
        DemoBlagajna.klik(DialogInterface.BUTTON_NEUTRAL);
        Intent send = poslanEmail();
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Promet uporabnikov: "));
        File priloga = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        String html = new String(Files.readAllBytes(priloga.toPath()));
        assertTrue(html, html.contains("Skupaj izpis:                        37.30"));
    }

    @Test
    public void izvozZaDavcniNadzorJeZipZVrsticamiRacunov() throws Exception {
        odpri(Common.POROCILO_IZVOZ_ZA_DAVCNI_NADZOR);
        DemoBlagajna.klik(DialogInterface.BUTTON_POSITIVE);
        // The export ends in a message dialog, not a preview; its positive button then picks
        // e-mail.
        assertTrue(Zagon.sporocilo().startsWith("Izvoz podatkov je končan."));
        DemoBlagajna.klik(DialogInterface.BUTTON_POSITIVE);   // E-Mail
        File zip = new File(((Uri) poslanEmail().getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        // The header and line files are decoded as windows-1250 and split on CRLF, while the
        // envelope file is read with the platform charset.
        Charset cp1250 = Charset.forName("windows-1250");
        try (ZipFile zipFile = new ZipFile(zip)) {
            // The entries must appear in exactly this order.
            assertEquals(Arrays.asList("PODATKI ZA OVOJNICO.TXT", "IZPIS RACUNI GLAVE.TXT", "IZPIS RACUNI POSTAVKE.TXT"),
                    Collections.list(zipFile.entries()).stream().map(e -> e.getName()).collect(Collectors.toList()));
            String[] glave = new String(zipFile.getInputStream(zipFile.getEntry("IZPIS RACUNI GLAVE.TXT")).readAllBytes(), cp1250).split("\r\n");
            String[] postavke = new String(zipFile.getInputStream(zipFile.getEntry("IZPIS RACUNI POSTAVKE.TXT")).readAllBytes(), cp1250).split("\r\n");
            String ovojnica = new String(zipFile.getInputStream(zipFile.getEntry("PODATKI ZA OVOJNICO.TXT")).readAllBytes());

            // split drops the trailing empty string, so 3 lines means a first line plus one per
            // invoice; glave[1] is the first invoice (serial 1, 27,40).
            assertEquals(3, glave.length);
            // The limit -1 keeps trailing empty fields, so column indexes stay fixed even when the
            // last columns are empty.
            String[] polja = glave[1].split(";", -1);
            assertEquals("1", polja[6]);            //  7) Racst zap
            assertEquals("27,40", polja[9]);        // 10) Rac vred
            assertEquals("0,00", polja[26]);        // 27) Rac poseb
            assertEquals("01", polja[27]);          // 28) Oper oznaka
            assertEquals("10152628", polja[28]);    // 29) Oper dav st
            // A first line plus the three item lines (KAVA, STORITEV, PICA), which matches the
            // envelope's count of 3 item records.
            assertEquals(4, postavke.length);
            // The KAVA line is written with decimal commas: quantity 2,00, unit KOS, price 1,20
            // and value 2,40.
            assertTrue(postavke[1], postavke[1].endsWith(";PP1;BLAG1;1;;1;KAVA;2,00;KOS;1,20;2,40;0,21;0,00;0,00;0,00;0,00;0,00;0,00;0,00;;;"));
            assertTrue(ovojnica, ovojnica.contains("zapisov: 2\r\n") && ovojnica.contains("zapisov postavk: 3\r\n"));
        }
    }

    @Test
    public void obdobjeBrezRacunov() throws Exception {
        odpri(Common.POROCILO_KOPIJE_RACUNOV);
        // Both ends of the period are set to 15 January 2001, before any invoice, so the copies
        // report has nothing to list.
        izberiDatum(R.id.btnDatumOd);
        izberiDatum(R.id.btnDatumDo);
        DemoBlagajna.klik(DialogInterface.BUTTON_POSITIVE);
        String html = DemoBlagajna.predogled();
        assertTrue(html, html.contains("Obdobje od:      15.01.2001 00:00:00"));
        assertTrue(html, html.contains("V zahtevanem obdboju ni bilo    \nizpisanih kopij računov."));
    }

    @Test
    public void brezProstoraPorociloInIzvozJavitaNapako() throws Exception {
        ApplicationRacun.setDatabaseName("dbBrezProstora.db");   // a new company: no premise yet

        odpri(Common.POROCILO_PROMET_UPORABNIKA);
        DemoBlagajna.klik(DialogInterface.BUTTON_POSITIVE);
        // Without premises the report stops with a toast, while the export reports the problem in
        // its message dialog.
        assertEquals("Podatki o prostoru ne obstajajo.", ShadowToast.getTextOfLatestToast());

        odpri(Common.POROCILO_IZVOZ_ZA_DAVCNI_NADZOR);
        DemoBlagajna.klik(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Napaka: Podatkov o prostoru ni mogoče najti.", Zagon.sporocilo());
    }

    /** Picks 15 January 2001 with the date button's picker. */
    private void izberiDatum(int gumb) {
        // The report dialog is remembered here, because opening the date picker makes the picker
        // the latest dialog.
        Dialog porocilo = ShadowDialog.getLatestDialog();
        ((Button) porocilo.findViewById(gumb)).performClick();
        DatePickerDialog izbira = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so 0 is January.
        izbira.updateDate(2001, 0, 15);
        izbira.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Makes the report dialog the latest again, so DemoBlagajna.dialog and a second call to
        // this helper find it rather than the closed picker.
        ShadowDialog.setLatestDialog(Shadows.shadowOf(porocilo));
    }
}
