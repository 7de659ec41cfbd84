/*
 * Room-generated implementation of AppDatabase at schema version 2. createOpenHelper supplies a
 * delegate that the open helper calls to create tables, run callbacks and validate the schema
 * after migrations. createInvalidationTracker lists both tables for change notification. The DAO
 * getters lazily create one DAO per database instance.
 */
package com.garvarex.saul.mundomanga.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl
  extends AppDatabase
{
  /**
   * Volatile so that the unsynchronized null check in the getters sees a fully built DAO written
   * by another thread.
   */
  private volatile MangaFavoriteDAO _mangaFavoriteDAO;
  private volatile PagesSeenDAO _pagesSeenDAO;
  
  @Override
  public void clearAllTables()
  {
    // Rejects main-thread calls unless main-thread queries were allowed when the database was
    // built, as BaseApplication does.
    super.assertNotMainThread();
    SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
    try
    {
      super.beginTransaction();
      writableDatabase.execSQL("DELETE FROM `manga_favorite`");
      writableDatabase.execSQL("DELETE FROM `pages_seen`");
      super.setTransactionSuccessful();
    }
    finally
    {
      // Runs whether or not the deletes succeeded. If setTransactionSuccessful was not reached,
      // ending the transaction rolls the deletes back.
      super.endTransaction();
      // A full WAL checkpoint first moves committed pages into the main file so that VACUUM can
      // shrink it. SQLite refuses VACUUM inside an open transaction, hence the check.
      writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!writableDatabase.inTransaction()) {
        writableDatabase.execSQL("VACUUM");
      }
    }
  }
  
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration)
  {
    SupportSQLiteOpenHelper.Factory openHelperFactory = configuration.sqliteOpenHelperFactory;
    // The 2 is the schema version, which Room compares with the file's stored version to decide
    // whether migrations must run.
    RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2)
    {
      @Override
      public void createAllTables(SupportSQLiteDatabase database)
      {
        database.execSQL("CREATE TABLE IF NOT EXISTS `manga_favorite` (`manga_id` TEXT NOT NULL, `favorite` INTEGER NOT NULL, `orderDescending` INTEGER NOT NULL, PRIMARY KEY(`manga_id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `pages_seen` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chapter_number` REAL NOT NULL, `pages_seen` INTEGER NOT NULL, `manga_id` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash that Room compares on each open against the one passed to this
        // delegate. This catches a schema change made without a version bump.
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7c0f6d4a7b51cb56f26bd188e92681a3')");
      }
      
      @Override
      public void dropAllTables(SupportSQLiteDatabase database)
      {
        database.execSQL("DROP TABLE IF EXISTS `manga_favorite`");
        database.execSQL("DROP TABLE IF EXISTS `pages_seen`");
        // Each registered callback is told about the destructive migration after both tables are
        // gone.
        if (mCallbacks != null)
        {
          int i = 0;
          int size = mCallbacks.size();
          while (i < size)
          {
            mCallbacks.get(i).onDestructiveMigration(database);
            i += 1;
          }
        }
      }
      
      @Override
      protected void onCreate(SupportSQLiteDatabase database)
      {
        if (mCallbacks != null)
        {
          int i = 0;
          int size = mCallbacks.size();
          while (i < size)
          {
            mCallbacks.get(i).onCreate(database);
            i += 1;
          }
        }
      }
      
      @Override
      public void onOpen(SupportSQLiteDatabase database)
      {
        // The database field and the invalidation tracker are set up before the callbacks run, so
        // the callbacks can already query and observe tables.
        mDatabase = database;
        internalInitInvalidationTracker(database);
        if (mCallbacks != null)
        {
          int i = 0;
          int size = mCallbacks.size();
          while (i < size)
          {
            mCallbacks.get(i).onOpen(database);
            i += 1;
          }
        }
      }
      
      @Override
      public void onPreMigrate(SupportSQLiteDatabase database)
      {
        // Removes full-text-search sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(database);
      }
      
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database)
      {
        // Each Column gives name, type, not-null, primary-key position, default and origin. For
        // example, manga_id is TEXT, not null and first key column, while favorite has position 0,
        // meaning it is not part of the key.
        HashMap<String, TableInfo.Column> favoriteColumns = new HashMap<>(3);
        favoriteColumns.put("manga_id", new TableInfo.Column("manga_id", "TEXT", true, 1, null, 1));
        favoriteColumns.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
        favoriteColumns.put("orderDescending", new TableInfo.Column("orderDescending", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> favoriteForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> favoriteIndices = new HashSet<>(0);
        TableInfo expectedFavorite = new TableInfo("manga_favorite", favoriteColumns, favoriteForeignKeys, favoriteIndices);
        TableInfo foundFavorite = TableInfo.read(database, "manga_favorite");
        // The comparison covers columns, foreign keys and indices. Any difference returns a failed
        // result carrying both the expected and the found descriptions, and pages_seen is then not
        // checked.
        if (!expectedFavorite.equals(foundFavorite))
        {
          return new RoomOpenHelper.ValidationResult(false, "manga_favorite(com.garvarex.saul.mundomanga.lib.entities.MangaFavoriteEntity).\n Expected:\n"
              + expectedFavorite + "\n Found:\n" + foundFavorite);
        }
        HashMap<String, TableInfo.Column> pagesColumns = new HashMap<>(4);
        pagesColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        pagesColumns.put("chapter_number", new TableInfo.Column("chapter_number", "REAL", true, 0, null, 1));
        pagesColumns.put("pages_seen", new TableInfo.Column("pages_seen", "INTEGER", true, 0, null, 1));
        // manga_id is the only nullable column here, matching the pages_seen CREATE statement
        // above.
        pagesColumns.put("manga_id", new TableInfo.Column("manga_id", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> pagesForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> pagesIndices = new HashSet<>(0);
        TableInfo expectedPages = new TableInfo("pages_seen", pagesColumns, pagesForeignKeys, pagesIndices);
        TableInfo foundPages = TableInfo.read(database, "pages_seen");
        if (!expectedPages.equals(foundPages))
        {
          return new RoomOpenHelper.ValidationResult(false, "pages_seen(com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity).\n Expected:\n"
              + expectedPages + "\n Found:\n" + foundPages);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
      
      @Override
      public void onPostMigrate(SupportSQLiteDatabase database) {}
    }, "7c0f6d4a7b51cb56f26bd188e92681a3", "51765e4dc6abfc22b2c22257073116c1");
    SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
    return openHelperFactory.create(helperConfiguration);
  }
  
  @Override
  protected InvalidationTracker createInvalidationTracker()
  {
    HashMap<String, String> shadowTables = new HashMap<>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<>(0);
    // There are no shadow or view tables, so only writes to manga_favorite and pages_seen notify
    // observers.
    return new InvalidationTracker(this, shadowTables, viewTables, "manga_favorite", "pages_seen");
  }
  
  @Override
  public MangaFavoriteDAO getMangaFavoriteDAO()
  {
    if (_mangaFavoriteDAO != null) {
      return _mangaFavoriteDAO;
    }
    // The second null check inside the lock stops two threads that both saw null from creating
    // separate DAOs.
    synchronized (this)
    {
      if (_mangaFavoriteDAO == null) {
        _mangaFavoriteDAO = new MangaFavoriteDAO_Impl(this);
      }
      return _mangaFavoriteDAO;
    }
  }
  
  @Override
  public PagesSeenDAO getPagesSeenDAO()
  {
    if (_pagesSeenDAO != null) {
      return _pagesSeenDAO;
    }
    synchronized (this)
    {
      if (_pagesSeenDAO == null) {
        _pagesSeenDAO = new PagesSeenDAO_Impl(this);
      }
      return _pagesSeenDAO;
    }
  }
}
