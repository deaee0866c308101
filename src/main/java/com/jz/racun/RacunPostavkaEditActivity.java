/*
 * Edits one invoice line, identified by the "_id" extra, through its name, price, quantity and
 * discount. The form is filled from the stored record. On save the input is validated, the line's
 * values and the invoice's totals are recalculated, and everything is written in one database
 * transaction. The screen closes only if that transaction succeeds.
 */
package com.jz.racun;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jz.racun.DB.Classess.TNezakljucenRacun;
import com.jz.racun.DB.Classess.TRacunVsebina;
import com.jz.racun.DB.DAO.DaoRacunVsebina;
import com.jz.racun.Utils.Common;

@SuppressWarnings("ALL")
public class RacunPostavkaEditActivity extends AppCompatActivity {

    EditText editCenikNaziv,editCenaZDdv,editKolicina,editRabat;
    Button btnZapisi,btnPreklic;
    DaoRacunVsebina daoRacunVsebina;
    /**
     * Stays 0 when the extra is missing; the form is then left empty.
     */
    int item_id=0;
    String lokacijaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.racun_postavka_edit_activity);

        Intent intent = getIntent();
        this.item_id = intent.getIntExtra("_id",0);
        this.lokacijaId = intent.getStringExtra("lokacijaid");

        editCenikNaziv = (EditText) findViewById(R.id.editCenikNaziv);
        editCenaZDdv  = (EditText) findViewById(R.id.editCenaZDdv);
        editKolicina = (EditText) findViewById(R.id.editKolicina);
        editRabat = (EditText) findViewById(R.id.editRabat);

        btnZapisi = (Button) findViewById(R.id.btnZapisi);
        btnZapisi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        btnPreklic = (Button) findViewById(R.id.btnPreklic);
        btnPreklic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A record is loaded only for positive ids; when the id is found, the fields show its
        // stored values.
        if (item_id > 0)
        {
            daoRacunVsebina = new DaoRacunVsebina();
            TRacunVsebina rv = daoRacunVsebina.getRecord(item_id);
            if (rv != null) {
                editCenikNaziv.setText(rv.getCenikNaziv());
                editCenaZDdv.setText(Common.DoubleToText(rv.getCenaZDDV()));
                editKolicina.setText( Common.DoubleToText(rv.getKolicina()) );
                editRabat.setText( Common.DoubleToText(rv.getRabat()) );
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // Focus goes to quantity with its text selected, so typing a new quantity replaces the old
        // one.
        editKolicina.requestFocus();
        editKolicina.selectAll();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }

    /**
     * Every validation failure shows a toast and returns inside the try. The finally block then
     * ends the transaction without marking it successful, so nothing is committed and the screen
     * stays open for correction.
     */
    private void saveData(){
        Boolean result = false;
        SQLiteDatabase db = ApplicationRacun.Database();
        db.beginTransaction();
        try {
            daoRacunVsebina = new DaoRacunVsebina();
            TRacunVsebina rv = daoRacunVsebina.getRecord(item_id);
            if (rv == null){
                Toast.makeText(this, "Neznan cenik z ID: " +item_id, Toast.LENGTH_SHORT).show();
                return;
            }

            // The name must be non-blank after trimming; surrounding spaces are still saved as
            // typed.
            if (editCenikNaziv.getText().toString().trim().equalsIgnoreCase("")){
                Toast.makeText(this, "Naziv cenika oz. opis postavke ne sme biti prazen.", Toast.LENGTH_SHORT).show();
                return;
            }

            rv.setCenikNaziv( editCenikNaziv.getText().toString() );

            try {
                // Price is parsed with Double.valueOf, unlike quantity and discount, which go
                // through Common.TextToDouble. "12.50" is accepted, but "12,50" throws and shows
                // the price error.
                rv.setCenaZDDV( Double.valueOf(editCenaZDdv.getText().toString()) );
            } catch (Exception e){
                Toast.makeText(this, "Cena z DDV ni veljavna vrednost.", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                rv.setKolicina( Common.TextToDouble(editKolicina.getText().toString()));
            } catch (Exception e){
                Toast.makeText(this, "Količina ni veljavna vrednost.", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                rv.setRabat(Common.TextToDouble(editRabat.getText().toString()));
            } catch (Exception e){
                Toast.makeText(this, "Rabat ni veljavna vrednost.", Toast.LENGTH_SHORT).show();
                return;
            }

            // The line's values are recalculated and written before the invoice totals are
            // recalculated, all within the same transaction.
            TNezakljucenRacun nRacun = new TNezakljucenRacun(this.lokacijaId);
            nRacun.IzracunVrednostiPozicije(rv);
            daoRacunVsebina.updateRecord(rv);
            nRacun.IzracunZbirnihVrednostiRacuna();

            // Reached only when no exception occurred; endTransaction in finally then commits.
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            Toast.makeText(this, "Zapisovanje ni bilo uspešno.\n\nNapaka:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            db.endTransaction();
        }

        // Closes only after a commit; on failure the entered values stay on screen.
        if (result) {
            finish();
        }
    }
}
