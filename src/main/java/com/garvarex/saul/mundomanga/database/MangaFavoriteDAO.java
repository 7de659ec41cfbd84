package com.garvarex.saul.mundomanga.database;

import com.garvarex.saul.mundomanga.lib.entities.MangaFavoriteEntity;

import java.util.List;

/**
 * Operations on MangaFavoriteEntity rows keyed by manga id. The favorite argument selects which
 * flag value to match.
 */
public abstract interface MangaFavoriteDAO
{
  public abstract List<String> getAllFavoriteMangas(boolean favorite);
  
  public abstract MangaFavoriteEntity getFavoriteMangaWithId(String mangaId, boolean favorite);
  
  public abstract MangaFavoriteEntity getMangaPreferencesWithId(String mangaId);
  
  public abstract void insert(MangaFavoriteEntity mangaFavoriteEntity);
  
  public abstract void update(MangaFavoriteEntity mangaFavoriteEntity);
}
