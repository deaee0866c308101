package com.jz.racun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.racun.DB.Classess.TRacun;
import com.jz.racun.DB.DAO.DaoNastavitev;

import furs.FursStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * Closing the open invoice from the main screen (Zaključi): FURS confirmation by the stand-in,
 * preview or printer, change calculator, logout; and the premise registered from the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ZakljucekRacunaTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        FursStandIn.start();
        main = DemoBlagajna.zazeni();
    }

    @After
    public void tearDown() {
        FursStandIn.stop();
    }

    /** Reads the settings that the test has set, sells KAVA, SOK and SENDVIČ (8.50) and taps Zaključi. */
    private TRacun zakljuci() throws Exception {
        ApplicationRacun.ReadNastavitve(main);
        return DemoBlagajna.prodajInZakljuci(main, "PIJAČA", "KAVA", "PIJAČA", "SOK", "HRANA", "SENDVIČ");
    }

    @Test
    public void potrjenRacunVPredogleduSStevilkoEorInQr() throws Exception {
        TRacun racun = zakljuci();

        String eor = Zagon.vrednost("select UniqueInvoiceIDEor from Racun");
        assertTrue(eor.matches("[0-9a-f-]{36}"));
        assertTrue(DemoBlagajna.predogled().contains("RAČUN ŠT.: PP1-BLAG1-1"));
        assertTrue(DemoBlagajna.predogled().contains("EOR: " + eor));
        assertNotNull(((BitmapDrawable) ((ImageView) DemoBlagajna.dialog().findViewById(R.id.imageQrCode)).getDrawable()).getBitmap());
        // the main screen has a new empty invoice
        assertEquals(0, main.lvRacunVsebina.getAdapter().getCount());
        assertEquals("0.00", ((TextView) main.findViewById(R.id.tvZaPlacilo)).getText().toString());

        // ZOI: MD5 hex of SHA256withRSA, with the demo certificate's key, over tax number, issue time, number, premise, device, amount
        KeyStore potrdilo = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("src/main/res/raw/dp10152628.p12")) { potrdilo.load(in, "Geslo123#".toCharArray()); }
        Signature podpis = Signature.getInstance("SHA256withRSA");
        podpis.initSign((PrivateKey) potrdilo.getKey("10152628", "Geslo123#".toCharArray()));
        String datum = racun.getIssueDateTime().replace("-", ".");
        podpis.update(("10152628" + datum + racun.getInvoiceNumber() + "PP1" + "BLAG1" + racun.getInvoiceAmount()).getBytes());
        String zoi = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(podpis.sign())));
        assertEquals(zoi, racun.getProtectedIDZoi());
        // QR: the ZOI in decimal, tax number, issue time as yyMMddHHmmss, digit-sum check digit
        String qr = racun.getBarCodeZoiData();
        assertEquals(39 + 8 + 12 + 1, qr.length());
        assertEquals(new BigInteger(zoi, 16), new BigInteger(qr.substring(0, qr.length() - 21)));
        assertEquals("10152628" + datum.substring(2).replaceAll("\\D", ""), qr.substring(qr.length() - 21, qr.length() - 1));
        assertEquals(qr.chars().limit(qr.length() - 1).map(c -> c - '0').sum() % 10, qr.charAt(qr.length() - 1) - '0');
        // confirmed at closing: no subsequent submission, in the request nor stored
        assertEquals(0, FursStandIn.zadnjaZahteva.getElementsByTagNameNS("*", "SubsequentSubmit").getLength());
        assertEquals(0, racun.getSubsequentSubmit());
    }

    @Test
    public void brezFursRacunOstaneNepotrjen() throws Exception {
        FursStandIn.stop();
        zakljuci();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Napaka HTTPS:"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Račun ni bil prijavljen na FURS."));
        assertEquals("1", Zagon.vrednost("select count(*) from Racun where ProtectedIDZoi <> '' and UniqueInvoiceIDEor = ''"));
        assertTrue(DemoBlagajna.predogled().contains("RAČUN ŠT.: PP1-BLAG1-1"));
    }

    @Test
    public void brezPotrditveNaFursZakljuciInNatisne() throws Exception {
        new DaoNastavitev().setBrezPotrditveNaFurs(true);
        zakljuci();

        assertEquals("1", Zagon.vrednost("select count(*) from Racun where ProtectedIDZoi <> '' and UniqueInvoiceIDEor = ''"));
        assertTrue(DemoBlagajna.predogled().contains("RAČUN ŠT.: PP1-BLAG1-1"));
    }

    // 42 columns: a long item name wraps into a first line of 33 characters, none of them lost
    @Test
    public void dolgoImeArtiklaSePrelomiCelo() throws Exception {
        String ime = "Domači sendvič s pršutom in sirom ter paradižnikom";
        Zagon.ploscica(main, "HRANA", "SENDVIČ").performLongClick();
        CenikEditActivity cena = Zagon.zacetiZaslon(main, CenikEditActivity.class);
        ((EditText) cena.findViewById(R.id.editNaziv)).setText(ime);
        shadowOf(cena).clickMenuItem(R.id.action_save);
        Zagon.vrni(main, cena);
        DemoBlagajna.prodajInZakljuci(main, "HRANA", ime);

        String html = DemoBlagajna.predogled();
        assertTrue(html, html.contains("\nDomači sendvič s pršutom in" + " ".repeat(15) + "\n"));
        assertTrue(html, html.contains("\nsirom ter paradižnikom" + " ".repeat(16) + "4.80\n"));
    }

    @Test
    public void kalkulatorPokazeVraciloGotovine() throws Exception {
        new DaoNastavitev().setKalkulatorVracilaGotovine(true);
        zakljuci();
        DemoBlagajna.klik(DialogInterface.BUTTON_POSITIVE);

        AlertDialog kalkulator = DemoBlagajna.dialog();
        assertEquals("Vračilo gotovine", Zagon.naslov(kalkulator));
        kalkulator.findViewById(R.id.btn1).performClick();
        kalkulator.findViewById(R.id.btn0).performClick();
        assertEquals("1.50", ((TextView) kalkulator.findViewById(R.id.tvVracilo)).getText().toString());
    }

    @Test
    public void kalkulatorSprejmeEnoDecimalnoVejico() throws Exception {
        new DaoNastavitev().setKalkulatorVracilaGotovine(true);
        zakljuci();
        DemoBlagajna.klik(DialogInterface.BUTTON_POSITIVE);

        // 10,5 and a second comma with a 5: the second comma is not taken
        AlertDialog kalkulator = DemoBlagajna.dialog();
        for (int gumb : new int[] {R.id.btn1, R.id.btn0, R.id.btnPika, R.id.btn5, R.id.btnPika, R.id.btn5})
            kalkulator.findViewById(gumb).performClick();
        assertEquals("10.55", ((TextView) kalkulator.findViewById(R.id.tvGotovina)).getText().toString());
        assertEquals("2.05", ((TextView) kalkulator.findViewById(R.id.tvVracilo)).getText().toString());
    }

    @Test
    public void odjavaPoIzpisuVrneNaPrijavo() throws Exception {
        DaoNastavitev dao = new DaoNastavitev();
        dao.setIzpisRacunaBrezPredogleda(true);
        dao.setOdjavaPoIzpisuRacuna(true);
        zakljuci();

        Zagon.zacetiZaslon(main, PrijavaActivity.class);
    }

    @Test
    public void praznegaRacunaNiMogoceZakljuciti() throws Exception {
        main.findViewById(R.id.btnZakljuci).performClick();

        assertEquals("Nezaključen račun (naročilo) ne obstaja.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Zagon.vrednost("select count(*) from Racun"));
    }

    @Test
    public void prijavaProstoraIzMenija() throws Exception {
        String prejsnja = Zagon.vrednost("select ResponseMessageId from Prostor");
        shadowOf(main).clickMenuItem(R.id.action_prostor_furs);
        DemoBlagajna.klik(DialogInterface.BUTTON_POSITIVE);

        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Prostor je bil uspešno prijavljen."));
        assertNotEquals(prejsnja, Zagon.vrednost("select ResponseMessageId from Prostor"));
        assertEquals(Zagon.vrednost("select MessageId from Prostor"), Zagon.vrednost("select ResponseMessageId from Prostor"));
        assertFalse(main.isFinishing());
    }

    // notes with an ampersand reach FURS as they were written
    @Test
    public void prijavaProstoraZOpombo() throws Exception {
        ApplicationRacun.Database().execSQL("update Prostor set SpecialNotes = ?", new Object[]{"Vhod za trgovino & pekarno"});
        shadowOf(main).clickMenuItem(R.id.action_prostor_furs);
        DemoBlagajna.klik(DialogInterface.BUTTON_POSITIVE);

        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Prostor je bil uspešno prijavljen."));
        assertEquals("Vhod za trgovino & pekarno", FursStandIn.zadnjaZahteva.getElementsByTagNameNS("*", "SpecialNotes").item(0).getTextContent());
    }

    // a closed premise: the invoice stays open with the message that the code gives, until the premise is registered again
    @Test
    public void poOdjaviProstoraRacunaNiMogoceZakljucitiDoPonovnePrijave() throws Exception {
        Zagon.tapni(main, "PIJAČA", "KAVA");
        shadowOf(main).clickMenuItem(R.id.action_prostor_furs);
        DemoBlagajna.klik(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Z", Zagon.vrednost("select ClosingTag from Prostor"));

        main.findViewById(R.id.btnZakljuci).performClick();
        assertEquals("Ne najdem nezaprtega prostora, prijavljenega na Furs-u.", ShadowToast.getTextOfLatestToast());
        assertEquals("", Zagon.vrednost("select ProtectedIDZoi from Racun"));

        shadowOf(main).clickMenuItem(R.id.action_prostor_furs);
        DemoBlagajna.klik(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Prostor je bil uspešno prijavljen."));
        assertTrue(DemoBlagajna.prodajInZakljuci(main).getUniqueInvoiceIDEor().matches("[0-9a-f-]{36}"));
    }

    @Test
    public void izpisNaBluetoothTiskalnikBrezPredogleda() throws Exception {
        TestniTiskalnik tiskalnik = new TestniTiskalnik();
        new DaoNastavitev().setIzpisRacunaBrezPredogleda(true);
        try {
            tiskalnik.povezi(main);
            zakljuci();
        } finally {
            tiskalnik.ustavi();
        }

        String izpis = tiskalnik.izpis();
        String qr = Zagon.vrednost("select BarCodeZoiData from Racun");
        // code page 852 (Č = 0xAC, Š = 0xE6), the EOR from FURS, the QR command OCPP-M05 with the ZOI data
        assertTrue(izpis.startsWith("\u001b@\u001bt\u0012"));
        assertTrue(izpis.contains("RA\u00acUN \u00e6T.: PP1-BLAG1-1"));
        assertTrue(izpis.contains("SENDVI\u00ac"));
        assertTrue(izpis.contains("EOR: " + Zagon.vrednost("select UniqueInvoiceIDEor from Racun")));
        assertTrue(izpis.contains("\u001bZ\u0000M\u0006" + (char) qr.length() + "\u0000" + qr));
    }
}
