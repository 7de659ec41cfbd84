/*
 * Declares the pages_seen operations on MangaChapterEntity lists: batch insert and batch update,
 * each aborting on a constraint conflict, plus a query returning every row stored for one manga
 * id.
 */
package com.garvarex.saul.mundomanga.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface PagesSeenDAO {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(ArrayList<MangaChapterEntity> mangaChapterEntities);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(ArrayList<MangaChapterEntity> mangaChapterEntities);


    @Query("SELECT * FROM pages_seen WHERE manga_id = :mangaId")
    List<MangaChapterEntity> getPagesSeen(String mangaId);
}
