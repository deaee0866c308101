/*
 * Checks whether the device has a network that is active, available and connected. It does this
 * through one shared instance, whose static context must be set by getInstance before isOnline
 * reads it.
 */
package com.jz.racun.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppNetworkStatus {
    ConnectivityManager connectivityManager;
    boolean connected = false;
    NetworkInfo wifiInfo, mobileInfo;
    static Context context;

    private static AppNetworkStatus instance = new AppNetworkStatus();

    public static AppNetworkStatus getInstance(Context ctx) {
        context = ctx.getApplicationContext();
        return instance;
    }

    public boolean isOnline() {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();
            return connected;
        } catch (Exception e) {
        }
        // This line is reached only when the lookup throws. It returns the result of the last
        // check that succeeded, or false if none has.
        return connected;
    }
}
