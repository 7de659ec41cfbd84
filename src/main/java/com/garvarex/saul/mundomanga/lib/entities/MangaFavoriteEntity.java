/*
 * Records per-manga preferences: whether the manga is marked favorite and whether its ordering is
 * descending. A new instance starts as not favorite with descending order. The mangaId comes from
 * the constructor or setMangaId.
 */
package com.garvarex.saul.mundomanga.lib.entities;

public class MangaFavoriteEntity {
    /**
     * Key string for the favorites store; nothing inside this class reads it.
     */
    public static final String DATABASE_FAVORITE = "db-manga_favorite";

    private String mangaId;
    private boolean favorite = false;
    private boolean orderDescending = true;

    public MangaFavoriteEntity() {
    }

    public MangaFavoriteEntity(String mangaId) {
        this.mangaId = mangaId;
    }

    public String getMangaId() {
        return this.mangaId;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public boolean isOrderDescending() {
        return this.orderDescending;
    }

    public void setMangaId(String mangaId) {
        this.mangaId = mangaId;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setOrderDescending(boolean orderDescending) {
        this.orderDescending = orderDescending;
    }

}
