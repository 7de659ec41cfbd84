/*
 * Delivers Firebase messaging data messages to MyFirebaseMessagingService by starting the service
 * with Robolectric, then inspects what the NotificationManager shadow has posted. For a favourite
 * manga, the notification goes to channel_id_manga_updates with the title "Nuevo capítulo de "
 * plus the manga title. Its text is the chapter name, or "Capítulo " plus the number when the name
 * is empty. Its content intent stacks MainActivity under ReaderActivity. The favourite state is
 * written through the application's favourite DAO before delivery, a non-favourite gets no
 * notification, and readers built from the saved Intent load their pages from the chapter
 * documents.
 */
package com.garvarex.saul.mundomanga.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.garvarex.saul.mundomanga.AppTestBase;
import com.garvarex.saul.mundomanga.BaseApplication;
import com.garvarex.saul.mundomanga.MainActivity;
import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.lib.MyFirebaseMessagingService;
import com.garvarex.saul.mundomanga.lib.entities.MangaFavoriteEntity;
import com.garvarex.saul.mundomanga.readeracivity.ui.ReaderActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A data message for a favourite manga posts a notification that opens the reader. */
public class NewChapterNotificationTest extends AppTestBase {

    @BeforeClass
    public static void data() {
        // m1's chapter 2 has two pages and m2's chapter 2 has three, so the page count shows which
        // manga the reader loaded for the same chapter number.
        useData("{'mangas/m1/chapters/c1': {'chapterNumber': 1, 'imagesUrlList': ['http://127.0.0.1:1/1']},"
                + "'mangas/m1/chapters/c2': {'chapterNumber': 2, 'imagesUrlList': ['http://127.0.0.1:1/2','http://127.0.0.1:1/3']},"
                + "'mangas/m2/chapters/c2': {'chapterNumber': 2, 'imagesUrlList': ['http://127.0.0.1:1/4','http://127.0.0.1:1/5','http://127.0.0.1:1/6']}}");
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    private void storeFavourite(boolean favourite) {
        storeFavourite("m1", favourite);
    }

    private void storeFavourite(String mangaId, boolean favourite) {
        // A row is stored even when the manga is not a favourite, so the not-favourite test runs
        // against a stored false rather than a missing row.
        MangaFavoriteEntity entity = new MangaFavoriteEntity(mangaId);
        entity.setFavorite(favourite);
        ((BaseApplication) context).appDatabase.getMangaFavoriteDAO().insert(entity);
    }

    private static void deliver(String chapterName) {
        deliver("m1", "Uno", chapterName);
    }

    private static void deliver(String mangaId, String mangaTitle, String chapterName) {
        // The extras become the data fields of the incoming message. chapterNumber is sent as the
        // text "2", and that is the number used in the fallback text "Capítulo 2".
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("mangaId", mangaId).putExtra("mangaType", "Manga").putExtra("mangaTitle", mangaTitle)
                .putExtra("chapterName", chapterName).putExtra("chapterNumber", "2");
        // create() and then startCommand hand the message Intent to the service, as the system
        // would when a message arrives.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void favouriteGetsANotificationThatOpensTheChapterInTheReader() {
        storeFavourite(true);
        // The empty chapter name makes the notification text fall back to "Capítulo 2".
        deliver("");

        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("channel_id_manga_updates", notification.getChannelId());
        // The channel must also belong to the general group.
        assertEquals("channel_group_general", notifications.getNotificationChannel("channel_id_manga_updates").getGroup());
        assertEquals("Nuevo capítulo de Uno", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Capítulo 2", notification.extras.getString(Notification.EXTRA_TEXT));

        // These are the Intents the PendingIntent starts, in stack order: MainActivity sits under
        // the reader, so leaving the reader lands on the main screen.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opens[0].getComponent().getClassName());
        assertEquals(ReaderActivity.class.getName(), opens[1].getComponent().getClassName());
        assertTrue(opens[1].hasExtra(ReaderActivity.INTENT_CHAPTER_FROM_NOTIFICATION));

        ReaderActivity reader = track(Robolectric.buildActivity(ReaderActivity.class, opens[1]).setup());
        idle();
        // m1's chapter 2 has two images, so the reader shows two pages and starts on "1/2".
        assertEquals(2, reader.<ViewPager2>findViewById(R.id.viewPager).getAdapter().getItemCount());
        assertEquals("Capítulo 2", reader.getTitle().toString());
        assertEquals("1/2", reader.<TextView>findViewById(R.id.tvPages).getText().toString());
    }

    @Test
    public void aChapterNameGivenIsTheText() {
        storeFavourite(true);
        deliver("El regreso");

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("El regreso", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void theSameChapterNumberInTwoFavouritesGetsTwoNotificationsEachOpeningItsOwnManga() {
        storeFavourite("m1", true);
        storeFavourite("m2", true);
        deliver("m1", "Uno", "");
        deliver("m2", "Dos", "Delta");

        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(2, posted.size());
        // getAllNotifications guarantees no order here, so the notification for m2 is picked by
        // its text "Delta".
        Notification second = posted.get(0).extras.getString(Notification.EXTRA_TEXT).equals("Delta") ? posted.get(0) : posted.get(1);
        Intent opens = shadowOf(second.contentIntent).getSavedIntents()[1];
        ReaderActivity reader = track(Robolectric.buildActivity(ReaderActivity.class, opens).setup());
        idle();
        // Three pages are m2's chapter 2, so the second notification opens its own manga even
        // though both messages carry chapter number 2.
        assertEquals(3, reader.<ViewPager2>findViewById(R.id.viewPager).getAdapter().getItemCount());
    }

    @Test
    public void aMangaThatIsNotFavouriteGetsNothing() {
        // The manga is stored as not a favourite, so the message must post nothing.
        storeFavourite(false);
        deliver("El regreso");

        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
