/*
 * Calls SearchModel.search directly against four manga documents and turns the single SearchEvent
 * it posts on the default EventBus into a list of titles. The tests cover title matching on
 * keynames (trimmed, lower-cased, whole words only), genre matching on any of the given genres,
 * narrowing by status, merging title and genre matches, and the three orders chosen by chip id. A
 * bus subscriber is registered before each test and removed after it.
 */
package com.garvarex.saul.mundomanga;

import static org.junit.Assert.assertEquals;

import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.resultsActivity.SearchModel;
import com.garvarex.saul.mundomanga.resultsActivity.event.SearchEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** SearchModel's rules: keyname and genre matches, their merge, the orders and the statuses. */
public class SearchModelTest extends AppTestBase {
    private TestData.Events events;

    @BeforeClass
    public static void data() {
        // The values are chosen so that each order is distinct: views 90, 80, 50, 10 give Charlie,
        // Alfa, Bravo, Delta, and lastUpdated 400, 300, 200, 100 give Delta, Bravo, Charlie, Alfa.
        useData("{'mangas/m1': {'title': 'Bravo', 'status': 'En emisión', 'views': 50, 'lastUpdated': {'seconds': 300}, 'keynamesList': ['katana'], 'genresList': ['Acción', 'Drama']},"
                + "'mangas/m2': {'title': 'Alfa', 'status': 'Completado', 'views': 80, 'lastUpdated': {'seconds': 100}, 'keynamesList': ['katana'], 'genresList': ['Drama']},"
                + "'mangas/m3': {'title': 'Charlie', 'status': 'En emisión', 'views': 90, 'lastUpdated': {'seconds': 200}, 'keynamesList': ['bosque'], 'genresList': ['Acción']},"
                + "'mangas/m4': {'title': 'Delta', 'status': 'En emisión', 'views': 10, 'lastUpdated': {'seconds': 400}, 'keynamesList': ['katana'], 'genresList': ['Magia']}}");
    }

    @Before
    public void catchEvents() {
        events = new TestData.Events().register();
    }

    @After
    public void releaseEvents() {
        events.unregister();
    }

    private List<String> search(String title, String status, int order, String... genres) {
        // The list is cleared so that each call checks only the event it posted.
        events.list.clear();
        new SearchModel().search(title, status, order, new ArrayList<>(Arrays.asList(genres)));
        idle();
        // Each search must post exactly one event, whether or not anything matched.
        assertEquals(1, events.list.size());
        SearchEvent event = (SearchEvent) events.list.get(0);
        List<String> titles = new ArrayList<>();
        // An ON_SUCCESS_MANGA_LIST_EMPTY event maps to an empty list, and any other event type
        // fails the assert.
        if (event.getType() == SearchEvent.ON_SUCCESS_MANGA_LIST) {
            for (MangaEntity manga : event.getMangaArray()) titles.add(manga.getTitle());
        } else {
            assertEquals(SearchEvent.ON_SUCCESS_MANGA_LIST_EMPTY, event.getType());
        }
        return titles;
    }

    @Test
    public void aTitleMatchesAKeynameTrimmedAndInLowerCase() {
        // "  KaTaNa " matches the 'katana' keyname of m1, m2 and m4 once trimmed and lower-cased,
        // while "kata" matches nothing, so keynames are not matched by prefix.
        assertEquals(Arrays.asList("Alfa", "Bravo", "Delta"), search("  KaTaNa ", "Todos", R.id.chipAZ));
        assertEquals(Arrays.asList(), search("kata", "Todos", R.id.chipAZ));
    }

    @Test
    public void genresMatchAnyOfThemAndAStatusNarrows() {
        // Acción or Magia selects m1, m3 and m4, which by views (90, 50, 10) gives Charlie, Bravo,
        // Delta. Drama selects m1 and m2, but m2 is "Completado", so only Bravo is left.
        assertEquals(Arrays.asList("Charlie", "Bravo", "Delta"), search("", "Todos", R.id.chipViews, "Acción", "Magia"));
        assertEquals(Arrays.asList("Bravo"), search("", "En emisión", R.id.chipViews, "Drama"));
    }

    @Test
    public void titleAndGenresMergeToTheMangasMatchingBothWithoutRepeats() {
        // katana gives m1, m2 and m4, and the genres give m1, m3 and m4. Only m1 and m4 are in
        // both, and newest first (400, 300) gives Delta, Bravo. bosque (m3) and Drama (m1, m2)
        // share nothing.
        assertEquals(Arrays.asList("Delta", "Bravo"), search("katana", "Todos", R.id.chipNewest, "Acción", "Magia"));
        assertEquals(Arrays.asList(), search("bosque", "Todos", R.id.chipNewest, "Drama"));
    }

    @Test
    public void ordersAreByTitleViewsOrNewest() {
        assertEquals(Arrays.asList("Alfa", "Bravo", "Charlie", "Delta"), search("", "Todos", R.id.chipAZ));
        assertEquals(Arrays.asList("Charlie", "Alfa", "Bravo", "Delta"), search("", "Todos", R.id.chipViews));
        assertEquals(Arrays.asList("Delta", "Bravo", "Charlie", "Alfa"), search("", "Todos", R.id.chipNewest));
    }
}
