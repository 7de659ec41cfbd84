/*
 * Follows a reader session from end to end. A chapter card in MangaActivity opens ReaderActivity,
 * which shows chapter 1's four pages. Dragging the seek bar to the end appends chapter 2, and the
 * title, page counter and seek bar then follow the chapter on screen. A tap on a page toggles the
 * controls. When the reader is destroyed and the manga screen resumed, each chapter card shows the
 * pages seen.
 */
package com.garvarex.saul.mundomanga.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garvarex.saul.mundomanga.AppTestBase;
import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.mangaactivity.ui.MangaActivity;
import com.garvarex.saul.mundomanga.readeracivity.ui.ReaderActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A chapter card tap opens the reader; pages seen come back on the card. */
public class ReaderActivityTest extends AppTestBase {

    @BeforeClass
    public static void data() {
        // Chapter 1 has four pages and chapter 2 has two, which gives the 4/4 and 2/2 counts
        // checked on the cards at the end.
        useData("{'general/content': {'showContent_v_14': true},"
                + "'mangas/m1/chapters/c1': {'chapterNumber': 1, 'imagesUrlList': ['http://127.0.0.1:1/1',"
                + "'http://127.0.0.1:1/2','http://127.0.0.1:1/3','http://127.0.0.1:1/4']},"
                + "'mangas/m1/chapters/c2': {'chapterNumber': 2, 'imagesUrlList': ['http://127.0.0.1:1/5','http://127.0.0.1:1/6']}}");
    }

    @Test
    public void chapterTapReadsThePagesLoadsTheNextChapterAndStoresPagesSeen() {
        idle(); // the content gate
        // The manga covers chapters 1 to 2, so chapter 2 is the last one and reaching it brings up
        // the last-chapter toast.
        MangaEntity manga = new MangaEntity();
        manga.setId("m1");
        manga.setType("Manga");
        manga.setFirstMangaChapterNumber(1);
        manga.setLastMangaChapterNumber(2);
        manga.setLastChapterNumber(2);
        ActivityController<MangaActivity> mangaController = Robolectric.buildActivity(MangaActivity.class,
                new Intent().putExtra(MangaActivity.INTENT_MANGA, manga)).setup();
        MangaActivity mangaActivity = track(mangaController);
        idle();
        RecyclerView rvChapters = mangaActivity.findViewById(R.id.rvChapters);
        rvChapters.getChildAt(1).performClick(); // chapter 1 (newest first)

        ActivityController<ReaderActivity> readerController = Robolectric.buildActivity(ReaderActivity.class,
                shadowOf(mangaActivity).getNextStartedActivity()).setup();
        ReaderActivity reader = track(readerController);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the first delayed hide
        ViewPager2 pager = reader.findViewById(R.id.viewPager);
        TextView tvPages = reader.findViewById(R.id.tvPages);
        SeekBar seekbar = reader.findViewById(R.id.seekbar);
        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals("1/4", tvPages.getText().toString());
        assertEquals("Capítulo 1", reader.getTitle().toString());
        // The seek bar shows the page's position in the chapter on a 0 to 100 scale: page 1 of 4
        // gives 25.
        assertEquals(25, seekbar.getProgress());

        // Dragging to the end shows the last page, which asks for chapter 2 and appends it.
        shadowOf(seekbar).getOnSeekBarChangeListener().onProgressChanged(seekbar, 100, true);
        idle();
        // Progress 100 maps to index 3, the last page of chapter 1, shown as "4/4".
        assertEquals(3, pager.getCurrentItem());
        assertEquals("4/4", tvPages.getText().toString());
        // Chapter 2 is appended after chapter 1's pages: 4 + 2 gives 6 items.
        assertEquals(6, pager.getAdapter().getItemCount());

        // Index 5 is chapter 2's second page, so the counter reads "2/2", the title changes and
        // the toast says this is the last chapter.
        pager.setCurrentItem(5, false);
        idle();
        assertEquals("2/2", tvPages.getText().toString());
        assertEquals("Capítulo 2", reader.getTitle().toString());
        assertEquals("Ya estás en el último capítulo", ShadowToast.getTextOfLatestToast());
        // The seek bar stays within chapter 2.
        shadowOf(seekbar).getOnSeekBarChangeListener().onProgressChanged(seekbar, 0, true);
        idle();
        // Progress 0 now maps to index 4, the first page of chapter 2, not to index 0, because the
        // seek bar's range is the chapter currently shown.
        assertEquals(4, pager.getCurrentItem());
        assertEquals("1/2", tvPages.getText().toString());

        // A tap on the page toggles the controls.
        View controls = reader.findViewById(R.id.fullscreen_content_controls);
        // The controls start hidden after the first delayed hide.
        assertEquals(View.GONE, controls.getVisibility());
        // ViewPager2's only child is its inner RecyclerView, which is where the holder for
        // position 4, now on screen, is found.
        View page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(4).itemView;
        page.findViewById(R.id.ivReader).performClick();
        // The looper runs for 400 ms so the delayed work after the tap is done before visibility
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, controls.getVisibility());
        page.findViewById(R.id.ivReader).performClick();
        // The second tap hides the controls at once, with no idling needed.
        assertEquals(View.GONE, controls.getVisibility());

        // The reader is destroyed and the manga screen paused and resumed, as when the user leaves
        // the reader, before the cards are read.
        readerController.pause().stop().destroy();
        mangaController.pause().resume();
        idle();
        // The list is measured and laid out by hand so that its cards exist as children to read.
        rvChapters.measure(0, 0);
        rvChapters.layout(0, 0, 480, 800);
        // Child 0 is chapter 2 (newest first), seen to 2/2, and child 1 is chapter 1, seen to its
        // last page through the seek bar.
        assertEquals("2/2", ((TextView) rvChapters.getChildAt(0).findViewById(R.id.chipPagesSeen)).getText().toString());
        assertEquals("4/4", ((TextView) rvChapters.getChildAt(1).findViewById(R.id.chipPagesSeen)).getText().toString());
    }
}
