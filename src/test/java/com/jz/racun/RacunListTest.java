/*
 * Works the list of closed invoices, RacunListActivity, opened from three items of the
 * MainActivity menu: later confirmation at FURS, copies of invoices and credit notes. setUp starts
 * the demo register, and tearDown calls FursStandIn.stop after each test, so a test that starts
 * the service does not carry it into the next. Helpers idle the main looper before they read the
 * list, build row views through the adapter so rows off screen can be tapped, and wait through
 * DemoBlagajna.pocakaj for the work a tap starts. Some tests edit rows by SQL to set up cases such
 * as a NULL response id or last year's invoice.
 */
package com.jz.racun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jz.racun.DB.Classess.TRacun;
import com.jz.racun.DB.DAO.DaoRacun;

import furs.FursStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The closed invoices from the main menu (Zaključeni računi): later FURS confirmation, copies and
 * credit notes, against the FURS stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RacunListTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = DemoBlagajna.zazeni();
    }

    @After
    public void tearDown() {
        FursStandIn.stop();
    }

    private RacunListActivity seznam(int meni) {
        return Zagon.izMenija(main, meni, RacunListActivity.class);
    }

    private static ListView vrstice(RacunListActivity seznam) {
        // Idling first lets queued UI work such as a list refresh run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) seznam.findViewById(R.id.listItemsRacun);
    }

    private static String eor(RacunListActivity seznam, int vrstica) {
        ListView list = vrstice(seznam);
        // getView with a null convertView builds a fresh row, so any position can be read, visible
        // or not.
        return ((TextView) list.getAdapter().getView(vrstica, null, list).findViewById(R.id.itemEor)).getText().toString();
    }

    private static void tapni(RacunListActivity seznam, int vrstica) throws Exception {
        ListView list = vrstice(seznam);
        list.performItemClick(list.getAdapter().getView(vrstica, null, list), vrstica, list.getItemIdAtPosition(vrstica));
        DemoBlagajna.pocakaj();
    }

    private static void izberi(int izbira) throws Exception {
        ListView list = DemoBlagajna.dialog().getListView();
        // The position also serves as the item id for the dialog's choice list.
        list.performItemClick(list.getAdapter().getView(izbira, null, list), izbira, izbira);
        DemoBlagajna.pocakaj();
    }

    @Test
    public void nepotrjenaRacunaPotrdiEnegaNatoVse() throws Exception {
        TRacun prvi = DemoBlagajna.prodajInZakljuci(main, "PIJAČA", "KAVA");
        TRacun drugi = DemoBlagajna.prodajInZakljuci(main, "HRANA", "PICA");
        // With the FURS service not running, closing an invoice ends in this toast and the invoice
        // stays unconfirmed.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Račun ni bil prijavljen na FURS."));

        RacunListActivity seznam = seznam(R.id.action_naknadna_potrditev);
        assertEquals(2, vrstice(seznam).getCount());
        assertEquals("Ni potrjen na FURS", eor(seznam, 0));

        // without FURS both stay unconfirmed
        shadowOf(seznam).clickMenuItem(R.id.action_potrdi_vse);
        DemoBlagajna.pocakaj();
        // Confirming all runs to its end even when every submission fails, and it reports the
        // failure count.
        assertEquals("Konec potrjevanja", Zagon.naslov(DemoBlagajna.dialog()));
        assertTrue(Zagon.sporocilo(), Zagon.sporocilo().contains("Število neuspešno prijavljenih : 2"));
        assertEquals(2, vrstice(seznam).getCount());
        // the progress showed the invoice being sent
        Dialog napredek = null;
        // The last ProgressDialog shown is kept; it names the last invoice sent, the second one,
        // whose number is the first one's number plus 1.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog instanceof ProgressDialog) napredek = dialog;
        TextView besedilo = napredek.findViewById(android.R.id.message);
        assertEquals(View.VISIBLE, besedilo.getVisibility());
        assertEquals("Potrjevanje računa št.: PP1-BLAG1-" + (prvi.getInvoiceNumber() + 1), besedilo.getText().toString());

        FursStandIn.start();
        // With the service up, tapping the first row confirms that invoice alone, which leaves one
        // row; its EOR has the 36-character form of hex digits and dashes.
        tapni(seznam, 0);
        assertEquals(1, vrstice(seznam).getCount());
        assertTrue(new DaoRacun().getRecord(prvi.get_id()).getUniqueInvoiceIDEor().matches("[0-9a-f-]{36}"));
        // issued without confirmation: sent and stored as a subsequent submission
        assertEquals("1", FursStandIn.zadnjaZahteva.getElementsByTagNameNS("*", "SubsequentSubmit").item(0).getTextContent());
        assertEquals(1, new DaoRacun().getRecord(prvi.get_id()).getSubsequentSubmit());

        shadowOf(seznam).clickMenuItem(R.id.action_potrdi_vse);
        DemoBlagajna.pocakaj();
        assertTrue(Zagon.sporocilo(), Zagon.sporocilo().contains("Število neuspešno prijavljenih : 0"));
        // The second round confirms the rest, and the request for it is again flagged as a later
        // submission.
        assertEquals(0, vrstice(seznam).getCount());
        assertEquals("1", FursStandIn.zadnjaZahteva.getElementsByTagNameNS("*", "SubsequentSubmit").item(0).getTextContent());
        assertEquals(1, new DaoRacun().getRecord(drugi.get_id()).getSubsequentSubmit());

        shadowOf(main).clickMenuItem(R.id.action_naknadna_potrditev);
        // When nothing is left unconfirmed, the menu item shows a toast and opens no list.
        assertEquals("Vsi zaključeni računi so potrjeni na FURS.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    // an invoice whose response id is NULL rather than '' is unconfirmed just the same
    @Test
    public void nepotrjenRacunBrezOdzivaJeNaSeznamu() throws Exception {
        TRacun racun = DemoBlagajna.zakljuci(1, 1.0);
        // The response id is set to NULL directly in the database, since the app path does not
        // produce that value.
        ApplicationRacun.Database().execSQL("update Racun set ResponseMessageID = null where _id = " + racun.get_id());

        RacunListActivity seznam = seznam(R.id.action_naknadna_potrditev);
        assertEquals(1, vrstice(seznam).getCount());
        assertEquals(racun.get_id(), vrstice(seznam).getItemIdAtPosition(0));
    }

    @Test
    public void kopijaZRazlogomBrezRazlogaInIzpisZaRacunovodstvo() throws Exception {
        TRacun racun = DemoBlagajna.zakljuci(5, 1.0);
        RacunListActivity seznam = seznam(R.id.action_kopija_racuna);
        tapni(seznam, 0);
        // Choice 0 makes a copy and asks for its reason in a memo dialog; choice 1 makes the
        // accounting printout.
        izberi(0);
        ((EditText) DemoBlagajna.dialog().findViewById(R.id.etMemo)).setText("Reklamacija");
        DemoBlagajna.klik(DialogInterface.BUTTON_POSITIVE);
        assertTrue(DemoBlagajna.predogled().contains("Kopija računa št.: 1"));

        // an empty reason is recorded as it is, as the next copy
        tapni(seznam, 0);
        izberi(0);
        DemoBlagajna.klik(DialogInterface.BUTTON_POSITIVE);
        assertTrue(DemoBlagajna.predogled().contains("Kopija računa št.: 2"));
        // Copies are numbered 1 and 2 per invoice, and joining the reasons in copy order gives the
        // first reason followed by an empty one.
        assertEquals("Reklamacija|", Zagon.vrednost("select group_concat(Opomba, '|') from (select Opomba from RacunKopija where RacunId = "
                + racun.get_id() + " order by StevilkaKopije)"));

        tapni(seznam, 0);
        izberi(1);
        assertTrue(DemoBlagajna.predogled().contains("Izpis za potrebe računovodstva."));
        // The accounting printout records no copy, so only the two copies are counted.
        assertEquals("2", Zagon.vrednost("select count(*) from RacunKopija"));
    }

    /** Types the search; Robolectric runs the list's filter at once, on this thread. */
    private static void isci(RacunListActivity seznam, String iskanje, int vrstic) {
        ((EditText) seznam.findViewById(R.id.etIskanje)).setText(iskanje);
        assertEquals(vrstic, vrstice(seznam).getCount());
    }

    @Test
    public void racuniLetaInIskanjePoStevilki() throws Exception {
        TRacun lanski = DemoBlagajna.zakljuci(1, 1.0);
        DemoBlagajna.zakljuci(5, 1.0);
        TRacun tretji = DemoBlagajna.zakljuci(2, 1.0);
        // Moves the first invoice into the previous year; the list shows only the current year's
        // two invoices.
        ApplicationRacun.Database().execSQL("update Racun set Leto = Leto - 1 where _id = " + lanski.get_id());

        RacunListActivity seznam = seznam(R.id.action_kopija_racuna);
        assertEquals(2, vrstice(seznam).getCount());
        // The search by the third invoice's number leaves that invoice as the only row.
        isci(seznam, String.valueOf(tretji.getInvoiceNumber()), 1);
        assertEquals(tretji.get_id(), vrstice(seznam).getItemIdAtPosition(0));

        shadowOf(seznam).clickMenuItem(R.id.action_leto);
        // Choice 1 of the year dialog is the previous year; clearing the search then shows its one
        // invoice.
        izberi(1);
        isci(seznam, "", 1);
        assertEquals(lanski.get_id(), vrstice(seznam).getItemIdAtPosition(0));
    }

    @Test
    public void dobropisJeOdprtRacunKiSeZakljuciZNegativnimiZneski() throws Exception {
        FursStandIn.start();
        TRacun racun = DemoBlagajna.prodajInZakljuci(main, "PIJAČA", "KAVA", "PIJAČA", "SOK");

        RacunListActivity seznam = seznam(R.id.action_dobropis);
        tapni(seznam, 0);
        DemoBlagajna.klik(DialogInterface.BUTTON_POSITIVE);
        Zagon.vrni(main, seznam);
        // The credit note opens as an open invoice with the original's 1.20 + 2.50 = 3.70 negated.
        assertEquals("-3.70", ((TextView) main.findViewById(R.id.tvZaPlacilo)).getText().toString());

        TRacun dobropis = DemoBlagajna.prodajInZakljuci(main);
        assertEquals(-3.70, dobropis.getInvoiceAmount(), 0.001);
        assertEquals(racun.getInvoiceNumber(), dobropis.getReferenceInvoiceNumber());
        assertEquals(racun.getInvoiceNumber() + 1, dobropis.getInvoiceNumber());
        assertTrue(dobropis.getUniqueInvoiceIDEor().matches("[0-9a-f-]{36}"));
        // Each of the two lines has quantity -1, so the sum is -2, and the payment is -3.70,
        // stored as -3.7.
        assertEquals("-2", Zagon.vrednost("select sum(Kolicina) from RacunVsebina where RacunId = " + dobropis.get_id()));
        assertEquals("-3.7", Zagon.vrednost("select sum(Znesek) from RacunPlacilo where RacunId = " + dobropis.get_id()));
    }

    @Test
    public void dobropisSamoZPravico() throws Exception {
        // Takes the admin and credit-note rights from every user, so the menu item starts no list
        // and explains the missing right instead.
        ApplicationRacun.Database().execSQL("update Uporabnik set Admin = 0, Dobropis = 0");
        shadowOf(main).clickMenuItem(R.id.action_dobropis);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertTrue(Zagon.sporocilo().contains("pravicami izdaje dobropisa"));
    }
}
