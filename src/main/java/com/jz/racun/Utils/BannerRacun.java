package com.jz.racun.Utils;

import android.app.Activity;
import android.view.View;

import com.jz.racun.R;

public class BannerRacun {
    private BannerRacun() {
    }

    public static void Init(Activity activity) {
        BannerLayout bannerLayout = activity.findViewById(R.id.bannerLayout);
        if (bannerLayout == null) {
            return;
        }

        // The banner is always hidden and takes no layout space.
        bannerLayout.setVisibility(View.GONE);
    }
}
