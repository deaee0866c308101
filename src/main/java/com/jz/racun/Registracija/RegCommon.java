package com.jz.racun.Registracija;

import android.app.Activity;
import android.provider.Settings;
import android.widget.Toast;

import com.jz.racun.Utils.Common;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The registration step of this device is kept in a file in the Registracija folder, encrypted
 * with RegCrypt and bound to the device's ANDROID_ID: a file of another device, or one written by
 * hand, gives status 0.
 */
public class RegCommon {

    private static final String DATOTEKA_REG = "RacunReg.dat";

    // 0 = ni registriran, 1 = registriran in čaka na aktivacijo, 2 = aktiviran
    public static int GetRegStatus(Activity activity) {
        String deviceId = getDeviceId(activity);
        try {
            StringBuilder vsebina = new StringBuilder();
            BufferedReader reader = new BufferedReader(new FileReader(Common.DirRacunRegistracija() + DATOTEKA_REG));
            try {
                String vrstica;
                while ((vrstica = reader.readLine()) != null) vsebina.append(vrstica);
            } finally {
                reader.close();
            }
            String korak = new RegCrypt().decrypt(vsebina.toString(), deviceId);
            if (korak.equals(deviceId + ";A")) return 2;
            if (korak.equals(deviceId + ";R")) return 1;
        } catch (Exception ignored) {
            // ni datoteke ali ni te naprave
        }
        return 0;
    }

    /**
     * korak: "R" po uspešni registraciji, "A" po uspešni aktivaciji.
     */
    public static void CreateRacunReg(Activity activity, String korak) {
        String deviceId = getDeviceId(activity);
        try {
            Common.SaveTxtFile(Common.DirRacunRegistracija() + DATOTEKA_REG, new RegCrypt().encrypt(deviceId + ";" + korak, deviceId));
        } catch (Exception ex) {
            Toast.makeText(activity, "Napaka pri zapisu registracije: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private static String getDeviceId(Activity activity) {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return (deviceId == null) ? "" : deviceId;
    }
}
