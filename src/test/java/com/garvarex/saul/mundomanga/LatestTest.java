/*
 * Robolectric tests for the Latest screen, opened through the drawer. items() reads the fragment's
 * private itemArray by reflection and turns it into text: a manga becomes its title and any other
 * entry becomes bracketed text. The first test spreads 22 mangas over three days to check the day
 * headers and the 20-item cap. The second starts offline, cycles the activity through another
 * screen, turns the network back on and fires the pull listener directly. Each test sets its data
 * with useData before building the activity.
 */
package com.garvarex.saul.mundomanga;

import static com.garvarex.saul.mundomanga.Screens.DAY;
import static com.garvarex.saul.mundomanga.Screens.manga;
import static com.garvarex.saul.mundomanga.Screens.now;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvarex.saul.mundomanga.latestfragment.LatestFragment;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Latest (drawer item nav_latest): the day headers of its list, and a pull after a pause. */
public class LatestTest extends AppTestBase {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: Calendar.SUNDAY is 1, so a Sunday maps to index
     * 0, "Domingo".
     */
    private static final List<String> WEEKDAYS = Arrays.asList(
            "Domingo", "Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado");

    @BeforeClass
    public static void gateOpen() {
        // Runs once before the class's tests, so every screen opened here sees this flag set to
        // true.
        useData("{'general/content': {'showContent_v_14': true}}");
    }

    private static String weekday(long seconds) {
        Calendar calendar = Calendar.getInstance();
        // The argument is in seconds and Calendar takes milliseconds; the day is read in the JVM's
        // default time zone from Calendar.getInstance.
        calendar.setTimeInMillis(seconds * 1000);
        return WEEKDAYS.get(calendar.get(Calendar.DAY_OF_WEEK) - 1);
    }

    private LatestFragment openLatest() {
        MainActivity activity = track(Robolectric.buildActivity(MainActivity.class).setup());
        Screens.drawer(activity, R.id.nav_latest);
        return (LatestFragment) Screens.shown(activity);
    }

    private static List<String> items(LatestFragment fragment) {
        List<String> texts = new ArrayList<>();
        for (Object item : Screens.<List<?>>field(fragment, "itemArray")) {
            // Any non-manga entry is written through its toString inside brackets, so a header
            // whose text is Hoy comes out as "[Hoy]".
            texts.add(item instanceof MangaEntity ? ((MangaEntity) item).getTitle() : "[" + item + "]");
        }
        return texts;
    }

    @Test
    public void theTwentyNewestShowUnderTodayYesterdayAndWeekdayHeaders() {
        long now = now();
        List<String> data = new ArrayList<>();
        data.add(manga("t1", "Hoy1", false, now, 1, 1, "Drama"));
        data.add(manga("y1", "Ayer1", false, now - DAY, 1, 1, "Drama"));
        // Each of the twenty is one second older than the one before, so o10 ("Dia3-10") is the
        // newest and o29 ("Dia3-29") the oldest of that day.
        for (int i = 0; i < 20; i++) {
            data.add(manga("o" + (10 + i), "Dia3-" + (10 + i), false, now - 3 * DAY - i, 1, 1, "Drama"));
        }
        useData(Screens.data(data));

        List<String> items = items(openLatest());

        assertEquals(Arrays.asList("[Hoy]", "Hoy1", "[Ayer]", "Ayer1", "[" + weekday(now - 3 * DAY) + "]"),
                items.subList(0, 5));
        // Only the newest 20 of the 22 mangas appear: Hoy1, Ayer1 and Dia3-10 through Dia3-27.
        // Adding the three headers gives 2 + 18 + 3 = 23, so the last index, 22, holds Dia3-27.
        assertEquals(23, items.size());
        assertEquals("Dia3-27", items.get(22));
        assertFalse(items.contains("Dia3-28"));
    }

    @Test
    public void afterAnotherScreenPullingTheEmptyListAsksAgain() {
        useData(Screens.data(Arrays.asList(manga("a", "Uno", false, now(), 1, 1, "Drama"))));
        // The network is off before setup, so the first load fails and the screen shows the
        // no-internet text.
        Screens.network(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = track(controller);
        Screens.drawer(activity, R.id.nav_latest);
        TextView error = activity.findViewById(R.id.tvError);
        assertEquals(Screens.text(R.string.error_no_internet), error.getText().toString());

        // The controller keeps the same activity instance through the cycle, so the views looked
        // up after it belong to the screen that showed the error.
        controller.pause().stop().restart().start().resume(); // another screen came and went
        Screens.network(true);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.srlLatest);
        // Reads SwipeRefreshLayout's private mListener and calls onRefresh itself, as a pull
        // gesture would, without touch handling.
        Screens.<SwipeRefreshLayout.OnRefreshListener>field(refresh, "mListener").onRefresh();
        Screens.settle();

        assertEquals(Arrays.asList("[Hoy]", "Uno"), items((LatestFragment) Screens.shown(activity)));
        // The spinner must be off once the reload has finished.
        assertFalse(refresh.isRefreshing());
    }
}
