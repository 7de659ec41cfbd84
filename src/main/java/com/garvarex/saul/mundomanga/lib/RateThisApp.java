/*
 * Decides when to ask for a rating, keeping all state in a private preferences file: the
 * first-launch time, a launch count and an opt-out flag. onCreate writes the first two on each
 * start. showRateDialogIfNeeded reads all three through shouldShowRateDialog and, when a rating is
 * due, shows a three-button dialog. The rate and no buttons set opt-out, and the later button
 * deletes the time and count.
 */
package com.garvarex.saul.mundomanga.lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.lib.utils.TimeUtils;

/**
 * Asks for a rating once the app has been used long enough: INSTALL_DAYS days after the first
 * launch and LAUNCH_TIMES launches, unless the user already rated or declined. "Later" starts the
 * count again.
 */
public class RateThisApp {
    public static final int INSTALL_DAYS = 7;
    public static final int LAUNCH_TIMES = 10;

    private static final String PREFERENCES = "rate_this_app";
    private static final String KEY_INSTALL_DATE = "rta_install_date";
    private static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    private static final String KEY_OPT_OUT = "rta_opt_out";

    /**
     * Counts this launch and remembers the first one. Call it on every start.
     */
    public static void onCreate(Context context) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // A stored 0 means no first launch is recorded, so the time is written once, and again
        // only after Later removes it.
        if (preferences.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, TimeUtils.currentTime());
        }
        // A missing count reads as 0, so the first launch stores 1.
        editor.putInt(KEY_LAUNCH_TIMES, preferences.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        // apply writes to disk in the background, but later reads through these preferences see
        // the new values at once.
        editor.apply();
    }

    public static void showRateDialogIfNeeded(final Context context, int themeResId) {
        if (!shouldShowRateDialog(context)) return;

        new MaterialAlertDialogBuilder(context, themeResId)
                .setTitle(R.string.rta_dialog_title)
                .setMessage(R.string.rta_dialog_message)
                .setPositiveButton(R.string.rta_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opts out before leaving the app, so the dialog does not come back even
                        // if the store page cannot open.
                        setOptOut(context);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNeutralButton(R.string.rta_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing both keys restarts the wait. The next onCreate stores a new
                        // first-launch time and a count of 1, so another 7 days and 10 launches
                        // must pass.
                        getPreferences(context).edit().remove(KEY_INSTALL_DATE).remove(KEY_LAUNCH_TIMES).apply();
                    }
                })
                .setNegativeButton(R.string.rta_dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setOptOut(context);
                    }
                })
                .show();
    }

    private static boolean shouldShowRateDialog(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences.getBoolean(KEY_OPT_OUT, false)) return false;
        // With no stored time the default is now, which makes the elapsed time 0, so the dialog is
        // not due.
        long installDate = preferences.getLong(KEY_INSTALL_DATE, TimeUtils.currentTime());
        // INSTALL_DAYS * 86400000L is 604,800,000 ms, computed as a long. A first launch at 0 and
        // now at 604,800,000 counts as exactly seven days, which is enough.
        boolean enoughDays = TimeUtils.currentTime() - installDate >= INSTALL_DAYS * 86400000L;
        // For example, 10 launches after 6 days give false, and 10 launches after 7 days give
        // true.
        return enoughDays && preferences.getInt(KEY_LAUNCH_TIMES, 0) >= LAUNCH_TIMES;
    }

    private static void setOptOut(Context context) {
        getPreferences(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
