/*
 * Simulates a paired Bluetooth printer with Robolectric shadows and keeps every byte the app sends
 * it. The constructor grants BLUETOOTH_CONNECT, enables the adapter, lists one bonded device at
 * MAC and gives that device's socket an output stream that copies writes into a buffer. povezi
 * stores MAC as the app's printer and connects, pocakaj waits for the connection state, izpis
 * reads the buffer back, and prekini or ustavi end the app's reading.
 */
package com.jz.racun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.jz.racun.BTPrinterSvc.BTPrinter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

/** Seznanjen Bluetooth tiskalnik v Robolectricovih sencah; shrani, kar mu aplikacija pošlje. */
public class TestniTiskalnik {

    public static final String MAC = "00:11:22:33:44:55";

    public final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothSocket socket;
    private final ByteArrayOutputStream natisnjeno = new ByteArrayOutputStream();

    public TestniTiskalnik() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice tiskalnik = adapter.getRemoteDevice(MAC);
        shadowOf(tiskalnik).setName("RPP02N");
        shadowOf(adapter).setBondedDevices(Collections.singleton(tiskalnik));
        // naprava ima en sam socket, ga da tudi aplikaciji
        socket = tiskalnik.createRfcommSocketToServiceRecord(UUID.randomUUID());
        // Byte-array writes land in natisnjeno instead of a pipe.
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(byte[] b, int off, int len) {
                natisnjeno.write(b, off, len);
            }
        });
    }

    /** Shrani ga za tiskalnik aplikacije in počaka, da se ta poveže. */
    public void povezi(MainActivity activity) throws InterruptedException {
        ApplicationRacun.SaveNastavitevBTPrinterMacAddress(activity, MAC);
        ApplicationRacun.getBtPrinter(activity).connect();
        pocakaj(ApplicationRacun.getBtPrinter(activity), true);
    }

    public static void pocakaj(BTPrinter printer, boolean povezan) throws InterruptedException {
        // Polls every 10 ms, at most 500 times (about 5 s), then asserts the state and fails if it
        // never came. The idle then runs what the connection posted to the main thread.
        for (int i = 0; i < 500 && printer.isConnected() != povezan; i++) Thread.sleep(10);
        assertEquals(povezan, printer.isConnected());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public String izpis() {
        // ISO-8859-1 maps each byte to one char, so every byte value shows up and the string's
        // length equals the byte count.
        return new String(natisnjeno.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    // konča branje s tiskalnika
    public void prekini() throws IOException {
        // Closing the feeder ends the socket's input stream, which stops the app's reading.
        shadowOf(socket).getInputStreamFeeder().close();
    }

    public void ustavi() throws IOException {
        // The printer is stopped before its input is closed.
        ApplicationRacun.getBtPrinter(null).stop();
        prekini();
    }
}
