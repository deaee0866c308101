/*
 * Registers or activates the program through a web service, depending on the stored registration
 * status. Status 0 shows contact fields and runs registration. Status 1 runs activation. The
 * button first requires the privacy checkbox. It then starts an AsyncTask whose background call
 * stores the service reply in an activity field, and onPostExecute interprets that reply. A reply
 * containing the error word fails. A positive integer records the new state through
 * RegCommon.CreateRacunReg ("R" for registration, "A" for activation). Any other reply is reported
 * as failure.
 */
package com.jz.racun;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jz.racun.Registracija.RegCommon;
import com.jz.racun.Registracija.RegWebService;
import com.jz.racun.Utils.Common;
import com.jz.racun.Utils.DialogMsg;

@SuppressWarnings("ALL")
public class RegActivity extends AppCompatActivity {

    ProgressBar pb;
    Button rapActionBtn;
    TextView tvRegInfo,tvRegEMail,tvPodjetje,tvOseba;
    EditText etRegEMail,etRegPodjetje,etRegOseba;
    CheckBox cbStrinjamSe;
    /**
     * AndRegisterId and AktivacijaResult carry the service reply from the worker thread to
     * onPostExecute. email, podjetje and oseba are captured on the UI thread before the task
     * starts.
     */
    String  AndRegisterId,AktivacijaResult,VerzijaDevice,podjetje,oseba,email;
    /**
     * Read once in onCreate and reused by the click handler.
     */
    public int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        VerzijaDevice = Common.GetVerzija(this);

        pb = (ProgressBar) findViewById(R.id.progressBar);
        tvRegEMail = (TextView) findViewById(R.id.tvRegEMail);
        etRegEMail = (EditText) findViewById(R.id.etRegEMail);
        tvPodjetje = (TextView) findViewById(R.id.tvPodjetje);
        etRegPodjetje = (EditText) findViewById(R.id.etRegPodjetje);
        tvOseba = (TextView) findViewById(R.id.tvOseba);
        etRegOseba = (EditText) findViewById(R.id.etRegOseba);
        tvRegInfo = (TextView) findViewById(R.id.tvRegInfo);
        rapActionBtn = (Button) findViewById(R.id.rapActionBtn);
        cbStrinjamSe = (CheckBox) findViewById(R.id.cbStrinjamSe);


        // All contact fields start hidden; only status 0 shows them.
        tvRegEMail.setVisibility(View.GONE);
        etRegEMail.setVisibility(View.GONE);
        tvPodjetje.setVisibility(View.GONE);
        etRegPodjetje.setVisibility(View.GONE);
        tvOseba.setVisibility(View.GONE);
        etRegOseba.setVisibility(View.GONE);


        String tekst = "";
        String info  = "";
        String actionBtnText = "";

        // Any status other than 0 or 1 leaves the title and button text empty, and a click past
        // the checkbox then does nothing, because the inner switch has no default.
        status = RegCommon.GetRegStatus(this);


        // status 0: not registered yet, 1: registered, awaiting activation
        switch (this.status) {
            case 1:
                tekst = "Aktivacija";
                actionBtnText = "Aktiviraj";
                info = "Pri aktiviranju program preveri, ali je bila vaša registracija programa s strani Primerfirma verificirana. Če je bila, potem se program aktivira in deluje brez omejitev.";
                break;
            case 0:
                tekst = "Registracija" ;
                actionBtnText = "Registriraj";
                info = "Registracija je vmesni korak do aktivacije programa. Po registraciji bo Primerfirma vašo registracijo verificiral in vam s tem omogočil aktivacijo programa.";
                tvRegEMail.setVisibility(View.VISIBLE);
                etRegEMail.setVisibility(View.VISIBLE);
                tvPodjetje.setVisibility(View.VISIBLE);
                etRegPodjetje.setVisibility(View.VISIBLE);
                tvOseba.setVisibility(View.VISIBLE);
                etRegOseba.setVisibility(View.VISIBLE);
                tvRegInfo.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // The internet note is appended for every status.
        info += "\n\nPomembno: Za izvedbo akcije mora imeti naprava dostop do delujočega interneta.";

        rapActionBtn.setText(actionBtnText);
        rapActionBtn.setVisibility(View.VISIBLE);
        rapActionBtn.setClickable(true);
        setTitle(tekst);
        tvRegInfo.setText(info);
        rapActionBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The checkbox is checked before either action.
                if (!cbStrinjamSe.isChecked()){
                    DialogMsg.Error(RegActivity.this, "Za registracijo ali aktivacijo programa, se morate strinjati z našo politiko zasebnosti.");
                    return;
                }
                switch (status) {
                    case 0:

                        email = etRegEMail.getText().toString().trim();
                        podjetje = etRegPodjetje.getText().toString().trim();
                        oseba = etRegOseba.getText().toString().trim();
                        // All three values are trimmed, so input made only of spaces counts as
                        // missing.
                        if (email.equals("") || podjetje.equals("") || oseba.equals("")){
                            DialogMsg.Error(RegActivity.this, "Za registracijo programa morate vnesti morate vse obvezne podatke, kot so: E-mail, naziv podjetja in kontaktno osebo.");
                            return;
                        }
                        // A new task is created on each click because an AsyncTask instance can
                        // run only once.
                        RegActivity.AsyncCallWSRegistracija task = new RegActivity.AsyncCallWSRegistracija();
                        task.execute();
                        break;
                    case 1:
                        RegActivity.AsyncCallWSAktivacija task2 = new RegActivity.AsyncCallWSAktivacija();
                        task2.execute();
                        break;
                }
            }
        });

        // RESULT_OK is set as soon as the screen opens, whatever the outcome of the action.
        setResult(RESULT_OK, new Intent());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class AsyncCallWSRegistracija extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            String action = "Registracija";
            // Runs on a worker thread; the reply is only stored here and is read later on the UI
            // thread.
            AndRegisterId = RegWebService.wsRacunRegistracija(RegActivity.this,email,podjetje,oseba,action);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The error word is matched anywhere in the reply, ignoring case.
            if (AndRegisterId.toUpperCase().contains("Napaka".toUpperCase())) {
                DialogMsg.Error(RegActivity.this,"Registracija ni bila uspešna. " + AndRegisterId);
            }
            else {
                int id=0;
                try {
                    // A non-numeric reply leaves id at 0. A reply of "123" records status "R",
                    // while "0" or "abc" shows the retry message.
                    id=Integer.parseInt(AndRegisterId);
                }
                catch (Exception e) {
                }
                if (id>0) {
                    RegCommon.CreateRacunReg(RegActivity.this,"R");
                    DialogMsg.Info(RegActivity.this, "Program je bil uspešno registriran.");
                }
                else {
                    DialogMsg.Error(RegActivity.this, "Registracija ni bila uspešna. Poskusite kasneje...");
                }
            }

            // Runs for every outcome, so the button is re-enabled after success and failure alike.
            pb.setVisibility(View.INVISIBLE);
            rapActionBtn.setClickable(true);
        }

        @Override
        protected void onPreExecute() {
            // The button is disabled before the background call starts, so repeated taps cannot
            // start a second request.
            rapActionBtn.setClickable(false);
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Void... values) {}

    }

    private class AsyncCallWSAktivacija extends AsyncTask<String, Void, Void>
    {
        @Override
        protected Void doInBackground(String... params) {

            String action = "Aktivacija";
            // Uses a different service call from registration, but the reply is read the same way.
            AktivacijaResult = RegWebService.wsRacunSendAndroidID(RegActivity.this, action);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (AktivacijaResult.toUpperCase().contains("Napaka".toUpperCase())) {
                DialogMsg.Error(RegActivity.this,"Aktivacija ni bila uspešna. " +  AktivacijaResult);
            } else {
                int id=0;
                try {id=Integer.parseInt(AktivacijaResult);}
                catch (Exception e) {}
                // A positive id records status "A". Any other non-error reply is shown as an alert
                // that the registration is not yet verified, not as an error.
                if (id>0) {
                    RegCommon.CreateRacunReg(RegActivity.this,"A");
                    DialogMsg.Info(RegActivity.this, "Program je bil uspešno aktiviran.");
                }
                else {
                    DialogMsg.Alert(RegActivity.this,"Aktivacija ni bila uspešna.\n\nRegistracija še ni bila verificirana s strani Primerfirma");
                }
            }

            pb.setVisibility(View.INVISIBLE);
            rapActionBtn.setClickable(true);
        }

        @Override
        protected void onPreExecute() {
            // The progress bar stays visible until onPostExecute hides it.
            rapActionBtn.setClickable(false);
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Void... values) {}

    }
}
