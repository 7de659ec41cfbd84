/*
 * Contract the manga screen calls into: the manga entity first, then chapter paging, chip jumps,
 * button clicks and resume, with onCreate and onDestroy bracketing event bus registration.
 */
package com.garvarex.saul.mundomanga.mangaactivity;

import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.mangaactivity.event.MangaEvent;

import java.util.ArrayList;

public interface MangaPresenterI {
    void onMagaReceived(MangaEntity mangaEntity);

    void onNextChaptersRequested(double chapterNumber, boolean upperChapters);

    void onChipChapterSelected(String chapNum);

    void onClick(int id);

    void onResumen(ArrayList<MangaChapterEntity> pagesSeenArray);

    void onEventMainThread(MangaEvent event);

    //EventBuss registration
    void onCreate();

    void onDestroy();
}
