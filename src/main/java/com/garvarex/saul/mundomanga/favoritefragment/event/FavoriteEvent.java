/*
 * Message the favorites model posts on the event bus: a type code for success, failure or no
 * favorites, plus the manga list.
 */
package com.garvarex.saul.mundomanga.favoritefragment.event;

import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;

import java.util.ArrayList;

public class FavoriteEvent {

    public final static int ON_FAVORITE_MANGAS_SUCCESS = 1;
    public final static int ON_FAVORITE_MANGAS_FAILURE = 0;
    public final static int ON_FAVORITE_MANGAS_UNSET = 2;

    private int type;
    /**
     * Null for FAILURE; otherwise the model's own list, reused and cleared on its next request.
     */
    private ArrayList<MangaEntity> mangaArray;


    public FavoriteEvent(int type, ArrayList<MangaEntity> mangaArray){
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
