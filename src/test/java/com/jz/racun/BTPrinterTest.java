package com.jz.racun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.ListView;

import com.jz.racun.DB.DAO.DaoNastavitev;
import com.jz.racun.Utils.Common;
import com.jz.racun.Utils.PrintUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Bluetooth tiskalnik računov (TestniTiskalnik). */
@RunWith(RobolectricTestRunner.class)
public class BTPrinterTest {

    // Slovenske črke ČčŠšŽž v kodni strani 852
    private static final String CRKE_852 = "\u00ac\u009f\u00e6\u00e7\u00a6\u00a7";

    private TestniTiskalnik tiskalnik;

    @Before
    public void setUp() throws Exception {
        ApplicationRacun.setDatabaseName("dbBTPrinter.db");
        tiskalnik = new TestniTiskalnik();
    }

    @After
    public void tearDown() throws Exception {
        tiskalnik.ustavi();
    }

    private BTPrinterTestActivity izberiTiskalnik() throws Exception {
        shadowOf(tiskalnik.adapter).setEnabled(false);
        MainActivity main = Zagon.zazeniInPrijavi();
        shadowOf(main).clickMenuItem(R.id.action_tiskalnik);
        BTPrinterTestActivity activity = Robolectric.buildActivity(BTPrinterTestActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertFalse(activity.btnTest.isEnabled());

        Intent vklop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, vklop.getAction());
        shadowOf(tiskalnik.adapter).setEnabled(true);
        shadowOf(activity).receiveResult(vklop, Activity.RESULT_OK, null);

        ListView naprave = activity.lvNaprave;
        assertEquals("RPP02N\n" + TestniTiskalnik.MAC, naprave.getAdapter().getItem(0));
        naprave.performItemClick(null, 0, 0);
        TestniTiskalnik.pocakaj(activity.btPrinter, true);
        assertEquals("Povezava s tisklanikom je vzpostavljena.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.btnTest.isEnabled());
        return activity;
    }

    @Test
    public void izbiraInTestniIzpis() throws Exception {
        BTPrinterTestActivity activity = izberiTiskalnik();
        assertEquals(TestniTiskalnik.MAC, new DaoNastavitev().getBTPrinterMacAddress());

        activity.btnTest.performClick();
        String izpis = tiskalnik.izpis();
        // reset in kodna stran 852, krepko, šumniki v 852, QR ukaz OCPP-M05 (privzeti tip)
        assertTrue(izpis.startsWith("\u001b@\u001bt\u0012"));
        assertTrue(izpis.contains("\u001bE\u0001TEST TISKALNIKA\n\u001bE\u0000"));
        assertTrue(izpis.contains("\u00e6umniki: " + CRKE_852));
        assertTrue(izpis.contains("\u001bZ\u0000M\u0006\u000f\u0000Test tiskalnika"));
    }

    @Test
    public void prekinjenaPovezavaOnemogociGumbe() throws Exception {
        BTPrinterTestActivity activity = izberiTiskalnik();

        tiskalnik.prekini();
        TestniTiskalnik.pocakaj(activity.btPrinter, false);
        assertEquals("Povezava s tiskalnikom je prekinjena.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.btnTest.isEnabled());
        assertFalse(activity.btnPrekini.isEnabled());
    }

    @Test
    public void racunNaShranjenTiskalnik() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DaoNastavitev().setTisklanikTip("RPP02N");
        ApplicationRacun.SaveNastavitevBTPrinterMacAddress(activity, TestniTiskalnik.MAC);
        ApplicationRacun.ReadNastavitve(activity);
        // vrstice, kot jih sestavi TRacunPrint; zadnja so podatki QR kode
        ArrayList<String> vrstice = new ArrayList<>(Arrays.asList("", "Gostilna Pri Čebelici",
                PrintUtil.GetTagLine("h2", "RAČUN ŠT.: PP1-BLAG1-1"), "Čaj z limono      1,00    1,50",
                "ZOI: 0a1b2c", "EOR: e1f2", "", "Hvala za obisk", "0123456789"));

        // brez povezave samo sporočilo, povezovanje s shranjenim tiskalnikom
        PrintUtil.Print(activity, Common.KOLON42, vrstice, true, ApplicationRacun.getTisklanikTip(), ApplicationRacun.isIzpisRacunaSkrcenaOblika());
        assertEquals("Tiskalnik ni povezan. Tiskanje ni mogoče.", ShadowToast.getTextOfLatestToast());
        assertEquals("", tiskalnik.izpis());
        TestniTiskalnik.pocakaj(ApplicationRacun.getBtPrinter(activity), true);

        PrintUtil.Print(activity, Common.KOLON42, vrstice, true, ApplicationRacun.getTisklanikTip(), ApplicationRacun.isIzpisRacunaSkrcenaOblika());
        String izpis = tiskalnik.izpis();
        assertTrue(izpis.contains("\u001bE\u0001RA\u00acUN \u00e6T.: PP1-BLAG1-1\n\u001bE\u0000"));
        assertTrue(izpis.contains("\u00acaj z limono      1,00    1,50\n"));
        assertTrue(izpis.contains("EOR: e1f2\n"));
        // QR ukazi RPP02N: model 2, shrani 10 znakov, natisni
        assertTrue(izpis.contains("\u001d(k\u0004\u00001A2\u0000"));
        assertTrue(izpis.contains("\u001d(k\r\u00001P00123456789\u001d(k\u0003\u00001Q0"));
        assertFalse(izpis.contains("\u001bZ"));
    }
}
