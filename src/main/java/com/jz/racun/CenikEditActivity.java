/*
 * Edits one TCenik record, or creates one when the starting intent has no positive "_id" extra.
 * onCreate binds the form widgets, fills the DDV and Klas spinners from cursors taken from DaoDDV
 * and DaoKlas, and, for an existing record, loads it through DaoCenik into the fields. The menu
 * hands off to saveData, which checks the form, builds a TCenik, inserts or updates it, and then
 * returns a result, clears the form for another entry, or opens KosovnicaListActivity for the
 * saved record. The item_id and currentColor fields carry state between these steps, and onDestroy
 * closes the two cursors that onCreate opened.
 */
package com.jz.racun;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jz.racun.DB.Classess.TCenik;
import com.jz.racun.DB.DAO.DaoCenik;
import com.jz.racun.DB.DAO.DaoDDV;
import com.jz.racun.DB.DAO.DaoKlas;
import com.jz.racun.Utils.Common;
import com.jz.racun.Utils.DialogMsg;

import petrov.kristiyan.colorpicker.ColorPicker;

/**
 * All form state lives in the widgets plus the item_id and currentColor fields, so saveData reads
 * the screen directly rather than a separate model object.
 */
public class CenikEditActivity extends AppCompatActivity {

    // save modes for saveData
    private static final int SAVEDATA_CLOSE = 1;
    private static final int SAVEDATA_ADDNEW = 2;
    /**
     * Saves the record, keeps its id in item_id and starts KosovnicaListActivity without
     * finishing, so this screen stays underneath.
     */
    private static final int SAVEDATA_KOSOVNICA = 3;

    /**
     * Zero means the form holds a new record and the next save inserts. A positive value means it
     * updates that row. saveData changes it after saving, to the new id in the Kosovnica mode or
     * back to 0 in the add-new mode.
     */
    int item_id;

    // Define class members
    EditText editSifra, editNaziv, editEm, editCenaZDdv;
    Button btnColor;
    CheckBox checkBoxAktiven, checkBoxVnosCene, checkBoxStoritev, checkBoxVnosKolicine;
    EditText editSifStoritevId, editSifProizvodId;

    /**
     * A 1-based index in the range 1 to 15 that picks a button_N drawable, not an ARGB value.
     * setButtonColor keeps it in range, and saveData stores it unchanged.
     */
    int currentColor;

    DaoCenik daoCenik;

    // spinner DDV
    Spinner spinnerDdvId;
    DaoDDV daoDDV;
    /**
     * Stays open for the activity's life because the spinner adapter reads from it. onDestroy
     * closes it together with cursorKlas.
     */
    Cursor cursorDdv;
    SimpleCursorAdapter adapterDdv;

    // spinner Klasifikacija
    Spinner spinnerKlasId;
    DaoKlas daoKlas;
    Cursor cursorKlas;
    SimpleCursorAdapter adapterKlas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cenik_edit_activity);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        // Show back button
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // New records keep colour index 1 unless the user picks another, because setButtonColor is
        // only called for loaded records or a picker choice.
        currentColor = 1;

        Intent myIntent = getIntent();
        // A missing extra gives 0, which sends onCreate down the new-record branch below.
        item_id = myIntent.getIntExtra("_id", 0);

        // Get references to fields
        editSifra = (EditText) findViewById(R.id.editSifra);
        editNaziv = (EditText) findViewById(R.id.editNaziv);
        editEm = (EditText) findViewById(R.id.editEm);
        editCenaZDdv = (EditText) findViewById(R.id.editCenaZDdv);
        checkBoxAktiven = (CheckBox) findViewById(R.id.checkBoxAktiven);
        checkBoxVnosCene = (CheckBox) findViewById(R.id.checkBoxVnosCene);
        checkBoxStoritev = (CheckBox) findViewById(R.id.checkBoxStoritev);
        checkBoxVnosKolicine = (CheckBox) findViewById(R.id.checkBoxVnosKolicine);
        editSifStoritevId = (EditText) findViewById(R.id.editSifStoritevId);
        editSifProizvodId = (EditText) findViewById(R.id.editSifProizvodId);

        // colors
        btnColor = (Button) findViewById(R.id.btnColor);
        btnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPicker colorPicker = new ColorPicker(CenikEditActivity.this);
                colorPicker.setColumns(5);

                colorPicker.setOnFastChooseColorListener(new ColorPicker.OnFastChooseColorListener() {
                    @Override
                    public void setOnFastChooseColorListener(int position, int color) {
                        // The picker's ARGB color argument is ignored. The 0-based palette
                        // position is turned into the 1-based index, so the first swatch becomes
                        // index 1.
                        setButtonColor(position+1);
                    }
                });
                colorPicker.setRoundColorButton(true);
                colorPicker.show();
            }
        });

        // spinner DDV
        spinnerDdvId = (Spinner) findViewById(R.id.spinnerDdvId);

        daoDDV = new DaoDDV();
        cursorDdv = daoDDV.getCursor("");
        // The column names must exist in the DDV cursor. The content-observer flag makes the
        // adapter watch the cursor for content changes.
        adapterDdv = new SimpleCursorAdapter(this, R.layout.ddv_list_item_spinner,
                cursorDdv, new String[] { "_id", "Sifra", "Naziv", "Stopnja" },
                new int[] { R.id.item_id, R.id.itemSifra, R.id.itemNaziv, R.id.itemStopnja }, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        adapterDdv.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                TextView tv = (TextView) view;
                tv.setTextColor(Color.BLACK);

                String format = "0.00";
                // Stopnja goes through Common.FormatDouble with the "0.00" pattern and gets a " %"
                // suffix. Naziv is set as plain text.
                if (columnIndex == cursor.getColumnIndex("Stopnja")) {
                    tv.setText(Common.FormatDouble(format, cursor.getDouble(columnIndex)) + " %");
                    return true;
                } else if (columnIndex == cursor.getColumnIndex("Naziv")) {
                    tv.setText(cursor.getString(columnIndex));
                    return true;
                } else {
                    // Returning false lets SimpleCursorAdapter bind _id and Sifra in its default
                    // way, although the black text colour set above still applies.
                    return false;
                }
            }
        });

        spinnerDdvId.setAdapter(adapterDdv);

        // spinner klasifikacija
        spinnerKlasId = (Spinner) findViewById(R.id.spinnerKlasId);

        daoKlas = new DaoKlas();
        cursorKlas = daoKlas.getCursor("");
        adapterKlas = new SimpleCursorAdapter(this, R.layout.klas_list_item_spinner,
                cursorKlas, new String[] { "_id", "Sifra", "Naziv" },
                new int[] { R.id.item_id, R.id.itemSifra, R.id.itemNaziv }, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        adapterKlas.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                TextView tv = (TextView) view;
                tv.setTextColor(Color.BLACK);
                // Only forces black text. Returning false leaves every column to the adapter's
                // default binding.
                return false;
            }
        });
        spinnerKlasId.setAdapter(adapterKlas);


        // --------------------------------------------------------------------------------

        if (item_id > 0) {
            setTitle("Urejanje cene");

            daoCenik = new DaoCenik();
            TCenik tcenik = daoCenik.getRecord(item_id);

            // Set fields
            editSifra.setText(tcenik.getSifra());
            editNaziv.setText(tcenik.getNaziv());
            editEm.setText(tcenik.getEm());
            // The price is turned back into text with Common.DoubleToText, and saveData parses it
            // again with Common.TextToDouble.
            editCenaZDdv.setText(Common.DoubleToText(tcenik.getCenaZDdv()));
            // Flags are stored as integers. Only 1 checks a box, and any other value leaves it
            // unchecked.
            checkBoxAktiven.setChecked(tcenik.getAktiven() == 1);
            checkBoxVnosCene.setChecked(tcenik.getVnosCene() == 1);
            checkBoxStoritev.setChecked(tcenik.getStoritev() == 1);
            checkBoxVnosKolicine.setChecked(tcenik.getVnosKolicine() == 1);
            // Both ids are shown as their decimal text, so a stored 0 appears as "0" rather than
            // an empty field.
            editSifProizvodId.setText(String.valueOf(tcenik.getSifProizvodId()));
            editSifStoritevId.setText(String.valueOf(tcenik.getSifStoritevId()));

            // button color
            setButtonColor(tcenik.getColor());

            // select value in spinner
            Common.selectSpinnerItemByValue(spinnerDdvId, tcenik.getDdvId());
            Common.selectSpinnerItemByValue(spinnerKlasId, tcenik.getKlasId());

            // keep the keyboard hidden when editing an existing record
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        else {
            // New records start as active. The other three boxes keep whatever the layout defines.
            checkBoxAktiven.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Both cursors were opened unconditionally in onCreate, so they are closed before the
        // superclass teardown.
        cursorDdv.close();
        cursorKlas.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cenik_edit_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case returns true to mark the item handled. The three save actions differ only in
        // the mode passed to saveData.
        switch(item.getItemId()) {
            case android.R.id.home: // back button
                finish();
                return true;
            case R.id.action_save:
                saveData(SAVEDATA_CLOSE);
                return true;
            case R.id.action_save_and_add:
                saveData(SAVEDATA_ADDNEW);
                return true;
            case R.id.action_kosovnica:
                // save data and open Kosovnica
                saveData(SAVEDATA_KOSOVNICA);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveData(int saveMode) {

        // check data first
        if (editSifra.getText().toString().trim().equalsIgnoreCase("")) {
            DialogMsg.Error(this, "Napaka", "Manjka \u0161ifra cenika", "V redu");
            return;
        }
        if (editNaziv.getText().toString().trim().equalsIgnoreCase("")) {
            DialogMsg.Error(this, "Napaka", "Manjka naziv cenika", "V redu");
            return;
        }
        Double cenaZDdv;
        try {
            cenaZDdv = Common.TextToDouble(editCenaZDdv.getText().toString());
        } catch (Exception e) {
            // Text that cannot be parsed, such as "abc" or an empty field, becomes 0.0. The zero
            // check below then rejects it with the same message as a real zero price.
            cenaZDdv = 0.0;
        }
        // A price of zero is refused, so a zero price can never be saved from this form.
        if (Common.DoubleIsEqual(cenaZDdv, 0.0)) {
            DialogMsg.Error(this, "Napaka", "Manjka cena z DDV.", "V redu");
            return;
        }


        // save data
        daoCenik = new DaoCenik();

        // A fresh TCenik is built on every save. Fields that the form does not show are left at
        // the values a new TCenik starts with.
        TCenik t = new TCenik();
        t.setSifra(editSifra.getText().toString());
        t.setNaziv(editNaziv.getText().toString());
        t.setEm(editEm.getText().toString());
        t.setColor(currentColor);
        t.setCenaZDdv(cenaZDdv);

        // Each check box is stored as 1 or 0, which matches how onCreate reads the flags back.
        if (checkBoxAktiven.isChecked()) {
            t.setAktiven(1);
        } else {
            t.setAktiven(0);
        }
        if (checkBoxVnosCene.isChecked()) {
            t.setVnosCene(1);
        } else {
            t.setVnosCene(0);
        }
        if (checkBoxStoritev.isChecked()) {
            t.setStoritev(1);
        } else {
            t.setStoritev(0);
        }
        if (checkBoxVnosKolicine.isChecked()) {
            t.setVnosKolicine(1);
        } else {
            t.setVnosKolicine(0);
        }

        // A spinner with no valid selection yields an id of 0 or less. It is reported with a Toast
        // and not saved.
        int ddv_id = Common.getSpinnerSelectedId(spinnerDdvId);
        if (ddv_id <= 0) {
            Toast.makeText(getApplicationContext(), "DDV je napa\u010den.", Toast.LENGTH_SHORT).show();
            return;
        } else {
            t.setDdvId(ddv_id);
        }
        int klas_id = Common.getSpinnerSelectedId(spinnerKlasId);
        if (klas_id <= 0) {
            Toast.makeText(getApplicationContext(), "Klasifikacija je napa\u010dna.", Toast.LENGTH_SHORT).show();
            return;
        } else {
            t.setKlasId(klas_id);
        }
        // An empty or non-numeric field gives a NumberFormatException and stores 0. For example,
        // "" becomes 0 and "12" becomes 12.
        try {
            t.setSifProizvodId(Integer.valueOf(editSifProizvodId.getText().toString()));
        } catch (Exception e) {
            t.setSifProizvodId(0);
        }
        try {
            t.setSifStoritevId(Integer.valueOf(editSifStoritevId.getText().toString()));
        } catch (Exception e) {
            t.setSifStoritevId(0);
        }

        // updateOK decides whether any post-save step runs. new_id carries the record id into the
        // result intent or the Kosovnica extras.
        boolean updateOK = false;
        Integer new_id = 0;
        // On update, new_id is read back from the record after set_id(item_id). On insert it is
        // whatever insertRecord returns, and any value of 0 or less counts as failure.
        if (item_id > 0) {
            // update data
            t.set_id(item_id);
            updateOK = daoCenik.updateRecord(t, true);
            new_id = t.get_id();
        } else {
            // insert new data
            new_id = daoCenik.insertRecord(t, true);
            updateOK = new_id > 0;
        }

        // When the save fails, this method does nothing more: no message, and the screen stays as
        // it is.
        if (updateOK) {
            if (saveMode == SAVEDATA_KOSOVNICA) {
                // a new record is saved once; a later save updates it
                item_id = new_id;
                Intent myIntent = new Intent(getApplicationContext(), KosovnicaListActivity.class);
                myIntent.putExtra("forCenikId", new_id);
                myIntent.putExtra("forCenikSifra", t.getSifra());
                myIntent.putExtra("forCenikNaziv", t.getNaziv());
                startActivity(myIntent);
            } else if (saveMode == SAVEDATA_CLOSE) {
                // return new_id back to calling activity
                Intent myIntent = new Intent();
                myIntent.putExtra("cenikId", new_id);
                // After a successful save new_id is normally positive. The caller can still get
                // RESULT_CANCELED, with the "cenikId" extra attached, if it is not.
                if (new_id > 0) {
                    setResult(RESULT_OK, myIntent);
                } else {
                    setResult(RESULT_CANCELED, myIntent);
                }
                finish();
            } else {
                // clear and go to add next cenik
                item_id = 0;
                editSifra.setText("");
                editNaziv.setText("");
                editEm.setText("");
                editCenaZDdv.setText("");
                checkBoxAktiven.setChecked(true);
                editSifra.requestFocus();
            }
        }
    }

    private void setButtonColor(int color) {
        // Out-of-range input, such as 0 or 16 from a record, becomes 1 before the switch, so
        // currentColor always stays between 1 and 15.
        if (color < 1 || color > 15) {
            currentColor = 1;
        } else {
            currentColor = color;
        }
        switch (currentColor) {
            case 1 :
                btnColor.setBackgroundResource(R.drawable.button_1);
                btnColor.setTextColor(Color.BLACK);
                break;
            case 2 :
                btnColor.setBackgroundResource(R.drawable.button_2);
                btnColor.setTextColor(Color.BLACK);
                break;
            case 3 :
                btnColor.setBackgroundResource(R.drawable.button_3);
                btnColor.setTextColor(Color.BLACK);
                break;
            case 4 :
                btnColor.setBackgroundResource(R.drawable.button_4);
                // Indexes 4, 10 and 15 get white text. Every other index gets black text.
                btnColor.setTextColor(Color.WHITE);
                break;
            case 5 :
                btnColor.setBackgroundResource(R.drawable.button_5);
                btnColor.setTextColor(Color.BLACK);
                break;
            case 6 :
                btnColor.setBackgroundResource(R.drawable.button_6);
                btnColor.setTextColor(Color.BLACK);
                break;
            case 7 :
                btnColor.setBackgroundResource(R.drawable.button_7);
                btnColor.setTextColor(Color.BLACK);
                break;
            case 8 :
                btnColor.setBackgroundResource(R.drawable.button_8);
                btnColor.setTextColor(Color.BLACK);
                break;
            case 9 :
                btnColor.setBackgroundResource(R.drawable.button_9);
                btnColor.setTextColor(Color.BLACK);
                break;
            case 10 :
                btnColor.setBackgroundResource(R.drawable.button_10);
                btnColor.setTextColor(Color.WHITE);
                break;
            case 11 :
                btnColor.setBackgroundResource(R.drawable.button_11);
                btnColor.setTextColor(Color.BLACK);
                break;
            case 12 :
                btnColor.setBackgroundResource(R.drawable.button_12);
                btnColor.setTextColor(Color.BLACK);
                break;
            case 13 :
                btnColor.setBackgroundResource(R.drawable.button_13);
                btnColor.setTextColor(Color.BLACK);
                break;
            case 14 :
                btnColor.setBackgroundResource(R.drawable.button_14);
                btnColor.setTextColor(Color.BLACK);
                break;
            case 15 :
                btnColor.setBackgroundResource(R.drawable.button_15);
                btnColor.setTextColor(Color.WHITE);
                break;
            default :
                btnColor.setBackgroundResource(R.drawable.button_1);
                btnColor.setTextColor(Color.BLACK);
                break;
        }


    }


}
