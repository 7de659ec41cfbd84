/*
 * Resolves a color resource id to its packed color int for the given context.
 */
package com.garvarex.saul.mundomanga.lib.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ColorUtils {

    public static int transforToColor(Context context, int idColor){
        return  ContextCompat.getColor(context,idColor);
    }

}
