/*
 * Reads and writes rows of the manga_favorite table for MangaFavoriteEntity objects through one
 * RoomDatabase. The constructor builds an insert adapter and an update adapter keyed on manga_id,
 * and both store the two boolean fields as 1 or 0. insert and update wrap each write in a
 * transaction that commits only when the adapter call returns normally. Each of the three queries
 * borrows a RoomSQLiteQuery, binds its arguments and maps the cursor, then closes the cursor and
 * releases the query in a finally block.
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

import com.garvarex.saul.mundomanga.lib.entities.MangaFavoriteEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MangaFavoriteDAO_Impl implements MangaFavoriteDAO {
  // Database shared by both adapters and every query; all reads and writes in this class go
  // through it.
  private final RoomDatabase __db;

  // Runs INSERT OR ABORT, so a constraint violation aborts the statement and throws, leaving the
  // transaction in insert unmarked so it rolls back.
  private final EntityInsertionAdapter<MangaFavoriteEntity> __insertionAdapterOfMangaFavoriteEntity;

  private final EntityDeletionOrUpdateAdapter<MangaFavoriteEntity> __updateAdapterOfMangaFavoriteEntity;

  public MangaFavoriteDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMangaFavoriteEntity = new EntityInsertionAdapter<MangaFavoriteEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `manga_favorite` (`manga_id`,`favorite`,`orderDescending`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MangaFavoriteEntity value) {
        // A null id is bound as SQL NULL rather than passed to bindString.
        if (value.getMangaId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMangaId());
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0; the readers below turn any
        // non-zero value back into true.
        _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isOrderDescending() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
      }
    };
    this.__updateAdapterOfMangaFavoriteEntity = new EntityDeletionOrUpdateAdapter<MangaFavoriteEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches the row by the entity's own manga_id, so the SET clause writes the same id back;
        // if no row has that id the update changes nothing and does not throw.
        return "UPDATE OR ABORT `manga_favorite` SET `manga_id` = ?,`favorite` = ?,`orderDescending` = ? WHERE `manga_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MangaFavoriteEntity value) {
        if (value.getMangaId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMangaId());
        }
        final int _tmp;
        _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isOrderDescending() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        // Placeholder 4 is the WHERE key, bound the same way as placeholder 1.
        if (value.getMangaId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMangaId());
        }
      }
    };
  }

  @Override
  public void insert(MangaFavoriteEntity mangaFavoriteEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMangaFavoriteEntity.insert(mangaFavoriteEntity);
      // Reached only if the insert did not throw; endTransaction in finally then commits,
      // otherwise it rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(MangaFavoriteEntity mangaFavoriteEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one entity and returns how many rows changed; that count
      // is dropped here.
      __updateAdapterOfMangaFavoriteEntity.handle(mangaFavoriteEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MangaFavoriteEntity getMangaPreferencesWithId(String mangaId) {
    final String _sql = "SELECT * FROM manga_favorite WHERE manga_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // In SQL manga_id = NULL is never true, so a null mangaId always yields a null result.
    if (mangaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mangaId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before reading; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfMangaId = CursorUtil.getColumnIndexOrThrow(_cursor, "manga_id");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfOrderDescending = CursorUtil.getColumnIndexOrThrow(_cursor, "orderDescending");
      final MangaFavoriteEntity _result;
      // Only the first matching row is read; no row gives null, which callers must check.
      if(_cursor.moveToFirst()) {
        _result = new MangaFavoriteEntity();
        final String _tmpMangaId;
        _tmpMangaId = _cursor.getString(_cursorIndexOfMangaId);
        _result.setMangaId(_tmpMangaId);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _result.setFavorite(_tmpFavorite);
        final boolean _tmpOrderDescending;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfOrderDescending);
        _tmpOrderDescending = _tmp_1 != 0;
        _result.setOrderDescending(_tmpOrderDescending);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both return and exception, closing the cursor and returning the query object to
      // Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MangaFavoriteEntity getFavoriteMangaWithId(String mangaId, boolean favorite) {
    final String _sql = "SELECT * FROM manga_favorite WHERE manga_id = ? AND favorite = ?";
    // Adds a favorite filter to the id lookup: with favorite true, 1 is bound, so a row stored
    // with favorite 0 is not found and the method returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (mangaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mangaId);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = favorite ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMangaId = CursorUtil.getColumnIndexOrThrow(_cursor, "manga_id");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfOrderDescending = CursorUtil.getColumnIndexOrThrow(_cursor, "orderDescending");
      final MangaFavoriteEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new MangaFavoriteEntity();
        final String _tmpMangaId;
        _tmpMangaId = _cursor.getString(_cursorIndexOfMangaId);
        _result.setMangaId(_tmpMangaId);
        final boolean _tmpFavorite;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_1 != 0;
        _result.setFavorite(_tmpFavorite);
        final boolean _tmpOrderDescending;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfOrderDescending);
        _tmpOrderDescending = _tmp_2 != 0;
        _result.setOrderDescending(_tmpOrderDescending);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getAllFavoriteMangas(boolean favorite) {
    final String _sql = "SELECT manga_id FROM manga_favorite WHERE favorite = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = favorite ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count; when nothing matches the result is an empty list, never null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Index 0 is manga_id, the only selected column; a NULL stored id comes back as a null
        // string in the list.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
