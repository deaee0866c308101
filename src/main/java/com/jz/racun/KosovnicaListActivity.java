/*
 * Shows and edits the component lines of one price item. onCreate loads a cursor of its lines from
 * DaoKosovnica and binds it to the list. The add menu opens DodajPostavko and a long press opens
 * BrisiPostavko; after a confirmed change, each calls Refresh to query again. forCenikId, read
 * once from the extras, ties every query and every new line to that item. The adapter owns the
 * current cursor, which Refresh and onDestroy release through changeCursor.
 */
package com.jz.racun;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jz.racun.DB.Classess.TKosovnica;
import com.jz.racun.DB.DAO.DaoCenik;
import com.jz.racun.DB.DAO.DaoKosovnica;
import com.jz.racun.Utils.Common;
import com.jz.racun.Utils.DialogMsg;

/**
 * The bill of materials of one price item (extras forCenikId, forCenikSifra, forCenikNaziv): its
 * lines are listed, added from the menu and deleted by a long press.
 */
public class KosovnicaListActivity extends AppCompatActivity {

    int forCenikId;
    DaoKosovnica daoKosovnica;
    SimpleCursorAdapter adapter;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kosovnica_list_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        // A missing forCenikId extra leaves 0, and the list then queries lines for id 0.
        forCenikId = intent.getIntExtra("forCenikId", 0);
        // A missing Sifra or Naziv extra shows as "null" in the title, because string
        // concatenation prints a null that way.
        setTitle("Kosovnica: " + intent.getStringExtra("forCenikSifra") + " " + intent.getStringExtra("forCenikNaziv"));

        daoKosovnica = new DaoKosovnica();
        // The from-columns must match column names in the cursor from getCursor.
        // FLAG_REGISTER_CONTENT_OBSERVER lets the adapter react to content-change notifications on
        // that cursor.
        adapter = new SimpleCursorAdapter(this, R.layout.kosovnica_list_item,
                daoKosovnica.getCursor(null, forCenikId),
                new String[] {"CenikSifra", "CenikNaziv", "KolicinaZaEM"},
                new int[] {R.id.itemCenikSifra, R.id.itemCenikNaziv, R.id.itemKolicinaZaEM}, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                // Only KolicinaZaEM is set by hand through Common.DoubleToTextFourDec; returning
                // false for the other columns lets the adapter bind them as plain text.
                if (columnIndex == cursor.getColumnIndex("KolicinaZaEM")) {
                    ((TextView) view).setText(Common.DoubleToTextFourDec(cursor.getDouble(columnIndex)));
                    return true;
                }
                return false;
            }
        });

        listView = (ListView) findViewById(R.id.listItemsKosovnica);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // id is the row id, which SimpleCursorAdapter takes from the cursor's _id column,
                // narrowed to int for getRecord.
                BrisiPostavko((int) id);
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.kosovnica_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_add:
                DodajPostavko();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // changeCursor(null) closes the current cursor, so it is not left open when the activity
        // goes away.
        adapter.changeCursor(null);
        super.onDestroy();
    }

    private void Refresh() {
        // A fresh query shows the added or deleted line, and changeCursor closes the cursor it
        // replaces.
        adapter.changeCursor(daoKosovnica.getCursor(null, forCenikId));
    }

    private void DodajPostavko() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_kosovnica, null);
        final Spinner spinnerCenikId = (Spinner) dialogView.findViewById(R.id.spinnerCenikId);
        final EditText etKolicina = (EditText) dialogView.findViewById(R.id.etKolicina);

        // The spinner lists the price items that DaoCenik().getCursor(null) returns, with their
        // _id, so getSpinnerSelectedId can read back the id of the chosen item.
        SimpleCursorAdapter adapterCenik = new SimpleCursorAdapter(this, R.layout.klas_list_item_spinner,
                new DaoCenik().getCursor(null), new String[] {"_id", "Sifra", "Naziv"},
                new int[] {R.id.item_id, R.id.itemSifra, R.id.itemNaziv}, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        spinnerCenikId.setAdapter(adapterCenik);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Nova postavka kosovnice");
        dialog.setView(dialogView);
        dialog.setNegativeButton("Preklic", null);
        dialog.setPositiveButton("Dodaj", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int cenikId = Common.getSpinnerSelectedId(spinnerCenikId);
                double kolicina;
                try {
                    // Text that cannot be parsed becomes 0, so it fails the quantity check below
                    // instead of throwing out of the dialog.
                    kolicina = Common.TextToDoubleFourDec(etKolicina.getText().toString());
                } catch (Exception e) {
                    kolicina = 0;
                }
                // The checks run in this order and stop at the first failure: a component must be
                // chosen, it may not be the item itself, and its quantity must be above 0.
                // Example: choosing the item of forCenikId with quantity 2 gives the
                // self-reference error.
                if (cenikId <= 0) {
                    DialogMsg.Error(KosovnicaListActivity.this, "Izberite sestavino.");
                } else if (cenikId == forCenikId) {
                    DialogMsg.Error(KosovnicaListActivity.this, "Cenik ne more biti sestavina svoje kosovnice.");
                } else if (kolicina <= 0) {
                    DialogMsg.Error(KosovnicaListActivity.this, "Količina mora biti večja od 0.");
                } else {
                    TKosovnica t = new TKosovnica();
                    t.setForCenikId(forCenikId);
                    t.setCenikId(cenikId);
                    t.setKolicinaZaEM(kolicina);
                    // Only a line that passed all three checks is stored, and the list then
                    // reloads.
                    daoKosovnica.insertRecord(t, true);
                    Refresh();
                }
            }
        });
        dialog.show();
    }

    private void BrisiPostavko(int id) {
        // The record is read again by id for the confirmation text; if it is gone, nothing
        // happens.
        final TKosovnica t = daoKosovnica.getRecord(id);
        if (t == null) return;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Brisanje");
        dialog.setMessage("Izbrišem postavko " + t.getCenikSifra() + " " + t.getCenikNaziv() + "?");
        dialog.setNegativeButton("Ne", null);
        dialog.setPositiveButton("Da", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The delete runs only after "Da"; "Ne" has no listener and just closes the
                // dialog.
                daoKosovnica.deleteRecord(t);
                Refresh();
            }
        });
        dialog.show();
    }
}
