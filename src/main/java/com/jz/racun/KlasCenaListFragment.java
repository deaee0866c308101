/*
 * Shows the price-list items of one class as coloured tiles in a grid and turns taps into invoice
 * lines through MainActivity.DodajPostavkoNaRacun. newInstance stores the class id, code and name
 * as arguments, onCreate reads them back, onViewCreated queries DaoCenik, binds the cursor and
 * wires the listeners, and onDestroyView lets the cursor go. A tap either adds one unit at the
 * tile's price at once or opens a dialog for quantity, price or both. The lClick flag blocks
 * further taps until that add is done or the dialog is closed by one of its buttons. A long press
 * opens the item editor.
 */
package com.jz.racun;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jz.racun.DB.DAO.DaoCenik;
import com.jz.racun.Utils.Common;

public class KlasCenaListFragment extends ListFragment {

    View view;
    GridView gridView;
    /**
     * Set from the arguments in onCreate; both the first query and the filter query use it to
     * limit rows to this class.
     */
    public int Klas_Id;
    public String KlasSifra;
    public String KlasNaziv;
    /**
     * Created in onViewCreated and emptied in onDestroyView, so it only holds a cursor while the
     * view exists.
     */
    public SimpleCursorAdapter scAdapter;
    DaoCenik daoCenik;
    Cursor dbCursor;
    String[] from;
    MainActivity mainActivity;

    /**
     * Id of the last tapped tile, parsed from the text of its item_id view; compared with the last
     * invoice line's item to decide whether to ask for a price.
     */
    public int cenikId;
    /**
     * Price of the last tapped tile rounded to two decimals; the quantity-only dialog adds with it
     * unchanged, the other dialogs use it as the prefilled price.
     */
    public double CenaZDdv;

    /**
     * True from the moment a tap is accepted until the item is added or a dialog button releases
     * it; taps arriving meanwhile are ignored.
     */
    boolean lClick = false;

    LayoutInflater inflater;
    View dlg;
    AlertDialog.Builder builder;
    /**
     * Price parsed by a dialog's OK button; kept apart from CenaZDdv so the tile's price is not
     * overwritten.
     */
    Double cenaZDdv;
    Double kolicina;

    /**
     * The dialog widgets are fields that each tap overwrites, and the button listeners read them
     * from here; this holds because lClick lets only one dialog exist at a time.
     */
    AlertDialog dialog;
    EditText etKolicina;
    EditText etCenaZDdv;
    TextView tvKolicina;
    TextView tvCenaZDdv;

    /**
     * Arguments are kept by the fragment manager when the fragment is recreated, so onCreate can
     * always read them back from there.
     */
    public static KlasCenaListFragment newInstance(int klas_id, String klasSifra, String klasNaziv) {
        KlasCenaListFragment fragment = new KlasCenaListFragment();

        Bundle args = new Bundle();
        args.putInt("klas_id", klas_id);
        args.putString("klasSifra", klasSifra);
        args.putString("klasNaziv", klasNaziv);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must not be null here, so the fragment has to be made through newInstance;
        // a missing id gives class 0.
        Klas_Id = getArguments().getInt("klas_id", 0);
        KlasSifra = getArguments().getString("klasSifra");
        KlasNaziv = getArguments().getString("klasNaziv");

        // The host has to be MainActivity; any other activity makes this cast throw.
        mainActivity = ((MainActivity)getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.klascena_list_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // the tiles' cursor, a filtered one included, goes with the view; onViewCreated queries anew
        scAdapter.changeCursor(null);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        gridView = (GridView) view.findViewById(R.id.gvIzbiraCene);

        // In landscape the column count comes from the application settings; in portrait each tile
        // takes a full row.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridView.setNumColumns(ApplicationRacun.getSteviloKolonIzbiraCeneLandscape());
        }
        else {
            gridView.setNumColumns(1);
        }

        daoCenik = new DaoCenik();

        // Column names pair index by index with the view ids given to the adapter below, so both
        // arrays must change together.
        from = new String[] { "_id", "Naziv", "CenaZDdv", "Color", "VnosCene", "VnosKolicine" };

        // A null filter text asks for every item of the class; the flag chooses the sort order
        // kept in the settings.
        dbCursor = daoCenik.getCursorForKlas(null, Klas_Id, ApplicationRacun.isSortCenaSifProizvodId());

        // FLAG_REGISTER_CONTENT_OBSERVER makes the adapter watch the cursor for content changes.
        scAdapter = new SimpleCursorAdapter(view.getContext(), R.layout.klascena_list_item_fragment,
                dbCursor, from, new int[]{R.id.item_id, R.id.itemNaziv, R.id.itemCenaZDdv, R.id.itemColor, R.id.itemVnosCene, R.id.itemVnosKolicine }, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        // Only the price and name columns are handled here; returning false for the rest lets the
        // adapter's default binding write their text, including the hidden id and the two input
        // flags read on tap.
        scAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

                // CENA
                if (columnIndex == cursor.getColumnIndex("CenaZDdv")) {

                    TextView tv = (TextView) view;
                    // The price is shown with two decimals in the device's number format.
                    String cenaZDdv = Common.FormatDouble("#,##0.00", cursor.getDouble(columnIndex));
                    // Colour codes run 1 to 15; codes 4 and 10 give white text and the others
                    // black, while any other value leaves the text colour as the view already has
                    // it.
                    int color = cursor.getInt(cursor.getColumnIndex("Color"));

                    switch (color) {
                        case 1:
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 2:
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 3:
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 4:
                            tv.setTextColor(Color.WHITE);
                            break;
                        case 5:
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 6:
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 7:
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 8:
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 9:
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 10:
                            tv.setTextColor(Color.WHITE);
                            break;
                        case 11:
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 12:
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 13:
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 14:
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 15:
                            tv.setTextColor(Color.BLACK);
                            break;
                    }

                    tv.setText(cenaZDdv);
                    return true;
                }

                // NAZIV
                if (columnIndex == cursor.getColumnIndex("Naziv")) {

                    // The name view's direct parent must be a RelativeLayout; its background is
                    // the tile colour, e.g. code 7 picks button_7.
                    RelativeLayout relativeLayout = (RelativeLayout) view.getParent();
                    TextView tv = (TextView) view;
                    int color = cursor.getInt(cursor.getColumnIndex("Color"));

                    switch (color) {
                        case 1:
                            relativeLayout.setBackgroundResource(R.drawable.button_1);
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 2:
                            relativeLayout.setBackgroundResource(R.drawable.button_2);
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 3:
                            relativeLayout.setBackgroundResource(R.drawable.button_3);
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 4:
                            relativeLayout.setBackgroundResource(R.drawable.button_4);
                            tv.setTextColor(Color.WHITE);
                            break;
                        case 5:
                            relativeLayout.setBackgroundResource(R.drawable.button_5);
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 6:
                            relativeLayout.setBackgroundResource(R.drawable.button_6);
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 7:
                            relativeLayout.setBackgroundResource(R.drawable.button_7);
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 8:
                            relativeLayout.setBackgroundResource(R.drawable.button_8);
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 9:
                            relativeLayout.setBackgroundResource(R.drawable.button_9);
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 10:
                            relativeLayout.setBackgroundResource(R.drawable.button_10);
                            tv.setTextColor(Color.WHITE);
                            break;
                        case 11:
                            relativeLayout.setBackgroundResource(R.drawable.button_11);
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 12:
                            relativeLayout.setBackgroundResource(R.drawable.button_12);
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 13:
                            relativeLayout.setBackgroundResource(R.drawable.button_13);
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 14:
                            relativeLayout.setBackgroundResource(R.drawable.button_14);
                            tv.setTextColor(Color.BLACK);
                            break;
                        case 15:
                            relativeLayout.setBackgroundResource(R.drawable.button_15);
                            tv.setTextColor(Color.BLACK);
                            break;
                    }

                    // A null name leaves the text as the view already has it.
                    String naziv = cursor.getString(columnIndex);

                    if (naziv != null) {
                        tv.setText(naziv);
                    }
                    return true;
                }

                // False hands the column to the default binding.
                return false;
            }
        });

        // Runs when the adapter's filter is given a text; the query keeps the same class and sort
        // flag and only adds the text, and the adapter swaps in the returned cursor.
        scAdapter.setFilterQueryProvider(new FilterQueryProvider() {

            @Override
            public Cursor runQuery(CharSequence charSequence) {
                return daoCenik.getCursorForKlas(charSequence, Klas_Id, ApplicationRacun.isSortCenaSifProizvodId());
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (lClick) return;
                ApplicationRacun.Beep();
                // Set before any branch, so every path below must clear it again, or taps stay
                // blocked.
                lClick = true;

                final TextView tv = (TextView) view.findViewById(R.id.item_id);
                // The hidden id text must be a whole number, or parseInt throws.
                cenikId = Integer.parseInt(tv.getText().toString());

                // The last invoice line's item id as MainActivity shows it; 0 means there is no
                // line yet.
                Integer zadnjaCenikId = Integer.parseInt(mainActivity.tvZadnjaPostavkaCenikId.getText().toString());

                TextView tvVnosCene = (TextView) view.findViewById(R.id.itemVnosCene);
                TextView tvVnosKolicine = (TextView) view.findViewById(R.id.itemVnosKolicine);

                // The price is taken from the tile's row, rounded to the two displayed decimals;
                // the displayed text follows the device locale and is not parsed back.
                Cursor vrstica = (Cursor) scAdapter.getItem(position);
                CenaZDdv = Common.round(vrstica.getDouble(vrstica.getColumnIndex("CenaZDdv")), 2);

                // Each tile flag is the text "1" when that input is wanted.
                boolean vnosKolicine = tvVnosKolicine.getText().toString().equalsIgnoreCase("1");
                boolean vnosCene = tvVnosCene.getText().toString().equalsIgnoreCase("1");

                // The settings can force a quantity prompt for every tile.
                vnosKolicine = vnosKolicine || ApplicationRacun.isVednoVnosKolicine();
                // price is asked for only when it differs from the last added item
                vnosCene = vnosCene && ((zadnjaCenikId == 0) || (zadnjaCenikId != cenikId));

                // With no input needed, one unit is added at the tile's price and the tap is
                // released at once.
                if (!vnosCene && !vnosKolicine) {

                    mainActivity.DodajPostavkoNaRacun(tv.getText().toString(), 1.0, CenaZDdv);
                    lClick = false;
                    return;
                }

                inflater = mainActivity.getLayoutInflater();

                // Three cases follow: price only, quantity only (the second branch is reached only
                // when a quantity is wanted), and both.
                if (vnosCene && !vnosKolicine){

                    dlg = inflater.inflate(R.layout.dialog_decimal, null);

                    tvCenaZDdv = (TextView) dlg.findViewById(R.id.tvOpis);
                    tvCenaZDdv.setText("Cena z DDV");

                    etCenaZDdv = (EditText) dlg.findViewById(R.id.etZnesek);
                    // The prefilled price is the rounded tile price, selected so that typing
                    // replaces it.
                    etCenaZDdv.setText(Common.DoubleToText(CenaZDdv));
                    etCenaZDdv.requestFocus();
                    etCenaZDdv.selectAll();

                    builder = new AlertDialog.Builder(mainActivity);
                    builder.setView(dlg);

                    builder.setTitle("Vnos cene z DDV");
                    // Not cancelable, so back or a touch outside cannot close the dialog; only the
                    // two buttons end it, and both clear lClick.
                    builder.setCancelable(false);
                    builder.setNegativeButton("Preklic", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.cancel();
                            lClick = false;
                        }
                    });

                    builder.setPositiveButton("V redu", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            try {
                                // Text that TextToDouble cannot read throws and is caught below.
                                cenaZDdv = Common.TextToDouble(etCenaZDdv.getText().toString());

                                // A zero price is refused with a message; the dialog still closes
                                // after the listener returns, nothing is added, and the user has
                                // to tap again.
                                if (Common.DoubleIsEqual(cenaZDdv, 0d)) {

                                    Toast.makeText(mainActivity, "Cena z DDV mora biti vnešena. Trenutna vrednost = 0,00.", Toast.LENGTH_SHORT).show();
                                    lClick = false;
                                    return;
                                }
                            }
                            catch (Exception ex) {

                                Toast.makeText(mainActivity, "Cena z DDV je napačna.", Toast.LENGTH_SHORT).show();
                                lClick = false;
                                return;
                            }

                            // The tile's id text names the item; one unit at the entered price.
                            mainActivity.DodajPostavkoNaRacun(tv.getText().toString(), 1.0, cenaZDdv);
                            dialogInterface.dismiss();
                            lClick = false;
                        }
                    });

                    dialog = builder.create();
                    dialog.show();

                    Window window = dialog.getWindow();
                    // Shows the keyboard together with the dialog, so the selected value can be
                    // typed over at once.
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
                else if (!vnosCene){

                    dlg = inflater.inflate(R.layout.dialog_decimal, null);

                    tvKolicina = (TextView) dlg.findViewById(R.id.tvOpis);
                    tvKolicina.setText("Količina");

                    etKolicina = (EditText) dlg.findViewById(R.id.etZnesek);
                    // The quantity starts at 1.
                    etKolicina.setText(Common.DoubleToText(1d));
                    etKolicina.requestFocus();
                    etKolicina.selectAll();

                    builder = new AlertDialog.Builder(mainActivity);
                    builder.setView(dlg);

                    builder.setTitle("Vnos količine");
                    builder.setCancelable(false);
                    builder.setNegativeButton("Preklic", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.cancel();
                            lClick = false;
                        }
                    });

                    builder.setPositiveButton("V redu", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            try {
                                kolicina = Common.TextToDouble(etKolicina.getText().toString());

                                // A zero quantity is refused the same way as a zero price.
                                if (Common.DoubleIsEqual(kolicina, 0d)) {

                                    Toast.makeText(mainActivity, "Količina mora biti vnešena. Trenutna količina = 0,00.", Toast.LENGTH_SHORT).show();
                                    lClick = false;
                                    return;
                                }
                            }
                            catch (Exception ex) {

                                Toast.makeText(mainActivity, "Količina je napačna.", Toast.LENGTH_SHORT).show();
                                lClick = false;
                                return;
                            }

                            // Entered quantity at the tile's rounded price.
                            mainActivity.DodajPostavkoNaRacun(tv.getText().toString(), kolicina, CenaZDdv);
                            dialogInterface.dismiss();
                            lClick = false;
                        }
                    });

                    dialog = builder.create();
                    dialog.show();

                    Window window = dialog.getWindow();
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
                else {

                    dlg = inflater.inflate(R.layout.dialog_decimal_decimal, null);

                    tvKolicina = (TextView) dlg.findViewById(R.id.tvOpis1);
                    tvKolicina.setText("Količina");

                    etKolicina = (EditText) dlg.findViewById(R.id.etZnesek1);
                    etKolicina.setText(Common.DoubleToText(1d));
                    // Selecting on focus lets either field be retyped at once when the user moves
                    // between them.
                    etKolicina.setSelectAllOnFocus(true);

                    tvCenaZDdv = (TextView) dlg.findViewById(R.id.tvOpis2);
                    tvCenaZDdv.setText("Cena z DDV");

                    etCenaZDdv = (EditText) dlg.findViewById(R.id.etZnesek2);
                    etCenaZDdv.setText(Common.DoubleToText(CenaZDdv));
                    etCenaZDdv.setSelectAllOnFocus(true);

                    // The quantity field gets the focus first.
                    etKolicina.requestFocus();
                    etKolicina.selectAll();

                    builder = new AlertDialog.Builder(mainActivity);
                    builder.setView(dlg);

                    builder.setTitle("Vnos količine in cene");
                    builder.setCancelable(false);
                    builder.setNegativeButton("Preklic", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {

                            dialogInterface.cancel();
                            lClick = false;
                        }
                    });

                    builder.setPositiveButton("V redu", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            try {
                                // The quantity is checked first; a bad quantity returns before the
                                // price is read.
                                kolicina = Common.TextToDouble(etKolicina.getText().toString());

                                if (Common.DoubleIsEqual(kolicina, 0d)) {

                                    Toast.makeText(mainActivity, "Količina mora biti vnešena. Trenutna količina = 0,00.", Toast.LENGTH_SHORT).show();
                                    lClick = false;
                                    return;
                                }
                            }
                            catch (Exception ex) {

                                Toast.makeText(mainActivity, "Količina je napačna.", Toast.LENGTH_SHORT).show();
                                lClick = false;
                                return;
                            }

                            try {
                                // Reached only with a valid, nonzero quantity.
                                cenaZDdv = Common.TextToDouble(etCenaZDdv.getText().toString());

                                if (Common.DoubleIsEqual(cenaZDdv, 0d)) {

                                    Toast.makeText(mainActivity, "Cena z DDV mora biti vnešena. Trenutna vrednost = 0,00.", Toast.LENGTH_SHORT).show();
                                    lClick = false;
                                    return;
                                }
                            }
                            catch (Exception ex) {

                                Toast.makeText(mainActivity, "Cena je napačna.", Toast.LENGTH_SHORT).show();
                                lClick = false;
                                return;
                            }

                            // Both entered values are used; CenaZDdv stays the tile's price.
                            mainActivity.DodajPostavkoNaRacun(tv.getText().toString(), kolicina, cenaZDdv);
                            dialogInterface.dismiss();
                            lClick = false;
                        }
                    });

                    dialog = builder.create();
                    dialog.show();

                    Window window = dialog.getWindow();
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The long press works on the tile's item id only; it neither checks nor sets
                // lClick.
                TextView tv = (TextView) view.findViewById(R.id.item_id);

                Intent intent = new Intent(getActivity(), CenikEditActivity.class);
                // The id goes in as an Integer extra under "_id".
                intent.putExtra("_id", Integer.valueOf(tv.getText().toString()));

                // Started from the activity, so the result arrives in the activity's
                // onActivityResult, not in this fragment.
                getActivity().startActivityForResult(intent, Common.REQUEST_CENIK_FOR_RACUN);
                // True consumes the long press, so no tap follows it.
                return true;
            }
        });

        gridView.setClickable(true);
        // Set after the binder, filter and listeners, so the first tiles drawn already use them.
        gridView.setAdapter(scAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
