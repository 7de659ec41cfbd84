/*
 * Checks that the Up arrow (android.R.id.home) on SearchActivity, ResultsActivity, MangaActivity
 * and ReaderActivity leads back to the already running MainActivity with its drawer choice kept.
 * ShadowUpActivity stands in for Activity.navigateUpTo: it records the Intent and finishes the
 * screen. The test then hands that Intent to the main activity's controller through newIntent, as
 * the system does for a singleTop activity, and checks that the main activity is not finishing and
 * still shows LatestFragment.
 */
package com.garvarex.saul.mundomanga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.garvarex.saul.mundomanga.latestfragment.LatestFragment;
import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.mangaactivity.ui.MangaActivity;
import com.garvarex.saul.mundomanga.readeracivity.ui.ReaderActivity;
import com.garvarex.saul.mundomanga.resultsActivity.ui.ResultsActivity;
import com.garvarex.saul.mundomanga.searchactivity.SearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** The Up arrow of Search, Results, Manga and Reader returns to the main screen. */
@Config(shadows = UpNavigationTest.ShadowUpActivity.class)
public class UpNavigationTest extends AppTestBase {

    /** Up ends in Activity.navigateUpTo, which Robolectric leaves undone: this does the system's part. */
    @Implements(Activity.class)
    public static class ShadowUpActivity extends ShadowActivity {
        /**
         * Static because each activity gets its own shadow instance and the test reads the Intent
         * after the click. It is reset to null before each screen so that an Intent left from the
         * previous screen cannot pass.
         */
        static Intent upIntent;
        @RealObject
        private Activity activity;

        @Implementation
        protected boolean navigateUpTo(Intent intent) {
            upIntent = intent;
            // Finishes the screen as the system would after navigating up; the isFinishing assert
            // in the test relies on it.
            activity.finish();
            // Returning true reports that the navigation took place.
            return true;
        }
    }

    @BeforeClass
    public static void gateOpen() {
        // Only the content gate document is loaded; no screen needs stored documents for its Up
        // arrow.
        useData("{'general/content': {'showContent_v_14': true}}");
    }

    @Test
    public void upFromEachScreenReturnsToTheMainScreenAsItWas() throws Exception {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = track(mainController);
        // Latest is chosen in the drawer so that the final assert can tell the main screen kept
        // its state after taking the Up Intent.
        Screens.drawer(main, R.id.nav_latest);
        ActivityInfo info = main.getPackageManager().getActivityInfo(new ComponentName(main, MainActivity.class), 0);
        // newIntent below stands in for the system only if MainActivity is declared singleTop, so
        // the manifest value is checked first.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);

        // These are the minimal extras each screen is given here: a manga with an id and an empty
        // genre list, and a chapter with a single image URL.
        MangaEntity manga = new MangaEntity("Titulo", null, 1);
        manga.setId("m1");
        manga.setGenresList(new ArrayList<>());
        MangaChapterEntity chapter = new MangaChapterEntity("m1", 1, MangaEntity.TYPE_MANGA);
        chapter.setImagesUrlList(new ArrayList<>(Arrays.asList("http://127.0.0.1:1/1.png")));
        Intent[] intents = {
                new Intent(main, SearchActivity.class),
                new Intent(main, ResultsActivity.class).putExtra(ResultsActivity.INTENT_GENRE, "Acción"),
                new Intent(main, MangaActivity.class).putExtra(MangaActivity.INTENT_MANGA, manga),
                new Intent(main, ReaderActivity.class).putExtra(ReaderActivity.INTENT_CHAPTER, chapter)};
        for (Intent intent : intents) {
            // The class is loaded from the Intent's component name, so that each screen is built
            // with its own Intent and extras.
            Activity screen = track(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup());
            idle();

            ShadowUpActivity.upIntent = null;
            shadowOf(screen).clickMenuItem(android.R.id.home);

            Intent up = ShadowUpActivity.upIntent;
            String name = screen.getClass().getSimpleName();
            // The screen's simple name is the assert message, so a failure names the screen that
            // went wrong.
            assertEquals(name, MainActivity.class.getName(), up.getComponent().getClassName());
            assertTrue(name, screen.isFinishing());
            // MainActivity is singleTop, so the system hands the Up intent to the running one
            mainController.newIntent(up);
            idle();
            // The running main activity must take the Intent and stay; it must not be finished and
            // replaced.
            assertFalse(main.isFinishing());
            assertSame(LatestFragment.class, Screens.shown(main).getClass());
        }
    }
}
