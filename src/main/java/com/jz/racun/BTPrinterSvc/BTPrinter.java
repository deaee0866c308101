package com.jz.racun.BTPrinterSvc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import com.jz.racun.ApplicationRacun;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Connection to the Bluetooth receipt printer over an RFCOMM (SPP) socket, and its ESC/POS-style
 * commands. State changes and failures are sent to the handler as ApplicationRacun.BTPrinterHandler
 * reads them.
 */
public class BTPrinter {

    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;

    private static final int MESSAGE_STATE_CHANGE = 1;
    private static final int MESSAGE_CONNECTION_LOST = 5;
    private static final int MESSAGE_UNABLE_CONNECT = 6;

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    // Code page 852 (Latin 2) holds the Slovenian letters.
    private static final Charset CP852 = Charset.forName("IBM852");

    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final byte LF = 0x0A;

    private final Handler handler;
    private int state = STATE_NONE;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;

    public BTPrinter(Context context, Handler handler) {
        this.handler = handler;
    }

    public synchronized boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    private synchronized void setState(int newState) {
        state = newState;
        handler.obtainMessage(MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
    }

    /**
     * Connects to the saved printer, unless none is saved or a connection is already made or
     * being made.
     */
    public synchronized void connect() {
        String mac = ApplicationRacun.getBTPrinterMacAddress();
        if (state == STATE_NONE && mac != null && !mac.trim().equals("")) {
            connect(mac);
        }
    }

    public synchronized void connect(String mac) {
        stop();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            handler.obtainMessage(MESSAGE_UNABLE_CONNECT, -1, -1).sendToTarget();
            return;
        }
        connectThread = new ConnectThread(adapter.getRemoteDevice(mac));
        setState(STATE_CONNECTING);
        connectThread.start();
    }

    public synchronized void stop() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        if (state != STATE_NONE) setState(STATE_NONE);
    }

    private synchronized void connected(ConnectThread thread, BluetoothSocket socket) throws IOException {
        // stop() or a new connect() came first: this socket is no longer wanted
        if (connectThread != thread) throw new IOException("Povezovanje preklicano");
        connectedThread = new ConnectedThread(socket);
        connectThread = null;
        setState(STATE_CONNECTED);
        connectedThread.start();
    }

    private synchronized void connectFailed(ConnectThread thread) {
        if (connectThread != thread) return;
        connectThread = null;
        setState(STATE_NONE);
        handler.obtainMessage(MESSAGE_UNABLE_CONNECT, -1, -1).sendToTarget();
    }

    private synchronized void connectionLost(ConnectedThread thread) {
        if (thread == null || connectedThread != thread) return;
        connectedThread = null;
        thread.cancel();
        setState(STATE_NONE);
        handler.obtainMessage(MESSAGE_CONNECTION_LOST, -1, -1).sendToTarget();
    }

    private void write(byte[] data) {
        ConnectedThread thread;
        synchronized (this) {
            if (state != STATE_CONNECTED) return;
            thread = connectedThread;
        }
        try {
            thread.out.write(data);
            thread.out.flush();
        } catch (IOException e) {
            connectionLost(thread);
        }
    }

    // Printer reset (ESC @) and code page PC852 (ESC t 18, the number in the ESC/POS table).
    public void Init852() {
        write(new byte[]{ESC, '@', ESC, 't', 18});
    }

    // Font A (12x24) gives 32 columns on 58 mm paper.
    public void Font32A() {
        write(new byte[]{ESC, 'M', 0});
    }

    // Font B (9x17) gives 42 columns on 58 mm paper.
    public void Font42B() {
        write(new byte[]{ESC, 'M', 1});
    }

    public void BoldOn() {
        write(new byte[]{ESC, 'E', 1});
    }

    public void BoldOff() {
        write(new byte[]{ESC, 'E', 0});
    }

    public void LF() {
        write(new byte[]{LF});
    }

    public void LF(int lines) {
        for (int i = 0; i < lines; i++) LF();
    }

    public void sendMessage(String message) {
        write((message + "\n").getBytes(CP852));
    }

    /**
     * OCPP-M05 takes the older one-command QR code of many Chinese printers:
     * ESC Z m n k dL dH data (m version, 0 = chosen by the printer; n error correction 'L' 'M' 'Q'
     * 'H'; k module size 1-8).
     */
    public void PrintQrCodeOCPPM05(String data) {
        byte[] d = data.getBytes(CP852);
        write(new byte[]{ESC, 'a', 1});
        write(new byte[]{ESC, 'Z', 0, 'M', 6, (byte) (d.length & 0xFF), (byte) (d.length >> 8)});
        write(d);
        write(new byte[]{LF, ESC, 'a', 0});
    }

    /**
     * RPP02N takes the ESC/POS QR function GS ( k, cn 49: model 2 (fn 65), module size (fn 67),
     * error correction M (fn 69), store the data (fn 80) and print it (fn 81).
     */
    public void PrintQrCodeRPP02N(String data) {
        byte[] d = data.getBytes(CP852);
        int len = d.length + 3;
        write(new byte[]{ESC, 'a', 1});
        write(new byte[]{GS, '(', 'k', 4, 0, 49, 65, 50, 0});
        write(new byte[]{GS, '(', 'k', 3, 0, 49, 67, 6});
        write(new byte[]{GS, '(', 'k', 3, 0, 49, 69, 49});
        write(new byte[]{GS, '(', 'k', (byte) (len & 0xFF), (byte) (len >> 8), 49, 80, 48});
        write(d);
        write(new byte[]{GS, '(', 'k', 3, 0, 49, 81, 48});
        write(new byte[]{ESC, 'a', 0});
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        private BluetoothSocket socket;

        ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
                connected(this, socket);
            } catch (IOException | RuntimeException e) {
                cancel();
                connectFailed(this);
            }
        }

        void cancel() {
            try {
                if (socket != null) socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Holds the open socket. Its reading (the printer's status bytes, dropped) notices a broken
     * link while nothing is being printed.
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream in;
        final OutputStream out;

        ConnectedThread(BluetoothSocket socket) throws IOException {
            this.socket = socket;
            this.in = socket.getInputStream();
            this.out = socket.getOutputStream();
        }

        @Override
        public void run() {
            byte[] buffer = new byte[256];
            try {
                while (in.read(buffer) >= 0) {
                    // status bytes are not used
                }
            } catch (IOException ignored) {
            }
            connectionLost(this);
        }

        void cancel() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
