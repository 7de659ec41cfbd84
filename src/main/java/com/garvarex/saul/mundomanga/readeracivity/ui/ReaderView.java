/*
 * Callbacks the presenter uses to hand the reader screen new chapter pages, messages, read-mode
 * changes, prompts, recreation requests and ad timing.
 */
package com.garvarex.saul.mundomanga.readeracivity.ui;

import com.garvarex.saul.mundomanga.lib.entities.ChapterReaderEntity;

import java.util.ArrayList;

public interface ReaderView {

    void onNextChapterReceived(ArrayList<ChapterReaderEntity> newChapter);

    void onMessageReceived(int messageID);

    void onReadModeChange(boolean readLtr);

    void onWebtoonDetected();

    void onRecreate();

    void onForbidden(int messageID);

    void onOneHourPassed();
}
