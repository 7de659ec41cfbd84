/*
 * Tests that MangaModel goes back to the server when its cache cannot give a full, contiguous
 * page. pageAt11After first makes DEFAULT reads of chosen chapter ranges so that Firestore caches
 * only those. It then builds a model on the shared Room database and asks for the page at chapter
 * 11. It collects the chapter numbers of the single event posted. Both cases expect the full
 * server page, 20 down to 11.
 */
package com.garvarex.saul.mundomanga;

import static org.junit.Assert.assertEquals;

import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;
import com.garvarex.saul.mundomanga.mangaactivity.MangaModel;
import com.garvarex.saul.mundomanga.mangaactivity.event.MangaEvent;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** MangaModel asks the server again when the cached page of chapters is short or has a gap. */
public class MangaModelTest extends AppTestBase {
    private TestData.Events events;

    @Before
    public void catchEvents() {
        // substring(1) drops the first character of TestData.chapters so the fragment can open the
        // object itself.
        useData("{" + TestData.chapters("m1", 1, 25).substring(1) + "}");
        // Registered before each test and unregistered after it, so one test's events never reach
        // another.
        events = new TestData.Events().register();
    }

    @After
    public void releaseEvents() {
        events.unregister();
    }

    /** Caches chapters [from, from + size) with a DEFAULT read, then asks the model for the page at 11. */
    private String pageAt11After(double... cachedFromAndSize) {
        // Arguments come in (from, size) pairs: (11, 5) caches 11 to 15, and (11, 6, 18, 5) caches
        // 11 to 16 and 18 to 22, which leaves 17 missing.
        for (int i = 0; i < cachedFromAndSize.length; i += 2) {
            FirebaseFirestore.getInstance().collection("mangas/m1/chapters").orderBy("chapterNumber", Query.Direction.ASCENDING)
                    .startAt(cachedFromAndSize[i]).limit((long) cachedFromAndSize[i + 1]).get();
        }
        MangaModel model = new MangaModel(MangaActivityTest.database());
        model.requestMangaFavoriteData("m1");
        model.setFirstLastChapterNumbers(TestData.manga());
        // Favourite data and the first and last chapter numbers are set before the request, in the
        // same order the screen would use.
        model.requestChaptersAt("m1", 11);
        idle();
        // Exactly one event is expected, carrying the page that came from the server.
        assertEquals(1, events.list.size());
        StringBuilder numbers = new StringBuilder();
        for (MangaChapterEntity chapter : ((MangaEvent) events.list.get(0)).getChapterArray()) {
            numbers.append((int) chapter.getChapterNumber()).append(' ');
        }
        return numbers.toString().trim();
    }

    @Test
    public void aShortCachePageIsAskedAgainFromTheServer() {
        assertEquals("20 19 18 17 16 15 14 13 12 11", pageAt11After(11, 5));
    }

    @Test
    public void aCachePageWithAGapIsAskedAgainFromTheServer() {
        assertEquals("20 19 18 17 16 15 14 13 12 11", pageAt11After(11, 6, 18, 5));
    }
}
