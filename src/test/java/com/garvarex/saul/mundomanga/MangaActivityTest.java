/*
 * Robolectric tests for the manga screen, which is opened from an intent carrying
 * TestData.manga(); the data for the whole class holds chapters 1 to 25 of m1. open() keeps the
 * controller in a field so a test can drive the lifecycle later, and it idles before and after
 * setup so pending work finishes. chapters() reads the number on each chapter card. The tests
 * cover the header and chips, paging through chapters by chip, pull and scroll, the favourite
 * toggle as it shows in MainActivity's favourites list, and the details screen with its fallbacks.
 */
package com.garvarex.saul.mundomanga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvarex.saul.mundomanga.database.AppDatabase;
import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.lib.utils.PreferenceUtils;
import com.garvarex.saul.mundomanga.mangaactivity.detailsmangaactivity.DetailsMangaActivity;
import com.garvarex.saul.mundomanga.mangaactivity.ui.MangaActivity;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** The manga screen a card tap opens, its favourite toggle and its details. */
public class MangaActivityTest extends AppTestBase {
    /**
     * Set by each open() call; the favourite test uses it to pause, stop and destroy the screen.
     */
    private ActivityController<MangaActivity> controller;

    @BeforeClass
    public static void data() {
        // Runs once for the class: chapters 1 through 25 of manga m1 are added next to the content
        // flag.
        useData("{'general/content': {'showContent_v_14': true}" + TestData.chapters("m1", 1, 25) + "}");
    }

    static AppDatabase database() {
        // The application's Room database; MangaModelTest and MangaPresenterTest borrow it through
        // this method.
        return ((BaseApplication) RuntimeEnvironment.getApplication()).appDatabase;
    }

    private MangaActivity open() {
        // Drains work left from application start before the activity is built.
        idle();
        controller = Robolectric.buildActivity(MangaActivity.class, new Intent().putExtra(MangaActivity.INTENT_MANGA, TestData.manga()));
        MangaActivity activity = track(controller.setup());
        idle();
        return activity;
    }

    /** The chapter numbers of the cards, top to bottom. */
    private static String chapters(MangaActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvChapters);
        // A 1000 x 100000 layout makes the RecyclerView bind a holder for every position;
        // findViewHolderForAdapterPosition returns null for a position that has none.
        list.layout(0, 0, 1000, 100000);
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView number = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvChapterNumber);
            // Strips the card's "Capítulo " prefix, so "Capítulo 25" becomes "25".
            numbers.append(number.getText().toString().replace("Capítulo ", "")).append(' ');
        }
        return numbers.toString().trim();
    }

    private static void scrollToBottom(MangaActivity activity) {
        NestedScrollView nested = activity.findViewById(R.id.nested);
        // Scrolling to the child's full height reaches the end of the content, which is where the
        // screen asks for older chapters.
        nested.scrollTo(0, nested.getChildAt(0).getHeight());
        idle();
    }

    @Test
    public void cardTapShowsHeaderChipsTheNewestTenChaptersWithPagesSeenAndTheFavouritesDialog() {
        idle();
        // Inserted before the screen opens, so the first chapter load already sees it. In
        // newest-first order, position 1 is chapter 24, and its pages chip is expected to read
        // 2/3.
        database().getPagesSeenDAO().insert(new ArrayList<>(Arrays.asList(new MangaChapterEntity("m1", 24, 2))));
        MangaActivity activity = open();

        assertEquals("Katana", activity.<TextView>findViewById(R.id.tvTitle).getText().toString());
        ChipGroup chips = activity.findViewById(R.id.chipGroup);
        assertEquals(3, chips.getChildCount());
        assertEquals("11", ((Chip) chips.getChildAt(1)).getText().toString());
        // The third chip is checked on open; this matches the newest ten chapters, 25 down to 16,
        // listed below.
        assertEquals(chips.getChildAt(2).getId(), chips.getCheckedChipId());
        assertEquals("25 24 23 22 21 20 19 18 17 16", chapters(activity));
        RecyclerView list = activity.findViewById(R.id.rvChapters);
        assertEquals("2/3", list.findViewHolderForAdapterPosition(1).itemView.<Chip>findViewById(R.id.chipPagesSeen).getText().toString());

        // The favourites dialog shows on the first open; pressing its positive button must store
        // false under the favourite-advantage preference.
        AlertDialog favourites = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(favourites.isShowing());
        favourites.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new PreferenceUtils(activity).getBoolean(PreferenceUtils.SHOW_FAVORITE_MANGAS_ADVANTAGE_DLG, true));
    }

    @Test
    public void aChipLoadsTenUpThenPullLoadsNewerAndTheBottomOlderUntilTheEnd() {
        MangaActivity activity = open();
        // Clicking the chip labelled 11 loads ten chapters upward from 11, and they are shown
        // newest first: 20 down to 11.
        activity.<ChipGroup>findViewById(R.id.chipGroup).getChildAt(1).performClick();
        idle();
        assertEquals("20 19 18 17 16 15 14 13 12 11", chapters(activity));

        SwipeRefreshLayout pull = activity.findViewById(R.id.srlChapters);
        // Calls the pull listener directly; the newer chapters 25 to 21 then come in above the
        // ones already shown.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        idle();
        assertTrue(chapters(activity).startsWith("25 24 23 22 21 20 "));

        // The first scroll to the bottom loads down to chapter 1; the second finds nothing older
        // and shows the last-chapter toast.
        scrollToBottom(activity);
        assertTrue(chapters(activity).endsWith(" 11 10 9 8 7 6 5 4 3 2 1"));
        scrollToBottom(activity);
        assertEquals(activity.getString(R.string.last_chapter_reached), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPullWithNothingLoadedAndNoChipCheckedStopsTheSpinner() {
        idle(); // the gate's answer from start
        // Cleared after the gate's answer has been drained, so the screen opens with no chapters
        // loaded and no chip checked.
        BaseApplication.showContent = false;
        SwipeRefreshLayout pull = open().findViewById(R.id.srlChapters);
        pull.setRefreshing(true);
        // No idle runs between the call and the check, so onRefresh must stop the spinner
        // synchronously in this case.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void favouriteToggleColoursSubscribesIsStoredOnCloseAndListedInFavorites() {
        Button fav = open().findViewById(R.id.btnFav);
        fav.performClick();
        assertEquals(ContextCompat.getColor(fav.getContext(), R.color.colorBlack), fav.getCurrentTextColor());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("TOPIC_MANGA_UPDATES"));
        // The favourite row is written when the screen is destroyed, so the DAO is checked only
        // after destroy.
        controller.pause().stop().destroy();
        assertTrue(database().getMangaFavoriteDAO().getMangaPreferencesWithId("m1").isFavorite());

        // The m1 document is supplied so the favourites screen can load the manga behind the
        // stored id.
        useData("{'general/content': {'showContent_v_14': true}, 'mangas/m1': {'title': 'Katana'}}");
        MainActivity main = track(Robolectric.buildActivity(MainActivity.class).setup());
        idle();
        // Runs the drawer menu's favourites action as a tap on that item would.
        main.<NavigationView>findViewById(R.id.nav_view).getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        idle();
        assertEquals(1, main.<RecyclerView>findViewById(R.id.rvFavorites).getAdapter().getItemCount());
    }

    @Test
    public void moreOpensTheDetailsWithFirstAuthorAndFiveGenreChips() {
        MangaActivity activity = open();
        activity.findViewById(R.id.btnMore).performClick();
        Intent toDetails = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsMangaActivity.class.getName(), toDetails.getComponent().getClassName());

        DetailsMangaActivity details = track(Robolectric.buildActivity(DetailsMangaActivity.class, toDetails).setup());
        int[] ids = {R.id.tvTitle, R.id.tvOtherNamesVal, R.id.tvAutorVal, R.id.tvStatusVal, R.id.tvYearVal, R.id.tvSinopsisVal, R.id.chip1, R.id.chip5};
        String[] texts = {"Katana", "La espada", "Ana", "En emisión", "2019", "Un samurái sin señor.", "Acción", "Historia"};
        // ids and texts are paired by index: chip1 must show the first genre and chip5 the fifth.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], details.<TextView>findViewById(ids[i]).getText().toString());
        }
    }

    @Test
    public void detailsShowNaWithoutAuthorsAndHideTheChipsLeftOver() {
        MangaEntity manga = TestData.manga();
        // With no authors the author field shows "N/D"; with two genres, chip2 stays visible and
        // chip3 is hidden.
        manga.setAuthorsList(new ArrayList<String>());
        manga.setGenresList(new ArrayList<>(Arrays.asList("Acción", "Drama")));
        DetailsMangaActivity details = track(Robolectric.buildActivity(DetailsMangaActivity.class,
                new Intent().putExtra(MangaActivity.INTENT_MANGA, manga)).setup());
        assertEquals("N/D", details.<TextView>findViewById(R.id.tvAutorVal).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.chip2).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.chip3).getVisibility());
    }
}
