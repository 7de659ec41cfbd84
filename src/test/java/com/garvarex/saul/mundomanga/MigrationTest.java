/*
 * Writes a version-1 "db-manga" file with raw SQLite before Room touches it, holding one favourite
 * row and one pages-seen row for m1. It then reads both rows back through Room's DAOs and checks
 * that the file's user_version is 2 afterwards.
 */
package com.garvarex.saul.mundomanga;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** Room's "db-manga": a version-1 file left by an older app is brought to version 2. */
public class MigrationTest extends AppTestBase {

    @Test
    public void aVersionOneFileKeepsItsRows() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("db-manga");
        // The databases directory may not exist yet in a fresh sandbox, and openOrCreateDatabase
        // fails without it.
        file.getParentFile().mkdirs();
        // Room opens the file on the first DAO call, so it can be written here first.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE manga_favorite (manga_id TEXT NOT NULL, favorite INTEGER NOT NULL, "
                + "orderDescending INTEGER NOT NULL, PRIMARY KEY(manga_id))");
        old.execSQL("CREATE TABLE pages_seen (id INTEGER PRIMARY KEY NOT NULL, chapter_number INTEGER NOT NULL, "
                + "pages_seen INTEGER NOT NULL, manga_id TEXT)");
        old.execSQL("INSERT INTO manga_favorite VALUES ('m1', 1, 0)");
        old.execSQL("INSERT INTO pages_seen VALUES (7, 3, 12, 'm1')");
        // Sets SQLite's user_version; this value is what tells Room to migrate from version 1 when
        // it opens the file.
        old.setVersion(1);
        old.close();

        // m1 was stored with favorite = 1, so it is the only id returned for true.
        assertEquals(Collections.singletonList("m1"), app.appDatabase.getMangaFavoriteDAO().getAllFavoriteMangas(true));
        List<MangaChapterEntity> seen = app.appDatabase.getPagesSeenDAO().getPagesSeen("m1");
        assertEquals(1, seen.size());
        // The integer 3 in chapter_number is read back as the double 3.0.
        assertEquals(3.0, seen.get(0).getChapterNumber(), 0);
        assertEquals(12, seen.get(0).getPagesSeen());
        // user_version after Room has opened the file, which must now be 2.
        assertEquals(2, app.appDatabase.getOpenHelper().getReadableDatabase().getVersion());
    }
}
