/*
 * Lists two chart types. Tapping one opens ChartDialogObdobje for a date range or ChartDialogLeto
 * for a year, and those dialogs call back ShowChart or ShowChartLeto. Both callbacks read sums
 * through DaoChart and build labels, optional series names and a value matrix indexed as
 * vrednosti[series][label]. PrikaziGraf then puts the chart's name and period in the action bar
 * and passes the data to the ChartView. An empty result shows a toast and leaves the previous
 * chart untouched.
 */
package com.jz.racun.Chart;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.jz.racun.Chart.Classess.ChartUtil;
import com.jz.racun.Chart.Classess.TCenikLeto;
import com.jz.racun.Chart.Classess.TSumMesec;
import com.jz.racun.Chart.Classess.TSumUporabnik;
import com.jz.racun.Chart.DAO.DaoChart;
import com.jz.racun.R;
import com.jz.racun.Utils.Common;

import java.util.ArrayList;

/**
 * The list of charts. Choosing one opens its period or year dialog, which calls back ShowChart or
 * ShowChartLeto; the chart is then drawn below the list.
 */
public class ChartActivityList extends AppCompatActivity {

    // Position in the list = index here.
    private static final String[] NAZIVI = {"Promet po uporabnikih", "Promet po proizvodih"};
    /**
     * Must keep the same order and length as NAZIVI, since a list position indexes both arrays.
     */
    private static final int[] TIPI = {Common.CHART_PROMET_PO_UPORABNIKIH, Common.CHART_PROMET_PO_PROIZVODIH};

    private ChartView chartView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_activity_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Grafi");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        chartView = (ChartView) findViewById(R.id.chartView);

        ListView listView = (ListView) findViewById(R.id.listCharts);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, NAZIVI));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Turnover per user is for a date range, turnover per item for a year.
                if (TIPI[position] == Common.CHART_PROMET_PO_UPORABNIKIH) {
                    new ChartDialogObdobje(ChartActivityList.this, TIPI[position]);
                } else {
                    new ChartDialogLeto(ChartActivityList.this, TIPI[position]);
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * One bar for each item sold in the year, in each month.
     */
    public void ShowChartLeto(Integer tip, int leto) {
        DaoChart daoChart = new DaoChart();
        // The item list fixes the series order; each item becomes one series.
        ArrayList<TCenikLeto> ceniki = daoChart.getListaCenikiVLetu(leto);
        if (ceniki.size() == 0) {
            Toast.makeText(this, "V letu " + leto + " ni zaključenih računov.", Toast.LENGTH_SHORT).show();
            return;
        }

        String[] serije = new String[ceniki.size()];
        // One row per item and one column per month; months without sales keep the initial 0,
        // which ChartView draws as an empty bar with no amount.
        float[][] vrednosti = new float[ceniki.size()][ChartUtil.mMonths.length];
        for (int s = 0; s < ceniki.size(); s++) {
            serije[s] = ceniki.get(s).getNaziv();
            ArrayList<TSumMesec> meseci = daoChart.getPrometLetaPoMesecihZaCenik(leto, ceniki.get(s).getCenikId());
            for (TSumMesec mesec : meseci) {
                // getMesec is counted from 1, so March (3) goes to column 2.
                vrednosti[s][mesec.getMesec() - 1] = mesec.getZnesek();
            }
        }
        // The title comes from NAZIVI[1], whatever tip holds; the year is the subtitle.
        PrikaziGraf(NAZIVI[1], String.valueOf(leto), ChartUtil.mMonths, serije, vrednosti);
    }

    /**
     * One bar for each user's turnover between the two dates (yyyy-MM-dd).
     */
    public void ShowChart(Integer tip, String datumOd, String datumDo) {
        ArrayList<TSumUporabnik> list = new DaoChart().getSumPoUporabnikihVObdobju(datumOd, datumDo);
        if (list.size() == 0) {
            Toast.makeText(this, "V obdobju ni zaključenih računov.", Toast.LENGTH_SHORT).show();
            return;
        }

        String[] oznake = new String[list.size()];
        // A single series row, passed with serije null, so ChartView draws no legend.
        float[][] vrednosti = new float[1][list.size()];
        for (int i = 0; i < list.size(); i++) {
            TSumUporabnik sum = list.get(i);
            // A user without a name is labelled with the user id, so every bar still gets a label.
            oznake[i] = sum.getNaziv() != null ? sum.getNaziv() : String.valueOf(sum.getUporabnikId());
            vrednosti[0][i] = sum.getZnesek();
        }
        // The subtitle joins the two dates exactly as the dialog passed them.
        PrikaziGraf(NAZIVI[0], datumOd + " - " + datumDo, oznake, null, vrednosti);
    }

    private void PrikaziGraf(String naslov, String obdobje, String[] oznake, String[] serije, float[][] vrednosti) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(naslov);
            actionBar.setSubtitle(obdobje);
        }
        chartView.setPodatki(oznake, serije, vrednosti);
        // Made visible only after the data is set, so the view never draws an empty chart.
        chartView.setVisibility(View.VISIBLE);
    }
}
