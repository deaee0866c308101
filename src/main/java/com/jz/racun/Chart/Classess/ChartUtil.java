/*
 * Holds shared chart resources: twelve month labels indexed 0 to 11 from January, and four
 * OpenSans typefaces loaded from the app's assets when the class is first used.
 */
package com.jz.racun.Chart.Classess;

import android.graphics.Typeface;

import com.jz.racun.ApplicationRacun;

public class ChartUtil {

    public static String[] mMonths = new String[] {
            "Jan", "Feb", "Mar", "Apr", "Maj", "Jun", "Jul", "Avg", "Sep", "Okt", "Nov", "Dec"
    };

    /**
     * Needs ApplicationRacun.getContext() to be set before the class is first accessed.
     */
    public static Typeface mTfRegular = Typeface.createFromAsset(ApplicationRacun.getContext().getAssets(), "OpenSans-Regular.ttf");
    public static Typeface mTfBold = Typeface.createFromAsset(ApplicationRacun.getContext().getAssets(), "OpenSans-Bold.ttf");
    public static Typeface mTfExtraBold = Typeface.createFromAsset(ApplicationRacun.getContext().getAssets(), "OpenSans-ExtraBold.ttf");
    public static Typeface mTfLight = Typeface.createFromAsset(ApplicationRacun.getContext().getAssets(), "OpenSans-Light.ttf");
}
