/*
 * Small UI helpers for short toasts and for sending the user to an email app or an invite page
 * through ACTION_VIEW intents. Both intent helpers return silently on null arguments. When no
 * installed app can handle the intent, they fall back to a try-again-later toast.
 */
package com.garvarex.saul.mundomanga.lib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.garvarex.saul.mundomanga.R;

public class GeneralUtils {

    public static void showToast(Context context, @StringRes int msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * A NullPointerException while building or showing the toast is only printed, so it never
     * reaches the caller.
     */
    private static void showToast(Context context, @StringRes int msg, int time) {
        try {
            Toast.makeText(context, msg, time).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void sendMail(Resources resources, Activity activity) {
        if (activity == null || resources == null) return;

        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            // Recipient, subject and body come from string resources and are concatenated into the
            // mailto URI as they are.
            sendIntent.setData(Uri.parse("mailto:" + resources.getString(R.string.email_contact) + "?subject=" + resources.getString(R.string.email_subject) + "&body=" + resources.getString(R.string.email_body)));
            activity.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            showToast(activity, R.string.error_try_again_later);
        }
    }

    public static void goToDiscord(Activity activity) {
        if (activity == null) return;

        try {
            Intent discordLinkIntent = new Intent(Intent.ACTION_VIEW);
            discordLinkIntent.setData(Uri.parse("https://discord.example/invite"));
            activity.startActivity(discordLinkIntent);
        } catch (ActivityNotFoundException e) {
            showToast(activity, R.string.error_try_again_later);
        }
    }
}
