/*
 * Loads the company list with PreberiFirme, shows it in a spinner only when there is more than one
 * company, and preselects the company whose database is the current one. On the button, the chosen
 * company's name and database are written to ApplicationRacun when they differ from the current
 * ones, and then DaoUporabnik checks the password. A correct password ends the screen with
 * RESULT_OK. A wrong one clears the field and shows an error. Back either starts the database
 * backup with mail, when automatic mail archiving is on, or leaves the program at once.
 */
package com.jz.racun;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.jz.racun.DB.DAO.DaoUporabnik;
import com.jz.racun.Firma.SpinnerFirmaAdapter;
import com.jz.racun.Firma.TFirma;
import com.jz.racun.Utils.Common;
import com.jz.racun.Utils.DialogMsg;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Login by password into the company chosen from RacunFirme.ini (the choice shows only when the
 * file lists several). Returns RESULT_OK to MainActivity; back leaves the program.
 */
public class PrijavaActivity extends AppCompatActivity {

    Spinner spFirma;
    EditText etGeslo;
    /**
     * The spinner adapter is built from this same list, so a spinner position is also an index
     * into it, as Prijava relies on.
     */
    ArrayList<TFirma> firme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prijava_activity);
        spFirma = (Spinner) findViewById(R.id.spFirma);
        etGeslo = (EditText) findViewById(R.id.etGeslo);

        firme = PreberiFirme();
        spFirma.setAdapter(new SpinnerFirmaAdapter(this, firme));
        // With a single company the spinner is hidden but still holds that company at position 0,
        // so Prijava reads it as usual.
        spFirma.setVisibility(firme.size() > 1 ? View.VISIBLE : View.GONE);
        // The loop has no break: if several entries share the current database name the last one
        // is selected, and if none matches the spinner keeps its first item.
        for (int i = 0; i < firme.size(); i++) {
            if (firme.get(i).getDatabaseName().equalsIgnoreCase(ApplicationRacun.getDatabaseName())) spFirma.setSelection(i);
        }

        Button btnPrijava = (Button) findViewById(R.id.btnPrijava);
        btnPrijava.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Prijava();
            }
        });
    }

    private void Prijava() {
        // PreberiFirme never returns an empty list, so the spinner always has a selected position
        // to look up.
        TFirma firma = firme.get(spFirma.getSelectedItemPosition());
        // The comparison ignores case, as in onCreate, so picking the company already in use
        // leaves ApplicationRacun untouched.
        if (!firma.getDatabaseName().equalsIgnoreCase(ApplicationRacun.getDatabaseName())) {
            ApplicationRacun.setIniNazivFirme(firma.getNaziv());
            ApplicationRacun.setDatabaseName(firma.getDatabaseName());
        }

        // Runs after the possible switch above, so Login is called with the chosen company already
        // set in ApplicationRacun.
        if (new DaoUporabnik().Login(etGeslo.getText().toString())) {
            setResult(RESULT_OK);
            finish();
        } else {
            // The wrong password is cleared so the next attempt starts from an empty field.
            etGeslo.setText("");
            DialogMsg.Error(this, "Geslo ni pravilno ali uporabnik ni aktiven.");
        }
    }

    @Override
    public void onBackPressed() {
        // GMailAsynTask calls DoExit once the mail is sent
        if (ApplicationRacun.isAvtomatskiArhivNaGMail()) Common.BackupDatabase(this, true, true);
        else DoExit();
    }

    /**
     * Leaves the program.
     */
    public void DoExit() {
        // finishAffinity closes this activity and every activity below it in the same task, not
        // only the login screen.
        finishAffinity();
    }

    /**
     * The companies of RacunFirme.ini, each a line [Naziv] followed by DatabaseName=baza.db.
     * Without the file there is only the default company with the default database.
     */
    static ArrayList<TFirma> PreberiFirme() {
        ArrayList<TFirma> firme = new ArrayList<TFirma>();
        try {
            // Example of the expected content: the lines "[Firma A]" and "DatabaseName=a.db" give
            // one TFirma with name "Firma A" and database "a.db".
            BufferedReader reader = new BufferedReader(new FileReader(Common.getFirmaIniFileName()));
            try {
                TFirma firma = null;
                String vrstica;
                while ((vrstica = reader.readLine()) != null) {
                    vrstica = vrstica.trim();
                    // A bracketed line starts a new company; the previous one was already added if
                    // it had a database line.
                    if (vrstica.startsWith("[") && vrstica.endsWith("]")) {
                        firma = new TFirma();
                        // The name is the text between the brackets, trimmed, so "[ Firma A ]"
                        // gives "Firma A".
                        firma.setNaziv(vrstica.substring(1, vrstica.length() - 1).trim());
                    } else if (firma != null && vrstica.startsWith(Common.FIRMA_INI_DATABASE_NAME + "=")) {
                        firma.setDatabaseName(vrstica.substring(Common.FIRMA_INI_DATABASE_NAME.length() + 1).trim());
                        // A company whose database value is empty after trimming is not added.
                        if (!firma.getDatabaseName().equals("")) firme.add(firma);
                    }
                }
            } finally {
                // Closed in finally so that the file is released even when a read fails inside the
                // loop.
                reader.close();
            }
        } catch (IOException ignored) {
            // brez RacunFirme.ini
        }
        // Covers a missing or unreadable file as well as a file with no usable entry: both fall
        // back to the single default company.
        if (firme.isEmpty()) {
            TFirma firma = new TFirma();
            firma.setAll(Common.FIRMA_INI_PRIVZETI_NAZIV, Common.FIRMA_INI_PRIVZETA_BAZA);
            firme.add(firma);
        }
        return firme;
    }
}
