/*
 * Operations the reader presenter calls on its model; chapter results are not returned here but
 * delivered later as events.
 */
package com.garvarex.saul.mundomanga.readeracivity;

import com.garvarex.saul.mundomanga.lib.entities.ChapterReaderEntity;
import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;

import java.util.ArrayList;

public interface ReaderModelI {

    void requestNextChapter(ChapterReaderEntity chapterRequest);
    void requestCurrentChapter(MangaChapterEntity mangaChapterRequest);
    void saveSeenPages(ArrayList<MangaChapterEntity> pagesSeenArray);
}
