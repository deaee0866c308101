/*
 * Screen for adding or editing one vehicle category record, with a code and a name. The "_id"
 * intent extra selects the mode: a positive id loads that record through DaoKategorijaVozil and
 * later saves update it, while a missing or zero id means saves insert a new record. The menu's
 * save actions both go through saveData. That method either finishes the activity or clears the
 * form and switches back to insert mode.
 */
package com.jz.racun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;

import com.jz.racun.DB.Classess.TKategorijaVozil;
import com.jz.racun.DB.DAO.DaoKategorijaVozil;
import com.jz.racun.Utils.Common;
import com.jz.racun.Utils.DialogMsg;

public class KategorijaVozilEditActivity extends AppCompatActivity {

    EditText editSifra;
    EditText editNaziv;
    int currentColor;
    DaoKategorijaVozil daoKategorijaVozil;
    /**
     * Zero means insert mode and a positive value means editing that record. saveData resets it to
     * 0 after "save and add".
     */
    int item_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kategorija_vozil_edit_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent myIntent = getIntent(); // gets the previously created intent
        currentColor = 1;
        // getIntExtra falls back to 0 when the extra is missing, so an activity started without
        // "_id" opens in insert mode with empty fields.
        item_id = myIntent.getIntExtra("_id", 0);
        editSifra = (EditText) findViewById(R.id.editSifra);
        editNaziv = (EditText) findViewById(R.id.editNaziv);
        if (item_id > 0) {
            setTitle("Urejanje kategorije vozil");
            daoKategorijaVozil = new DaoKategorijaVozil();
            TKategorijaVozil currentObject = daoKategorijaVozil.getRecord(item_id);
            editSifra.setText(currentObject.getSifra());
            editNaziv.setText(currentObject.getNaziv());
            // The keyboard is hidden only when editing an existing record. An empty form for a new
            // record keeps the default input behaviour.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sifrant_edit_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // ACTION_SAVE saves and closes. ACTION_SAVE_ADD saves and clears the form for another entry.
            case R.id.action_save:
                saveData(Common.ACTION_SAVE);
                return true;
            case R.id.action_save_and_add:
                saveData(Common.ACTION_SAVE_ADD);
                return true;
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private void saveData(int action) {
        // Only the code is required. A blank name is accepted and saved as an empty string. For
        // example, a code of "   " trims to "" and shows the error.
        if (editSifra.getText().toString().trim().equals("")) {
            DialogMsg.Error(this, "Manjka kategorija vozil.");
            return;
        }
        daoKategorijaVozil = new DaoKategorijaVozil();
        TKategorijaVozil vKategorijaVozil = new TKategorijaVozil();
        vKategorijaVozil.setSifra(editSifra.getText().toString().trim());
        vKategorijaVozil.setNaziv(editNaziv.getText().toString().trim());
        boolean status = false;
        if (item_id > 0) {
            vKategorijaVozil.set_id(item_id);
            // The record is rebuilt entirely from the form with the existing id, so both fields
            // are overwritten with what is on screen.
            status = daoKategorijaVozil.updateRecord(vKategorijaVozil, true);
        } else {
            long id = daoKategorijaVozil.insertRecord(vKategorijaVozil, true);
            // An insert counts as successful only when it returns a positive row id. Zero or a
            // negative value leaves status false.
            if (id > 0)
                status = true;
        }

        // On failure the method returns quietly and leaves the form as it is, so the user can
        // retry.
        if (status == false)
            return;
        // Any action other than ACTION_SAVE keeps the screen open.
        if (action == Common.ACTION_SAVE) {
            finish();
        } else {
            // Resetting the id is needed: without it, the next save after editing a record would
            // update that same record instead of inserting a new one.
            this.item_id = 0;
            editSifra.setText("");
            editNaziv.setText("");
            editSifra.requestFocus();
        }
    }
}
