/*
 * Carries the result of a home manga request: an int type code, one of the three constants below,
 * together with the manga list it delivers.
 */
package com.garvarex.saul.mundomanga.homefragment.event;

import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;

import java.util.ArrayList;

public class HomeEvent {

    /**
     * The codes separate a failure from success for the top list or the popular list.
     */
    public static final int ON_FAILURE_MANGAS         = 0;
    public static final int ON_SUCCESS_TOP_MANGAS     = 1;
    public static final int ON_SUCCESS_POPULAR_MANGAS = 2;

    private int type;
    private ArrayList<MangaEntity> mangaArray;

    public HomeEvent(int type, ArrayList<MangaEntity> mangaArray){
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
