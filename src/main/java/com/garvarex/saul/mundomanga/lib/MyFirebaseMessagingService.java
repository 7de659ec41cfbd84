/*
 * Turns a push message's data payload into a "new chapter" notification, shown only when the manga
 * named in it is a favorite in the local database. onMessageReceived passes any non-empty payload
 * to sendNotification. sendNotification reads the manga and chapter fields and checks
 * isThisAFavoriteManga against the database from initDb. It then builds a pending intent that
 * opens the home screen with the reader on top and hands it to MyNotification.
 */
package com.garvarex.saul.mundomanga.lib;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.room.Room;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garvarex.saul.mundomanga.BaseApplication;
import com.garvarex.saul.mundomanga.MainActivity;
import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.database.AppDatabase;
import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;
import com.garvarex.saul.mundomanga.readeracivity.ui.ReaderActivity;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    public static final String TOPIC_MANGA_UPDATES = "TOPIC_MANGA_UPDATES";

    /**
     * Keys read from the message's data map in sendNotification; the sender must use exactly these
     * names.
     */
    private static final String NOTIFICATION_PARAM_MANGA_ID = "mangaId";
    private static final String NOTIFICATION_PARAM_MANGA_TYPE = "mangaType";
    private static final String NOTIFICATION_PARAM_MANGA_TITLE = "mangaTitle";
    private static final String NOTIFICATION_PARAM_CHAPTER_NAME = "chapterName";
    private static final String NOTIFICATION_PARAM_CHAPTER_NUMBER = "chapterNumber";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A message without a data payload gives an empty map here; it is only logged and shows
        // nothing.
        Map<String, String> data = remoteMessage.getData();
        // Check if message contains a data payload.
        if (data.size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            sendNotification(data);
            Log.d(TAG, "NOTIFICATION OVER");
        } else {
            Log.d(TAG, "OTHER KNID OF NOTIFICATION");
        }
    }

    /**
     * Reuses the database held by the application object and builds a new Room database named
     * "db-manga" only when that field is null. Main-thread queries are allowed, so the synchronous
     * favorite lookup is accepted whatever thread runs it.
     */
    private AppDatabase initDb() {
        AppDatabase appDatabase = ((BaseApplication) getApplication()).appDatabase;
        Log.d(TAG, "appDatabase from APP");
        if (appDatabase == null) {
            appDatabase = Room.databaseBuilder(
                    this,
                    AppDatabase.class,
                    "db-manga"
            ).allowMainThreadQueries().build();
            Log.d(TAG, "appDatabase from NOTIFICATION, " + appDatabase.isOpen());
        }
        return appDatabase;
    }

    private void sendNotification(Map<String, String> data) {
        String mangaId = data.get(NOTIFICATION_PARAM_MANGA_ID);
        String mangaType = data.get(NOTIFICATION_PARAM_MANGA_TYPE);
        String mangaTitle = data.get(NOTIFICATION_PARAM_MANGA_TITLE);
        String chapterName = data.get(NOTIFICATION_PARAM_CHAPTER_NAME);
        // The chapter number must be present and numeric: a missing key gives a
        // NullPointerException and a non-numeric one a NumberFormatException, both thrown before
        // the favorite check.
        double chapterNumber = Double.parseDouble(data.get(NOTIFICATION_PARAM_CHAPTER_NUMBER));

        // Made from the manga id and the chapter number, so each manga's chapter gets its own
        // notification and PendingIntent request code; the same chapter again replaces its own.
        int notificationId = (mangaId + "/" + chapterNumber).hashCode();

        // If its not a favorite manga, stop now.
        if (!isThisAFavoriteManga(mangaId, initDb())) return;

        Intent reader = new Intent (this, ReaderActivity.class);
        Intent home = new Intent(this, MainActivity.class);
        // Clears the app's existing task when the notification is opened, so the back stack is
        // just home under the reader.
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A missing or empty chapter name falls back to a formatted title built from the chapter
        // number through doubleToStringNoZeroDecimals.
        if (chapterName == null || chapterName.isEmpty()) chapterName = getString(R.string.chapter_name_optional, MyConverter.doubleToStringNoZeroDecimals(chapterNumber));

        // Only the manga id, chapter number and type reach the reader; the entity goes in as an
        // extra under the key the reader reads from a notification.
        MangaChapterEntity mangaChapterLite = new MangaChapterEntity(mangaId, chapterNumber, mangaType);
        reader.putExtra("intent_chapter_from_notification", mangaChapterLite);

        // for showing home and then navigation to a reading activity; an intent still pending
        // under the same id takes this chapter's extras
        PendingIntent pIntent = PendingIntent.getActivities(this, notificationId, new Intent[]{home, reader},
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        MyNotification notification = new MyNotification(this, "channel_id_manga_updates");
        notification.build(R.drawable.ic_stat_uzumaki, getString(R.string.notification_new_chapter_title, mangaTitle), chapterName, pIntent);
        notification.addChannel(getString(R.string.notification_channel_manga_updates), NotificationManager.IMPORTANCE_DEFAULT);
        notification.createChannelGroup("channel_group_general", R.string.notification_channel_group_general);
        notification.setSound(defaultSoundUri, false);
        notification.show(notificationId);
    }

    /**
     * True only when the favorites DAO returns a row for this id with the flag argument true; a
     * null result means no notification is shown.
     */
    private boolean isThisAFavoriteManga(String mangaId, AppDatabase appDatabase) {
        return appDatabase.getMangaFavoriteDAO().getFavoriteMangaWithId(mangaId, true) != null;
    }

    /**
     * Only logs the new registration token; nothing here stores it or sends it anywhere.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "onNewToken: " + token);
    }
}
