package com.jz.racun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.ftpserver.FtpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program as a user does: the manifest's launcher activity with an empty data folder.
 * The first start installs the demo database, whose dialog restarts the process
 * (Common.doRestart, System.exit); here the restart is emulated as Android does it, by starting
 * the launcher again, which reopens the database. Run alone (-Dtest=Zagon) it logs in with 1234,
 * sells three items and writes the main screen to target/zaslon.png; other tests use its static methods. Its name
 * keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Zagon {

    /**
     * Start with empty data up to the login: demo database installed, program restarted, intro
     * closed. Returns the main screen, which waits for the login it has started.
     */
    public static MainActivity zazeni() throws Exception {
        Naprava.poveziMapoBaz();
        zaganjalnik();
        assertEquals("Namestitev demo baze", naslov(ShadowDialog.getLatestDialog()));
        MainActivity main = zaganjalnik();
        ShadowActivity.IntentForResult intro = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(IntroActivity.class.getName(), intro.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(intro.intent, Activity.RESULT_OK, null);
        return main;
    }

    /** The screen that main has started for a result (e.g. the login after zazeni()). */
    public static <T extends Activity> T zacetiZaslon(MainActivity main, Class<T> razred) {
        ShadowActivity.IntentForResult zahteva = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(razred.getName(), zahteva.intent.getComponent().getClassName());
        return Robolectric.buildActivity(razred, zahteva.intent).setup().get();
    }

    /** Chooses an item of main's menu and returns the screen that it has started for a result. */
    public static <T extends Activity> T izMenija(MainActivity main, int itemId, Class<T> razred) {
        shadowOf(main).clickMenuItem(itemId);
        return zacetiZaslon(main, razred);
    }

    /** Hands the result of a finished screen back to main, as Android does. */
    public static void vrni(MainActivity main, Activity zaslon) {
        shadowOf(main).receiveResult(zaslon.getIntent(), shadowOf(zaslon).getResultCode(), shadowOf(zaslon).getResultIntent());
    }

    /** Types the password and presses Prijava; a finished login goes back to main. */
    public static void prijava(MainActivity main, PrijavaActivity prijava, String geslo) {
        ((EditText) prijava.findViewById(R.id.etGeslo)).setText(geslo);
        prijava.findViewById(R.id.btnPrijava).performClick();
        if (prijava.isFinishing()) vrni(main, prijava);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen after start and login with the demo password; the news are closed. */
    public static MainActivity zazeniInPrijavi() throws Exception {
        MainActivity main = zazeni();
        prijava(main, zacetiZaslon(main, PrijavaActivity.class), "1234");
        Dialog novosti = ShadowDialog.getLatestDialog();
        if (novosti != null && novosti.isShowing()) ((AlertDialog) novosti).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The message of the last dialog shown (DialogMsg and other AlertDialogs). */
    public static String sporocilo() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The first column of the first row of a query on the open database. */
    public static String vrednost(String sql) {
        try (Cursor c = ApplicationRacun.Database().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The tile of a price item on the page of its classification, shown as a cashier finds it. */
    public static View ploscica(MainActivity main, String klas, String naziv) {
        ViewPager pager = main.vpKlasCena;
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            if (pager.getAdapter().getPageTitle(i).toString().equals(klas)) pager.setCurrentItem(i, false);
        shadowOf(Looper.getMainLooper()).idle();
        GridView mreza = ((KlasCenaListFragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).gridView;
        for (int pozicija = 0; pozicija < mreza.getCount(); pozicija++) {
            Cursor vrstica = (Cursor) mreza.getItemAtPosition(pozicija);
            if (vrstica.getString(vrstica.getColumnIndex("Naziv")).equals(naziv)) {
                mreza.setSelection(pozicija);
                shadowOf(Looper.getMainLooper()).idle();
                return mreza.getChildAt(pozicija - mreza.getFirstVisiblePosition());
            }
        }
        fail("Ni ploščice " + klas + " / " + naziv);
        return null;
    }

    /** Taps the tile of a price item, as a cashier does. */
    public static void tapni(MainActivity main, String klas, String naziv) {
        View ploscica = ploscica(main, klas, naziv);
        GridView mreza = (GridView) ploscica.getParent();
        int pozicija = mreza.getPositionForView(ploscica);
        mreza.performItemClick(ploscica, pozicija, mreza.getItemIdAtPosition(pozicija));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String naslov(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static MainActivity zaganjalnik() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> razred = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(razred, intent).setup().get();
    }

    @Test
    public void zaslon() throws Exception {
        // the stand-ins of the servers that the program reaches (FURS, partner search, BiroSQL, FTP, Gmail)
        furs.FursStandIn.start();
        inetis.InetisStreznik.start();
        birosql.BiroSqlStreznik.start();
        new File("target/ftp").mkdirs();
        FtpServer ftp = Strezniki.ZazeniFtp(new File("target/ftp"));
        GreenMail smtp = Strezniki.ZazeniSmtp();
        try {
            MainActivity main = zazeniInPrijavi();
            tapni(main, "PIJAČA", "KAVA");
            tapni(main, "PIJAČA", "KAVA");
            tapni(main, "PIJAČA", "SOK");
            tapni(main, "HRANA", "SENDVIČ");
            View decor = main.getWindow().getDecorView();
            Bitmap slika = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(slika));
            try (FileOutputStream out = new FileOutputStream("target/zaslon.png")) {
                slika.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Glavni zaslon: target/zaslon.png");
        } finally {
            smtp.stop();
            ftp.stop();
            inetis.InetisStreznik.stop();
            furs.FursStandIn.stop();
        }
    }
}
