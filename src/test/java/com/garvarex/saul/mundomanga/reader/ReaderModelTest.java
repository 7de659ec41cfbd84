/*
 * Checks ReaderModel against the application's Room database and the document data given for the
 * class. The first test calls saveSeenPages twice and reads the rows back through the same
 * database's DAO. The other tests make chapter requests and then inspect the ReaderEvents
 * collected from the GreenRobot bus, reading them only after idle(). An Events collector is
 * registered on the shared bus before each test and unregistered after it, so each list holds only
 * the events of its own test.
 */
package com.garvarex.saul.mundomanga.reader;

import static org.junit.Assert.assertEquals;

import com.garvarex.saul.mundomanga.AppTestBase;
import com.garvarex.saul.mundomanga.BaseApplication;
import com.garvarex.saul.mundomanga.database.AppDatabase;
import com.garvarex.saul.mundomanga.lib.GreenRobotEventBus;
import com.garvarex.saul.mundomanga.lib.entities.ChapterReaderEntity;
import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;
import com.garvarex.saul.mundomanga.readeracivity.ReaderModel;
import com.garvarex.saul.mundomanga.readeracivity.event.ReaderEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pages seen in Room, and the next and last chapter answers of ReaderModel. */
public class ReaderModelTest extends AppTestBase {

    @BeforeClass
    public static void data() {
        // Manga m1 has chapters 1, 2 and 5 only, so there is no chapter 3 or 4. Chapter 2 has
        // three image URLs and the others one each; the page counts asserted below depend on this.
        useData("{'mangas/m1/chapters/c1': {'chapterNumber': 1, 'imagesUrlList': ['http://127.0.0.1:1/1']},"
                + "'mangas/m1/chapters/c2': {'chapterNumber': 2, 'imagesUrlList': ['http://127.0.0.1:1/2','http://127.0.0.1:1/3','http://127.0.0.1:1/4']},"
                + "'mangas/m1/chapters/c5': {'chapterNumber': 5, 'imagesUrlList': ['http://127.0.0.1:1/5']}}");
    }

    public static class Events {
        final List<ReaderEvent> received = new ArrayList<>();

        /**
         * EventBus calls only public subscriber methods, and it picks this one because its
         * parameter type is ReaderEvent.
         */
        @Subscribe
        public void on(ReaderEvent event) {
            received.add(event);
        }
    }

    /**
     * The model writes to this database and the asserts read from it, so saved page counts can be
     * checked without going through the model.
     */
    private final AppDatabase database = ((BaseApplication) RuntimeEnvironment.getApplication()).appDatabase;
    private final Events events = new Events();
    private ReaderModel model;

    @Before
    public void register() {
        model = new ReaderModel(database);
        GreenRobotEventBus.getInstance().register(events);
    }

    @After
    public void unregister() {
        // Without this, collectors from earlier tests would stay registered on the bus instance
        // returned by getInstance() and keep receiving events.
        GreenRobotEventBus.getInstance().unregister(events);
    }

    /**
     * This is a pages-seen record for manga m1, for example seen(2, 3) for chapter 2 with three
     * pages seen; the chapter is a double, as MangaChapterEntity takes it.
     */
    private static MangaChapterEntity seen(double chapter, int pages) {
        return new MangaChapterEntity("m1", chapter, pages);
    }

    @Test
    public void pagesSeenAreInsertedThenUpdatedOnlyWhenHigher() {
        model.saveSeenPages(new ArrayList<>(Arrays.asList(seen(1, 5), seen(2, 3))));
        // The second save has a higher count for chapter 1 (8 over 5) and a lower one for chapter
        // 2 (2 under 3). Only the higher count replaces the stored one, so the result is 8 and 3,
        // still in two rows.
        model.saveSeenPages(new ArrayList<>(Arrays.asList(seen(1, 8), seen(2, 2))));

        List<MangaChapterEntity> stored = database.getPagesSeenDAO().getPagesSeen("m1");
        assertEquals(2, stored.size());
        // The delta of 0 requires an exact match of the double chapter number. The asserts also
        // expect the rows to come back in chapter order.
        assertEquals(1, stored.get(0).getChapterNumber(), 0);
        assertEquals(8, stored.get(0).getPagesSeen());
        assertEquals(2, stored.get(1).getChapterNumber(), 0);
        assertEquals(3, stored.get(1).getPagesSeen());
    }

    @Test
    public void aCachedChapterThatIsNotTheNextOneIsAskedOfTheServer() {
        // After this call only chapter 5 is cached. If the next chapter after 1 were taken from
        // the cache, the answer would wrongly be 5.
        model.requestCurrentChapter(new MangaChapterEntity("m1", 5, "Manga")); // puts chapter 5 in the cache
        idle();
        // This drops the event from the current-chapter request, so the count below covers only
        // the answer to requestNextChapter.
        events.received.clear();

        model.requestNextChapter(new ChapterReaderEntity("m1", 1, "http://127.0.0.1:1/1"));
        idle();

        assertEquals(1, events.received.size());
        ArrayList<ChapterReaderEntity> pages = events.received.get(0).getChapterReaderArray();
        assertEquals(ReaderEvent.ON_SUCCESS_NEXT_CHAPTER, events.received.get(0).getType());
        // Chapter 2's three URLs become three pages. Positions run from 1 to 3, not from 0, and
        // each page carries the total of 3.
        assertEquals(3, pages.size());
        assertEquals(2, pages.get(0).getChapterNumber(), 0);
        assertEquals(1, pages.get(0).getPos());
        assertEquals(3, pages.get(2).getPos());
        assertEquals(3, pages.get(2).getTotalIamges());
    }

    @Test
    public void afterTheLastChapterTheAnswerIsLastChapterReached() {
        // Chapter 5 is the highest number stored, so there is no chapter after it and the model
        // sends exactly one event: last chapter reached.
        model.requestNextChapter(new ChapterReaderEntity("m1", 5, "http://127.0.0.1:1/5"));
        idle();

        assertEquals(1, events.received.size());
        assertEquals(ReaderEvent.ON_LAST_CHAPTER_REACHED, events.received.get(0).getType());
    }
}
