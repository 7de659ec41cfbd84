/*
 * Tests MyFirestoreHelper's searches and chapter queries against seeded Firestore data. The test
 * class is itself both listeners, and it appends manga ids, "manga:chapter" entries, a source tag
 * or "failure" to got. got() idles, then joins and clears that list, so each assertion sees only
 * the callbacks from the calls just made. The checks cover genre paging by views, inclusive and
 * exclusive chapter bounds in both directions, and which chapters a cache-only read returns.
 */
package com.garvarex.saul.mundomanga;

import static org.junit.Assert.assertEquals;

import com.garvarex.saul.mundomanga.lib.MyFirestoreHelper;
import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Source;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** MyFirestoreHelper over the stand-in database: filters, orders, limits, pages, and the cache. */
public class MyFirestoreHelperTest extends AppTestBase implements MyFirestoreHelper.MangaListener, MyFirestoreHelper.ChapterListener {
    private final List<String> got = new ArrayList<>();
    private MyFirestoreHelper helper;

    @Before
    public void setUp() {
        // This document carries the Acción genre but must not appear in a genre search.
        StringBuilder json = new StringBuilder("{'mangas/last-released-manga': {'views': 5, 'genresList': ['Acción']}");
        // Indexes 0 to 6 (m1 to m7, Acción) have views already in falling order, 70 down to 20; m8
        // to m12 are Drama and must not appear in an Acción search.
        int[] views = {70, 60, 50, 45, 40, 30, 20, 90, 85, 80, 75, 65};
        for (int i = 0; i < views.length; i++) {
            json.append(", 'mangas/m").append(i + 1).append("': {'views': ").append(views[i])
                    .append(", 'status': 'Completado', 'genresList': ['").append(i < 7 ? "Acción" : "Drama").append("']}");
        }
        useData(json.append(TestData.chapters("m1", 1, 12)).append("}").toString());
        helper = new MyFirestoreHelper();
    }

    @Override
    public void onMangaList(ArrayList<MangaEntity> mangas) {
        for (MangaEntity manga : mangas) got.add(manga.getId());
    }

    @Override
    public void onChapters(ArrayList<MangaChapterEntity> chapters, boolean isFromCache) {
        for (MangaChapterEntity chapter : chapters) got.add(chapter.getMangaId() + ":" + (int) chapter.getChapterNumber());
        // Each chapter callback ends with its source tag, so an empty result shows as the tag
        // alone.
        got.add(isFromCache ? "cache" : "server");
    }

    @Override
    public void onFailure() {
        got.add("failure");
    }

    @Override
    public void onFailure(boolean isFromCache) {
        got.add("failure");
    }

    private String got() {
        // Firestore callbacks are posted to the looper, so they only reach got after idle.
        idle();
        String text = String.join(" ", got);
        got.clear();
        return text;
    }

    @Test
    public void aGenreComesInPagesOfFiveByViewsWithoutTheLastReleasedDocument() {
        helper.search("Acción", this);
        assertEquals("m1 m2 m3 m4 m5", got());
        // The next page continues after views 40 and id m5, so only m6 (30) and m7 (20) remain.
        helper.search("Acción", 40, "m5", this);
        assertEquals("m6 m7", got());
    }

    @Test
    public void chaptersAtIncludeTheirStartAndNextChaptersLeaveItOutInBothDirections() {
        // getChaptersAt includes chapter 5 itself, while getNextChapter starts past 5: downward it
        // gives 4, 3, 2 and upward 6, 7, 8.
        helper.getChaptersAt(Source.DEFAULT, "m1", 5, 3, Query.Direction.ASCENDING, this);
        assertEquals("m1:5 m1:6 m1:7 server", got());
        helper.getNextChapter(Source.DEFAULT, "m1", 5, 3, Query.Direction.DESCENDING, this);
        assertEquals("m1:4 m1:3 m1:2 server", got());
        helper.getNextChapter(Source.DEFAULT, "m1", 5, 3, Query.Direction.ASCENDING, this);
        assertEquals("m1:6 m1:7 m1:8 server", got());
        // A descending read with no start point begins at the highest chapter: 12, 11, 10.
        helper.getChaptersByManga(Source.DEFAULT, "m1", 3, Query.Direction.DESCENDING, this);
        assertEquals("m1:12 m1:11 m1:10 server", got());
    }

    @Test
    public void aCacheReadReturnsOnlyWhatAnEarlierReadBrought() {
        // Nothing has been read yet, so the cache-only read of 1 to 10 returns no chapters.
        helper.getChaptersAt(Source.CACHE, "m1", 1, 10, Query.Direction.ASCENDING, this);
        assertEquals("cache", got());
        helper.getChaptersAt(Source.DEFAULT, "m1", 3, 3, Query.Direction.ASCENDING, this);
        assertEquals("m1:3 m1:4 m1:5 server", got());
        helper.getChaptersAt(Source.CACHE, "m1", 1, 10, Query.Direction.ASCENDING, this);
        // Only chapters 3 to 5, brought in by the DEFAULT read, come back from the cache.
        assertEquals("m1:3 m1:4 m1:5 cache", got());
    }
}
