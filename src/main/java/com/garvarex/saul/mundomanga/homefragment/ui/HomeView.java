/*
 * Callbacks through which a presenter pushes manga lists, the carousel position, request start and
 * finish, and int error messages to the home screen.
 */
package com.garvarex.saul.mundomanga.homefragment.ui;

import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;

import java.util.ArrayList;

public interface HomeView {
    void onTopMangasReceived(ArrayList<MangaEntity> topMangaArray);
    void onPopularMangaReceived(ArrayList<MangaEntity> popularMangaArray);
    void onMangaFeaturedChange(int position);
    void onRequestMangaStarted();
    void onRequestMangaFinished();
    void onErrorOcurred(int errorMessage);
}
