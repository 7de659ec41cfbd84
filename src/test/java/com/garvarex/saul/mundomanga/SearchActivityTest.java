/*
 * Drives the search screen with Robolectric. It opens the screen from the main toolbar's search
 * item, fills the form (title text, a status radio button, an order chip and genre chips) and
 * reads the bundle that the screen's own search action puts in the Intent for ResultsActivity. It
 * also checks the ten-genre limit, past which no activity starts and a toast shows instead, and
 * that the tip dialog appears only on the first creation. Only the content gate document is
 * loaded, because these tests stop at the form and never read results.
 */
package com.garvarex.saul.mundomanga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.garvarex.saul.mundomanga.resultsActivity.ui.ResultsActivity;
import com.garvarex.saul.mundomanga.searchactivity.SearchActivity;
import com.google.android.material.chip.ChipGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Search from the main toolbar, the form sent to the results, the genre limit and the tip. */
public class SearchActivityTest extends AppTestBase {

    @BeforeClass
    public static void data() {
        useData("{'general/content': {'showContent_v_14': true}}");
    }

    @Test
    public void searchActionOfMainOpensSearchWhoseActionSendsTheFormToResults() {
        // idle() runs the main screen's pending start-up work before its menu is clicked.
        MainActivity main = track(Robolectric.buildActivity(MainActivity.class).setup());
        idle();
        // The click goes through the activity's options-menu handling, and getNextStartedActivity
        // pops the Intent that the shadow recorded, so each start can be read only once.
        shadowOf(main).clickMenuItem(R.id.action_search);
        Intent toSearch = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), toSearch.getComponent().getClassName());

        SearchActivity search = track(Robolectric.buildActivity(SearchActivity.class, toSearch).setup());
        // This is the first SearchActivity created in this test, so the tip dialog is up, as
        // tipDialogShowsOnTheFirstVisitOnly requires.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The surrounding spaces are left in on purpose: the bundle below must carry " Katana "
        // untouched, so the form does no trimming and the search does it (see SearchModelTest).
        search.<EditText>findViewById(R.id.edtTitle).setText(" Katana ");
        search.findViewById(R.id.rbStatusFinished).performClick();
        search.findViewById(R.id.chipViews).performClick();
        ChipGroup genres = search.findViewById(R.id.chipGenres);
        // Chips 0 and 6 are expected back as "Acción" and "Drama", in that order.
        genres.getChildAt(0).performClick();
        genres.getChildAt(6).performClick();
        shadowOf(search).clickMenuItem(R.id.action_search);

        Intent toResults = shadowOf(search).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), toResults.getComponent().getClassName());
        Bundle form = toResults.getBundleExtra(ResultsActivity.INTENT_BUNDLE_SEARCH_ACTIVITY);
        assertEquals(" Katana ", form.getString(ResultsActivity.INTENT_TITLE));
        // The finished radio button is sent as the status text "Completado", the same value that
        // SearchModel filters on for m2 in SearchModelTest.
        assertEquals("Completado", form.getString(ResultsActivity.INTENT_STATUS));
        // The order goes out as the chip's view id, which is the form SearchModel.search takes as
        // its order argument.
        assertEquals(R.id.chipViews, form.getInt(ResultsActivity.INTENT_ORDER_BY_ID));
        assertEquals(Arrays.asList("Acción", "Drama"), form.getStringArrayList(ResultsActivity.INTENT_GENRES_LIST));
    }

    @Test
    public void tenGenresSearchButElevenGiveTheToastOnly() {
        SearchActivity search = track(Robolectric.buildActivity(SearchActivity.class).setup());
        ChipGroup genres = search.findViewById(R.id.chipGenres);
        // Ten genres is the most that still starts a search.
        for (int i = 0; i < 10; i++) genres.getChildAt(i).performClick();
        shadowOf(search).clickMenuItem(R.id.action_search);
        // Reading the Intent here consumes it, so the assertNull below sees only what the second
        // click started.
        assertEquals(10, shadowOf(search).getNextStartedActivity().getBundleExtra(ResultsActivity.INTENT_BUNDLE_SEARCH_ACTIVITY)
                .getStringArrayList(ResultsActivity.INTENT_GENRES_LIST).size());

        // The eleventh genre passes the limit, so the next search click must start nothing and
        // show the size-exceeded toast.
        genres.getChildAt(10).performClick();
        shadowOf(search).clickMenuItem(R.id.action_search);
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals(search.getString(R.string.search_genres_list_size_exceeded_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tipDialogShowsOnTheFirstVisitOnly() {
        track(Robolectric.buildActivity(SearchActivity.class).setup());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.dismiss();
        track(Robolectric.buildActivity(SearchActivity.class).setup());
        // The latest dialog is still the one dismissed above, which shows that the second creation
        // opened no tip.
        assertSame(tip, ShadowDialog.getLatestDialog());
    }
}
