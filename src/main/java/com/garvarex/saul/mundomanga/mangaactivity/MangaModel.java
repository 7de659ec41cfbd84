/*
 * Every chapter request records its parameters in a ChapterRetryRequestData and queries the cache
 * first. MyFirestoreHelper answers through onChapters or onFailure with a fromCache flag, and a
 * cached answer that fails any check replays the same parameters once against the server. Server
 * answers are never retried, so each request ends in one posted event. requestMangaFavoriteData
 * has to run first: it stores the manga id every query reads and loads the pages-seen list merged
 * into each delivered page.
 */
package com.garvarex.saul.mundomanga.mangaactivity;

import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Source;
import com.garvarex.saul.mundomanga.database.AppDatabase;
import com.garvarex.saul.mundomanga.database.MangaFavoriteDAO;
import com.garvarex.saul.mundomanga.lib.CompareChapters;
import com.garvarex.saul.mundomanga.lib.GreenRobotEventBus;
import com.garvarex.saul.mundomanga.lib.MyFirestoreHelper;
import com.garvarex.saul.mundomanga.lib.entities.ChapterRetryRequestData;
import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.lib.entities.MangaFavoriteEntity;
import com.garvarex.saul.mundomanga.mangaactivity.event.MangaEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads chapter pages for one manga, first from the Firestore cache and again from the server when
 * the cached page looks incomplete or wrong. Results go out on the event bus as MangaEvents:
 * chapters, end of list, error or favorite data.
 */
public class MangaModel implements MangaModelI, MyFirestoreHelper.ChapterListener {
    /**
     * Page size for every query, and the exact count a cached page must have to be accepted; a
     * cached page of 7 chapters is fetched again from the server.
     */
    private static final int MAX_LIMIT_CHAPTER_LIST = 10;
    private static final int DEFAULT_LIMIT_CHAPTER_LIST = MAX_LIMIT_CHAPTER_LIST;

    /**
     * Parameters of the request in flight, kept so retryRequestWithServer can replay it; a new
     * request overwrites it, so only the latest one can be retried.
     */
    private ChapterRetryRequestData chapterRetryRequestData;
    private AppDatabase appDatabase;
    private MyFirestoreHelper helper;
    private boolean isNewFavoriteData;
    /**
     * Value of getLastMangaChapterNumber; a chip request for exactly this number fetches the
     * newest page instead of paging ascending from it.
     */
    private double lastChapterNumber;
    /**
     * Passed as the last argument to every CompareChapters check.
     */
    private double lastUpdatedChapterNumber;
    /**
     * Saved pages-seen counts for the current manga, read from the database; setSavedPagesSeen
     * iterates it, so it must be loaded before any page is delivered.
     */
    private List<MangaChapterEntity> pagesSeenSavedArray;

    public MangaModel(AppDatabase appDatabase) {
        helper = new MyFirestoreHelper();
        isNewFavoriteData = true;
        lastChapterNumber = 0d;
        lastUpdatedChapterNumber = 0d;
        this.appDatabase = appDatabase;
        chapterRetryRequestData = new ChapterRetryRequestData();
    }

    @Override
    public void requestMangaFavoriteData(String mangaId) {
        // The public request methods do not store their mangaId argument; every query uses the id
        // saved here.
        chapterRetryRequestData.setMangaId(mangaId);

        MangaFavoriteEntity mangaFavoriteEntity = appDatabase.getMangaFavoriteDAO().getMangaPreferencesWithId(mangaId);
        // No stored row means saveFavoriteData must insert rather than update, and no event is
        // posted, so the presenter keeps its default entity.
        if (mangaFavoriteEntity == null)
            isNewFavoriteData = true;
        else {
            isNewFavoriteData = false;
            MangaEvent event = new MangaEvent(MangaEvent.ON_FAVORITE_DATA_RECEIVED);
            event.setFavoriteData(mangaFavoriteEntity);

            postEvent(event);
        }

        requestSavedPagesSeen(mangaId);
    }

    private void requestSavedPagesSeen(String mangaId) {
        pagesSeenSavedArray = appDatabase.getPagesSeenDAO().getPagesSeen(mangaId);
    }

    @Override
    public void requestNextChapters(String mangaId, boolean isUpperChapter, double chapterNumber) {
        // Recorded before querying so a retry repeats a next-chapters request in the same
        // direction from the same chapter.
        this.chapterRetryRequestData.setRequestNextChapters(true);
        this.chapterRetryRequestData.setUpperChapters(isUpperChapter);
        this.chapterRetryRequestData.setChapterNumber(chapterNumber);

        this.requestNextChapters(Source.CACHE);
    }


    private void requestNextChapters(Source source) {
        Query.Direction queryDirection;

        //Upper as in ascending order, lower as in descending order
        if (this.chapterRetryRequestData.getUpperChapters()) {
            queryDirection = Query.Direction.ASCENDING;
        } else {
            queryDirection = Query.Direction.DESCENDING;
        }

        helper.getNextChapter(source, this.chapterRetryRequestData.getMangaId(), this.chapterRetryRequestData.getChapterNumber(), MAX_LIMIT_CHAPTER_LIST, queryDirection, this);
    }

    @Override
    public void requestChaptersAt(String mangaId, double chapterNumber) {
        this.chapterRetryRequestData.setRequestNextChapters(false);
        this.chapterRetryRequestData.setChapterNumber(chapterNumber);

        this.requestChaptersAt(Source.CACHE);
    }

    private void requestChaptersAt(Source source) {
        // Exact double comparison: selecting the last chapter loads the newest ten in descending
        // order; any other number loads ten starting there in ascending order, which onChapters
        // later reverses.
        if (this.chapterRetryRequestData.getChapterNumber() == lastChapterNumber)
            helper.getChaptersByManga(source, this.chapterRetryRequestData.getMangaId(), MAX_LIMIT_CHAPTER_LIST, Query.Direction.DESCENDING, this);
        else
            helper.getChaptersAt(source, this.chapterRetryRequestData.getMangaId(), this.chapterRetryRequestData.getChapterNumber(), MAX_LIMIT_CHAPTER_LIST, Query.Direction.ASCENDING, this);

    }

    /*
     * Stores the chapter numbers of the given manga.
     * This helps knowing the last/first chapter of manga.
     *
     * */
    @Override
    public void setFirstLastChapterNumbers(MangaEntity mangaEntity) {
        lastChapterNumber = mangaEntity.getLastMangaChapterNumber();
        lastUpdatedChapterNumber = mangaEntity.getLastChapterNumber();
    }

    @Override
    public void saveFavoriteData(MangaFavoriteEntity mangaPreferences) {
        //Save manga preferences
        MangaFavoriteDAO favoriteDAO = appDatabase.getMangaFavoriteDAO();

        if (isNewFavoriteData)
            favoriteDAO.insert(mangaPreferences);
        else
            favoriteDAO.update(mangaPreferences);

        //TODO:Save pagesSeen
    }

    @Override
    public void updatePagesSeen(ArrayList<MangaChapterEntity> pagesSeenArray) {
        if (pagesSeenArray == null || pagesSeenArray.size() == 0) return;

        // Shallow copy: the posted list is new, but it holds the same chapter objects, which
        // setSavedPagesSeen then updates.
        ArrayList<MangaChapterEntity> pagesSeenArrayCopy = new ArrayList<>(pagesSeenArray);

        // Reloads saved progress for the manga of the first entry, so counts saved since the last
        // load are applied before the list is reposted as a chapters event.
        pagesSeenSavedArray = appDatabase.getPagesSeenDAO().getPagesSeen(pagesSeenArrayCopy.get(0).getMangaId());

        setSavedPagesSeen(pagesSeenArrayCopy);
        MangaEvent event = new MangaEvent(MangaEvent.ON_SUCCESS_CHAPTERS, pagesSeenArrayCopy);
        postEvent(event);
    }

    @Override
    public void onChapters(ArrayList<MangaChapterEntity> chapters, boolean fromCache) {
        //If we got 0 chapters from cache, something failed, do a server request
        if (chapters.size() == 0) {
            if (fromCache) {
                retryRequestWithServer();
            } else
                postEvent(new MangaEvent(MangaEvent.ON_LAST_CHAPTER_REACHED, null));
            return;
        }
        //Make sure chapters are in descending order
        if (chapters.size() >= 2 && chapters.get(0).getChapterNumber() < chapters.get(1).getChapterNumber()) {
            Collections.reverse(chapters);
        }

        //We got less chapters than expected from cache
        if (chapters.size() != MAX_LIMIT_CHAPTER_LIST && fromCache) {
            retryRequestWithServer();
            return;
        }
        //Chapter wasn't retrieved correctly
        if (fromCache && !areChaptersCorrect(chapters)) {
            retryRequestWithServer();
            return;
        }
        setSavedPagesSeen(chapters);

        MangaEvent event = new MangaEvent(MangaEvent.ON_SUCCESS_CHAPTERS, chapters);
        postEvent(event);
    }

    private void retryRequestWithServer() {
        // Replays the recorded request with Source.SERVER; its answer arrives with fromCache
        // false, which cannot lead back here.
        if (chapterRetryRequestData.getRequestNextChapters())
            requestNextChapters(Source.SERVER);
        else
            requestChaptersAt(Source.SERVER);
    }

    private boolean areChaptersCorrect(ArrayList<MangaChapterEntity> chapters) {
        double firstChapterNumber;

        firstChapterNumber = chapterRetryRequestData.getChapterNumber();

        // Picks the checker along the same branches the request methods used to build the query.
        if (chapterRetryRequestData.getRequestNextChapters()) {
            if (chapterRetryRequestData.getUpperChapters())
                return CompareChapters.INSTANCE.areUpperChaptersCorrect(firstChapterNumber, chapters, lastUpdatedChapterNumber);
            else
                return CompareChapters.INSTANCE.areLowerChaptersCorrect(firstChapterNumber, chapters, lastUpdatedChapterNumber);
        } else {
            if (firstChapterNumber == lastChapterNumber)
                return CompareChapters.INSTANCE.isLastGroupCorrect(firstChapterNumber, chapters, lastUpdatedChapterNumber);
            else
                return CompareChapters.INSTANCE.areChaptersAtCorrect(firstChapterNumber, chapters, lastUpdatedChapterNumber);
        }
    }

    private void setSavedPagesSeen(ArrayList<MangaChapterEntity> pagesFullyRead) {
        // Copies pagesSeen onto each chapter whose number exactly matches a saved one, stopping at
        // the first match; unmatched chapters keep their value. The entities are changed in place.
        for (MangaChapterEntity mangaChapterEntity : pagesFullyRead) {
            for (MangaChapterEntity seenChapter : pagesSeenSavedArray) {
                if (mangaChapterEntity.getChapterNumber() == seenChapter.getChapterNumber()) {
                    mangaChapterEntity.setPagesSeen(seenChapter.getPagesSeen());
                    break;
                }
            }
        }
    }

    /**
     * @param fromCache is a parameter used to know from where in our current request happened the error,
     *                  if it was from cache then we'll try again from the server
     */
    @Override
    public void onFailure(boolean fromCache) {
        if (fromCache)
            retryRequestWithServer();
        else
            postEvent(new MangaEvent(MangaEvent.ON_FAILURE_CHAPTERS, null));
    }

    private void postEvent(MangaEvent event) {
        GreenRobotEventBus.getInstance().post(event);
    }
}
