package com.jz.intro.ui;

import android.support.v7.app.AppCompatActivity;

import com.jz.intro.util.WelcomeScreenConfiguration;

public abstract class WelcomeActivity extends AppCompatActivity {

    protected abstract WelcomeScreenConfiguration configuration();
}
