// Stand-in for the ad SDK: an interstitial that never loads, so showAd shows nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Bundle;

public class StartAppAd extends Ad {
    public enum AdMode { VIDEO }

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd(AdMode adMode) {
    }

    public boolean showAd() {
        return false;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
