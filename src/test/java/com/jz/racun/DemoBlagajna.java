package com.jz.racun;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;

import com.jz.racun.DB.Classess.TNezakljucenRacun;
import com.jz.racun.DB.Classess.TRacun;
import com.jz.racun.DB.DAO.DaoNastavitev;
import com.jz.racun.Utils.Common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The program started from nothing and logged in with the demo company, and invoices closed
 * through the open invoice of a location, as the cash register closes them.
 */
public class DemoBlagajna {

    // AsyncTasks wait here until the test runs them, each on a thread of its own.
    private static final List<Runnable> ozadje = new CopyOnWriteArrayList<>();

    public static MainActivity zazeni() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        // The demo client certificate, as chosen in the settings.
        new DaoNastavitev().setDigitalnoPotrdilo(Common.DirRacunFursTest() + "10152628-1.p12");
        ApplicationRacun.ReadNastavitve(main);
        ozadje.clear();
        ShadowPausedAsyncTask.overrideExecutor(ozadje::add);
        return main;
    }

    /** Pairs of price-list id and quantity, at location 1. */
    public static TRacun zakljuci(Object... cenikKolicina) {
        TNezakljucenRacun racun = new TNezakljucenRacun("1");
        for (int i = 0; i < cenikKolicina.length; i += 2) {
            racun.DodajPostavko(cenikKolicina[i].toString(), (Double) cenikKolicina[i + 1], 0.0);
        }
        return racun.ZakljuciRacun();
    }

    /**
     * Runs what waits on the main thread (a dialog button's listener runs from there), then the
     * AsyncTasks that this started, then what they hand back.
     */
    public static void pocakaj() throws Exception {
        ShadowLooper.idleMainLooper();
        cakajOzadje();
        ShadowLooper.idleMainLooper();
    }

    public static void cakajOzadje() throws Exception {
        while (!ozadje.isEmpty()) {
            Thread nit = new Thread(ozadje.remove(0));
            nit.start();
            nit.join();
        }
    }

    public static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (AlertDialog) dialog;
    }

    public static void klik(int gumb) throws Exception {
        dialog().getButton(gumb).performClick();
        pocakaj();
    }
}
