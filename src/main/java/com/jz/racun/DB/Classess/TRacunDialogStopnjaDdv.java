/*
 * Lets the user pick a VAT rate from the rows of DaoDDV in a spinner and applies it to the record
 * returned by DaoRacun.getNezakljucenRacunZaLokacijo for one location. SpremembaStopnje loads that
 * record and stops with a toast if there is none. Otherwise it opens a cursor over the DDV rows
 * and binds it to the spinner through a SimpleCursorAdapter, whose binder formats the rate column.
 * The save button reloads the chosen row by id and, inside a transaction, passes its Sifra and
 * Stopnja to TNezakljucenRacun.setStopnjaDdvZaCelRacun. Dismissing the dialog detaches the cursor
 * from the adapter.
 */
package com.jz.racun.DB.Classess;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.DAO.DaoDDV;
import com.jz.racun.DB.DAO.DaoRacun;
import com.jz.racun.MainActivity;
import com.jz.racun.R;
import com.jz.racun.Utils.Common;

public class TRacunDialogStopnjaDdv {
    MainActivity mainActivity;
    String lokacijaId;

    DaoDDV daoDDV;
    Cursor cursorDdv;
    SimpleCursorAdapter adapterDdv;
    Spinner spinnerDdvId;
    /**
     * Loaded when the dialog opens and read later by the save handler, so the rate is applied to
     * that record even if the data changes while the dialog is shown.
     */
    TRacun racun;

    public TRacunDialogStopnjaDdv(MainActivity ma, String loc_id) {
        mainActivity = ma;
        lokacijaId = loc_id;
    }

    public void SpremembaStopnje() {
        racun = new DaoRacun().getNezakljucenRacunZaLokacijo(lokacijaId);
        if (racun == null) {
            Toast.makeText(mainActivity, "Nezaključen račun ne obstaja.", Toast.LENGTH_SHORT).show();
            return;
        }

        final LayoutInflater inflater = mainActivity.getLayoutInflater();
        @SuppressLint("InflateParams") final View dialog = inflater.inflate(R.layout.dialog_select_ddv, null);

        spinnerDdvId = (Spinner) dialog.findViewById(R.id.spinnerDdvId);

        daoDDV = new DaoDDV();
        String selection = "";
        cursorDdv = daoDDV.getCursor(selection);
        // The two arrays pair up by position: _id goes to item_id, Sifra to itemSifra, Naziv to
        // itemNaziv and Stopnja to itemStopnja; SimpleCursorAdapter also needs the _id column to
        // supply the spinner item ids.
        String[] fromFields = new String[]{"_id", "Sifra", "Naziv", "Stopnja"};
        int[] toFields = {R.id.item_id, R.id.itemSifra, R.id.itemNaziv, R.id.itemStopnja};

        // FLAG_REGISTER_CONTENT_OBSERVER makes the adapter watch the cursor for content changes
        // while it is attached.
        adapterDdv = new SimpleCursorAdapter(mainActivity, R.layout.ddv_list_item_content,
                cursorDdv, fromFields, toFields, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        // Every bound view is cast to TextView and turned black before the column check, so the
        // other columns get black text too. They return false, which lets the adapter set their
        // text in the usual way. Only Stopnja is formatted, with the "0.00" pattern and a " %"
        // suffix.
        adapterDdv.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @SuppressLint("DefaultLocale")
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                TextView tv = (TextView) view;
                tv.setTextColor(Color.BLACK);
                if (columnIndex == cursor.getColumnIndex("Stopnja")) {
                    tv.setText(Common.FormatDouble("0.00", cursor.getDouble(columnIndex)) + " %");
                    return true;
                }
                return false;
            }
        });
        spinnerDdvId.setAdapter(adapterDdv);

        // prikaži dialog
        AlertDialog.Builder dialogTBL = new AlertDialog.Builder(mainActivity);
        dialogTBL.setView(dialog);
        dialogTBL.setTitle("DDV za cel račun");
        dialogTBL.setNegativeButton("Preklic", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dialogTBL.setPositiveButton("Zapiši", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // preveri DDV in nastavi ddv
                int spinnerItemId = Common.getSpinnerSelectedId(spinnerDdvId);
                if (spinnerItemId <= 0) {
                    Toast.makeText(mainActivity, "DDV je napačen.", Toast.LENGTH_SHORT).show();
                    return;
                }

                SQLiteDatabase db = ApplicationRacun.Database();
                db.beginTransaction();
                try {
                    DaoDDV daoDDV = new DaoDDV();
                    // The row is re-read by id, so the code and rate passed on come from the
                    // database and not from the spinner's cursor row.
                    TDdv ddv = daoDDV.getRecord(spinnerItemId);
                    if (ddv != null) {
                        TNezakljucenRacun nezakljucenRacun = new TNezakljucenRacun(lokacijaId);
                        nezakljucenRacun.setStopnjaDdvZaCelRacun(racun, ddv.getSifra(), ddv.getStopnja());
                        db.setTransactionSuccessful();
                    } else {
                        Toast.makeText(mainActivity, "Stopnje DDV z ID " + String.valueOf(spinnerItemId) + " ni mogoče najti.", Toast.LENGTH_SHORT).show();
                        // This return is inside try, so finally still calls endTransaction, which
                        // rolls back because nothing was marked successful; Refresh and dismiss
                        // are skipped on this path.
                        return;
                    }
                } catch (Exception ex) {
                    Toast.makeText(mainActivity, "Napaka: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                } finally {
                    db.endTransaction();
                }
                // Reached after a commit or after a caught exception, so the main screen reloads
                // in both cases.
                mainActivity.Refresh();
                dialog.dismiss();
            }
        });
        // The DDV cursor lives as long as the dialog.
        dialogTBL.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // CursorAdapter.changeCursor closes the previous cursor. The dismiss listener runs
                // for every way the dialog closes, so the cursor is released on each path.
                adapterDdv.changeCursor(null);
            }
        });
        dialogTBL.create().show();
    }
}
