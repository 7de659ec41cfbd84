/*
 * Builds fresh native ad preferences asking for one ad whose image bitmap is downloaded
 * automatically.
 */
package com.garvarex.saul.mundomanga.lib.utils;

import com.startapp.sdk.ads.nativead.NativeAdPreferences;

public class AdUtils {
    public static NativeAdPreferences initAd() {
        return new NativeAdPreferences()
                .setAdsNumber(1) //One ad
                .setAutoBitmapDownload(true) //Download the image bitmap automatically
                .setPrimaryImageSize(3);
    }

}
