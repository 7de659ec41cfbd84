/*
 * Walks from the drawer's genre grid to ResultsActivity for the first genre, then pages through
 * its results. The data holds one Drama manga and eight Acción ones with views from 10 to 70, two
 * of them at 30. The Acción list must therefore come sorted by views, descending, in pages of
 * five, and stop with a toast once nothing is left.
 */
package com.garvarex.saul.mundomanga;

import static com.garvarex.saul.mundomanga.Screens.count;
import static com.garvarex.saul.mundomanga.Screens.manga;
import static com.garvarex.saul.mundomanga.Screens.now;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.resultsActivity.ui.ResultsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Genres (drawer item nav_genres): the grid, then ResultsActivity for the tapped genre. */
public class GenresTest extends AppTestBase {

    @BeforeClass
    public static void gateOpen() {
        useData("{'general/content': {'showContent_v_14': true}}");
    }

    @Test
    public void aTappedGenreListsItsMangasByViewsFivePerPageKeepingATieAtThePageEndUntilNoMore() {
        List<String> data = new ArrayList<>();
        // This manga has the most views but a different genre, so it must never appear in Acción's
        // list.
        data.add(manga("z", "Drama", false, now(), 1000, 1, "Drama"));
        for (int views = 10; views <= 70; views += 10) {
            data.add(manga("v" + views, "V" + views, false, now(), views, 1, "Acción"));
        }
        // A second manga at 30 views puts a tie across the page boundary: W30 ends the first page
        // and V30 opens the second.
        data.add(manga("w30", "W30", false, now(), 30, 1, "Acción"));
        useData(Screens.data(data));
        MainActivity main = track(Robolectric.buildActivity(MainActivity.class).setup());

        Screens.drawer(main, R.id.nav_genres);
        RecyclerView grid = main.findViewById(R.id.rvGenres);
        // The grid lists 37 genres, and position 0 is Acción.
        assertEquals(37, count(grid));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Acción", intent.getStringExtra(ResultsActivity.INTENT_GENRE));

        ResultsActivity results = track(Robolectric.buildActivity(ResultsActivity.class, intent).setup());
        Screens.settle();
        RecyclerView list = results.findViewById(R.id.rvResults);
        assertEquals(5, count(list));
        // The activity's own list, read by reflection. The later assertions read this same
        // reference, so new pages are added to it in place.
        List<MangaEntity> shown = Screens.field(results, "mangaArray");
        assertEquals("V70", shown.get(0).getTitle());
        assertEquals("W30", shown.get(4).getTitle());

        // Scrolling far past the end asks for the next page.
        list.scrollBy(0, 100000);
        Screens.settle();
        // Eight in total: the second page holds only the three left, V30, V20 and V10.
        assertEquals(8, count(list));
        assertEquals("V30", shown.get(5).getTitle());
        // A third scroll finds nothing more, so the count stays 8 and the no-more-results toast
        // appears.
        list.scrollBy(0, 100000);
        Screens.settle();
        assertEquals(8, count(list));
        assertEquals(Screens.text(R.string.error_no_more_results), ShadowToast.getTextOfLatestToast());
    }
}
