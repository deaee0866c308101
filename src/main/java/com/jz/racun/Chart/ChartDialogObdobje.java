/*
 * Asks for a date range for a per-user turnover chart. The constructor inflates a layout with two
 * date buttons, and each opens a DatePickerDialog that writes the chosen day back as dd.MM.yyyy
 * text. The positive button converts both texts to yyyy-MM-dd and hands them, with the chart type,
 * to ChartActivityList.ShowChart. The buttons' text is the only state holding the range, so
 * whatever they show when the dialog is confirmed is what gets used. Only
 * Common.CHART_PROMET_PO_UPORABNIKIH gets a title, an info text and a chart; for any other type
 * the dialog opens untitled and confirming just closes it.
 */
package com.jz.racun.Chart;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.jz.racun.R;
import com.jz.racun.Utils.Common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ChartDialogObdobje {

    private ChartActivityList chartActivityList;
    private Button btnDatumOd;
    private Button btnDatumDo;
    private Integer chartTip;

    public ChartDialogObdobje(ChartActivityList chartActivityList, Integer chartTip) {
        super();

        this.chartActivityList = chartActivityList;
        this.chartTip = chartTip;

        LayoutInflater inflater = this.chartActivityList.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.chart_dialog_obdobje, null);

        TextView textChartInfo = (TextView)dialogLayout.findViewById(R.id.textChartInfo);
        // The default range runs from 1 January of the current year to today: the year, the last
        // four characters of the dd.MM.yyyy text, is prefixed with 01.01.
        String datumDo = Common.getCurrentDateTimeFormat("dd.MM.yyyy");
        String datumOd = "01.01." + Common.Copy(datumDo, 7, 4);

        btnDatumOd = (Button)dialogLayout.findViewById(R.id.btnDatumOd);
        btnDatumOd.setText(datumOd);
        btnDatumOd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens on the date currently shown, parsed back from the button text,
                // so that text must stay in dd.MM.yyyy form.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(Common.StrToDate(btnDatumOd.getText().toString(), "dd.MM.yyyy"));

                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        ChartDialogObdobje.this.chartActivityList,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int yearSelected, int monthOfYear, int dayOfMonth) {
                                Calendar calendar = Calendar.getInstance();
                                // Calendar and DatePicker both count months from 0, so monthOfYear
                                // is passed through unchanged; only the date part is formatted, so
                                // the current time of day left in this calendar has no effect.
                                calendar.set(yearSelected, monthOfYear, dayOfMonth);

                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                                String newDate = dateFormat.format(calendar.getTime());

                                btnDatumOd.setText(newDate);
                            }
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );

                datePickerDialog.setTitle("");
                datePickerDialog.show();
            }
        });

        btnDatumDo = (Button)dialogLayout.findViewById(R.id.btnDatumDo);
        btnDatumDo.setText(datumDo);
        btnDatumDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same steps as for the start date, but reading and writing the end-date button.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(Common.StrToDate(btnDatumDo.getText().toString(), "dd.MM.yyyy"));

                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        ChartDialogObdobje.this.chartActivityList,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int yearSelected, int monthOfYear, int dayOfMonth) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(yearSelected, monthOfYear, dayOfMonth);

                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                                String newDate = dateFormat.format(calendar.getTime());

                                btnDatumDo.setText(newDate);
                            }
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );

                datePickerDialog.setTitle("");
                datePickerDialog.show();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this.chartActivityList);

        if (chartTip == Common.CHART_PROMET_PO_UPORABNIKIH) {
            textChartInfo.setText("Promet po uporabnik v obdboju od-do");
            builder.setTitle("Promet po uporabnikih");
        }

        builder.setView(dialogLayout);
        builder.setNegativeButton("Preklic", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.setPositiveButton("Pregled", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // AlertDialog closes itself when a button is pressed, so no explicit dismiss is
                // needed here.
                if (ChartDialogObdobje.this.chartTip == Common.CHART_PROMET_PO_UPORABNIKIH) {
                    ChartDialogObdobje.this.chartActivityList.ShowChart(ChartDialogObdobje.this.chartTip, GetDatumOd(), GetDatumDo());
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Reorders the dd.MM.yyyy button text into yyyy-MM-dd by taking the year, month and day
     * pieces, which is the form DaoChart.getSumPoUporabnikihVObdobju compares with the first ten
     * characters of IssueDateTime.
     */
    private String GetDatumOd() {
        String value = this.btnDatumOd.getText().toString();
        return Common.Copy(value, 7, 4) + "-" + Common.Copy(value, 4, 2) + "-" + Common.Copy(value, 1, 2);
    }

    /**
     * Same conversion as GetDatumOd, for the end-date button; the zero-padding of the dd.MM.yyyy
     * format keeps the result exactly ten characters.
     */
    private String GetDatumDo() {
        String value = this.btnDatumDo.getText().toString();
        return Common.Copy(value, 7, 4) + "-" + Common.Copy(value, 4, 2) + "-" + Common.Copy(value, 1, 2);
    }
}
