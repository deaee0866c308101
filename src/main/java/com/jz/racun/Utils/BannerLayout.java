package com.jz.racun.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// Stands in for the ad banner: a plain layout that BannerRacun hides.
public class BannerLayout extends LinearLayout {

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
