package com.jz.racun.Registracija;

import android.app.Activity;

public class RegWebService {

    public static String wsRacunRegistracija(Activity activity, String email, String podjetje, String oseba, String action) {
        return "Napaka";
    }

    public static String wsRacunSendAndroidID(Activity activity, String action) {
        return "Napaka";
    }
}
