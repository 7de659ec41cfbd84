/*
 * Room database exposing data access objects for manga favourites and seen pages. Room generates
 * the implementing subclass.
 */
package com.garvarex.saul.mundomanga.database;

import androidx.room.RoomDatabase;

public abstract class AppDatabase
  extends RoomDatabase
{
  public static final String DATABSE_NAME = "db-manga";
  
  public abstract MangaFavoriteDAO getMangaFavoriteDAO();
  
  public abstract PagesSeenDAO getPagesSeenDAO();
}
