/*
 * Callbacks the favorites presenter uses to show results, error messages and the start and end of
 * loading.
 */
package com.garvarex.saul.mundomanga.favoritefragment.ui;

import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;

import java.util.ArrayList;

public interface FavoriteView {

    void onMangaListReceived(ArrayList<MangaEntity> mangaArray);
    void onError(int messageId);

    void onRequestStarted();
    void onRequesFinished();
}
