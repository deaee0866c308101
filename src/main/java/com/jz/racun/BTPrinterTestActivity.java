/*
 * Lists the paired Bluetooth devices, saves the one tapped as the printer, and connects to it
 * through the application's shared BTPrinter, which is fetched again in each onResume. On Android
 * 12 and later, onCreate first asks for BLUETOOTH_CONNECT. VklopiBluetooth then asks for Bluetooth
 * to be switched on if it is off. Both answers come back under Common.REQUEST_ENABLE_BT and lead
 * to PrikaziNaprave, which fills the list. The test and disconnect buttons are enabled only while
 * the printer reports a connection.
 */
package com.jz.racun;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jz.racun.BTPrinterSvc.BTPrinter;
import com.jz.racun.Utils.Common;
import com.jz.racun.Utils.PrintUtil;

import java.util.ArrayList;

/**
 * Choice of the Bluetooth printer among the paired devices, its connection and a test print. The
 * buttons are enabled by ApplicationRacun's printer handler when the connection is made or lost.
 */
public class BTPrinterTestActivity extends AppCompatActivity {

    BTPrinter btPrinter;
    BluetoothAdapter bluetoothAdapter;
    TextView tvIzbran;
    ListView lvNaprave;
    Button btnTest, btnPrekini;
    /**
     * naprave and naslovi are parallel lists: the same index holds a device's display text and its
     * MAC address, and a list tap reads both by position.
     */
    ArrayList<String> naprave = new ArrayList<>();
    ArrayList<String> naslovi = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btprinter_test_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle("Bluetooth tiskalnik");

        tvIzbran = (TextView) findViewById(R.id.tvBTPrinterIzbran);
        lvNaprave = (ListView) findViewById(R.id.lvBTPrinterNaprave);
        btnTest = (Button) findViewById(R.id.btnBTPrinterTest);
        btnPrekini = (Button) findViewById(R.id.btnBTPrinterPrekini);
        // At start this shows only the saved MAC address (empty if none is saved); after a tap it
        // shows the device's name and address.
        PrikaziIzbran(ApplicationRacun.getBTPrinterMacAddress());

        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestIzpis();
            }
        });
        btnPrekini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btPrinter.stop();
                // The buttons are disabled here directly, since stop() only sends a state change
                // to the handler.
                setButtonsEnabled(false);
            }
        });
        lvNaprave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String mac = naslovi.get(position);
                // Saved before connecting, so the argument-less BTPrinter.connect() can later
                // reconnect to the same printer.
                ApplicationRacun.SaveNastavitevBTPrinterMacAddress(BTPrinterTestActivity.this, mac);
                PrikaziIzbran(naprave.get(position));
                // The buttons stay off until the handler reports the new connection.
                setButtonsEnabled(false);
                // connect(mac) first stops any existing or pending connection, so tapping another
                // device switches printers.
                btPrinter.connect(mac);
            }
        });

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Naprava nima Bluetooth vmesnika.", Toast.LENGTH_LONG).show();
            // Without an adapter the list stays empty, and the permission and enable steps are
            // skipped.
            return;
        }
        // From Android 12 the paired devices and the connection need this permission at run time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            // The enable request code is reused for the permission request;
            // onRequestPermissionsResult matches on it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, Common.REQUEST_ENABLE_BT);
        } else {
            VklopiBluetooth();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes this screen the one the printer handler reports to.
        btPrinter = ApplicationRacun.getBtPrinter(this);
        // Brings the buttons back in line with a connection made or lost while this screen was in
        // the background.
        setButtonsEnabled(btPrinter.isConnected());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Common.REQUEST_ENABLE_BT) {
            // An empty grantResults, which happens when the request is interrupted, counts as a
            // refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                VklopiBluetooth();
            else
                Toast.makeText(this, "Brez dovoljenja za Bluetooth tiskalnika ni mogoče izbrati.", Toast.LENGTH_LONG).show();
        }
    }

    private void VklopiBluetooth() {
        if (bluetoothAdapter.isEnabled()) {
            PrikaziNaprave();
        } else {
            // The user's answer returns in onActivityResult under the same request code.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Common.REQUEST_ENABLE_BT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Common.REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK)
                PrikaziNaprave();
            else
                Toast.makeText(this, "Bluetooth ni vklopljen.", Toast.LENGTH_LONG).show();
        }
    }

    private void PrikaziNaprave() {
        naprave.clear();
        naslovi.clear();
        // Only already-bonded devices are listed; no discovery is started, so the printer must be
        // paired beforehand.
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            // String concatenation writes a null device name as "null" before the address.
            naprave.add(device.getName() + "\n" + device.getAddress());
            naslovi.add(device.getAddress());
        }
        if (naprave.isEmpty())
            Toast.makeText(this, "Ni uparjenih naprav. Tiskalnik uparite v nastavitvah naprave.", Toast.LENGTH_LONG).show();
        // A new adapter is set on every call, so the list always matches the latest bonded set.
        lvNaprave.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, naprave));
    }

    private void PrikaziIzbran(String naprava) {
        // A null value shows an empty name after the label.
        tvIzbran.setText("Izbrani tiskalnik: " + (naprava == null ? "" : naprava));
    }

    private void TestIzpis() {
        // The column count sets the width of the double lines, matching the printer's font.
        Integer kolon = ApplicationRacun.getIzpisSteviloKolon();
        ArrayList<String> lines = new ArrayList<>();
        lines.add(PrintUtil.DoubleLine(kolon));
        lines.add(PrintUtil.GetTagLine("b", "TEST TISKALNIKA"));
        lines.add(ApplicationRacun.getBTPrinterMacAddress());
        lines.add("Šumniki: ČčŠšŽž ĆćĐđ");
        lines.add(PrintUtil.DoubleLine(kolon));
        // the last line is printed as a QR code of the set printer type
        lines.add("Test tiskalnika");
        PrintUtil.Print(this, kolon, lines, true, ApplicationRacun.getTisklanikTip(), false);
    }

    /**
     * Public because the application's printer handler enables and disables these buttons.
     */
    public void setButtonsEnabled(boolean enabled) {
        btnTest.setEnabled(enabled);
        btnPrekini.setEnabled(enabled);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
