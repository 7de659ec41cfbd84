/*
 * Wraps Glide loads into image views. The large variant decodes at a size the caller gives and
 * toggles a progress bar from the load outcome. The centered variant crops to fill the view, shows
 * a fixed drawable while loading and on error, and cross-fades the result in.
 */
package com.garvarex.saul.mundomanga.lib.utils;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.lib.GlideApp;

public class ImageUtils {

    public static void useGlide(ImageView img, String picSrc) {
    }

    public static void useGlideLarge(final ImageView img, final String picSrc, final int width, final int height, final ProgressBar progressBar) {

        GlideApp.with(img)
                .load(picSrc)
                .apply(new RequestOptions().override(width, height))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.d("ImageUtils", "onLoadFailed: " + e);
                        progressBar.setVisibility(View.VISIBLE);
                        // Returning false leaves Glide to apply its own failure handling to the
                        // target; the progress bar is made visible here rather than hidden.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.d("ImageUtils", "onResourceReady: ");
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide put the drawable into the view itself; this
                        // callback only hides the progress bar.
                        return false;
                    }
                })
                .into(img);
    }

    public static void useGlideCenter(ImageView img, String mangaImg) {
        GlideApp.with(img)
                .load(mangaImg)
                .transform(new CenterCrop())
                .placeholder(R.drawable.uzumaki_black)
                .error(R.drawable.uzumaki_black)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img);
    }
}
