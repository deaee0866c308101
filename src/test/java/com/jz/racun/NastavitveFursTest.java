/*
 * Tests the FURS part of the settings screen: choosing the certificate and TLS files through
 * FileSelectActivity, and the Echo button. setUp logs in, makes AsyncTasks run inline on the
 * calling thread, and starts FursStandIn, which tearDown stops. izberi clicks a settings button,
 * takes the file-pick request it starts and checks its request code. It then builds
 * FileSelectActivity from that request, clicks through folder and file names in order, and hands
 * the picker's result back to the settings activity. echo fills the file and password fields
 * directly and returns the toast that reports the Echo result.
 */
package com.jz.racun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.jz.racun.DB.DAO.DaoNastavitev;
import com.jz.racun.Utils.Common;
import furs.FursStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NastavitveFursTest {

    private static final String P12 = "10152628-1.p12";
    private static final String CER = "test-tls.cer";

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // demo namesti potrdilo in TLS certifikat v FursTest
        main = Zagon.zazeniInPrijavi();
        // With Runnable::run, an AsyncTask's background work finishes inside the click that starts
        // it; only its result is still posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FursStandIn.start();
    }

    @After
    public void tearDown() {
        FursStandIn.stop();
    }

    private NastavitveEditActivity odpri() {
        return Zagon.izMenija(main, R.id.action_nastavitve, NastavitveEditActivity.class);
    }

    // v izbiri datoteke se sprehodi po imenih in vrne izbrano pot nastavitvam
    private static void izberi(Activity a, int gumb, int requestCode, String... imena) {
        a.findViewById(gumb).performClick();
        ShadowActivity.IntentForResult zahteva = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, zahteva.requestCode);
        FileSelectActivity fs = Robolectric.buildActivity(FileSelectActivity.class, zahteva.intent).setup().get();
        ListView lv = fs.findViewById(R.id.listFileSelect);
        for (String ime : imena) {
            int i = 0;
            while (!fs.adapter.getItem(i).getName().equals(ime)) i++;
            // The item click gets a view built by the adapter for that row, not null.
            lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        }
        // The last name must be a file: picking it is expected to finish the picker.
        assertTrue(fs.isFinishing());
        // The picker's own result code and intent are delivered as the settings activity's
        // activity result.
        shadowOf(a).receiveResult(zahteva.intent, shadowOf(fs).getResultCode(), shadowOf(fs).getResultIntent());
    }

    @Test
    public void izbiraP12InCerShraniPoti() {
        NastavitveEditActivity a = odpri();
        izberi(a, R.id.btnP12, Common.REQUEST_FILE_P12, "Racun", "FursTest", P12);
        izberi(a, R.id.btnCer, Common.REQUEST_FILE_CER, "Racun", "FursTest", CER);
        shadowOf(a).clickMenuItem(R.id.action_save);

        DaoNastavitev dao = new DaoNastavitev();
        // The saved path is the absolute path of the file in the FursTest folder.
        assertEquals(new File(Common.DirRacunFursTest(), P12).getAbsolutePath(), dao.getDigitalnoPotrdilo());
        assertEquals(new File(Common.DirRacunFursTest(), CER).getAbsolutePath(), dao.getTlsCertifikat());
    }

    private String echo(String geslo) {
        NastavitveEditActivity a = odpri();
        ((TextView) a.findViewById(R.id.tvDigitalnoPotrdilo)).setText(Common.DirRacunFursTest() + P12);
        ((TextView) a.findViewById(R.id.tvCertifikat)).setText(Common.DirRacunFursTest() + CER);
        ((TextView) a.findViewById(R.id.etPfxPassword)).setText(geslo);

        a.findViewById(R.id.btnEcho).performClick();
        // Idling delivers the posted AsyncTask result, which shows the toast read on the next
        // line.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void echoFursOdgovori() {
        assertEquals("Echo je OK.", echo("Geslo123#"));
    }

    @Test
    public void napacnoGesloPotrdilaJeJavljeno() {
        // With a wrong certificate password, the error is reported as an HTTPS failure.
        assertTrue(echo("napacno").startsWith("Napaka HTTPS:"));
    }
}
