// Stand-in for the ad SDK: an ad request, which never gets an ad here.
package com.startapp.sdk.adsbase;

public class Ad {
    public static final String NO_AD = "No ad: the ad service is not available";

    public String getErrorMessage() {
        return NO_AD;
    }
}
