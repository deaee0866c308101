package com.jz.racun;

import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.jz.racun.DB.Classess.TNezakljucenRacun;
import com.jz.racun.DB.Classess.TRacun;
import com.jz.racun.DB.DAO.DaoNastavitev;
import com.jz.racun.DB.DAO.DaoRacun;
import com.jz.racun.Utils.Common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The program started from nothing and logged in with the demo company, set to confirm invoices
 * on FURS, and invoices closed as the cash register closes them.
 */
public class DemoBlagajna {

    // AsyncTasks wait here until the test runs them, each on a thread of its own.
    private static final List<Runnable> ozadje = new CopyOnWriteArrayList<>();

    public static MainActivity zazeni() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        // The demo client certificate and the stand-in's TLS certificate, as chosen in the settings.
        DaoNastavitev nastavitve = new DaoNastavitev();
        nastavitve.setDigitalnoPotrdilo(Common.DirRacunFursTest() + "10152628-1.p12");
        nastavitve.setTlsCertifikat(Common.DirRacunFursTest() + "test-tls.cer");
        nastavitve.setBrezPotrditveNaFurs(false);
        ApplicationRacun.ReadNastavitve(main);
        ozadje.clear();
        ShadowPausedAsyncTask.overrideExecutor(ozadje::add);
        return main;
    }

    /** Pairs of price-list id and quantity, closed through the open invoice of location 1. */
    public static TRacun zakljuci(Object... cenikKolicina) {
        TNezakljucenRacun racun = new TNezakljucenRacun("1");
        for (int i = 0; i < cenikKolicina.length; i += 2) {
            racun.DodajPostavko(cenikKolicina[i].toString(), (Double) cenikKolicina[i + 1], 0.0);
        }
        return racun.ZakljuciRacun();
    }

    /** Taps the tiles (pairs of classification and item) and Zaključi, FURS included; the last invoice. */
    public static TRacun prodajInZakljuci(MainActivity main, String... klasArtikel) throws Exception {
        for (int i = 0; i < klasArtikel.length; i += 2) Zagon.tapni(main, klasArtikel[i], klasArtikel[i + 1]);
        main.findViewById(R.id.btnZakljuci).performClick();
        pocakaj();
        return new DaoRacun().getRecord(Integer.parseInt(Zagon.vrednost("select max(_id) from Racun")));
    }

    /**
     * Runs what waits on the main thread (a dialog button's listener runs from there), then the
     * AsyncTasks that this started, then what they hand back.
     */
    public static void pocakaj() throws Exception {
        ShadowLooper.idleMainLooper();
        while (!ozadje.isEmpty()) {
            Thread nit = new Thread(ozadje.remove(0));
            nit.start();
            nit.join();
        }
        ShadowLooper.idleMainLooper();
    }

    /** The latest dialog, once the main thread has shown what it had to. */
    public static AlertDialog dialog() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void klik(int gumb) throws Exception {
        dialog().getButton(gumb).performClick();
        pocakaj();
    }

    /** The page shown in the preview dialog (an invoice or a report). */
    public static String predogled() {
        return shadowOf((WebView) dialog().findViewById(R.id.webViewRacun)).getLastLoadDataWithBaseURL().data;
    }
}
