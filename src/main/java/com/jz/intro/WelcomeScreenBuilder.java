package com.jz.intro;

import android.content.Context;

import com.jz.intro.util.WelcomeScreenConfiguration;

public class WelcomeScreenBuilder {

    public WelcomeScreenBuilder(Context context) {
    }

    public WelcomeScreenBuilder theme(int resId) { return this; }
    public WelcomeScreenBuilder titlePage(int drawableId, String title, int colorId) { return this; }
    public WelcomeScreenBuilder basicPage(int drawableId, String title, String text, int colorId) { return this; }
    public WelcomeScreenBuilder parallaxPage(int layoutId, String title, String text, int colorId, float startFactor, float endFactor) { return this; }
    public WelcomeScreenBuilder swipeToDismiss(boolean swipeToDismiss) { return this; }
    public WelcomeScreenBuilder exitAnimation(int animResId) { return this; }
    public WelcomeScreenConfiguration build() { return new WelcomeScreenConfiguration(); }
}
