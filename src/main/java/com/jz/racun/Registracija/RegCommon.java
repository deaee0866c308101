package com.jz.racun.Registracija;

import android.app.Activity;

public class RegCommon {

    public static int GetRegStatus(Activity activity) {
        return 0;
    }

    public static void CreateRacunReg(Activity activity, String korak) {
    }
}
