/*
 * Contract for the results-screen presenter: two kinds of search plus a latest-mangas request, the
 * event callback, and lifecycle hooks meant to run in the order onCreate, onResume, onPause,
 * onDestroy.
 */
package com.garvarex.saul.mundomanga.resultsActivity;

import com.garvarex.saul.mundomanga.resultsActivity.event.SearchEvent;
import com.garvarex.saul.mundomanga.resultsActivity.ui.SearchView;

import java.util.ArrayList;

public interface SearchPresenterI {
    void onSearch(String title, String type, int order, ArrayList<String> genreArray);
    void onSearch(String genre, double views, String lastMangaId);

    /**
     * When refreshing is true, the presenter does not send the request-started signal to the view.
     */
    void onSearchLatestMangas(boolean refreshing);

    /**
     * Receives every SearchEvent from SearchModel: results, failure or no match.
     */
    void onEventMainThread(SearchEvent event);

    void onCreate();
    void onResume(SearchView searchView);
    void onPause();
    void onDestroy();
}
