/*
 * Moves the pages_seen table from schema version 1 to 2 by creating a new table, copying rows into
 * it, dropping the old one and renaming the new one into its place, since SQLite cannot change an
 * existing column's definition in place.
 */
package com.garvarex.saul.mundomanga.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migrations {

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE new_pages_seen " +
                        "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, chapter_number FLOAT NOT NULL, pages_seen INTEGER NOT NULL, manga_id TEXT)");
                // id is left out of the copy, so each copied row gets a fresh autoincrement id.
                database.execSQL("INSERT INTO new_pages_seen (chapter_number, pages_seen, manga_id) " +
                        "SELECT chapter_number, pages_seen, manga_id FROM pages_seen");
                database.execSQL("DROP TABLE pages_seen");
                database.execSQL("ALTER TABLE new_pages_seen RENAME TO pages_seen");
            }
    };
}
