/*
 * Builds a WelcomeScreenConfiguration through chained calls that each return the builder. Every
 * page method turns its colour resource into a colour value through the context at once and
 * appends a Page. build() passes the theme, this same page list, the swipe flag and the exit
 * animation to the configuration's constructor, which stores the list as given. Pages added after
 * build() therefore also show up in the configuration already built.
 */
package com.jz.intro;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.jz.intro.util.WelcomeScreenConfiguration;
import com.jz.intro.util.WelcomeScreenConfiguration.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the pages of a welcome screen in the order of the calls; colours are resource ids.
 */
public class WelcomeScreenBuilder {

    private final Context context;
    private final List<Page> pages = new ArrayList<Page>();
    /**
     * 0, the default, means no theme was set; WelcomeActivity then keeps the theme it already has.
     */
    private int theme;
    private boolean swipeToDismiss;
    /**
     * Passed as the exit animation to overridePendingTransition; 0 there means no animation.
     */
    private int exitAnimation;

    public WelcomeScreenBuilder(Context context) {
        this.context = context;
    }

    public WelcomeScreenBuilder theme(int resId) {
        theme = resId;
        return this;
    }

    public WelcomeScreenBuilder titlePage(int drawableId, String title, int colorId) {
        // Layout 0 and text null make WelcomeActivity show only the image and the title; the
        // factors 0 are not read for pages without a layout.
        pages.add(new Page(0, drawableId, title, null, ContextCompat.getColor(context, colorId), 0, 0));
        return this;
    }

    public WelcomeScreenBuilder basicPage(int drawableId, String title, String text, int colorId) {
        pages.add(new Page(0, drawableId, title, text, ContextCompat.getColor(context, colorId), 0, 0));
        return this;
    }

    public WelcomeScreenBuilder parallaxPage(int layoutId, String title, String text, int colorId, float startFactor, float endFactor) {
        // Drawable 0 with a non-zero layoutId makes this a parallax page: WelcomeActivity inflates
        // the layout and moves its children by factors from startFactor to endFactor.
        pages.add(new Page(layoutId, 0, title, text, ContextCompat.getColor(context, colorId), startFactor, endFactor));
        return this;
    }

    public WelcomeScreenBuilder swipeToDismiss(boolean swipeToDismiss) {
        this.swipeToDismiss = swipeToDismiss;
        return this;
    }

    public WelcomeScreenBuilder exitAnimation(int animResId) {
        exitAnimation = animResId;
        return this;
    }

    public WelcomeScreenConfiguration build() {
        return new WelcomeScreenConfiguration(theme, pages, swipeToDismiss, exitAnimation);
    }
}
