/*
 * Calls the reader view makes into its presenter: lifecycle hooks, user choices about chapters,
 * pages, read mode and dialogs, and the event-bus callback for model results.
 */
package com.garvarex.saul.mundomanga.readeracivity;

import com.garvarex.saul.mundomanga.lib.entities.ChapterReaderEntity;
import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;
import com.garvarex.saul.mundomanga.readeracivity.event.ReaderEvent;

public interface ReaderPresenterI {
    void cameFromNotification(MangaChapterEntity mangaChapter);
    void onNextChapterRequested(ChapterReaderEntity chapterReaderEntity);
    void onReadSettingsDialogConfirmed(int radioButtonId);
    void onMangaType(String mangaType);
    void onSelectedPage(ChapterReaderEntity chapterReaderEntity);
    /**
     * Returns the radio button id matching the current read mode, for preselecting the settings
     * dialog.
     */
    int getCheckedRadioButtonId();
    void onQuelityDlgAccepted();
    void onRequestAd();
    void onPause();
    void onCreate();
    void onDestroy();
    void onEventMainThread(ReaderEvent event);

}
