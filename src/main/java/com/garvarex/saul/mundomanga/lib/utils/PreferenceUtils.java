/*
 * Typed getters and setters over one private SharedPreferences file named by PREFERENCES, plus the
 * key constants callers pass in. Each setter opens its own editor and commits with apply. That
 * updates memory at once and writes to disk in the background, so a read right after a set sees
 * the new value.
 */
package com.garvarex.saul.mundomanga.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    private static final String PREFERENCES = "preferences";
    public static final String READ_MODE = "read_mode";
    public static final String SHOW_DISCLAIMER_DLG = "show_disclaimer_dlg";
    public static final String SHOW_SEARCH_TIP_DLG = "show_search_tip_dlg";
    public static final String SHOW_QUALITY_DLG = "show_quality_dlg";
    public static final String SHOW_FAVORITE_MANGAS_ADVANTAGE_DLG = "show_favorite_mangas_advantage_dlg";
    public static final String CONTENT_MUST_BE_SHOWN = "content_must_be_shown";
    /**
     * Keys only name entries; the stored type is fixed by whichever setter wrote it, and reading a
     * key with a getter of another type throws ClassCastException.
     */
    public static final String LAST_TIME_AN_AD_WAS_SHOWN = "last_time_an_ad_was_shown";

    private SharedPreferences preferences;

    public PreferenceUtils(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = this.preferences.edit();

        editor.putInt(key, value);
        editor.apply();
    }

    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void setLong(String key, long value) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Returns defaultValue when the key was never written.
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
