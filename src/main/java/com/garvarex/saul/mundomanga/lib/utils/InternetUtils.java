package com.garvarex.saul.mundomanga.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asked by every presenter before a request.
 */
public class InternetUtils {

    private Context context;

    public InternetUtils(Context context) {
        this.context = context;
    }

    /**
     * True when the device has a connected network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
