/*
 * Returns true only when an active network exists and is connected; getActiveNetworkInfo gives
 * null without one, which yields false.
 */
package com.mivilix.zopoz.com;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class SplashUtilty {
    public boolean checkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ag = cm.getActiveNetworkInfo();
        return ag != null && ag.isConnected();
    }
}
