// Stand-in for the ad SDK: no ad server can be reached here, so no ad ever comes.
package com.startapp.sdk.adsbase;

public class StartAppSDK {
    public static void enableReturnAds(boolean enable) {
    }
}
