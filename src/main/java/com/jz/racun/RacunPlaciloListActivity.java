/*
 * Lists the payment lines of the open invoice for one location, lets the user change a line's
 * amount in a dialog, and shows the invoice total, the sum paid and the remaining difference.
 * onCreate loads the invoice once and binds a DaoRacunPlacilo cursor to the list. A row click
 * reloads that payment and opens an amount dialog. Saving writes the record and calls onResume,
 * which re-queries the cursor and recalculates the totals through ShowRazlika. The fields racun,
 * racunId, daoRacunPlacilo, adapter and dbCursor are shared between these steps.
 */
package com.jz.racun;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jz.racun.DB.Classess.TNezakljucenRacun;
import com.jz.racun.DB.Classess.TRacun;
import com.jz.racun.DB.Classess.TRacunPlacilo;
import com.jz.racun.DB.DAO.DaoRacunPlacilo;
import com.jz.racun.Utils.Common;

@SuppressWarnings("ALL")
public class RacunPlaciloListActivity extends AppCompatActivity {

    /**
     * Created in onCreate and reused by onResume, so onResume depends on onCreate having run
     * first.
     */
    DaoRacunPlacilo daoRacunPlacilo;
    TextView tvSkupajPlacilo, tvRacunZaPlacilo, tvRazlika, tvRacunZapSt;
    String lokacijaId, lokacijaSifra;
    SimpleCursorAdapter adapter;
    ListView listView;
    Cursor dbCursor;
    String[] from;
    /**
     * Views of the most recently clicked row; the dialog's save handler reads item_id again, so it
     * always acts on the last clicked row.
     */
    TextView item_id,itemTPNaziv;
    /**
     * Loaded once in onCreate; ShowRazlika keeps comparing against this object's invoice amount.
     */
    TRacun racun;
    Integer racunId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.racunplacilo_list_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        lokacijaId = intent.getStringExtra("lokacijaid");
        lokacijaSifra = intent.getStringExtra("lokacijasifra");

        tvSkupajPlacilo = (TextView) findViewById(R.id.tvSkupajPlacilo);
        tvRacunZaPlacilo = (TextView) findViewById(R.id.tvRacunZaPlacilo);
        tvRazlika = (TextView) findViewById(R.id.tvRazlika);
        tvRacunZapSt = (TextView) findViewById(R.id.tvRacunZapSt);

        // The open invoice for the location; its id keys both the payment cursor and the header
        // text.
        racun = new TNezakljucenRacun(lokacijaId).getRacun(true);
        racunId = racun.get_id();
        String racunVrednost = Common.FormatDouble("#,##0.00", racun.getInvoiceAmount());
        tvRacunZaPlacilo.setText(racunVrednost);
        // With per-location orders the header combines the location code and invoice id (code "A1"
        // and id 15 give "Naročilo:  A1-15"); otherwise it shows the invoice's print number.
        String tekst = ApplicationRacun.isNarocilaPoLokacijah() ? "Naročilo:  "  + lokacijaSifra + "-" + racunId : "Račun:  " + racun.getPrintZapSt();
        tvRacunZapSt.setText(tekst);

        ShowRazlika();

        daoRacunPlacilo = new DaoRacunPlacilo();
        // Each column in from binds to the view at the same position in to; the "_id" column is
        // also the one cursor adapters require.
        from = new String[] {"_id", "TPSifra", "TPNaziv", "Znesek"};
        dbCursor = daoRacunPlacilo.getCursor(racunId.toString());
        int[] to = new int[]{R.id.item_id, R.id.itemTPSifra, R.id.itemTPNaziv, R.id.itemZnesek};
        adapter = new SimpleCursorAdapter(
                this, R.layout.racunplacilo_list_item_content, dbCursor, from, to, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        // Only the Znesek column is formatted here, with grouping and two decimals; returning
        // false lets the adapter bind every other column as plain text.
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                if (columnIndex == cursor.getColumnIndex("Znesek")) {
                    ((TextView) view).setText(Common.FormatDouble("#,##0.00", cursor.getDouble(columnIndex)));
                    return true;
                }
                return false;
            }
        });

        listView = (ListView) findViewById(R.id.listItemsRacunPlacilo);
        listView.setClickable(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The payment id is taken from the row's item_id text rather than from the id
                // argument, so that view must show the raw record id.
                item_id = (TextView) itemView.findViewById(R.id.item_id);
                itemTPNaziv = (TextView) itemView.findViewById(R.id.itemTPNaziv);

                DaoRacunPlacilo daoRacunPlacilo = new DaoRacunPlacilo();
                TRacunPlacilo racunPlacilo = daoRacunPlacilo.getRecord(Integer.valueOf(item_id.getText().toString()));
                // If the record is gone, only a toast is shown and no dialog opens.
                if (racunPlacilo == null) {
                    Toast.makeText(getApplicationContext(), "Neznano plačilo računa z ID " + item_id.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }

                View dialogView = getLayoutInflater().inflate(R.layout.dialog_decimal, null);
                final EditText etZnesek  = (EditText) dialogView.findViewById(R.id.etZnesek);
                // The current amount is prefilled and selected, so typing replaces it.
                etZnesek.setText(String.valueOf(racunPlacilo.getZnesek()));
                etZnesek.requestFocus();
                etZnesek.selectAll();

                AlertDialog.Builder dialog = new AlertDialog.Builder(RacunPlaciloListActivity.this);
                dialog.setTitle("Znesek plačila");
                dialog.setMessage(itemTPNaziv.getText());
                dialog.setView(dialogView);
                dialog.setNegativeButton("Preklic", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                dialog.setPositiveButton("Zapiši", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DaoRacunPlacilo daoRacunPlacilo = new DaoRacunPlacilo();
                        // The record is fetched again at save time instead of reusing the one
                        // loaded at click time.
                        TRacunPlacilo racunPlacilo = daoRacunPlacilo.getRecord(Integer.valueOf(item_id.getText().toString()));
                        try {
                            // If the text cannot be parsed, the catch stores 0.00 instead of
                            // cancelling, so "abc" saves a zero payment.
                            Double znesek = Common.TextToDouble(etZnesek.getEditableText().toString());
                            racunPlacilo.setZnesek(znesek);
                        } catch (Exception e) {
                            racunPlacilo.setZnesek(0.00);
                        }
                        daoRacunPlacilo.updateRecord(racunPlacilo);
                        // Re-queries the list and refreshes the totals after the write.
                        onResume();
                    }
                });
                AlertDialog alert = dialog.create();
                alert.show();
                // The window exists only after show(), so the keyboard mode is set afterwards.
                alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        switch (item.getItemId())
        {
            case android.R.id.home:
                this.finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns true without inflating anything, so the options menu stays empty; the up arrow is
     * still handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh cursor is queried on every resume; changeCursor closes the previous one, so only
        // the current cursor needs closing in onDestroy.
        dbCursor = daoRacunPlacilo.getCursor(racunId.toString());
        adapter.changeCursor(dbCursor);

        ShowRazlika();
    }

    @Override
    protected void onDestroy() {
        // Closes the cursor that was installed last.
        dbCursor.close();
        super.onDestroy();
    }

    /**
     * Both sums are rounded to two decimals before subtracting. An invoice of 100.004 and payments
     * of 60.00 give 100.00 − 60.00 = 40.00. The paid total is shown in the normal colour only when
     * it equals the invoice amount; overpaying and underpaying both use the error colour.
     */
    private void ShowRazlika(){

        Double racunZnesek = racun.getInvoiceAmount();
        TNezakljucenRacun nRacun = new TNezakljucenRacun(lokacijaId);
        // The payment sum is recomputed for this invoice on every call, so changes saved from the
        // dialog are included.
        Double placiloZnesek = nRacun.getZbirRacunPlacilo(racun);

        // round racunZnesek in placiloZnesek
        racunZnesek = Common.round(racunZnesek,2);
        placiloZnesek = Common.round(placiloZnesek,2);

        Double razlikaZnesek = Common.round(racunZnesek -placiloZnesek,2);

        String tekst = Common.FormatDouble("#,##0.00", placiloZnesek);
        tvSkupajPlacilo.setText(tekst);
        tekst = Common.FormatDouble("#,##0.00", razlikaZnesek);
        tvRazlika.setText(tekst);
        if (Common.DoubleIsEqual(racunZnesek, placiloZnesek)){
            tvSkupajPlacilo.setTextColor( ContextCompat.getColor(this, R.color.colorGridText));
        } else {
            tvSkupajPlacilo.setTextColor(ContextCompat.getColor(this,R.color.colorError));
        }
    }
}
