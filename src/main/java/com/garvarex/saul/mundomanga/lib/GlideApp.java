package com.garvarex.saul.mundomanga.lib;

import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point of the generated Glide API: the request managers it returns are GlideRequests,
 * built by GeneratedRequestManagerFactory over MyAppGlideModule.
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }
}
