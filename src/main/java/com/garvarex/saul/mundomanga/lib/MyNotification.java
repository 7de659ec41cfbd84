/*
 * Wraps one notification and the channel it is posted on. The constructor fetches
 * NotificationManager once. build stores the NotificationCompat builder that setSound changes and
 * show posts, so build must run before either of them. The channel methods act only from API 26
 * and do nothing on older versions.
 */
package com.garvarex.saul.mundomanga.lib;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Builds one notification on the given channel and posts it through the system's
 * NotificationManager. Call build first, then the channel methods, then show.
 */
public class MyNotification {

    /**
     * Timings in milliseconds, alternating off and on: no delay, buzz 250, pause 250, buzz 250.
     */
    private static final long[] VIBRATION_PATTERN = {0, 250, 250, 250};

    private Context context;
    private String channelId;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    public MyNotification(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A tap on the notification runs pendingIntent and dismisses the notification.
     */
    public void build(int smallIcon, String title, String text, PendingIntent pendingIntent) {
        builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
    }

    public void addChannel(String name, int importance) {
        // Channels exist only from API 26. Creating a channel whose id already exists keeps the
        // settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, name, importance));
        }
    }

    /**
     * Creates the group and puts this notification's channel in it.
     */
    public void createChannelGroup(String groupId, int nameResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(groupId, context.getString(nameResId)));
            // The channel must already exist, so addChannel has to run first; otherwise this
            // returns null and the channel gets no group.
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            if (channel != null) {
                channel.setGroup(groupId);
                // The group change is stored only when the channel is passed back to
                // createNotificationChannel.
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public void setSound(Uri sound, boolean vibrate) {
        builder.setSound(sound);
        // From API 26 the channel's settings govern sound and vibration, so these builder values
        // take effect only on older versions.
        if (vibrate) builder.setVibrate(VIBRATION_PATTERN);
    }

    public void show(int id) {
        // Posting again with the same id replaces the notification already shown under it.
        notificationManager.notify(id, builder.build());
    }
}
