package com.jz.racun.Utils;

import android.app.Activity;

import com.jz.racun.R;

public class BannerRacun {
    private BannerRacun() {
    }

    public static void Init(Activity activity) {
        BannerLayout bannerLayout = activity.findViewById(R.id.bannerLayout);
        if (bannerLayout == null) {
            return;
        }

        // 8 is View.GONE, so the banner is always hidden and takes no layout space.
        int freeVesion = 8;

        bannerLayout.setVisibility(freeVesion);
    }
}
