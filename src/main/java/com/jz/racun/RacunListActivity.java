/*
 * Lists the closed invoices of one year through a SimpleCursorAdapter whose cursor comes from
 * Poizvedba, which picks the DaoRacun query by the purpose given in the intent. The search field
 * and the year dialog both rerun the query. A tap loads the invoice by the row id and sends it, by
 * purpose, to the later FURS confirmation, the credit note or the print choices. The adapter owns
 * the cursor: each new one replaces the old through changeCursor, and onDestroy releases the last
 * one.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jz.racun.Chart.Classess.TLeto;
import com.jz.racun.Chart.DAO.DaoChart;
import com.jz.racun.DB.Classess.TDobropis;
import com.jz.racun.DB.Classess.TRacun;
import com.jz.racun.DB.Classess.TRacunPrint;
import com.jz.racun.DB.DAO.DaoRacun;
import com.jz.racun.DB.DAO.DaoUtil;
import com.jz.racun.Furs.FursRacunPrijava;
import com.jz.racun.Furs.FursRacunPrijavaNaknadnoAll;
import com.jz.racun.Utils.Common;
import com.jz.racun.Utils.DialogMsg;
import com.jz.racun.Utils.ItemTextWatcher;

import java.util.ArrayList;

/**
 * The closed invoices of a year, searched by number or partner, for the purpose in the extra
 * "namen": Common.REQUEST_RACUN_ZA_IZPIS_KOPIJE prints a copy or the accounting print,
 * REQUEST_RACUN_ZA_DOBROPIS makes a credit note and returns its location ("lokacijaid") to
 * MainActivity, where it is the open invoice; REQUEST_RACUN_NAKNADNA_POTRDITEV lists only the
 * unconfirmed invoices and confirms one or all of them with FURS.
 */
public class RacunListActivity extends AppCompatActivity {

    /**
     * Read once in onCreate. It then decides the title, the query, the tap action and whether the
     * confirm-all menu item is visible.
     */
    int namen;
    /**
     * Kept as a four-digit string, for example "2016". It starts at the current year and is
     * changed only by IzbiraLeta.
     */
    String leto;
    DaoRacun daoRacun;
    SimpleCursorAdapter adapter;
    ListView listView;
    EditText etIskanje;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.racun_list_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Without the extra the screen behaves as the copy print.
        namen = getIntent().getIntExtra("namen", Common.REQUEST_RACUN_ZA_IZPIS_KOPIJE);
        if (namen == Common.REQUEST_RACUN_NAKNADNA_POTRDITEV) setTitle("Naknadna potrditev");
        else if (namen == Common.REQUEST_RACUN_ZA_DOBROPIS) setTitle("Dobropis za račun");
        else setTitle("Izpis kopije računa");
        leto = Common.getCurrentDateTimeFormat("yyyy");

        daoRacun = new DaoRacun();
        etIskanje = (EditText) findViewById(R.id.etIskanje);
        // The cursor is null until Refresh supplies one. Besides the mapped columns, the cursor
        // must also supply BusinessPremiseID and ElectronicDeviceID for the binder, and the _id
        // column that SimpleCursorAdapter needs for row ids.
        adapter = new SimpleCursorAdapter(this, R.layout.racun_list_item, null,
                new String[]{"InvoiceNumber", "InvoiceAmount", "PartnerNaziv", "IssueDateTime", "UniqueInvoiceIDEor"},
                new int[]{R.id.itemInvoiceNumber, R.id.itemInvoiceAmount, R.id.itemPartnerNaziv, R.id.itemIssueDateTime, R.id.itemEor}, 0);
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                TextView tv = (TextView) view;
                // The number shows as premise, device and sequence joined by dashes; premise
                // "PP1", device "BLAG1" and number 15 give "PP1-BLAG1-15".
                if (columnIndex == cursor.getColumnIndex("InvoiceNumber")) {
                    tv.setText(cursor.getString(cursor.getColumnIndex("BusinessPremiseID")) + "-" +
                            cursor.getString(cursor.getColumnIndex("ElectronicDeviceID")) + "-" + cursor.getInt(columnIndex));
                    return true;
                }
                if (columnIndex == cursor.getColumnIndex("InvoiceAmount")) {
                    // The amount is shown with grouping and two decimals.
                    tv.setText(Common.FormatDouble("#,##0.00", cursor.getDouble(columnIndex)));
                    return true;
                }
                if (columnIndex == cursor.getColumnIndex("UniqueInvoiceIDEor")) {
                    String eor = cursor.getString(columnIndex);
                    // A null or blank EOR means the invoice is not confirmed with FURS.
                    boolean potrjen = eor != null && !eor.trim().equals("");
                    tv.setText(potrjen ? "EOR: " + eor : "Ni potrjen na FURS");
                    // The colour is set in both cases because list rows are reused, and a row
                    // showing a confirmed invoice may next show an unconfirmed one.
                    tv.setTextColor(ContextCompat.getColor(RacunListActivity.this, potrjen ? R.color.colorGreen : R.color.colorError));
                    return true;
                }
                // Returning false lets the adapter bind the remaining column, PartnerNaziv, as
                // plain text.
                return false;
            }
        });
        // typing re-queries with the text, as Refresh does
        adapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence iskanje) {
                // The filter passes the search text to the same query that Refresh uses, so
                // filtered results keep the purpose and the year.
                return Poizvedba(iskanje);
            }
        });
        ItemTextWatcher watcher = new ItemTextWatcher();
        watcher.setAdapter(adapter);
        etIskanje.addTextChangedListener(watcher);

        listView = (ListView) findViewById(R.id.listItemsRacun);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is the row's _id, that is, the invoice key. If getRecord finds no
                // invoice, the tap does nothing.
                TRacun racun = daoRacun.getRecord((int) id);
                if (racun == null) return;
                if (namen == Common.REQUEST_RACUN_NAKNADNA_POTRDITEV)
                    new FursRacunPrijava().ExecuteNaknadnaPrijava(RacunListActivity.this, racun);
                else if (namen == Common.REQUEST_RACUN_ZA_DOBROPIS)
                    Dobropis(racun);
                else
                    Izpis(racun);
            }
        });
        // First load, with the empty search text.
        Refresh();
    }

    /**
     * The closed invoices of the year (only the unconfirmed ones for a later confirmation); a
     * numeric search is the invoice number, any other text a part of the partner's name.
     */
    private Cursor Poizvedba(CharSequence iskanje) {
        if (namen == Common.REQUEST_RACUN_NAKNADNA_POTRDITEV)
            return daoRacun.getCursorRacunListNepotrjeni(iskanje, leto);
        return daoRacun.getCursorRacunList(iskanje, leto);
    }

    /**
     * Also called after the year changes, so the subtitle always names the year being listed.
     */
    public void Refresh() {
        if (getSupportActionBar() != null) getSupportActionBar().setSubtitle("Leto " + leto);
        // Reuses the current search text, so changing the year keeps the filter. changeCursor
        // closes the cursor it replaces.
        adapter.changeCursor(Poizvedba(etIskanje.getText().toString()));
    }

    /**
     * A copy, with its reason asked first, or the print for the accounting.
     */
    private void Izpis(final TRacun racun) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Račun " + racun.getPrintZapSt());
        builder.setItems(new String[]{"Kopija računa", "Izpis za računovodstvo"}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 first asks for the copy's reason. Item 1 prints for the accounting at
                // once, with an empty reason.
                if (which == 0) RazlogKopije(racun);
                else new TRacunPrint(RacunListActivity.this, racun.get_id(), Common.IZPIS_RACUNA_ZA_LASTNE_POTREBE, "");
            }
        });
        builder.setNegativeButton("Preklic", null);
        builder.create().show();
    }

    private void RazlogKopije(final TRacun racun) {
        // The view is inflated without a parent because the dialog attaches it.
        final View napis = getLayoutInflater().inflate(R.layout.dialog_memo, null);
        final EditText etMemo = (EditText) napis.findViewById(R.id.etMemo);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Razlog za kopijo računa " + racun.getPrintZapSt());
        builder.setView(napis);
        builder.setNegativeButton("Preklic", null);
        builder.setPositiveButton("Izpiši", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The reason is passed as typed, even when it is empty.
                new TRacunPrint(RacunListActivity.this, racun.get_id(), Common.IZPIS_RACUNA_KOPIJA, etMemo.getText().toString());
            }
        });
        builder.create().show();
    }

    /**
     * The credit note becomes the open invoice of the invoice's location, so that location must
     * have none open.
     */
    private void Dobropis(final TRacun racun) {
        // A credit note cannot be made while the invoice's location already has an unfinished
        // invoice, because the credit note takes that place.
        if (DaoUtil.AliObstajaNezakljucenRacunZaLokacijo(this, String.valueOf(racun.getLokacijaId()), false)) {
            DialogMsg.Error(this, "Na lokaciji računa je odprt nezaključen račun. Zaključite ali izbrišite ga, nato naredite dobropis.");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_question);
        builder.setTitle("Dobropis");
        builder.setMessage("Ali res želite narediti dobropis za račun " + racun.getPrintZapSt() + " (" +
                Common.FormatDouble("#,##0.00", racun.getInvoiceAmount()) + ")?");
        builder.setPositiveButton("Da", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // An empty location id means no credit note was made, so the screen stays open.
                String lokacijaId = new TDobropis().DobropisZaRacun(racun.get_id(), "");
                if (lokacijaId.equals("")) return;
                // MainActivity reads "lokacijaid" from this intent to open the credit note as that
                // location's invoice.
                setResult(RESULT_OK, new Intent().putExtra("lokacijaid", lokacijaId));
                finish();
            }
        });
        builder.setNegativeButton("Ne", null);
        builder.create().show();
    }

    /**
     * The ids come from the adapter's current rows, so a search narrows which unconfirmed invoices
     * are sent for confirmation.
     */
    private void PotrdiVse() {
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            ids.add(String.valueOf(adapter.getItemId(i)));
        if (ids.isEmpty())
            Toast.makeText(this, "Ni nepotrjenih računov.", Toast.LENGTH_SHORT).show();
        else
            new FursRacunPrijavaNaknadnoAll().Execute(this, ids);
    }

    private void IzbiraLeta() {
        // The choice lists the years that DaoChart returns. With none, the dialog has no items and
        // only the cancel button.
        ArrayList<TLeto> leta = new DaoChart().getLeta();
        final String[] imena = new String[leta.size()];
        for (int i = 0; i < leta.size(); i++)
            imena[i] = String.valueOf(leta.get(i).getLeto());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Leto");
        builder.setItems(imena, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The chosen label becomes the year string that Refresh and Poizvedba use.
                leto = imena[which];
                Refresh();
            }
        });
        builder.setNegativeButton("Preklic", null);
        builder.create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.racun_list_menu, menu);
        // Confirming all invoices is offered only on the later-confirmation screen.
        menu.findItem(R.id.action_potrdi_vse).setVisible(namen == Common.REQUEST_RACUN_NAKNADNA_POTRDITEV);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up only closes the screen, without a result.
                finish();
                return true;
            case R.id.action_potrdi_vse:
                PotrdiVse();
                return true;
            case R.id.action_leto:
                IzbiraLeta();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Passing null closes the current cursor before the activity goes away.
        adapter.changeCursor(null);
        super.onDestroy();
    }
}
