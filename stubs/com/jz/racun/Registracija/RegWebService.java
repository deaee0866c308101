// Stand-in for the maker's licence server, which can't be had: registration and activation are
// always refused with a reply that contains "Napaka" (RegActivity shows it as an error), never null.
package com.jz.racun.Registracija;

import android.app.Activity;

public class RegWebService {

    private static final String ODGOVOR = "Napaka: licenčni strežnik ni dosegljiv.";

    public static String wsRacunRegistracija(Activity activity, String email, String podjetje, String oseba, String action) {
        return ODGOVOR;
    }

    public static String wsRacunSendAndroidID(Activity activity, String action) {
        return ODGOVOR;
    }
}
