/*
 * Carries out PagesSeenDAO against the pages_seen table through one RoomDatabase. Each batch
 * insert or update writes all entities of the list inside a single transaction, so an abort on any
 * entity rolls back the whole batch. getPagesSeen turns every row for a manga id into a new
 * MangaChapterEntity, and the cursor and query are released in a finally block.
 */
package com.garvarex.saul.mundomanga.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PagesSeenDAO_Impl implements PagesSeenDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MangaChapterEntity> __insertionAdapterOfMangaChapterEntity;

  private final EntityDeletionOrUpdateAdapter<MangaChapterEntity> __updateAdapterOfMangaChapterEntity;

  public PagesSeenDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMangaChapterEntity = new EntityInsertionAdapter<MangaChapterEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next autoincrement id; an
        // entity with id 0 gets a new id, while one with id 7 is stored as 7. The method returns
        // no assigned ids.
        return "INSERT OR ABORT INTO `pages_seen` (`id`,`chapter_number`,`pages_seen`,`manga_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MangaChapterEntity value) {
        stmt.bindLong(1, value.getId());
        // chapter_number is bound as a double, so fractional chapters such as 10.5 are kept;
        // pages_seen is bound as a long.
        stmt.bindDouble(2, value.getChapterNumber());
        stmt.bindLong(3, value.getPagesSeen());
        if (value.getMangaId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMangaId());
        }
      }
    };
    this.__updateAdapterOfMangaChapterEntity = new EntityDeletionOrUpdateAdapter<MangaChapterEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id; an entity whose id is 0 or absent from the table updates nothing
        // and does not throw.
        return "UPDATE OR ABORT `pages_seen` SET `id` = ?,`chapter_number` = ?,`pages_seen` = ?,`manga_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MangaChapterEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindDouble(2, value.getChapterNumber());
        stmt.bindLong(3, value.getPagesSeen());
        if (value.getMangaId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMangaId());
        }
        // Placeholder 5 is the WHERE key.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public void insert(ArrayList<MangaChapterEntity> mangaChapterEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written inside one transaction; if any entity aborts, the exception
      // skips setTransactionSuccessful and earlier rows of the list are rolled back too.
      __insertionAdapterOfMangaChapterEntity.insert(mangaChapterEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ArrayList<MangaChapterEntity> mangaChapterEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per entity; the total of changed rows is dropped.
      __updateAdapterOfMangaChapterEntity.handleMultiple(mangaChapterEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MangaChapterEntity> getPagesSeen(String mangaId) {
    final String _sql = "SELECT * FROM pages_seen WHERE manga_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null mangaId binds NULL, which no row equals, so the result is an empty list.
    if (mangaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mangaId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChapterNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_number");
      final int _cursorIndexOfPagesSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "pages_seen");
      final int _cursorIndexOfMangaId = CursorUtil.getColumnIndexOrThrow(_cursor, "manga_id");
      // Presized to the row count; an empty list, not null, is returned when nothing matches.
      final List<MangaChapterEntity> _result = new ArrayList<MangaChapterEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MangaChapterEntity _item;
        _item = new MangaChapterEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final double _tmpChapterNumber;
        _tmpChapterNumber = _cursor.getDouble(_cursorIndexOfChapterNumber);
        _item.setChapterNumber(_tmpChapterNumber);
        final int _tmpPagesSeen;
        _tmpPagesSeen = _cursor.getInt(_cursorIndexOfPagesSeen);
        _item.setPagesSeen(_tmpPagesSeen);
        final String _tmpMangaId;
        _tmpMangaId = _cursor.getString(_cursorIndexOfMangaId);
        _item.setMangaId(_tmpMangaId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to the pool on both normal return and exception.
      _cursor.close();
      _statement.release();
    }
  }
}
