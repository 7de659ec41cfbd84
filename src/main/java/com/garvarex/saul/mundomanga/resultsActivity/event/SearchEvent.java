/*
 * Carries the outcome of a manga search as one of the three type codes below, together with the
 * list of manga found, so a receiver can branch on getType and then read getMangaArray.
 */
package com.garvarex.saul.mundomanga.resultsActivity.event;

import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;

import java.util.ArrayList;

public class SearchEvent {
    public static final int ON_FAILURE_MANGA_LIST = 0;
    public static final int ON_SUCCESS_MANGA_LIST = 1;
    public static final int ON_SUCCESS_MANGA_LIST_EMPTY= 2;

    private int type;
    private ArrayList<MangaEntity> mangaArray;

    public SearchEvent(int type, ArrayList<MangaEntity> mangaArray) {
        this.type = type;
        this.mangaArray = mangaArray;
    }

    public int getType() {
        return type;
    }

    public ArrayList<MangaEntity> getMangaArray() {
        return mangaArray;
    }
}
