package com.garvarex.saul.mundomanga.mangaactivity;

import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.lib.entities.MangaFavoriteEntity;

import java.util.ArrayList;

/**
 * Data side of the manga screen. Every method returns void. In MangaModel, chapter lists, favorite
 * data, end of list and errors arrive later as MangaEvent posts on the event bus. Cached pages
 * that look incomplete are fetched again from the server before posting.
 */
public interface MangaModelI {
    /**
     * Request {@link MangaFavoriteEntity} from {@link AppDatabase} using manga id
     *
     * @param mangaId {@link MangaEntity#id}
     */
    void requestMangaFavoriteData(String mangaId);

    /**
     * Request chapters bellow or above the the given parameter chapter number. Depending of lower or upper chapters the order will be ASCENDING for bigger numbers or DESCENDING for smaller.
     * The request starts from {@link Source#CACHE}
     *
     * @param mangaId       {@link MangaEntity#id}
     * @param upperChapters Direction of the querry.
     * @param chapterNumber {@link MangaChapterEntity#chapterNumber} point of start for the search
     */
    void requestNextChapters(String mangaId, boolean upperChapters, double chapterNumber);

    /**
     * Request chapters at the given parameter chapter number. {@link MangaChapterEntity#chapterNumber} is the desired chapter first to be shown even its not the first one.
     * The request starts from {@link Source#CACHE}
     *
     * @param mangaId
     * @param chapterNumber is the wanted chapter to show on top
     */
    void requestChaptersAt(String mangaId, double chapterNumber);

    /**
     * Set the first and last chapters numbers so we'll know most accurate when to search for chapter from the cache or the server
     *
     * @param mangaEntity {@link MangaEntity} to get the first and last chapter from
     */
    void setFirstLastChapterNumbers(MangaEntity mangaEntity);

    /**
     * Inserts or updates {@link MangaFavoriteEntity} in {@link AppDatabase}
     *
     * @param mangaPreferencesEntity {@link MangaFavoriteEntity} holds favorite data about given manga
     */
    void saveFavoriteData(MangaFavoriteEntity mangaPreferencesEntity);

    /**
     * Applies the saved pages seen to the given chapters
     *
     * @param pagesSeenArray
     */
    void updatePagesSeen(ArrayList<MangaChapterEntity> pagesSeenArray);
}
