/*
 * Data access contract for manga_favorite rows, implemented by MangaFavoriteDAO_Impl and obtained
 * through AppDatabase.getMangaFavoriteDAO. It covers lookups by manga id, listing, insert and
 * update.
 */
package com.garvarex.saul.mundomanga.database;

import com.garvarex.saul.mundomanga.lib.entities.MangaFavoriteEntity;

import java.util.List;

public interface MangaFavoriteDAO
{
  List<String> getAllFavoriteMangas(boolean favorite);
  
  MangaFavoriteEntity getFavoriteMangaWithId(String mangaId, boolean favorite);
  
  MangaFavoriteEntity getMangaPreferencesWithId(String mangaId);
  
  void insert(MangaFavoriteEntity mangaFavoriteEntity);
  
  void update(MangaFavoriteEntity mangaFavoriteEntity);
}
