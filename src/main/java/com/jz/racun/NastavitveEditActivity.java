/*
 * Settings screen: onCreate binds every widget, works out whether any invoice or any unfinished
 * invoice exists, and then calls readNastavitve to fill the widgets from a DaoNastavitev.
 * saveNastavitve runs the checks and hands each widget value to a new DaoNastavitev. It then
 * refreshes ApplicationRacun and finishes only when asked to. The SQL, FTP and FURS echo test
 * buttons each call saveNastavitve(false) first and then start an AsyncTask, so the tests run on
 * what is on screen. The two file-picker buttons return paths through onActivityResult, matched by
 * request code. The lObstajaRacun flag and the activation state together decide, in both
 * readNastavitve and saveNastavitve, whether the production checkbox can change.
 */
package com.jz.racun;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jz.racun.DB.Classess.TProstor;
import com.jz.racun.DB.DAO.DaoNastavitev;
import com.jz.racun.DB.DAO.DaoProstor;
import com.jz.racun.DB.DAO.DaoRacun;
import com.jz.racun.DB.DAO.DaoUtil;
import com.jz.racun.FTP.FtpManager;
import com.jz.racun.Furs.FursApi;
import com.jz.racun.MSSQL.Classes.TSqlServerConnectionTest;
import com.jz.racun.Utils.Common;

/**
 * Widget fields are bound once in onCreate and must all be bound before readNastavitve fills them
 * or saveNastavitve reads them back.
 */
public class NastavitveEditActivity extends AppCompatActivity {

    CheckBox cbBrezPotrditveNaFurs, cbProdukcijskoOkolje;
    TextView tvDigitalnoPotrdilo, tvCertifikat;
    EditText etPfxPassword, editZacetnaZapSt, editZacetnoLeto, editRacunGlava, editRacunNoga, editRacunIzdalFunkcija, editEmailZaPorocila, editFontSizeSmall, editFontSizeBig;
    Button btnP12, btnCer, btnEcho, btnConnectionTest, btnFtpConnectionTest;
    ProgressDialog pd;
    RadioButton radioButtonTiskalnik_OCPPM05, radioButtonTisklanik_RPP02N, radioButton42, radioButton32, radioButton48, radioButton64;
    CheckBox cbVednoVnosKolicine, cbNarocilaPoLokacijah, cbIzbiraKlasifikacije, cbOdjavaPoIzpisuRacuna, cbIzpisRacunaBrezPredogleda, cbKalkulatorVracilaGotovine, cbIzpisRacunaSkrcenaOblika,
            cbSortKlasCenaSifProizvodIdNaziv, cbPipSound, cbPrikaziInfoPotrditveRacuna, cbRacunPredogledNoEorRed,cbInfoAvtoSolaInKategorije;
    CheckBox cbAvtomatskoArhiviranjeNaMail;
    EditText editAvtomatskoArhiviranjeGMail, editAvtomatskoArhiviranjePwd, editAvtomatskoArhiviranjeToMail;
    EditText editStKolonIzbiraCeneLandscape;
    CheckBox cbBiroSql;
    CheckBox cbArhivZip;
    EditText editMsSqlServer, editMsSqlPort, editMsSqlInstance, editMsSqlDatabase, editMsSqlUsername, editMsSqlPassword;
    CheckBox cbBackupNaFTP;
    EditText editFtpServer, editFtpUsername, editFtpPassword, editFtpDir;
    /**
     * Set once in onCreate from DaoUtil; while true, the locations checkbox stays disabled for the
     * life of this screen.
     */
    boolean lObstajaNezakljucenRacun;

    /**
     * Filled from the stored value in readNastavitve and overwritten in saveNastavitve only in the
     * branch where switching the environment is allowed.
     */
    boolean lProdukcijskoOkolje;
    /**
     * Read once in onCreate, so the enabled state of the production checkbox does not change while
     * the screen is open, even after saving.
     */
    boolean lObstajaRacun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nastavitve_edit_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        // This must run before readNastavitve at the end of onCreate, because readNastavitve uses
        // lObstajaRacun to enable or disable the production checkbox.
        DaoRacun daoRacun = new DaoRacun();
        lObstajaRacun = daoRacun.AliObstajaRacun();
        cbBiroSql = (CheckBox) findViewById(R.id.cbBiroSql);
        editMsSqlServer = (EditText) findViewById(R.id.editMsSqlServer);
        editMsSqlPort = (EditText) findViewById(R.id.editMsSqlPort);
        editMsSqlInstance = (EditText) findViewById(R.id.editMsSqlInstance);
        editMsSqlDatabase = (EditText) findViewById(R.id.editMsSqlDatabase);
        editMsSqlUsername = (EditText) findViewById(R.id.editMsSqlUsername);
        editMsSqlPassword = (EditText) findViewById(R.id.editMsSqlPassword);
        btnConnectionTest = (Button) findViewById(R.id.btnConnectionTest);
        btnConnectionTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving first without closing passes the on-screen values to DaoNastavitev and
                // refreshes ApplicationRacun before the test object is built. The test still
                // starts even when a failed check makes saveNastavitve return early.
                saveNastavitve(false);
                TSqlServerConnectionTest sqlTest = new TSqlServerConnectionTest(NastavitveEditActivity.this);
                sqlTest.execute();
            }
        });
        cbBackupNaFTP = (CheckBox) findViewById(R.id.cbBackupNaFTP);
        editFtpServer = (EditText) findViewById(R.id.editFtpServer);
        editFtpUsername = (EditText) findViewById(R.id.editFtpUsername);
        editFtpPassword = (EditText) findViewById(R.id.editFtpPassword);
        editFtpDir = (EditText) findViewById(R.id.editFtpDir);
        btnFtpConnectionTest = (Button) findViewById(R.id.btnFtpConnectionTest);
        btnFtpConnectionTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNastavitve(false);
                // Server, username and password must each be non-blank after trimming, but the
                // folder may be empty. The four values are passed in the order that doInBackground
                // reads as params[0] to params[3].
                if(editFtpServer.getText().toString().trim().equalsIgnoreCase("") || editFtpUsername.getText().toString().trim().equalsIgnoreCase("") || editFtpPassword.getText().toString().trim().equalsIgnoreCase("") ) {
                    Toast.makeText(getApplicationContext(), "Za test FTP povezave morajo biti določeni podatki: strežnik, uporabnik in geslo.", Toast.LENGTH_SHORT).show();
                } else {
                    FtpTestPovezaveAsyncTask ftpTest = new FtpTestPovezaveAsyncTask(NastavitveEditActivity.this);
                    ftpTest.execute(editFtpServer.getText().toString().trim(),editFtpUsername.getText().toString().trim(),editFtpPassword.getText().toString().trim(),editFtpDir.getText().toString().trim());
                }
            }
        });
        editEmailZaPorocila = (EditText) findViewById(R.id.editEmailZaPorocila);
        cbBrezPotrditveNaFurs = (CheckBox) findViewById(R.id.cbBrezPotrditveNaFurs);
        cbProdukcijskoOkolje = (CheckBox) findViewById(R.id.cbProdukcijskoOkolje);
        tvDigitalnoPotrdilo = (TextView) findViewById(R.id.tvDigitalnoPotrdilo);
        tvCertifikat = (TextView) findViewById(R.id.tvCertifikat);
        etPfxPassword = (EditText) findViewById(R.id.etPfxPassword);
        editZacetnaZapSt = (EditText) findViewById(R.id.editZacetnaZapSt);

        editZacetnoLeto = (EditText) findViewById(R.id.editZacetnoLeto);
        editRacunGlava = (EditText) findViewById(R.id.editRacunGlava);
        editRacunNoga = (EditText) findViewById(R.id.editRacunNoga);
        editRacunIzdalFunkcija = (EditText) findViewById(R.id.editRacunIzdalFunkcija);
        radioButtonTiskalnik_OCPPM05 = (RadioButton) findViewById(R.id.radioButtonTiskalnik_OCPPM05);
        radioButtonTisklanik_RPP02N = (RadioButton) findViewById(R.id.radioButtonTisklanik_RPP02N);
        radioButton42 = (RadioButton) findViewById(R.id.radioButton42);
        radioButton32 = (RadioButton) findViewById(R.id.radioButton32);
        radioButton48 = (RadioButton) findViewById(R.id.radioButton48);
        radioButton64 = (RadioButton) findViewById(R.id.radioButton64);
        cbVednoVnosKolicine = (CheckBox) findViewById(R.id.cbVednoVnosKolicine);
        editFontSizeSmall = (EditText) findViewById(R.id.editFontSizeSmall);
        editFontSizeBig = (EditText) findViewById(R.id.editFontSizeBig);
        cbArhivZip = (CheckBox) findViewById(R.id.cbArhivZip);

        cbNarocilaPoLokacijah = (CheckBox) findViewById(R.id.cbNarocilaPoLokacijah);
        // naročil po lokacijah ni mogoče spremeniti, dokler obstajajo nezaključeni računi
        lObstajaNezakljucenRacun = DaoUtil.AliObstajajoNeazkljuceniRacuni(this);
        cbNarocilaPoLokacijah.setEnabled(!lObstajaNezakljucenRacun);
        cbIzbiraKlasifikacije = (CheckBox) findViewById(R.id.cbIzbiraKlasifikacije);
        cbOdjavaPoIzpisuRacuna = (CheckBox) findViewById(R.id.cbOdjavaPoIzpisuRacuna);
        cbIzpisRacunaBrezPredogleda = (CheckBox) findViewById(R.id.cbIzpisRacunaBrezPredogleda);
        cbKalkulatorVracilaGotovine = (CheckBox) findViewById(R.id.cbKalkulatorVracilaGotovine);
        cbIzpisRacunaSkrcenaOblika = (CheckBox) findViewById(R.id.cbIzpisRacunaSkrcenaOblika);
        cbSortKlasCenaSifProizvodIdNaziv = (CheckBox) findViewById(R.id.cbSortKlasCenaSifProizvodIdNaziv);
        cbPipSound = (CheckBox) findViewById(R.id.cbPipSound);
        cbPrikaziInfoPotrditveRacuna = (CheckBox) findViewById(R.id.cbPrikaziInfoPotrditveRacuna);
        cbRacunPredogledNoEorRed = (CheckBox) findViewById(R.id.cbRacunPredogledNoEorRed);
        cbInfoAvtoSolaInKategorije = (CheckBox) findViewById(R.id.cbInfoAvtoSolaInKategorije);
        cbAvtomatskoArhiviranjeNaMail = (CheckBox) findViewById(R.id.cbAvtomatskoArhiviranjeNaMail);
        editAvtomatskoArhiviranjeGMail = (EditText) findViewById(R.id.editAvtomatskoArhiviranjeGMail);
        editAvtomatskoArhiviranjePwd = (EditText) findViewById(R.id.editAvtomatskoArhiviranjeGMailPwd);
        editAvtomatskoArhiviranjeToMail = (EditText) findViewById(R.id.editAvtomatskoArhiviranjeToMail);
        editStKolonIzbiraCeneLandscape = (EditText) findViewById(R.id.editStKolonIzbiraCeneLandscape);

        btnP12 = (Button) findViewById(R.id.btnP12);
        btnP12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Intent is built on every click and kept in this listener's own field.
                // FilePath sets the starting folder on external storage and FileExt limits the
                // choice to .p12 files.
                fsaIntent = new Intent(NastavitveEditActivity.this, FileSelectActivity.class);
                fsaIntent.putExtra("FilePath", Environment.getExternalStorageDirectory().toString());
                fsaIntent.putExtra("FileExt", ".p12");
                // The request code must match the branch in onActivityResult that fills the
                // certificate path.
                startActivityForResult(fsaIntent, Common.REQUEST_FILE_P12);
            }

            // Belongs to this anonymous listener alone and is only used inside its onClick.
            Intent fsaIntent;
        });

        btnCer = (Button) findViewById(R.id.btnCer);
        btnCer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fsaIntent = new Intent(NastavitveEditActivity.this, FileSelectActivity.class);
                fsaIntent.putExtra("FilePath", Environment.getExternalStorageDirectory().toString());
                fsaIntent.putExtra("FileExt", ".cer");
                // This request code fills the TLS certificate path in onActivityResult.
                startActivityForResult(fsaIntent, Common.REQUEST_FILE_CER);
            }

            // Kept separate from the .p12 listener's field, so the two pickers share no state.
            Intent fsaIntent;
        });

        btnEcho = (Button) findViewById(R.id.btnEcho);
        btnEcho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves without closing, so the echo uses the current screen values; the echo
                // still runs if a check stops the save.
                saveNastavitve(false);

                // davčna številka se vzame iz zadnjega vnešenega prostora
                DaoProstor daoprostor = new DaoProstor();
                TProstor zadnjiProstor = daoprostor.getZadnjiProstor();
                // With no stored room there is no tax number, so the test stops here, before any
                // progress dialog appears.
                if (zadnjiProstor == null) {
                    Toast.makeText(NastavitveEditActivity.this, "Prostor vključno z davčno številko mora biti za ta test vnešen.",Toast.LENGTH_SHORT).show();
                    return;
                }
                String taxNumber = zadnjiProstor.getTaxNumberBrezSI();

                // The password and both paths are taken straight from the widgets. The path
                // TextViews hold whatever readNastavitve loaded or onActivityResult last set.
                String pfxPassword = etPfxPassword.getText().toString();
                String pathP12 = tvDigitalnoPotrdilo.getText().toString();
                String pathCert = tvCertifikat.getText().toString();
                // This local decides both the environment given to FursApi and the label in the
                // dialog; it follows the checkbox even when the checkbox is disabled.
                Boolean lProdukcijskoOkolje = cbProdukcijskoOkolje.isChecked();

                FursApi fursApi = new FursApi(pfxPassword, taxNumber, pathP12, pathCert, FursApi.SOAP_ACTION_ECHO, lProdukcijskoOkolje);

                String strFursProdukcijskoOkolje = "(testno okolje)";
                if (lProdukcijskoOkolje) {
                    strFursProdukcijskoOkolje = "(produkcijsko okolje)";
                }

                // The dialog is indeterminate and cannot be cancelled. It is stored in pd so that
                // AsyncTaskRunner.onPostExecute can dismiss it once the request finishes.
                pd = ProgressDialog.show(NastavitveEditActivity.this, "ECHO test", "Testiranje delovanja povezave s FURS-om.\n\n" + strFursProdukcijskoOkolje + "\n\nPočakajte prosim....", true, false, null);

                AsyncTaskRunner asyncTaskRunner = new AsyncTaskRunner();
                // The HTTPS call runs off the main thread; the same FursApi instance carries the
                // results back to onPostExecute.
                asyncTaskRunner.execute(fursApi);
            }
        });

        // Runs last so that every widget is bound and lObstajaRacun is already known when values
        // are loaded.
        readNastavitve();

        // Keeps the soft keyboard closed when the screen opens, even though the first focusable
        // view is a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save_edit_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The up arrow closes without saving, but values saved earlier by a test button have
            // already been passed on.
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_save:
                // Closes only when every check passes, because saveNastavitve returns before
                // finish() on any failure.
                saveNastavitve(true);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks in a fixed order: the three archive-mail fields (only when that checkbox is ticked),
     * then both font sizes, then the start year, then the start number. The first failure shows a
     * toast and returns before any DaoNastavitev is created, so nothing is passed on. When all
     * checks pass, every widget is copied out, ApplicationRacun reloads its settings, RESULT_OK is
     * set, and the screen finishes only when closeAfter is true.
     */
    private void saveNastavitve(boolean closeAfter) {


        // The mail fields are only required when automatic archiving is ticked; with it off, blank
        // values pass and are stored as blank.
        if (cbAvtomatskoArhiviranjeNaMail.isChecked()) {
            if (editAvtomatskoArhiviranjeGMail.getText().toString().trim().equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), "Nastavitve niso zapisane !\n\nNapaka:\nManjka e-mail (gmail) za avtomatsko arhiviranje.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (editAvtomatskoArhiviranjePwd.getText().toString().trim().equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), "Nastavitve niso zapisane !\n\nNapaka:\nManjka geslo za e-mail (gmail) za avtomatsko arhiviranje.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (editAvtomatskoArhiviranjeToMail.getText().toString().trim().equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), "Nastavitve niso zapisane !\n\nNapaka:\nManjka ciljni e-mail, na katerega bo poslan arhiv baze pri avtomatskem arhiviranju.", Toast.LENGTH_SHORT).show();
                return;
            }

        }

        // ValidFontSize shows its own toast, so these branches only need to return.
        if (!ValidFontSize(editFontSizeSmall.getText().toString().trim()))
            return;

        if (!ValidFontSize(editFontSizeBig.getText().toString().trim()))
            return;

        // Only blankness is checked here: text such as "abc" passes and is stored as typed, while
        // "   " fails because it is trimmed first.
        if (editZacetnoLeto.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), "Nastavitve niso zapisane !\n\nNapaka:\nZačeto leto ni veljavna vrednost.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (editZacetnaZapSt.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), "Nastavitve niso zapisane !\n\nNapaka:\nZačeta zaporedna številka računa ni veljavna vrednost.", Toast.LENGTH_SHORT).show();
            return;
        }


        DaoNastavitev daoNastavitev = new DaoNastavitev();

        daoNastavitev.setBrezPotrditveNaFurs(cbBrezPotrditveNaFurs.isChecked());

        // There are three cases. If the app is not activated, false is forced. If it is activated
        // and no invoice exists, the checkbox value is used. If it is activated and an invoice
        // already exists, setProdukcijskoOkolje is not called at all.
        if(!ApplicationRacun.Aktiviran()) {
            daoNastavitev.setProdukcijskoOkolje(false);
        } else if(ApplicationRacun.Aktiviran() && !lObstajaRacun){
            // v produkcijo je mogoče preklopiti le, ko je aplikacija aktivirana in račun še ne obstaja
            lProdukcijskoOkolje = cbProdukcijskoOkolje.isChecked();
            daoNastavitev.setProdukcijskoOkolje(lProdukcijskoOkolje);
        }

        daoNastavitev.setDigitalnoPotrdilo(tvDigitalnoPotrdilo.getText().toString().trim());
        daoNastavitev.setTlsCertifikat(tvCertifikat.getText().toString().trim());
        daoNastavitev.setPfxPassword(etPfxPassword.getText().toString().trim());
        daoNastavitev.setZacetnaZapSt(editZacetnaZapSt.getText().toString().trim());
        daoNastavitev.setZacetnoLeto(editZacetnoLeto.getText().toString().trim());
        daoNastavitev.setRacunGlava(editRacunGlava.getText().toString().trim());
        daoNastavitev.setRacunNoga(editRacunNoga.getText().toString().trim());
        daoNastavitev.setRacunIzdalFunkcija(editRacunIzdalFunkcija.getText().toString().trim());

        // If neither printer option is checked, no printer type setter is called; the same holds
        // for the four column radios below.
        if (radioButtonTiskalnik_OCPPM05.isChecked()) {
            daoNastavitev.setTisklanikTip(Common.TISKALNIK_OCPPM05);
        }
        if (radioButtonTisklanik_RPP02N.isChecked()) {
            daoNastavitev.setTisklanikTip(Common.TISKALNIK_RPP02N);
        }
        if (radioButton42.isChecked()) {
            daoNastavitev.setIzpisSteviloKolon(Common.KOLON42);
        }
        if (radioButton32.isChecked()) {
            daoNastavitev.setIzpisSteviloKolon(Common.KOLON32);
        }

        if (radioButton48.isChecked()) {
            daoNastavitev.setIzpisSteviloKolon(Common.KOLON48);
        }
        if (radioButton64.isChecked()) {
            daoNastavitev.setIzpisSteviloKolon(Common.KOLON64);
        }
        daoNastavitev.setEmailZaPorocila(editEmailZaPorocila.getText().toString().trim());
        daoNastavitev.setVednoVnosKolicine(cbVednoVnosKolicine.isChecked());
        daoNastavitev.setPreviewFontSizeSmall(editFontSizeSmall.getText().toString().trim());
        daoNastavitev.setPreviewFontSizeBig(editFontSizeBig.getText().toString().trim());
        daoNastavitev.setNarocilaPoLokacijah(cbNarocilaPoLokacijah.isChecked());
        daoNastavitev.setIzbiraKlasifikacije(cbIzbiraKlasifikacije.isChecked());
        daoNastavitev.setOdjavaPoIzpisuRacuna(cbOdjavaPoIzpisuRacuna.isChecked());
        daoNastavitev.setIzpisRacunaBrezPredogleda(cbIzpisRacunaBrezPredogleda.isChecked());
        daoNastavitev.setKalkulatorVracilaGotovine(cbKalkulatorVracilaGotovine.isChecked());
        daoNastavitev.setIzpisRacunaSkrcenaOblika(cbIzpisRacunaSkrcenaOblika.isChecked());
        daoNastavitev.setSortCenaSifProizvodId(cbSortKlasCenaSifProizvodIdNaziv.isChecked());
        daoNastavitev.setPipSound(cbPipSound.isChecked());
        daoNastavitev.setPrikaziInfoPotrditveRacuna(cbPrikaziInfoPotrditveRacuna.isChecked());
        daoNastavitev.setRacunPredogledNoEorRed(cbRacunPredogledNoEorRed.isChecked());
        daoNastavitev.setInfoAvtoSolaInKategorije(cbInfoAvtoSolaInKategorije.isChecked());
        daoNastavitev.setAvtomatskiArhivNaMail(cbAvtomatskoArhiviranjeNaMail.isChecked());
        daoNastavitev.setAvtomatskiArhivGMail(editAvtomatskoArhiviranjeGMail.getText().toString().trim());
        daoNastavitev.setAvtomatskiArhivPwd(editAvtomatskoArhiviranjePwd.getText().toString().trim());
        daoNastavitev.setAvtomatskiArhivToMail(editAvtomatskoArhiviranjeToMail.getText().toString().trim());
        try {
            // The text is parsed untrimmed, and any failure falls back to 3: "4" gives 4, while
            // "", "x" and " 4" each give 3. Parsed values are not range-checked, so "0" is passed
            // on as 0.
            daoNastavitev.setSteviloKolonIzbiraCeneLandscape(Integer.parseInt(editStKolonIzbiraCeneLandscape.getText().toString()));
        } catch (Exception e) {
            daoNastavitev.setSteviloKolonIzbiraCeneLandscape(3);
        }
        editStKolonIzbiraCeneLandscape = (EditText) findViewById(R.id.editStKolonIzbiraCeneLandscape);
        daoNastavitev.setArhivZip(cbArhivZip.isChecked());

        daoNastavitev.setBiroSql(cbBiroSql.isChecked());
        daoNastavitev.setMSSqlServer(editMsSqlServer.getText().toString().trim());
        daoNastavitev.setMSSqlPort(editMsSqlPort.getText().toString().trim());
        daoNastavitev.setMSSqlInstance(editMsSqlInstance.getText().toString().trim());
        daoNastavitev.setMSSqlDatabase(editMsSqlDatabase.getText().toString().trim());
        daoNastavitev.setMSSqlUsername(editMsSqlUsername.getText().toString().trim());
        daoNastavitev.setMSSqlPassword(editMsSqlPassword.getText().toString().trim());
        daoNastavitev.setBackupNaFTP(cbBackupNaFTP.isChecked());
        daoNastavitev.setFtpServer(editFtpServer.getText().toString().trim());
        daoNastavitev.setFtpUsername(editFtpUsername.getText().toString().trim());
        daoNastavitev.setFtpPassword(editFtpPassword.getText().toString().trim());
        daoNastavitev.setFtpDir(editFtpDir.getText().toString().trim());

        // Reloads the application-wide settings after all setters so that other screens see the
        // new values.
        ApplicationRacun.ReadNastavitve(this);

        Toast.makeText(getApplicationContext(), "Nastavitve so bile uspešno zapisane.", Toast.LENGTH_SHORT).show();
        final Intent returnIntent = new Intent();
        // setResult stays in effect until the activity finishes. After a test button has saved,
        // leaving with the up arrow still returns RESULT_OK to the caller.
        setResult(RESULT_OK, returnIntent);

        if (closeAfter)
            finish();
    }


    /**
     * The parse result starts at 0, so empty or non-numeric input stays at 0 and fails the range
     * check. The range 50 to 300 is inclusive: "50" and "300" pass, "49", "301" and "abc" show the
     * toast and return false.
     */
    private boolean ValidFontSize(String strFontSize) {
        int intFontSize;
        intFontSize = 0;

        try {
            intFontSize = Integer.valueOf(strFontSize);
        } catch (Exception ignored) {
        }

        if (!(intFontSize >= 50 && intFontSize <= 300)) {
            Toast.makeText(this, "Velikost pisave za predogled ni pravilna. Velikost lahko določite v obsegu 50 do 300.", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }


    /**
     * Loads every stored value into its widget, with the same production-environment rules that
     * saveNastavitve uses. Blank stored header and footer texts are replaced with defaults. Radio
     * groups are set by comparing the stored values with Common constants.
     */
    private void readNastavitve() {
        DaoNastavitev daoNastavitev = new DaoNastavitev();

        cbBrezPotrditveNaFurs.setChecked(daoNastavitev.getBrezPotrditveNaFurs());

        lProdukcijskoOkolje = daoNastavitev.getProdukcijskoOkolje();
        cbProdukcijskoOkolje.setChecked(lProdukcijskoOkolje);
        // When not activated, the box is shown unchecked and locked whatever was stored. When
        // activated, it is only editable while no invoice exists, which matches the branches in
        // saveNastavitve.
        if(!ApplicationRacun.Aktiviran()) {
            cbProdukcijskoOkolje.setChecked(false);
            cbProdukcijskoOkolje.setEnabled(false);
        } else {
            cbProdukcijskoOkolje.setEnabled(ApplicationRacun.Aktiviran() && !lObstajaRacun);
        }

        tvDigitalnoPotrdilo.setText(daoNastavitev.getDigitalnoPotrdilo());
        tvCertifikat.setText(daoNastavitev.getTlsCertifikat());
        etPfxPassword.setText(daoNastavitev.getPfxPassword());
        editZacetnaZapSt.setText(daoNastavitev.getZacetnaZapSt());
        editZacetnoLeto.setText(daoNastavitev.getZacetnoLeto());
        editRacunGlava.setText(daoNastavitev.getRacunGlava());

        // The default only fills the field, so the next save stores the default text as the
        // header.
        if (editRacunGlava.getText().toString().trim().equalsIgnoreCase(""))
            editRacunGlava.setText(daoNastavitev.getDefaultRacunGlava());

        editRacunNoga.setText(daoNastavitev.getRacunNoga());

        if (editRacunNoga.getText().toString().trim().equalsIgnoreCase(""))
            editRacunNoga.setText(daoNastavitev.getDefaultRacunNoga());

        editRacunIzdalFunkcija.setText(daoNastavitev.getRacunIzdalFunkcija());

        // The type is compared trimmed and case-insensitively. A stored value that matches neither
        // constant leaves both radios unchecked, so the next save calls no printer type setter.
        radioButtonTiskalnik_OCPPM05.setChecked(daoNastavitev.getTisklanikTip().trim().equalsIgnoreCase(Common.TISKALNIK_OCPPM05));
        radioButtonTisklanik_RPP02N.setChecked(daoNastavitev.getTisklanikTip().trim().equalsIgnoreCase(Common.TISKALNIK_RPP02N));
        // The column count must equal a constant exactly; with no match, all four radios stay
        // unchecked.
        radioButton42.setChecked(daoNastavitev.getIzpisSteviloKolon().equals(Common.KOLON42));
        radioButton32.setChecked(daoNastavitev.getIzpisSteviloKolon().equals(Common.KOLON32));
        radioButton48.setChecked(daoNastavitev.getIzpisSteviloKolon().equals(Common.KOLON48));
        radioButton64.setChecked(daoNastavitev.getIzpisSteviloKolon().equals(Common.KOLON64));
        editEmailZaPorocila.setText(daoNastavitev.getEmailZaPorocila());
        cbVednoVnosKolicine.setChecked(daoNastavitev.getVednoVnosKolicine());
        // The font size getters take a Context, unlike the other getters.
        editFontSizeSmall.setText(daoNastavitev.getPreviewFontSizeSmall(this));
        editFontSizeBig.setText(daoNastavitev.getPreviewFontSizeBig(this));
        cbNarocilaPoLokacijah.setChecked(daoNastavitev.getNarocilaPoLokacijah());
        cbIzbiraKlasifikacije.setChecked(daoNastavitev.getIzbiraKlasifikacije());
        cbOdjavaPoIzpisuRacuna.setChecked(daoNastavitev.getOdjavaPoIzpisuRacuna());
        cbIzpisRacunaBrezPredogleda.setChecked(daoNastavitev.getIzpisRacunaBrezPredogleda());
        cbKalkulatorVracilaGotovine.setChecked(daoNastavitev.getKalkulatorVracilaGotovine());
        cbIzpisRacunaSkrcenaOblika.setChecked(daoNastavitev.getIzpisRacunaSkrcenaOblika());
        cbSortKlasCenaSifProizvodIdNaziv.setChecked(daoNastavitev.getSortCenaSifProizvodId());
        cbPipSound.setChecked(daoNastavitev.getPipSound());
        cbPrikaziInfoPotrditveRacuna.setChecked(daoNastavitev.getPrikaziInfoPotrditveRacuna());
        cbRacunPredogledNoEorRed.setChecked(daoNastavitev.getRacunPredogledNoEorRed());
        cbInfoAvtoSolaInKategorije.setChecked(daoNastavitev.getInfoAvtoSolaInKategorije());
        cbAvtomatskoArhiviranjeNaMail.setChecked(daoNastavitev.getAvtomatskiArhivNaMail());
        editAvtomatskoArhiviranjeGMail.setText(daoNastavitev.getAvtomatskiArhivGMail());
        editAvtomatskoArhiviranjePwd.setText(daoNastavitev.getAvtomatskiArhivPwd());
        editAvtomatskoArhiviranjeToMail.setText(daoNastavitev.getAvtomatskiArhivToMail());

        int intSteviloKolonCeneLandscape = daoNastavitev.getSteviloKolonIzbiraCeneLandscape();

        // Shown as plain digits so that the Integer.parseInt in saveNastavitve can read it back
        // unchanged.
        editStKolonIzbiraCeneLandscape.setText(String.valueOf(intSteviloKolonCeneLandscape));

        cbArhivZip.setChecked(daoNastavitev.getArhivZip());
        cbBiroSql.setChecked(daoNastavitev.getBiroSql());
        editMsSqlServer.setText(daoNastavitev.getMSSqlServer());
        editMsSqlPort.setText(daoNastavitev.getMSSqlPort());
        editMsSqlDatabase.setText(daoNastavitev.getMSSqlDatabase());
        editMsSqlInstance.setText(daoNastavitev.getMSSqlInstance());
        editMsSqlUsername.setText(daoNastavitev.getMSSqlUsername());
        editMsSqlPassword.setText(daoNastavitev.getMSSqlPassword());
        cbBackupNaFTP.setChecked(daoNastavitev.getBackupNaFTP());
        editFtpServer.setText(daoNastavitev.getFtpServer());
        editFtpUsername.setText(daoNastavitev.getFtpUsername());
        editFtpPassword.setText(daoNastavitev.getFtpPassword());
        editFtpDir.setText(daoNastavitev.getFtpDir());

    }


    // povratek iz izbire datoteke: digitalno potrdilo (.p12) ali certifikat (.cer)
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker returns a result other than RESULT_OK, so both paths keep their
        // previous text.
        if (resultCode == RESULT_OK) {
            // FileSelectActivity returns the chosen path under this key. The request code then
            // picks which TextView receives it.
            String newValue = intent.getStringExtra("GetPathAndFileName");

            if (requestCode == Common.REQUEST_FILE_P12) {
                tvDigitalnoPotrdilo.setText(newValue);
            }

            if (requestCode == Common.REQUEST_FILE_CER) {
                tvCertifikat.setText(newValue);
            }
        }
    }

    // ECHO test povezave s FURS
    private class AsyncTaskRunner extends AsyncTask<FursApi, FursApi, FursApi> {
        @Override
        protected FursApi doInBackground(FursApi... fursApi) {
            try {
                fursApi[0].HttpsSendXml();
            } catch (final Exception e) {
                // a Toast needs the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NastavitveEditActivity.this.getApplicationContext(), "Napaka HttpsSendXml:\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            return fursApi[0];
        }

        @Override
        protected void onPostExecute(FursApi fursApi) {
            // Dismissed before the result fields are read, so the dialog closes even when reading
            // them throws.
            pd.dismiss();
            String message;
            try {
                if (!fursApi.getHttpsErrorCode().trim().equalsIgnoreCase("")) {
                    message = "Napaka HTTPS:\n" + fursApi.getHttpsErrorCode();
                } else if (!fursApi.getFursErrorCode().trim().equalsIgnoreCase("")) {
                    message = "Napaka ErrorCode: \n" + fursApi.getFursErrorCode();
                } else if (fursApi.getFursEchoResponse().equalsIgnoreCase("")) {
                    message = "Neznana napaka. EchoResponse = empty";
                } else {
                    message = fursApi.getFursEchoResponse();
                }

            } catch (Throwable e) {
                Toast.makeText(getApplicationContext(), "ECHO TEST\n\n", Toast.LENGTH_LONG).show();
                throw e;
            }
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Tests the FTP login and, when a folder is given, checks it and creates it if it is missing.
     * The outcome is returned as one Slovenian message that onPostExecute shows. Each path through
     * doInBackground disconnects before returning.
     */
    public class FtpTestPovezaveAsyncTask extends AsyncTask<String, String, String> {
        Context context;
        /**
         * Stays null until onPreExecute runs on the main thread.
         */
        ProgressDialog prg = null;

        public FtpTestPovezaveAsyncTask(Context ctx) {
            context = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built from the constructor's context, here the activity itself, because a dialog
            // needs an activity window.
            prg = new ProgressDialog(context);
            prg.setTitle("FTP test");
            prg.setMessage("Preizkus povezave...");
            prg.show();
        }

        @Override
        protected String doInBackground(String... params) {
            FtpManager ftpManager;
            ftpManager = new FtpManager(10);

            try {

                // If fewer than four strings are passed, the array access throws here inside the
                // try, and the catch turns it into the error message.
                String server = params[0];
                String un = params[1];
                String pwd = params[2];
                String dir = params[3];

                ftpManager.connect(server, un, pwd);
                // A blank folder means only the login is tested.
                if (!dir.trim().equalsIgnoreCase("")) {

                    // An existing folder is reported as is, and nothing is created.
                    if (ftpManager.checkDirectoryExists(dir)) {
                        ftpManager.disconnect();
                        return "FTP povezava deluje. Mapa " + dir + " obstaja.";
                    } else {
                        // After creating the tree, the directory is checked again, because only
                        // that second check decides which message is reported. createDirectoryTree
                        // ends inside dir, so the check starts again from the login folder.
                        String domaciDir = ftpManager.getFtpClient().printWorkingDirectory();
                        ftpManager.createDirectoryTree(dir);
                        ftpManager.getFtpClient().changeWorkingDirectory(domaciDir);
                        boolean MapaObstaja = ftpManager.checkDirectoryExists(dir);
                        ftpManager.disconnect();
                        // This result comes from the second check alone, so a createDirectoryTree
                        // that silently failed is still reported as not created.
                        if(MapaObstaja) {
                            return "FTP povezava deluje. Mapa " + dir + " je bila skreirana.";
                        } else {
                            return "FTP povezava deluje. Mape " + dir + " ni bilo mogoče skreirati.";
                        }
                    }

                } else {
                    ftpManager.disconnect();
                    return "FTP povezava deluje.";
                }
            } catch (Exception e) {
                // Any failure in connecting or in the folder steps ends here; the message includes
                // the exception's toString, which holds its class name and text.
                ftpManager.disconnect();
                return "Napaka pri FTP povezovanju:\n"+e;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Guards the dismiss in case the dialog was never created.
            if (prg != null) {
                prg.dismiss();
            }
            // Uses the context passed to the constructor, so the toast appears against the
            // activity that started the test.
            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
        }
    }

}
