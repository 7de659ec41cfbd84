/*
 * Callbacks a presenter uses to return manga pages, mark when a request starts and ends, and
 * report errors as string resource ids.
 */
package com.garvarex.saul.mundomanga.resultsActivity.ui;

import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;

import java.util.ArrayList;

public interface SearchView {

    void onMangaListReceived(ArrayList<MangaEntity> mangaArray);

    void onMangaRequestStarted();
    void onMangaRequestFinished();

    void onError(int resMsg);
}
