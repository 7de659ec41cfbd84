/*
 * Carries the outcome of a chapter load: a type code for failure, next chapter loaded, or last
 * chapter reached, together with the page entries.
 */
package com.garvarex.saul.mundomanga.readeracivity.event;

import com.garvarex.saul.mundomanga.lib.entities.ChapterReaderEntity;

import java.util.ArrayList;

public class ReaderEvent {

    /**
     * Values for type; the constructor accepts any int without checking it against these.
     */
    public static final int ON_FAILURE_CHAPTER = 0;
    public static final int ON_SUCCESS_NEXT_CHAPTER = 1;
    public static final int ON_LAST_CHAPTER_REACHED = 2;

    private int type;
    private ArrayList<ChapterReaderEntity> chapterReaderArray;

    public ReaderEvent(int type, ArrayList<ChapterReaderEntity> chapterReaderArray) {
        this.type = type;
        this.chapterReaderArray = chapterReaderArray;
    }

    public int getType() {
        return type;
    }

    public ArrayList<ChapterReaderEntity> getChapterReaderArray() {
        return chapterReaderArray;
    }
}
