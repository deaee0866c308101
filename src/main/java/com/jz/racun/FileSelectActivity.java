package com.jz.racun;

import android.support.v7.app.AppCompatActivity;

public class FileSelectActivity extends AppCompatActivity {
}
