package com.jz.racun;

import android.support.v7.app.AppCompatActivity;

public class PrijavaActivity extends AppCompatActivity {

    public void DoExit() {
    }
}
