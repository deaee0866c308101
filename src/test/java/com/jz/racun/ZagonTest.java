/*
 * Robolectric tests of the app's start and login. Each test starts MainActivity through Zagon,
 * logs in on the PrijavaActivity it opens and checks the result in the database, the Log table,
 * dialogs and settings. The login checks cover the demo database on first start, a wrong password,
 * logout and login again, and the news dialog on a version change. Choosing a company from the ini
 * file picks the database to open, and the intro's pages close with RESULT_OK either by button or
 * by paging to the end.
 */
package com.jz.racun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import com.jz.racun.Utils.Common;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ZagonTest {

    @Test
    public void prviZagonNamestiDemoBazoInGeslo1234OdpreGlavniZaslon() throws Exception {
        MainActivity main = Zagon.zazeni();
        Zagon.prijava(main, Zagon.zacetiZaslon(main, PrijavaActivity.class), "1234");

        assertFalse(main.isFinishing());
        // Six Cenik rows show that the demo database was installed; the database chosen in the ini
        // test has none.
        assertEquals("6", Zagon.vrednost("select count(*) from Cenik"));
        assertEquals("PRIJAVA", Zagon.vrednost("select Opis from Log order by _id desc"));
        // novosti nove verzije
        assertEquals("Novosti in spremembe", Zagon.naslov(ShadowDialog.getLatestDialog()));
        // The read version is stored as the app's own, so a later login with the same version does
        // not show the news again.
        assertEquals(Common.GetVerzija(main), ApplicationRacun.getPrebraneNovostiVerzija());
    }

    @Test
    public void napacnoGesloJeZavrnjeno() throws Exception {
        MainActivity main = Zagon.zazeni();
        PrijavaActivity prijava = Zagon.zacetiZaslon(main, PrijavaActivity.class);
        Zagon.prijava(main, prijava, "4321");

        assertFalse(prijava.isFinishing());
        assertEquals("Geslo ni pravilno ali uporabnik ni aktiven.", Zagon.sporocilo());
        // A rejected password writes no Log row, unlike the PRIJAVA row after a good one.
        assertEquals("0", Zagon.vrednost("select count(*) from Log"));
    }

    @Test
    public void odjavaVrnePrijavoInNovostiNePokazeZnova() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        shadowOf(main).clickMenuItem(R.id.action_odjava);
        assertEquals("ODJAVA", Zagon.vrednost("select Opis from Log order by _id desc"));

        Zagon.prijava(main, Zagon.zacetiZaslon(main, PrijavaActivity.class), "1234");
        // The news for this version was read at the first login, so the second login leaves the
        // latest dialog closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void novostiPoNadgradnjiZ19Na110() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        ApplicationRacun.SaveNastavitevPrebraneNovostiVerzija(main, "1.9");
        // The test expects the news to show although "1.10" sorts before "1.9" as text.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.10";
        shadowOf(main).clickMenuItem(R.id.action_odjava);

        Zagon.prijava(main, Zagon.zacetiZaslon(main, PrijavaActivity.class), "1234");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Novosti in spremembe", Zagon.naslov(ShadowDialog.getLatestDialog()));
        assertEquals("1.10", ApplicationRacun.getPrebraneNovostiVerzija());
    }

    @Test
    public void izbiraPodjetjaIzRacunFirmeIni() throws Exception {
        MainActivity main = Zagon.zazeni();
        // Two sections, each a company name with its database file; with this file the login
        // screen shows the company spinner.
        Common.SaveTxtFile(Common.getFirmaIniFileName(), "[Demo]\nDatabaseName=dbRacun.db\n[Druga enota]\nDatabaseName=dbDruga.db\n");
        PrijavaActivity prijava = Zagon.zacetiZaslon(main, PrijavaActivity.class);
        Spinner spFirma = prijava.findViewById(R.id.spFirma);
        assertEquals(View.VISIBLE, spFirma.getVisibility());
        // Index 1 is the second section, so dbDruga.db with the name Druga enota is opened.
        spFirma.setSelection(1);
        Zagon.prijava(main, prijava, "1234");

        assertEquals("dbDruga.db", ApplicationRacun.getDatabaseName());
        assertEquals("Druga enota", ApplicationRacun.getIniNazivFirme());
        assertEquals("0", Zagon.vrednost("select count(*) from Cenik"));
    }

    @Test
    public void uvodPokazeStraniInSeZapre() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        IntroActivity uvod = Zagon.izMenija(main, R.id.action_uvod, IntroActivity.class);
        // The intro's root layout holds the pager as child 0 and the button as child 1.
        ViewGroup koren = (ViewGroup) ((ViewGroup) uvod.findViewById(android.R.id.content)).getChildAt(0);
        Button gumb = (Button) koren.getChildAt(1);
        ArrayList<View> najdeni = new ArrayList<>();
        uvod.getWindow().getDecorView().findViewsWithText(najdeni, "Dobrodošli v demo programu", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(najdeni.isEmpty());
        int klikov = 0;
        // The button reads Naprej until the last page: 7 clicks mean 8 pages, and the next click
        // finishes the intro.
        while (gumb.getText().toString().equals("Naprej")) {
            gumb.performClick();
            klikov++;
        }
        assertEquals(7, klikov);
        gumb.performClick();
        assertTrue(uvod.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(uvod).getResultCode());

        // swipeToDismiss: potegniti čez zadnjo stran zapre uvod
        uvod = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) uvod.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Setting the pager to its last index, count - 1, stands in for swiping past the end and
        // must close the intro with RESULT_OK.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertTrue(uvod.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(uvod).getResultCode());
    }
}
