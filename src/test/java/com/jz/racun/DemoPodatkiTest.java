/*
 * Tests the menu action that deletes the demo data. After the deletion only the RAZNO
 * classification is left, no price-list rows remain, and the login PIN 1234 still works. In
 * production mode the same action is refused and leaves the data unchanged.
 */
package com.jz.racun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DemoPodatkiTest {

    @Test
    public void brisanjeVsehDemoPodatkov() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        shadowOf(main).clickMenuItem(R.id.action_brisi_demo_podatke);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog click before the tables are
        // queried.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0", Zagon.vrednost("select count(*) from Cenik"));
        assertEquals("RAZNO", Zagon.vrednost("select group_concat(Naziv) from Klas"));
        // uporabnik je izbrisan: ponovna prijava z geslom 1234
        Zagon.prijava(main, Zagon.zacetiZaslon(main, PrijavaActivity.class), "1234");
        assertEquals("ADMIN", ApplicationRacun.getCurrentUporabnik().getNaziv());
    }

    @Test
    public void vProdukcijiBrisanjeNiMogoce() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        // The production flag is set after login, so the refusal comes from the menu action and
        // not from startup.
        ApplicationRacun.setProdukcijskoOkolje(true);
        shadowOf(main).clickMenuItem(R.id.action_brisi_demo_podatke);

        assertEquals("Obdelava ni omogočena, ko program deluje v produkcijskem okolju.", Zagon.sporocilo());
        // All 6 demo price-list rows remain.
        assertEquals("6", Zagon.vrednost("select count(*) from Cenik"));
    }
}
