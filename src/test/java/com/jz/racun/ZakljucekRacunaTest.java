package com.jz.racun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.racun.DB.DAO.DaoNastavitev;
import com.jz.racun.Utils.Common;

import furs.FursStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Closing the open invoice from the main screen (Zaključi): FURS confirmation by the stand-in,
 * preview or printer, change calculator, logout; and the premise registered from the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ZakljucekRacunaTest {

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FursStandIn.start();
    }

    @After
    public void tearDown() {
        FursStandIn.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** From the start, with the demo certificate installed in the settings and confirmation on FURS. */
    private static MainActivity prijava() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        DaoNastavitev dao = new DaoNastavitev();
        dao.setDigitalnoPotrdilo(Common.DirRacunFursTest() + "10152628-1.p12");
        dao.setTlsCertifikat(Common.DirRacunFursTest() + "test-tls.cer");
        dao.setBrezPotrditveNaFurs(false);
        return main;
    }

    /** Reads the settings, sells KAVA, SOK and SENDVIČ (8.50) and taps Zaključi. */
    private static void zakljuci(MainActivity main) {
        ApplicationRacun.ReadNastavitve(main);
        Zagon.tapni(main, "PIJAČA", "KAVA");
        Zagon.tapni(main, "PIJAČA", "SOK");
        Zagon.tapni(main, "HRANA", "SENDVIČ");
        main.findViewById(R.id.btnZakljuci).performClick();
        idle();
    }

    private static String predogled() {
        return shadowOf((WebView) dialog().findViewById(R.id.webViewRacun)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void potrjenRacunVPredogleduSStevilkoEorInQr() throws Exception {
        MainActivity main = prijava();
        zakljuci(main);

        String eor = Zagon.vrednost("select UniqueInvoiceIDEor from Racun");
        assertTrue(eor.matches("[0-9a-f-]{36}"));
        assertTrue(predogled().contains("RAČUN ŠT.: PP1-BLAG1-1"));
        assertTrue(predogled().contains("EOR: " + eor));
        assertNotNull(((BitmapDrawable) ((ImageView) dialog().findViewById(R.id.imageQrCode)).getDrawable()).getBitmap());
        // na glavnem zaslonu je nov prazen račun
        assertEquals(0, main.lvRacunVsebina.getAdapter().getCount());
        assertEquals("0.00", ((TextView) main.findViewById(R.id.tvZaPlacilo)).getText().toString());
    }

    @Test
    public void brezFursRacunOstaneNepotrjen() throws Exception {
        MainActivity main = prijava();
        FursStandIn.stop();
        zakljuci(main);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Napaka HTTPS:"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Račun ni bil prijavljen na FURS."));
        assertEquals("1", Zagon.vrednost("select count(*) from Racun where ProtectedIDZoi <> '' and UniqueInvoiceIDEor = ''"));
        assertTrue(predogled().contains("RAČUN ŠT.: PP1-BLAG1-1"));
    }

    @Test
    public void brezPotrditveNaFursZakljuciInNatisne() throws Exception {
        MainActivity main = prijava();
        new DaoNastavitev().setBrezPotrditveNaFurs(true);
        zakljuci(main);

        assertEquals("1", Zagon.vrednost("select count(*) from Racun where ProtectedIDZoi <> '' and UniqueInvoiceIDEor = ''"));
        assertTrue(predogled().contains("RAČUN ŠT.: PP1-BLAG1-1"));
    }

    @Test
    public void kalkulatorPokazeVraciloGotovine() throws Exception {
        MainActivity main = prijava();
        new DaoNastavitev().setKalkulatorVracilaGotovine(true);
        zakljuci(main);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AlertDialog kalkulator = dialog();
        assertEquals("Vračilo gotovine", Zagon.naslov(kalkulator));
        kalkulator.findViewById(R.id.btn1).performClick();
        kalkulator.findViewById(R.id.btn0).performClick();
        assertEquals("1.50", ((TextView) kalkulator.findViewById(R.id.tvVracilo)).getText().toString());
    }

    @Test
    public void odjavaPoIzpisuVrneNaPrijavo() throws Exception {
        MainActivity main = prijava();
        DaoNastavitev dao = new DaoNastavitev();
        dao.setIzpisRacunaBrezPredogleda(true);
        dao.setOdjavaPoIzpisuRacuna(true);
        zakljuci(main);

        Zagon.zacetiZaslon(main, PrijavaActivity.class);
    }

    @Test
    public void praznegaRacunaNiMogoceZakljuciti() throws Exception {
        MainActivity main = prijava();
        main.findViewById(R.id.btnZakljuci).performClick();

        assertEquals("Nezaključen račun (naročilo) ne obstaja.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Zagon.vrednost("select count(*) from Racun"));
    }

    @Test
    public void prijavaProstoraIzMenija() throws Exception {
        MainActivity main = prijava();
        ApplicationRacun.ReadNastavitve(main);
        String prejsnja = Zagon.vrednost("select ResponseMessageId from Prostor");
        shadowOf(main).clickMenuItem(R.id.action_prostor_furs);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Prostor je bil uspešno prijavljen."));
        assertNotEquals(prejsnja, Zagon.vrednost("select ResponseMessageId from Prostor"));
        assertEquals(Zagon.vrednost("select MessageId from Prostor"), Zagon.vrednost("select ResponseMessageId from Prostor"));
        assertFalse(main.isFinishing());
    }

    // odjavljen prostor: račun ostane nezaključen s sporočilom, ki ga da koda
    @Test
    public void poOdjaviProstoraRacunaNiMogoceZakljuciti() throws Exception {
        MainActivity main = prijava();
        Zagon.tapni(main, "PIJAČA", "KAVA");
        ApplicationRacun.ReadNastavitve(main);
        shadowOf(main).clickMenuItem(R.id.action_prostor_furs);
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("Z", Zagon.vrednost("select ClosingTag from Prostor"));

        main.findViewById(R.id.btnZakljuci).performClick();
        assertEquals("Ne najdem nezaprtega prostora, prijavljenega na Furs-u.", ShadowToast.getTextOfLatestToast());
        assertEquals("", Zagon.vrednost("select ProtectedIDZoi from Racun"));
    }

    @Test
    public void izpisNaBluetoothTiskalnikBrezPredogleda() throws Exception {
        TestniTiskalnik tiskalnik = new TestniTiskalnik();
        MainActivity main = prijava();
        new DaoNastavitev().setIzpisRacunaBrezPredogleda(true);
        try {
            tiskalnik.povezi(main);
            zakljuci(main);
        } finally {
            tiskalnik.ustavi();
        }

        String izpis = tiskalnik.izpis();
        String qr = Zagon.vrednost("select BarCodeZoiData from Racun");
        // kodna stran 852 (Č = 0xAC, Š = 0xE6), EOR s FURS, QR ukaz OCPP-M05 s podatki ZOI
        assertTrue(izpis.startsWith("\u001b@\u001bt\u0012"));
        assertTrue(izpis.contains("RA\u00acUN \u00e6T.: PP1-BLAG1-1"));
        assertTrue(izpis.contains("SENDVI\u00ac"));
        assertTrue(izpis.contains("EOR: " + Zagon.vrednost("select UniqueInvoiceIDEor from Racun")));
        assertTrue(izpis.contains("\u001bZ\u0000M\u0006" + (char) qr.length() + "\u0000" + qr));
    }
}
