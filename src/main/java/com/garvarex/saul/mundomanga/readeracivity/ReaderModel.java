/*
 * Fetches manga chapters through MyFirestoreHelper, turns each result into per-page reader
 * entries, and merges pages-seen counts into the local database. A next-chapter request stores its
 * manga id and chapter number in chapterRetryRequestData and queries the cache first. It falls
 * back to the server when the cache answer is empty, fails, or fails the chapter check, and that
 * retry reuses the stored data. Results reach listeners only as ReaderEvent posts on the shared
 * event bus, never as return values.
 */
package com.garvarex.saul.mundomanga.readeracivity;

import android.util.Log;

import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Source;
import com.garvarex.saul.mundomanga.database.AppDatabase;
import com.garvarex.saul.mundomanga.database.PagesSeenDAO;
import com.garvarex.saul.mundomanga.lib.CompareChapters;
import com.garvarex.saul.mundomanga.lib.GreenRobotEventBus;
import com.garvarex.saul.mundomanga.lib.MyFirestoreHelper;
import com.garvarex.saul.mundomanga.lib.entities.ChapterReaderEntity;
import com.garvarex.saul.mundomanga.lib.entities.ChapterRetryRequestData;
import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;
import com.garvarex.saul.mundomanga.readeracivity.event.ReaderEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Reader data model. Chapters are looked up in the cache first and then on the server. Results go
 * back through the event bus as a ReaderEvent: error, chapter received or last chapter reached.
 */
public class ReaderModel implements ReaderModelI, MyFirestoreHelper.ChapterListener {
    private AppDatabase appDatabase;
    private ChapterRetryRequestData chapterRetryRequestData;
    private MyFirestoreHelper helper;
    /**
     * Once set by an empty server answer, every later next-chapter request posts the last-chapter
     * event without querying.
     */
    private boolean lastChapterReached = false;

    public ReaderModel(AppDatabase appDatabase) {
        this.appDatabase = appDatabase;
        helper = new MyFirestoreHelper();
        this.chapterRetryRequestData = new ChapterRetryRequestData();
    }

    @Override
    public void requestNextChapter(ChapterReaderEntity entity) {
        // Stored before the query because onChapters and any server retry read the requested
        // chapter from here, not from the entity.
        chapterRetryRequestData.setMangaId(entity.getMangaId());
        chapterRetryRequestData.setChapterNumber(entity.getChapterNumber());
        requestNextChapter(Source.CACHE);
    }

    private void requestNextChapter(Source source) {
        if (!lastChapterReached) {
            // Asks for one chapter after the stored number, in ascending order; this object
            // receives the reply through onChapters or onFailure.
            helper.getNextChapter(source, chapterRetryRequestData.getMangaId(),
                    chapterRetryRequestData.getChapterNumber(),
                    1, Query.Direction.ASCENDING, this);
            return;
        }
        postEvent(new ReaderEvent(ReaderEvent.ON_LAST_CHAPTER_REACHED, null));
    }

    @Override
    public void requestCurrentChapter(MangaChapterEntity entity) {
        // Uses Source.DEFAULT and leaves chapterRetryRequestData untouched, so the reply is
        // checked in onChapters against whatever next-chapter request was stored before.
        helper.getChaptersAt(Source.DEFAULT, entity.getMangaId(), entity.getChapterNumber(), 1, Query.Direction.ASCENDING, this);
    }

    @Override
    public void saveSeenPages(ArrayList<MangaChapterEntity> pagesSeenArray) {
        // An empty list returns before the database is touched; otherwise the manga id of the
        // first entry selects which stored rows are compared.
        if (pagesSeenArray.size() == 0) return;
        PagesSeenDAO database = appDatabase.getPagesSeenDAO();
        List<MangaChapterEntity> array = database.getPagesSeen(pagesSeenArray.get(0).getMangaId());
        comparePagesSeenArray(database, pagesSeenArray, array);
    }

    /**
     * Matches each new entry to a stored row by chapter number. An unmatched entry is inserted, a
     * matched one is updated only when its count is higher, and lower or equal counts are dropped.
     * Example: stored chapter 3 has 5 pages; a new chapter 3 with 8 is updated under the stored
     * id, one with 4 is skipped, and chapter 4 is inserted.
     */
    private void comparePagesSeenArray(PagesSeenDAO database, ArrayList<MangaChapterEntity> pagesSeenArray, List<MangaChapterEntity> array) {
        boolean isNewEntity;
        ArrayList<MangaChapterEntity> updateArray = new ArrayList<>();
        ArrayList<MangaChapterEntity> insertArray = new ArrayList<>();

        for (MangaChapterEntity pagesSeen : pagesSeenArray) {
            isNewEntity = true;
            for (MangaChapterEntity arrayEntity : array) {
                if (pagesSeen.getChapterNumber() == arrayEntity.getChapterNumber()) {
                    isNewEntity = false;
                    if (pagesSeen.getPagesSeen() > arrayEntity.getPagesSeen()) {
                        // Copying the stored id makes the update replace that row instead of being
                        // treated as a different one.
                        pagesSeen.setId(arrayEntity.getId());
                        updateArray.add(pagesSeen);
                    }
                    break;
                }
            }
            if (isNewEntity) {
                insertArray.add(pagesSeen);

            }
        }
        if (insertArray.size() > 0) {
            database.insert(insertArray);
        }
        if (updateArray.size() > 0) {
            Log.d("Readermodel", "updating db");
            database.update(updateArray);
        }
    }

    @Override
    public void onChapters(ArrayList<MangaChapterEntity> data, boolean isFromCache) {
        // An empty cache answer is not final; only an empty server answer marks the last chapter.
        if (data.size() == 0 && isFromCache) {
            retryRequestWithServer();
            return;
        }
        if (data.size() == 0) {
            lastChapterReached = true;
            postEvent(new ReaderEvent(ReaderEvent.ON_LAST_CHAPTER_REACHED, null));
            return;
        }
        if (isFromCache) {
            // A cached chapter that fails the check against the requested number is discarded and
            // fetched again from the server.
            if (!CompareChapters.INSTANCE.isChapterCorrect(chapterRetryRequestData.getChapterNumber(), data.get(0).getChapterNumber())) {
                retryRequestWithServer();
                return;
            }
        }
        int pos = 1;
        // Takes the last returned chapter; each of its image URLs becomes one page entry.
        MangaChapterEntity mangaChapter = data.get(data.size() - 1);
        ArrayList<ChapterReaderEntity> readerEntities = new ArrayList<>();
        ChapterReaderEntity readerEntity;
        // Positions are 1-based and each entry carries the page total, so a chapter with 3 images
        // yields positions 1, 2 and 3, each with total 3.
        for (String url : mangaChapter.getImagesUrlList()) {
            readerEntity = new ChapterReaderEntity(mangaChapter.getMangaId(), mangaChapter.getChapterNumber(), url);
            readerEntity.setPos(pos);
            readerEntity.setTotalIamges(mangaChapter.getImagesUrlList().size());
            readerEntities.add(readerEntity);
            pos++;
        }
        postEvent(new ReaderEvent(ReaderEvent.ON_SUCCESS_NEXT_CHAPTER, readerEntities));
    }


    private void retryRequestWithServer() {
        requestNextChapter(Source.SERVER);
    }

    @Override
    public void onFailure(boolean fromCache) {
        // A cache failure is retried on the server; only a server failure reaches the view as an
        // error event.
        if (fromCache) {
            retryRequestWithServer();
            return;
        }
        postEvent(new ReaderEvent(ReaderEvent.ON_FAILURE_CHAPTER, null));
    }

    private void postEvent(ReaderEvent event) {
        GreenRobotEventBus.getInstance().post(event);
    }
}
