/*
 * Carries the result of a chapter or favorite request as one of four type codes. A chapter list or
 * favorite data is attached when the type needs it.
 */
package com.garvarex.saul.mundomanga.mangaactivity.event;

import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;
import com.garvarex.saul.mundomanga.lib.entities.MangaFavoriteEntity;

import java.util.ArrayList;

public class MangaEvent {
    public static final int ON_FAILURE_CHAPTERS = 0;
    public static final int ON_SUCCESS_CHAPTERS = 1;
    public static final int ON_LAST_CHAPTER_REACHED = 2;
    public static final int ON_FAVORITE_DATA_RECEIVED = 3;

    /**
     * Set only by the two-argument constructor, and null for events built from the type alone.
     */
    private ArrayList<MangaChapterEntity> chapterArray;
    /**
     * Null unless setFavoriteData is called after construction.
     */
    private MangaFavoriteEntity favoriteData;
    private int type;

    public MangaEvent(int type, ArrayList<MangaChapterEntity> chapterArray) {
        this.type = type;
        this.chapterArray = chapterArray;
    }

    public MangaEvent(int type) {
        this.type = type;
    }

    public void setFavoriteData(MangaFavoriteEntity favoriteData) {
        this.favoriteData = favoriteData;
    }

    public int getType() {
        return type;
    }

    public ArrayList<MangaChapterEntity> getChapterArray() {
        return chapterArray;
    }

    public MangaFavoriteEntity getFavoriteData() {
        return favoriteData;
    }
}
