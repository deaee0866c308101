package com.jz.racun.Chart;

import android.support.v7.app.AppCompatActivity;

public class ChartActivityList extends AppCompatActivity {

    public void ShowChartLeto(Integer tip, int leto) {
    }

    public void ShowChart(Integer tip, String datumOd, String datumDo) {
    }
}
