/*
 * Adds up the cash payments of an invoice and, when that sum is positive, shows a keypad dialog
 * that cannot be cancelled. In it the cashier enters the cash received and sees the change. Digit
 * and separator buttons pass their caption to Calculate, and the delete button resets through
 * ClearGotovina. Both work on the two text views held as fields and on the cash total fixed in the
 * constructor. With the logout flag set and a MainActivity host, logout happens at once when there
 * is no cash to pay, or else when OK is pressed.
 */
package com.jz.racun.Utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TRacunPlacilo;
import com.jz.racun.DB.DAO.DaoRacunPlacilo;
import com.jz.racun.MainActivity;
import com.jz.racun.R;

import java.util.ArrayList;

public class DialogKalkulatorVracilaGotovine {
    private double zaPlacilo;
    private Activity activity;
    private TextView tvGotovina, tvVracilo;
    private Boolean lOdjavaPoIzpisuRacuna;

    public DialogKalkulatorVracilaGotovine(Activity activity, Integer iRacunId, Boolean lOdjavaPoIzpisuRacuna) {
        this.lOdjavaPoIzpisuRacuna = lOdjavaPoIzpisuRacuna;
        this.activity = activity;
        zaPlacilo = 0;

        //Izluščim račun placilo. Zanima me samo gotovina
        DaoRacunPlacilo daoRacunPlacilo = new DaoRacunPlacilo();
        // The invoice id is passed as a string. Only rows whose type equals the cash constant add
        // to zaPlacilo, so payments of other types do not count toward the amount to pay.
        ArrayList<TRacunPlacilo> racuPlacilo = daoRacunPlacilo.getAllRecords(String.valueOf(iRacunId));
        for (int i = 0; i < racuPlacilo.size(); i++) {
            TRacunPlacilo rp = racuPlacilo.get(i);

            if (rp.getTip().equals(Common.NACIN_PLACILA_GOTOVINA)) {
                zaPlacilo = zaPlacilo + rp.getZnesek();
            }
        }

        // A zero total, compared through DoubleIsEqual, or a negative total builds no dialog. The
        // constructor returns before any view field is assigned.
        if (Common.DoubleIsEqual(zaPlacilo, 0D) || zaPlacilo < 0) {

            if (lOdjavaPoIzpisuRacuna && this.activity instanceof MainActivity) {
                ((MainActivity) this.activity).Odjava(); //če je gotovine 0 potem se račun ne vidi
            }

            return;
        }

        View dialogView = this.activity.getLayoutInflater().inflate(R.layout.dialog_kalkulator_vracila_gotovine, null);

        setButton(dialogView.findViewById(R.id.btn0));
        setButton(dialogView.findViewById(R.id.btn1));
        setButton(dialogView.findViewById(R.id.btn2));
        setButton(dialogView.findViewById(R.id.btn3));
        setButton(dialogView.findViewById(R.id.btn4));
        setButton(dialogView.findViewById(R.id.btn5));
        setButton(dialogView.findViewById(R.id.btn6));
        setButton(dialogView.findViewById(R.id.btn7));
        setButton(dialogView.findViewById(R.id.btn8));
        setButton(dialogView.findViewById(R.id.btn9));
        // The separator button shares the digits' handler. Calculate treats a caption as the
        // separator only when it is a comma.
        setButton(dialogView.findViewById(R.id.btnPika));

        setImageButton(dialogView.findViewById(R.id.btnDelete));

        TextView tvZaPlacilo = dialogView.findViewById(R.id.tvZaPlacilo);
        tvZaPlacilo.setText(Common.FormatDouble("#,##0.00", zaPlacilo));
        tvGotovina = dialogView.findViewById(R.id.tvGotovina);
        tvVracilo = dialogView.findViewById(R.id.tvVracilo);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setView(dialogView);
        builder.setTitle("Vračilo gotovine");
        builder.setIcon(R.drawable.ic_info);
        builder.setCancelable(false);
        builder.setPositiveButton("V redu", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (lOdjavaPoIzpisuRacuna && activity instanceof MainActivity) {
                    ((MainActivity) activity).Odjava();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        // This runs after the views are assigned, so the entry starts at 0. The change shows as
        // minus the total, e.g. -12.50 for 12.50 to pay, in the error colour.
        ClearGotovina();
    }

    private void setButton(Button btn) {
        if (btn == null) {
            return;
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button btn = (Button) v;
                // The button's visible caption is the value appended to the entered amount.
                Calculate(btn.getText().toString());
            }
        });
    }

    private void setImageButton(ImageButton btn) {
        if (btn == null) {
            return;
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearGotovina();
            }
        });
    }

    /**
     * Resets the entry and change texts to 0, then recomputes so the change shows the full amount
     * still owed.
     */
    private void ClearGotovina() {
        tvGotovina.setText("0");
        tvVracilo.setText("0");
        Calculate("");
    }

    /**
     * Appends one keypad caption to the entered amount and recomputes the change. Example with
     * 12.50 to pay: pressing 2 on "0" drops the leading zero, giving "2" and change -10.50.
     * Pressing the comma then gives "2,". The next digit 0 turns that into "2.0", and the change
     * stays -10.50.
     */
    private void Calculate(String stevilo) {
        Boolean lVejica = stevilo.trim().equalsIgnoreCase(",");

        //Nimam vejice v tem če že obstaja
        if (lVejica) {
            // Only one separator is allowed in the entered amount: a comma, or the dot it became.
            if (tvGotovina.getText().toString().contains(",") || tvGotovina.getText().toString().contains(".")) {
                // A second separator press is ignored, leaving the text and the change unchanged.
                return;
            }
        }

        //Glede na klik dopolnim kalkulator
        String sGotovina = tvGotovina.getText().toString();

        if (lVejica) { //Klik je bil na vejico potem jo dodam
            // The comma is only displayed here. No change is recomputed until the next digit
            // arrives.
            sGotovina = sGotovina + stevilo;
            tvGotovina.setText(sGotovina);
            return;
        }

        sGotovina = (sGotovina.trim().equals("0")) ? "" : sGotovina; //Brez tega bi bil vmes 0
        // From here on the entry holds a dot instead of the comma, and the separator check above
        // also rejects that dot.
        sGotovina = sGotovina.replace(",", ".");
        sGotovina = sGotovina + stevilo; //Števki samo dodam
        // This applies only when an empty caption meets an entry of "0", as ClearGotovina does,
        // and it puts the 0 back.
        sGotovina = (sGotovina.trim().equals("")) ? "0" : sGotovina;

        //na koncu spet ponastavim vrednost
        tvGotovina.setText(sGotovina);

        //Izračun vračila
        double v = Common.TextToDouble(sGotovina);
        double vracilo = v - zaPlacilo;
        // The change is rounded to two decimals before the comparison. An exact payment therefore
        // comes out as 0.00, which counts as not positive.
        vracilo = Common.round(vracilo, 2);

        // A zero or negative change is drawn in the error colour, and only money actually due back
        // is green.
        if (vracilo <= 0) {
            tvVracilo.setTextColor(ContextCompat.getColor(ApplicationRacun.getContext(), R.color.colorError));
        } else {
            tvVracilo.setTextColor(ContextCompat.getColor(ApplicationRacun.getContext(), R.color.colorGreen));
        }

        tvVracilo.setText(Common.FormatDouble("#,##0.00", vracilo));
    }
}
