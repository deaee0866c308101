/*
 * Shows a dialog for editing the noga text of a location: the current text is read through
 * TNezakljucenRacun(lokacijaId).getNoga() into a memo field, and on confirm it is written back
 * through a fresh TNezakljucenRacun(lokacijaId).setNoga(), after which MainActivity.Refresh()
 * redraws the screen. Cancel closes the dialog and leaves the stored text unchanged.
 */
package com.jz.racun.DB.Classess;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.jz.racun.MainActivity;
import com.jz.racun.R;

public class TRacunDialogNoga {

    private MainActivity mainActivity;
    TRacun racun;

    private String lokacijaId;

    /**
     * Keeps only the activity and the location id; nothing is loaded until SpremembaNoge is
     * called.
     */
    public TRacunDialogNoga(MainActivity mainActivity, String lokacijaId) {
        this.mainActivity = mainActivity;
        this.lokacijaId = lokacijaId;
    }

    public void SpremembaNoge() {

        final View napis = mainActivity.getLayoutInflater().inflate(R.layout.dialog_memo, null);
        // Declared final so the confirm listener below can read the edited text when its button is
        // clicked.
        final EditText etMemo = (EditText) napis.findViewById(R.id.etMemo);

        String noga = new TNezakljucenRacun(lokacijaId).getNoga();

        etMemo.setText(noga);

        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);

        builder.setTitle("Noga ra\u010duna");
        builder.setView(napis);

        builder.setNegativeButton("Preklic", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("Zapiši", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String memo = etMemo.getEditableText().toString();

                // The write happens before Refresh, so the redraw already sees the new text.
                new TNezakljucenRacun(lokacijaId).setNoga(memo);

                mainActivity.Refresh();

                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // Show the keyboard right away when there is no footer text yet
        if (noga.trim().equalsIgnoreCase("")) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
