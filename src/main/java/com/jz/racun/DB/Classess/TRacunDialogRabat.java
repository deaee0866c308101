/*
 * Asks the user for a discount percentage for the whole record returned by
 * DaoRacun.getNezakljucenRacunZaLokacijo for one location, and stores it inside a database
 * transaction. SpremembaRabata loads that record first and stops with a toast if there is none.
 * Otherwise it builds an AlertDialog around the dialog_decimal layout. Its save button parses the
 * typed text and passes the record and the value to TNezakljucenRacun.setRabatZaCelRacun, then
 * refreshes MainActivity. The record is read once, when the dialog opens, and the save handler
 * reads it later from the racun field.
 */
package com.jz.racun.DB.Classess;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.DAO.DaoRacun;
import com.jz.racun.MainActivity;
import com.jz.racun.R;
import com.jz.racun.Utils.Common;

public class  TRacunDialogRabat {
    private MainActivity mainActivity;
    private String lokacijaId;
    private EditText etZnesek;
    /**
     * Set on every SpremembaRabata call and read by the save handler, so the discount is written
     * against the record found when the dialog opened, not one re-read at save time.
     */
    public TRacun racun;
    public TextView tvOpis;
    /**
     * Holds the last parsed percentage; a parse failure resets it to 0, but the handler returns
     * before anything is written.
     */
    private double rabat;

    public TRacunDialogRabat(MainActivity ma, String loc_id) {
        mainActivity = ma;
        lokacijaId = loc_id;
    }

    public void SpremembaRabata() {
        // A null result means there is nothing to change, so only the toast is shown and no dialog
        // is built.
        racun = new DaoRacun().getNezakljucenRacunZaLokacijo(lokacijaId);
        if (racun == null) {
            Toast.makeText(mainActivity, "Nezaključen račun ne obstaja.", Toast.LENGTH_SHORT).show();
            return;
        }

        final LayoutInflater inflater = mainActivity.getLayoutInflater();
        // The layout is inflated without a parent because the AlertDialog supplies the container;
        // the annotation silences the lint warning about that.
        @SuppressLint("InflateParams") final View dialog = inflater.inflate(R.layout.dialog_decimal, null);

        tvOpis = (TextView) dialog.findViewById(R.id.tvOpis);
        tvOpis.setText("Rabat %");
        etZnesek = (EditText) dialog.findViewById(R.id.etZnesek);

        // prikaži dialog
        AlertDialog.Builder dialogTBL = new AlertDialog.Builder(mainActivity);
        dialogTBL.setView(dialog);
        dialogTBL.setTitle("Rabat za cel račun");
        dialogTBL.setNegativeButton("Preklic",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        dialogTBL.setPositiveButton("Zapiši",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean success = true;
                        try {
                            // Any exception from Common.TextToDouble aborts the save with a toast,
                            // and no transaction is started.
                            rabat = Common.TextToDouble(etZnesek.getText().toString());
                        } catch (Exception ex) {
                            rabat = 0;
                            success = false;
                            Toast.makeText(ApplicationRacun.getContext(), "Stopnja rabata je napačna.", Toast.LENGTH_SHORT).show();
                        }
                        if (!success) return;

                        SQLiteDatabase db = ApplicationRacun.Database();
                        // setTransactionSuccessful is reached only if setRabatZaCelRacun returns
                        // normally, so endTransaction in finally commits on success and rolls back
                        // on any exception.
                        db.beginTransaction();
                        try {
                            TNezakljucenRacun nezakljucenRacun = new TNezakljucenRacun(lokacijaId);
                            nezakljucenRacun.setRabatZaCelRacun(racun, rabat);
                            db.setTransactionSuccessful();
                        } catch (Exception ex) {
                            Toast.makeText(ApplicationRacun.getContext(), "Napaka: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                        } finally {
                            db.endTransaction();
                        }
                        // Refresh and dismiss run after a commit and after a rolled-back failure
                        // alike, so the main screen is reloaded in both cases.
                        mainActivity.Refresh();
                        dialog.dismiss();
                    }
                });
        AlertDialog dialogO = dialogTBL.create();
        dialogO.show();
        // The window exists only after show, so this call must follow it; it forces the soft
        // keyboard open so the value can be typed at once.
        dialogO.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
