/*
 * Callbacks the manga presenter uses to update the chapter screen, implemented by MangaActivity.
 */
package com.garvarex.saul.mundomanga.mangaactivity.ui;

import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;

import java.util.ArrayList;

public interface MangaView {
    /**
     * In MangaActivity, true replaces the loaded chapters, and false merges the batch before or
     * after them.
     */
    void onChaptersReceived(ArrayList<MangaChapterEntity> chaptersArray, boolean replace);

    void onFavoriteBtnChange(int textColorRes, int backgroundColor);

    void onRequestChaptersStarted();

    void onRequestChaptersFinished();

    void onErrorOccurred(int stringRes);

    void onDetailsRequest();

    void onSubscribe();
}
