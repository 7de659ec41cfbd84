/*
 * Drives MainActivity's home screen with chosen manga documents. hot adds three hot mangas of
 * different ages to any others, and launch starts the activity and lets its loading settle. The
 * tests check that hot mangas fill the featured pager and the grid newest first, and that fewer
 * than three hot mangas give an error. They also check that no network shows its message until a
 * refresh, and that with the content gate shut other items stand in until the pager's timer finds
 * the gate open.
 */
package com.garvarex.saul.mundomanga;

import static com.garvarex.saul.mundomanga.Screens.DAY;
import static com.garvarex.saul.mundomanga.Screens.count;
import static com.garvarex.saul.mundomanga.Screens.manga;
import static com.garvarex.saul.mundomanga.Screens.now;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home: MainActivity's first screen. */
public class HomeTest extends AppTestBase {

    @BeforeClass
    public static void gateOpen() {
        useData("{'general/content': {'showContent_v_14': true}}");
    }

    private static String hot(String... more) {
        long now = now();
        List<String> documents = new ArrayList<>(Arrays.asList(more));
        documents.add(manga("a", "Antiguo", true, now - 5 * DAY, 1, 7, "Drama"));
        // b is the newest, then c, then a, so newest first reads Reciente, Medio, Antiguo; chapter
        // 12.5 checks a fractional label.
        documents.add(manga("b", "Reciente", true, now - 3600, 1, 12.5, "Drama"));
        documents.add(manga("c", "Medio", true, now - 2 * DAY, 1, 3, "Drama"));
        return Screens.data(documents);
    }

    private MainActivity launch() {
        MainActivity activity = track(Robolectric.buildActivity(MainActivity.class).setup());
        Screens.settle();
        return activity;
    }

    private static String featuredTitle(ViewPager pager, int position) {
        // Builds the page into a new FrameLayout rather than reading the pager's children, so any
        // position can be read whichever page is on screen.
        View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(pager.getContext()), position);
        return ((TextView) page.findViewById(R.id.tvTitle)).getText().toString();
    }

    private static View gridItem(MainActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.rvManga);
        // findViewHolderForAdapterPosition gives null for an item not laid out, so only positions
        // on screen can be read.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void hotMangasFillTheFeaturedPagerAndTheGridNewestFirst() {
        // d is hot but older and x is not hot, so the pager keeps the three newest while the grid
        // shows the four hot ones.
        useData(hot(manga("d", "Viejo", true, now() - 9 * DAY, 1, 1, "Drama"),
                manga("x", "Frio", false, now(), 1, 1, "Drama")));
        MainActivity activity = launch();

        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Reciente", featuredTitle(pager, 0));
        assertEquals("Medio", featuredTitle(pager, 1));
        assertEquals("Antiguo", featuredTitle(pager, 2));

        assertEquals(4, count(activity.findViewById(R.id.rvManga)));
        View first = gridItem(activity, 0);
        assertEquals("Reciente", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Capítulo 12.5", ((TextView) first.findViewById(R.id.tvChapterNumber)).getText().toString());
        // Only the newest item shows the new badge; Medio, two days old, does not.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvNew).getVisibility());
        assertEquals(View.GONE, gridItem(activity, 1).findViewById(R.id.tvNew).getVisibility());
        assertNotNull(((ImageView) first.findViewById(R.id.ivManga)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.cardView).getVisibility());
    }

    @Test
    public void fewerThanThreeHotMangasGiveTheErrorMessage() {
        // Two hot mangas, one short of three, give the try-again toast and an empty grid.
        useData(Screens.data(Arrays.asList(manga("a", "Uno", true, now(), 1, 1, "Drama"),
                manga("b", "Dos", true, now(), 1, 1, "Drama"))));
        MainActivity activity = launch();

        assertEquals(Screens.text(R.string.error_try_again_later), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(activity.findViewById(R.id.rvManga)));
    }

    @Test
    public void noNetworkGivesItsMessageAndPullingTheEmptyScreenAsksAgain() {
        useData(hot());
        Screens.network(false);
        MainActivity activity = launch();
        assertEquals(Screens.text(R.string.error_no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(activity.findViewById(R.id.rvManga)));

        Screens.network(true);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.srlMangas);
        // The refresh listener is read from SwipeRefreshLayout's private mListener and called
        // directly, the same call a pull gives.
        Screens.<SwipeRefreshLayout.OnRefreshListener>field(refresh, "mListener").onRefresh();
        Screens.settle();
        // Three, because hot() with no extras holds three hot mangas.
        assertEquals(3, count(activity.findViewById(R.id.rvManga)));
    }

    @Test
    public void whileTheGateIsShutPlaceholdersShowAndTheTimerTickReplacesThemOnceItOpens() throws Exception {
        useData(hot());
        idle(); // the gate's answer from start
        // Forced shut after idle, so the queued answer cannot reopen the gate.
        BaseApplication.showContent = false;
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Pastor is not among the documents, and six cells fill the grid instead of the three hot
        // mangas.
        assertEquals("Pastor", featuredTitle(pager, 0));
        assertEquals(6, count(activity.findViewById(R.id.rvManga)));

        // Opened only after the screen is built, so only a later timer tick can pick up the
        // change.
        BaseApplication.showContent = true;
        // Moved before the listener is added, so this move is not recorded and only the timer's
        // moves count.
        pager.setCurrentItem(2, false);
        List<Integer> pages = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pages.add(position);
            }
        });
        // The featured timer is a java.util.Timer: its first tick comes 2 s after the screen starts.
        for (int i = 0; i < 50 && count(activity.findViewById(R.id.rvManga)) != 3; i++) {
            // Up to 50 waits of 100 ms give the timer about 5 s, and idle runs what each tick
            // posted to the main looper.
            Thread.sleep(100);
            idle();
        }
        assertEquals(3, count(activity.findViewById(R.id.rvManga)));
        assertEquals("Reciente", featuredTitle(pager, 0));
        assertFalse("the timer moves the featured pager", pages.isEmpty());
    }
}
