/*
 * Checks registration two ways. Through the registration screen reached from the main menu, a
 * filled form with the consent box ticked ends in a failure message and leaves the status 0 and
 * the program not activated. Directly through RegCommon, a registration file made under one
 * ANDROID_ID is accepted only while that ID is set.
 */
package com.jz.racun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jz.racun.Registracija.RegCommon;
import com.jz.racun.Utils.Common;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class RegistracijaTest {

    @Test
    public void obrazecInZavrnitevLicencnegaStreznika() throws Exception {
        // With this executor, tasks run on the calling thread, so the work started by the click is
        // done before performClick returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Zagon.zazeniInPrijavi();
        RegActivity reg = Zagon.izMenija(main, R.id.action_registracija, RegActivity.class);

        assertEquals(View.VISIBLE, reg.findViewById(R.id.etRegEMail).getVisibility());
        Button gumb = reg.findViewById(R.id.rapActionBtn);
        assertEquals("Registriraj", gumb.getText().toString());
        ((EditText) reg.findViewById(R.id.etRegEMail)).setText("info@podjetje.example");
        ((EditText) reg.findViewById(R.id.etRegPodjetje)).setText("Podjetje d.o.o.");
        ((EditText) reg.findViewById(R.id.etRegOseba)).setText("Janez Novak");
        ((CheckBox) reg.findViewById(R.id.cbStrinjamSe)).setChecked(true);
        gumb.performClick();
        // Results posted to the main looper, such as the message dialog, appear only after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Zagon.sporocilo().startsWith("Registracija ni bila uspešna. Napaka"));
        // Main gets the screen's result before the status and activation are checked.
        Zagon.vrni(main, reg);
        assertEquals(0, ApplicationRacun.GetStatus());
        assertFalse(ApplicationRacun.Aktiviran());
    }

    @Test
    public void registracijaVeljaSamoNaSvojiNapravi() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The registration folder is created first, so the file that CreateRacunReg writes has a
        // place to go.
        new File(Common.DirRacunRegistracija()).mkdirs();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "1a2b3c4d5e6f7a8b");
        RegCommon.CreateRacunReg(activity, "R");
        // Status 1 while the ANDROID_ID in effect is the one under which the file was made.
        assertEquals(1, RegCommon.GetRegStatus(activity));

        // ista datoteka na drugi napravi
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9f8e7d6c5b4a3f2e");
        // Only the ANDROID_ID changes, and the same file now gives status 0.
        assertEquals(0, RegCommon.GetRegStatus(activity));

        // ročno napisana datoteka
        Common.SaveTxtFile(Common.DirRacunRegistracija() + "RacunReg.dat", "9f8e7d6c5b4a3f2e;A");
        // A plain-text file naming the current ANDROID_ID is not accepted either.
        assertEquals(0, RegCommon.GetRegStatus(activity));
    }
}
