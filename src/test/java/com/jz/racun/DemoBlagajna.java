package com.jz.racun;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;

import com.jz.racun.DB.Classess.TNezakljucenRacun;
import com.jz.racun.DB.Classess.TProstor;
import com.jz.racun.DB.Classess.TRacun;
import com.jz.racun.DB.DAO.DaoNastavitev;
import com.jz.racun.DB.DAO.DaoProstor;
import com.jz.racun.Utils.Common;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The demo company as the app installs it on its first start, with its premise confirmed by FURS,
 * and invoices closed through the open invoice of a location, as the cash register closes them.
 */
public class DemoBlagajna {

    // AsyncTasks wait here until the test runs them, each on a thread of its own.
    private static final List<Runnable> ozadje = new CopyOnWriteArrayList<>();

    public static void namesti(Activity activity) throws Exception {
        Naprava.poveziMapoBaz();
        ozadje.clear();
        ShadowPausedAsyncTask.overrideExecutor(ozadje::add);
        // First start: folders, the FursTest files and the demo database; then the restart opens it.
        Common.PripraviStrukturoDirektorijev(activity);
        ApplicationRacun.setDatabaseName(Common.FIRMA_INI_PRIVZETA_BAZA);
        new DaoNastavitev().setDigitalnoPotrdilo(Common.DirRacunFursTest() + "10152628-1.p12");
        ApplicationRacun.ReadNastavitve(activity);
        ApplicationRacun.setUporabnikId(1);
        // What a confirmed premise registration stores.
        DaoProstor daoProstor = new DaoProstor();
        TProstor prostor = daoProstor.getZadnjiProstor();
        prostor.setResponseMessageId(UUID.randomUUID().toString());
        daoProstor.updateRecord(prostor);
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
