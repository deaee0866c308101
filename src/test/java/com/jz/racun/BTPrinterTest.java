package com.jz.racun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.jz.racun.BTPrinterSvc.BTPrinter;
import com.jz.racun.DB.DAO.DaoNastavitev;
import com.jz.racun.Utils.Common;
import com.jz.racun.Utils.PrintUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The Bluetooth receipt printer: Robolectric's Bluetooth shadows stand in for the paired printer, whose
 * socket keeps what the app writes to it.
 */
@RunWith(RobolectricTestRunner.class)
public class BTPrinterTest {

    private static final String MAC = "00:11:22:33:44:55";
    // Slovenske črke ČčŠšŽž v kodni strani 852
    private static final String CRKE_852 = "\u00ac\u009f\u00e6\u00e7\u00a6\u00a7";

    private BluetoothAdapter adapter;
    private BluetoothSocket socket;
    private final ByteArrayOutputStream natisnjeno = new ByteArrayOutputStream();

    @Before
    public void setUp() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        ApplicationRacun.setDatabaseName("dbBTPrinter.db");
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice tiskalnik = adapter.getRemoteDevice(MAC);
        shadowOf(tiskalnik).setName("RPP02N");
        shadowOf(adapter).setBondedDevices(Collections.singleton(tiskalnik));
        // naprava ima en sam socket (ga da tudi aplikaciji); tiskalnik shrani, kar mu aplikacija pošlje
        socket = tiskalnik.createRfcommSocketToServiceRecord(UUID.randomUUID());
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(int b) {
                natisnjeno.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                natisnjeno.write(b, off, len);
            }
        });
    }

    @After
    public void tearDown() throws IOException {
        ApplicationRacun.getBtPrinter(null).stop();
        // konča branje s tiskalnika
        shadowOf(socket).getInputStreamFeeder().close();
    }

    private static void pocakaj(BTPrinter printer, boolean povezan) throws InterruptedException {
        for (int i = 0; i < 500 && printer.isConnected() != povezan; i++) Thread.sleep(10);
        assertEquals(povezan, printer.isConnected());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String izpis() {
        return new String(natisnjeno.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private BTPrinterTestActivity izberiTiskalnik() throws Exception {
        shadowOf(adapter).setEnabled(false);
        MainActivity main = Zagon.zazeniInPrijavi();
        shadowOf(main).clickMenuItem(R.id.action_tiskalnik);
        BTPrinterTestActivity activity = Robolectric.buildActivity(BTPrinterTestActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertFalse(activity.btnTest.isEnabled());

        Intent vklop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, vklop.getAction());
        shadowOf(adapter).setEnabled(true);
        shadowOf(activity).receiveResult(vklop, Activity.RESULT_OK, null);

        ListView naprave = activity.lvNaprave;
        assertEquals("RPP02N\n" + MAC, naprave.getAdapter().getItem(0));
        naprave.performItemClick(null, 0, 0);
        pocakaj(activity.btPrinter, true);
        assertEquals("Povezava s tisklanikom je vzpostavljena.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.btnTest.isEnabled());
        return activity;
    }

    @Test
    public void izbiraInTestniIzpis() throws Exception {
        BTPrinterTestActivity activity = izberiTiskalnik();
        assertEquals(MAC, new DaoNastavitev().getBTPrinterMacAddress());

        activity.btnTest.performClick();
        String izpis = izpis();
        // reset in kodna stran 852, krepko, šumniki v 852, QR ukaz OCPP-M05 (privzeti tip)
        assertTrue(izpis.startsWith("\u001b@\u001bt\u0012"));
        assertTrue(izpis.contains("\u001bE\u0001TEST TISKALNIKA\n\u001bE\u0000"));
        assertTrue(izpis.contains("\u00e6umniki: " + CRKE_852));
        assertTrue(izpis.contains("\u001bZ\u0000M\u0006\u000f\u0000Test tiskalnika"));
    }

    @Test
    public void prekinjenaPovezavaOnemogociGumbe() throws Exception {
        BTPrinterTestActivity activity = izberiTiskalnik();

        shadowOf(socket).getInputStreamFeeder().close();
        pocakaj(activity.btPrinter, false);
        assertEquals("Povezava s tiskalnikom je prekinjena.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.btnTest.isEnabled());
        assertFalse(activity.btnPrekini.isEnabled());
    }

    @Test
    public void racunNaShranjenTiskalnik() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DaoNastavitev().setTisklanikTip("RPP02N");
        ApplicationRacun.SaveNastavitevBTPrinterMacAddress(activity, MAC);
        ApplicationRacun.ReadNastavitve(activity);
        // vrstice, kot jih sestavi TRacunPrint; zadnja so podatki QR kode
        ArrayList<String> vrstice = new ArrayList<>(Arrays.asList("", "Gostilna Pri Čebelici",
                PrintUtil.GetTagLine("h2", "RAČUN ŠT.: PP1-BLAG1-1"), "Čaj z limono      1,00    1,50",
                "ZOI: 0a1b2c", "EOR: e1f2", "", "Hvala za obisk", "0123456789"));

        // brez povezave samo sporočilo, povezovanje s shranjenim tiskalnikom
        PrintUtil.Print(activity, Common.KOLON42, vrstice, true, ApplicationRacun.getTisklanikTip(), ApplicationRacun.isIzpisRacunaSkrcenaOblika());
        assertEquals("Tiskalnik ni povezan. Tiskanje ni mogoče.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, natisnjeno.size());
        pocakaj(ApplicationRacun.getBtPrinter(activity), true);

        PrintUtil.Print(activity, Common.KOLON42, vrstice, true, ApplicationRacun.getTisklanikTip(), ApplicationRacun.isIzpisRacunaSkrcenaOblika());
        String izpis = izpis();
        assertTrue(izpis.contains("\u001bE\u0001RA\u00acUN \u00e6T.: PP1-BLAG1-1\n\u001bE\u0000"));
        assertTrue(izpis.contains("\u00acaj z limono      1,00    1,50\n"));
        assertTrue(izpis.contains("EOR: e1f2\n"));
        // QR ukazi RPP02N: model 2, shrani 10 znakov, natisni
        assertTrue(izpis.contains("\u001d(k\u0004\u00001A2\u0000"));
        assertTrue(izpis.contains("\u001d(k\r\u00001P00123456789\u001d(k\u0003\u00001Q0"));
        assertFalse(izpis.contains("\u001bZ"));
    }
}
