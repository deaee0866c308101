/*
 * Exercises the selling screen of MainActivity through its UI under Robolectric. Tiles tapped
 * through Zagon.tapni add invoice lines, and menu items and dialogs change discount, VAT rate,
 * footer, partner, due date, payment, location, price items and quantity. Results are checked both
 * on screen and by SQL through Zagon.vrednost. Small helpers drive the latest dialog: izberi taps
 * a list row by its prefix, vnesi types into the decimal field and potrdi confirms. Each helper
 * idles the main looper, so the UI updates posted by a click are in place before the next
 * assertion.
 */
package com.jz.racun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jz.racun.DB.DAO.DaoNastavitev;
import com.jz.racun.Utils.Common;

import inetis.InetisStreznik;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The selling screen of MainActivity, driven from the start as a cashier does (the demo price
 * list: PIJAČA KAVA 1.20, SOK 2.50; HRANA SENDVIČ 4.80, PICA 9.90). Robolectric's locale is en-US
 * unless a test sets another.
 */
@RunWith(RobolectricTestRunner.class)
public class ProdajaTest {

    /** Taps the row of the latest dialog's list that starts with the text. */
    private static void izberi(String besedilo) {
        // Only rows the list has laid out as child views are searched, so a row the list has not
        // laid out cannot be found; a missing row fails the test with its text.
        ListView list = DemoBlagajna.dialog().getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().startsWith(besedilo)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                idleMainLooper();
                return;
            }
        }
        fail("Ni izbire " + besedilo);
    }

    private static void potrdi() {
        DemoBlagajna.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
    }

    /** Types into the decimal field of the latest dialog (dialog_decimal) and confirms. */
    private static void vnesi(String vrednost) {
        ((EditText) DemoBlagajna.dialog().findViewById(R.id.etZnesek)).setText(vrednost);
        potrdi();
    }

    /** The first text field of a dialog whose view is made in code. */
    private static EditText polje(View v) {
        // Depth-first search in child order; it returns the first EditText found, or null when the
        // tree has none.
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText polje = polje(((ViewGroup) v).getChildAt(i));
            if (polje != null) return polje;
        }
        return null;
    }

    private static String besedilo(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int vrstic(MainActivity main) {
        // Counts through the adapter rather than the visible children, so lines scrolled off
        // screen are counted too.
        return main.lvRacunVsebina.getAdapter().getCount();
    }

    /** Taps a line of the open invoice and chooses Uredi/Briši postavko. */
    private static void postavka(MainActivity main, int vrstica, String izbira) {
        // The list is idled first so its rows exist; getChildAt indexes visible views only, hence
        // the row position minus the first visible position.
        idleMainLooper();
        ListView list = main.lvRacunVsebina;
        list.performItemClick(list.getChildAt(vrstica - list.getFirstVisiblePosition()), vrstica, list.getItemIdAtPosition(vrstica));
        izberi(izbira);
    }

    @Test
    public void triPostavkeIzDvehKlasifikacijInSkupaj() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        Zagon.tapni(main, "PIJAČA", "KAVA");
        Zagon.tapni(main, "PIJAČA", "SOK");
        Zagon.tapni(main, "HRANA", "SENDVIČ");

        // 1.20 + 2.50 + 4.80 = 8.50; the database keeps unformatted numbers such as 1.2 and 8.5,
        // while the screen shows two decimals.
        assertEquals(3, vrstic(main));
        assertEquals("8.50", besedilo(main, R.id.tvZaPlacilo));
        // The id of the price item added last, here SENDVIČ.
        assertEquals("4", main.tvZadnjaPostavkaCenikId.getText().toString());
        assertEquals("1.2", Zagon.vrednost("select CenaZDDV from RacunVsebina where CenikNaziv = 'KAVA'"));
        assertEquals("8.5", Zagon.vrednost("select InvoiceAmount from Racun"));
    }

    @Test
    public void kolicinaPostavkeVUrejanju() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        Zagon.tapni(main, "PIJAČA", "KAVA");
        postavka(main, 0, "Uredi postavko");
        RacunPostavkaEditActivity urejanje = Zagon.zacetiZaslon(main, RacunPostavkaEditActivity.class);
        ((EditText) urejanje.findViewById(R.id.editKolicina)).setText("3");
        urejanje.findViewById(R.id.btnZapisi).performClick();
        Zagon.vrni(main, urejanje);

        // 3 x 1.20 = 3.60, and the line shows quantity and price with two decimals.
        assertEquals("3.60", besedilo(main, R.id.tvZaPlacilo));
        idleMainLooper();
        assertEquals("3.00 x 1.20", ((TextView) main.lvRacunVsebina.getChildAt(0).findViewById(R.id.itemKolicina)).getText().toString());
    }

    @Test
    public void brisanjeIzbranePostavkeZadnjePostavkeInRacuna() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        Zagon.tapni(main, "PIJAČA", "KAVA");
        Zagon.tapni(main, "PIJAČA", "SOK");
        Zagon.tapni(main, "HRANA", "SENDVIČ");

        // Deleting the second line (SOK) leaves 8.50 - 2.50 = 6.00.
        postavka(main, 1, "Briši postavko");
        assertEquals(2, vrstic(main));
        assertEquals("6.00", besedilo(main, R.id.tvZaPlacilo));

        // btnBrisiZadnjo removes the last line (SENDVIČ), and the last-item id falls back to
        // KAVA's.
        main.findViewById(R.id.btnBrisiZadnjo).performClick();
        assertEquals(1, vrstic(main));
        assertEquals("1", main.tvZadnjaPostavkaCenikId.getText().toString());

        shadowOf(main).clickMenuItem(R.id.action_brisi_racun);
        // Deleting the invoice asks for confirmation; afterwards the lines, the total and the
        // last-item id are all reset and no Racun row is left.
        potrdi();
        assertEquals(0, vrstic(main));
        assertEquals("0.00", besedilo(main, R.id.tvZaPlacilo));
        assertEquals("0", main.tvZadnjaPostavkaCenikId.getText().toString());
        assertEquals("0", Zagon.vrednost("select count(*) from Racun"));
    }

    @Test
    public void rabatStopnjaDdvInNogaZaCelRacun() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        Zagon.tapni(main, "PIJAČA", "KAVA");
        Zagon.tapni(main, "HRANA", "SENDVIČ");

        shadowOf(main).clickMenuItem(R.id.action_rabat);
        vnesi("10");
        // (1.20 + 4.80) less 10 % = 5.40.
        assertEquals("5.40", besedilo(main, R.id.tvZaPlacilo));

        shadowOf(main).clickMenuItem(R.id.action_stopnja_ddv);
        // The spinner value 2 is checked by the query that follows as code B at 9.5 %, set on both
        // lines.
        Common.selectSpinnerItemByValue((Spinner) DemoBlagajna.dialog().findViewById(R.id.spinnerDdvId), 2);
        potrdi();
        assertEquals("2", Zagon.vrednost("select count(*) from RacunVsebina where DdvSifra = 'B' and DDVStopnja = 9.5"));
        // The VAT within a gross of 5.40 at 9.5 % is 5.40 x 9.5 / 109.5 = 0.4685, stored as 0.47.
        assertEquals("0.47", Zagon.vrednost("select TaxAmountZni from Racun"));

        shadowOf(main).clickMenuItem(R.id.action_noga);
        ((EditText) DemoBlagajna.dialog().findViewById(R.id.etMemo)).setText("Dostava jutri.");
        potrdi();
        assertEquals("Dostava jutri.", Zagon.vrednost("select Noga from Racun"));
    }

    /** Searches the partner service by tax number from the partner dialog. */
    private static void isciPoDavcni(MainActivity main, String davcna) {
        // The neutral button of the partner dialog opens the tax-number search, whose view is
        // built in code, so polje finds its text field.
        shadowOf(main).clickMenuItem(R.id.action_partner);
        DemoBlagajna.dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        polje(DemoBlagajna.dialog().getWindow().getDecorView()).setText(davcna);
        potrdi();
    }

    @Test
    public void partnerIzSeznamaInPoDavcniTerDatumZapadlosti() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        Zagon.tapni(main, "HRANA", "PICA");

        // JANEZ NOVAK S.P.: 5 % discount, 15 days to pay
        shadowOf(main).clickMenuItem(R.id.action_partner);
        izberi("JANEZ NOVAK");
        // 9.90 less 5 % is 9.405, shown as 9.40; the due date is taken from CalcDatumZapadlosti
        // with the partner's 15 days, the same way the app sets it.
        assertEquals("9.40", besedilo(main, R.id.tvZaPlacilo));
        assertEquals(Common.CalcDatumZapadlosti(15), Zagon.vrednost("select DatumZapadlosti from Racun"));
        assertTrue(besedilo(main, R.id.tvRacunInfo).startsWith("JANEZ NOVAK S.P."));

        // The partner service must be running for the lookup; finally stops it even when an
        // assertion fails.
        InetisStreznik.start();
        try {
            // AsyncTasks run on the calling thread, so each lookup is finished when isciPoDavcni
            // returns.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            isciPoDavcni(main, "99999999");
            assertEquals("Partnerja s to davčno številko ni mogoče najti.", ShadowToast.getTextOfLatestToast());
            isciPoDavcni(main, "12345678");
            izberi("Mlinar d.o.o.");
        } finally {
            InetisStreznik.stop();
        }
        assertEquals("Mlinar d.o.o.", Zagon.vrednost("select PartnerNaziv from Racun"));
        // The partner row saved from the lookup, with its fields joined by |.
        assertEquals("SI12345678|Tržaška cesta 12|1000|Ljubljana|1",
                Zagon.vrednost("select DavStev || '|' || Ulica || '|' || Posta || '|' || Kraj || '|' || Zavezanec from Partner where Sifra = '12345678'"));

        shadowOf(main).clickMenuItem(R.id.action_datum_zapadlosti);
        DatePickerDialog datum = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January; the date is stored as yyyy-MM-dd and shown in the invoice info as
        // dd.MM.yyyy.
        datum.updateDate(2027, 0, 31);
        datum.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertEquals("2027-01-31", Zagon.vrednost("select DatumZapadlosti from Racun"));
        assertTrue(besedilo(main, R.id.tvRacunInfo).contains("zapade 31.01.2027"));
    }

    @Test
    public void placiloSKarticoInRazdeljeno() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        Zagon.tapni(main, "PIJAČA", "SOK");
        Zagon.tapni(main, "HRANA", "SENDVIČ");

        main.findViewById(R.id.btnPlacilo).performClick();
        izberi("Kartica");
        // The whole 2.50 + 4.80 = 7.30 goes to the card payment, TipPlacilaId 2.
        assertEquals("7.3", Zagon.vrednost("select Znesek from RacunPlacilo where TipPlacilaId = 2"));

        main.findViewById(R.id.btnPlacilo).performClick();
        izberi("Več načinov plačila");
        RacunPlaciloListActivity placila = Zagon.zacetiZaslon(main, RacunPlaciloListActivity.class);
        ListView list = placila.findViewById(R.id.listItemsRacunPlacilo);
        idleMainLooper();
        // The first payment row takes 5 and the second 2.30; together they make 7.30, so the
        // difference left to pay is 0.00.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        vnesi("5");
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        vnesi("2.30");
        assertEquals("0.00", besedilo(placila, R.id.tvRazlika));
        Zagon.vrni(main, placila);

        assertEquals("GOTOVINA 5.00", besedilo(main, R.id.tvRacunInfo).split("\n")[1]);
        assertEquals("KARTICA 2.30", besedilo(main, R.id.tvRacunInfo).split("\n")[2]);
    }

    @Test
    public void vsakaLokacijaImaSvojRacun() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        // The setting is switched on after start, so KAVA goes on the invoice with no location.
        ApplicationRacun.setNarocilaPoLokacijah(true);
        Zagon.tapni(main, "PIJAČA", "KAVA");

        main.findViewById(R.id.btnLokacija).performClick();
        izberi("M1 MIZA 1");
        assertEquals("M1 MIZA 1", besedilo(main, R.id.btnLokacija));
        // A newly chosen location starts its own empty invoice.
        assertEquals(0, vrstic(main));
        Zagon.tapni(main, "PIJAČA", "SOK");
        assertEquals("2.50", besedilo(main, R.id.tvZaPlacilo));

        main.findViewById(R.id.btnLokacija).performClick();
        // The location list shows each open location with its invoice total, so this row only
        // matches once SOK's 2.50 is booked on M1.
        izberi("M1 MIZA 1   2.50");
        main.findViewById(R.id.btnLokacija).performClick();
        izberi("0 BREZ");
        // Back on no location, the first invoice with KAVA alone returns, as its total and
        // last-item id show.
        assertEquals(1, vrstic(main));
        assertEquals("1.20", besedilo(main, R.id.tvZaPlacilo));
        assertEquals("1", main.tvZadnjaPostavkaCenikId.getText().toString());
    }

    @Test
    public void dolgPritiskUrediCeno() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        Zagon.tapni(main, "HRANA", "SENDVIČ");
        Zagon.ploscica(main, "HRANA", "SENDVIČ").performLongClick();

        // the saved price shows on its tile, and it is the item already on the invoice
        CenikEditActivity cena = Zagon.zacetiZaslon(main, CenikEditActivity.class);
        ((EditText) cena.findViewById(R.id.editNaziv)).setText("TOAST");
        shadowOf(cena).clickMenuItem(R.id.action_save);
        Zagon.vrni(main, cena);
        Zagon.tapni(main, "HRANA", "TOAST");
        // Tapping the renamed tile adds to the existing line, so a quantity of 2 on one row proves
        // it is the same price item.
        assertEquals("2", Zagon.vrednost("select Kolicina from RacunVsebina"));
    }

    @Test
    public void novaCenaIzMenijaSKosovnicoSeZapiseEnkrat() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        CenikEditActivity cena = Zagon.izMenija(main, R.id.action_nov_cenik, CenikEditActivity.class);
        ((EditText) cena.findViewById(R.id.editSifra)).setText("7");
        ((EditText) cena.findViewById(R.id.editNaziv)).setText("VODA");
        ((EditText) cena.findViewById(R.id.editCenaZDdv)).setText("1.10");
        // Classification value 2 is the one whose tiles are under PIJAČA, where the new item is
        // later tapped.
        Common.selectSpinnerItemByValue((Spinner) cena.findViewById(R.id.spinnerKlasId), 2);
        shadowOf(cena).clickMenuItem(R.id.action_kosovnica);
        // The bill-of-materials action starts KosovnicaListActivity before the item is saved.
        assertEquals(KosovnicaListActivity.class.getName(), shadowOf(cena).getNextStartedActivity().getComponent().getClassName());

        // back from the bill of materials and saved: the same price item, not a second one
        shadowOf(cena).clickMenuItem(R.id.action_save);
        assertTrue(cena.isFinishing());
        Zagon.vrni(main, cena);
        // Exactly one Cenik row with code 7 must exist after the save.
        assertEquals("1", Zagon.vrednost("select count(*) from Cenik where Sifra = '7'"));
        Zagon.tapni(main, "PIJAČA", "VODA");
        assertEquals("1.10", besedilo(main, R.id.tvZaPlacilo));
    }

    @Test
    public void praznaAliNestevilskaKolicinaJeZavrnjena() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        // Every tap now opens the quantity dialog before a line is added.
        ApplicationRacun.setVednoVnosKolicine(true);

        Zagon.tapni(main, "PIJAČA", "KAVA");
        vnesi("");
        assertEquals("Količina je napačna.", ShadowToast.getTextOfLatestToast());
        Zagon.tapni(main, "PIJAČA", "KAVA");
        vnesi("dve");
        assertEquals("Količina je napačna.", ShadowToast.getTextOfLatestToast());
        // Neither rejected quantity created an invoice.
        assertEquals("0", Zagon.vrednost("select count(*) from Racun"));

        Zagon.tapni(main, "PIJAČA", "KAVA");
        vnesi("2");
        // 2 x 1.20 = 2.40.
        assertEquals("2.40", besedilo(main, R.id.tvZaPlacilo));
    }

    /** Landscape takes the column count from the settings; the price under sl-SI is shown with a comma and read right. */
    @Test
    @Config(qualifiers = "sl-rSI-land")
    public void lezeciZaslonInCenaVSlovenskiObliki() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        Zagon.tapni(main, "PIJAČA", "SOK");
        View sok = Zagon.ploscica(main, "PIJAČA", "SOK");
        // The grid's column count in landscape must equal the landscape setting.
        assertEquals((int) ApplicationRacun.getSteviloKolonIzbiraCeneLandscape(), ((GridView) sok.getParent()).getNumColumns());
        assertEquals("2,50", ((TextView) sok.findViewById(R.id.itemCenaZDdv)).getText().toString());
        // The sl-SI price 2,50 on the tile is read back as 2.5 when stored, and the total is shown
        // with a comma again.
        assertEquals("2.5", Zagon.vrednost("select CenaZDDV from RacunVsebina"));
        assertEquals("2,50", besedilo(main, R.id.tvZaPlacilo));
    }

    @Test
    public void avtosolaInKategorijeVozil() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        // The setting makes the driving school and vehicle category menu items usable.
        ApplicationRacun.setInfoAvtoSolaInKategorije(true);
        Zagon.tapni(main, "RAZNO", "STORITEV");

        shadowOf(main).clickMenuItem(R.id.action_avtosola);
        izberi("AVTOŠOLA DEMO");
        shadowOf(main).clickMenuItem(R.id.action_kategorije_vozil);
        izberi("B");
        // Confirms the category dialog after B is picked in its list.
        potrdi();

        assertEquals("AVTOŠOLA DEMO D.O.O.", Zagon.vrednost("select AvtoSolaNaziv from Racun"));
        assertEquals("B", Zagon.vrednost("select Sifra from RacunKategorijaVozil"));
        assertEquals("Avtošola: AVTOŠOLA DEMO D.O.O.\nKategorije: B", besedilo(main, R.id.tvAvtoSola));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvAvtoSola).getVisibility());

        // the demo client certificate, as chosen in the settings, gives the closed invoice its ZOI and QR code
        new DaoNastavitev().setDigitalnoPotrdilo(Common.DirRacunFursTest() + "10152628-1.p12");
        // Reloads the settings into ApplicationRacun, because the certificate was written straight
        // through the DAO.
        ApplicationRacun.ReadNastavitve(main);
        DemoBlagajna.prodajInZakljuci(main);
        // The closed invoice's preview carries the driving school name.
        assertTrue(DemoBlagajna.predogled().contains("AVTOŠOLA DEMO D.O.O."));
    }
}
