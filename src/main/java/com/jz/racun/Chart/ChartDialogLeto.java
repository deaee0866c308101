/*
 * Shows a year picker for a yearly chart. The constructor reads the invoice years from
 * DaoChart.getCursorLeta, binds them to a spinner and opens an AlertDialog, and confirming hands
 * the chart type and the chosen year to ChartActivityList.ShowChartLeto. All the work happens in
 * the constructor, so creating the object is what opens the dialog. The years' cursor stays open
 * until the dialog is dismissed.
 */
package com.jz.racun.Chart;

import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.Chart.DAO.DaoChart;
import com.jz.racun.R;
import com.jz.racun.Utils.Common;

public class ChartDialogLeto  {

    private ChartActivityList chartActivityList;
    /**
     * Read by the positive button's listener after the constructor has returned, so it must stay a
     * field rather than a local.
     */
    private Spinner spinnerLeta;
    private Integer chartTip;

    public ChartDialogLeto(ChartActivityList chartActivityList, Integer chartTip) {
        super();

        this.chartActivityList = chartActivityList;
        this.chartTip = chartTip;

        DaoChart daoChart = new DaoChart();
        final Cursor cursor = daoChart.getCursorLeta();

        // Without a cursor or a year no dialog is built, and only a toast appears.
        if (cursor == null || cursor.getCount() == 0) {
            Toast.makeText(ApplicationRacun.getContext(), "Zaključeni računi ne obstajajo.", Toast.LENGTH_SHORT).show();
            if (cursor != null) cursor.close();
            return;
        }

        LayoutInflater inflater = this.chartActivityList.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.chart_dialog_leto, null);

        spinnerLeta = (Spinner)dialogLayout.findViewById(R.id.spinnerLeto);

        // SimpleCursorAdapter needs a column named _id, which the query supplies by aliasing Leto,
        // so each row's id is its year.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(
                chartActivityList,
                R.layout.chart_dialog_leto_item,
                cursor,
                new String[] {"_id", "Leto"},
                new int[] {R.id.item_id, R.id.itemLeto},
                SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER
        );

        spinnerLeta.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.chartActivityList);
        builder.setView(dialogLayout);
        builder.setTitle("Leto");
        builder.setIcon(R.drawable.ic_question);
        builder.setNegativeButton("Preklic", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.setPositiveButton("V redu", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The selected row's id is the year itself, since _id and Leto hold the same value
                // in getCursorLeta.
                int leto = Common.getSpinnerSelectedId(spinnerLeta);
                ChartDialogLeto.this.chartActivityList.ShowChartLeto(chartTip, leto);
                dialogInterface.dismiss();
            }
        });
        // the years' cursor goes with the dialog, confirmed or cancelled
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                cursor.close();
            }
        });

        // The cursor must not be closed before this point, because the adapter reads from it for
        // as long as the dialog is open.
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
