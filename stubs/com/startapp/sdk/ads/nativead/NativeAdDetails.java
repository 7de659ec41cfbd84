// Stand-in for the ad SDK: one native ad, as the adapters show it.
package com.startapp.sdk.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

public interface NativeAdDetails {
    Bitmap getImageBitmap();

    String getTitle();

    String getDescription();

    void registerViewForInteraction(View view);
}
