/*
 * Passes search requests from the results screen to SearchModel after a network check, and turns
 * SearchEvent results from the shared event bus back into calls on SearchView. With no network the
 * model is never called: the view gets the no-internet error and its loading state ends at once.
 * The lifecycle order matters: onCreate registers with the bus and onDestroy unregisters. In
 * between, onPause clears the view and onResume restores it, so events that arrive while paused
 * are dropped.
 */
package com.garvarex.saul.mundomanga.resultsActivity;

import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.lib.EventBus;
import com.garvarex.saul.mundomanga.lib.GreenRobotEventBus;
import com.garvarex.saul.mundomanga.lib.utils.InternetUtils;
import com.garvarex.saul.mundomanga.resultsActivity.event.SearchEvent;
import com.garvarex.saul.mundomanga.resultsActivity.ui.SearchView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class SearchPresenter implements SearchPresenterI {
    private SearchView searchView;
    private InternetUtils internetUtils;
    private SearchModelI searchModel;
    private EventBus eventBus;

    public SearchPresenter(SearchView searchView, InternetUtils internetUtils) {
        this.searchView = searchView;
        this.internetUtils = internetUtils;
        searchModel = new SearchModel();
        eventBus = GreenRobotEventBus.getInstance();
    }

    @Override
    public void onSearch(String title, String type, int order, ArrayList<String> genreArray) {
        if (internetUtils.isNetworkAvailable()) {
            searchModel.search(title, type, order, genreArray);
        } else {
            searchView.onError(R.string.error_no_internet);
            searchView.onMangaRequestFinished();
        }
    }

    @Override
    public void onSearch(String genre, double views, String lastMangaId) {
        if (internetUtils.isNetworkAvailable()) {
            // The paged genre search marks loading as started before calling the model;
            // onEventMainThread ends it when the result event arrives.
            searchView.onMangaRequestStarted();
            searchModel.search(genre, views, lastMangaId);
        } else {
            searchView.onError(R.string.error_no_internet);
            searchView.onMangaRequestFinished();
        }
    }

    @Override
    public void onSearchLatestMangas(boolean refreshing) {
        if (internetUtils.isNetworkAvailable()) {
            // A refresh skips the start signal, but the matching onMangaRequestFinished still
            // comes from the event handler.
            if (!refreshing)
                searchView.onMangaRequestStarted();

            searchModel.searchLatestMangas();
        } else {
            searchView.onMangaRequestFinished();
            searchView.onError(R.string.error_no_internet);
        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(SearchEvent event) {
        // The view is null between onPause and onResume, so a result that arrives then is
        // discarded and never shown later.
        if (searchView == null)
            return;

        // This runs before the switch, so loading ends for every event, including any type the
        // switch does not match.
        searchView.onMangaRequestFinished();

        switch (event.getType()) {
            case SearchEvent.ON_SUCCESS_MANGA_LIST:
                searchView.onMangaListReceived(event.getMangaArray());
                break;
            case SearchEvent.ON_FAILURE_MANGA_LIST:
                searchView.onError(R.string.error_try_again_later);
                break;
            // An empty result reaches the view as a not-found error instead of an empty list.
            case SearchEvent.ON_SUCCESS_MANGA_LIST_EMPTY:
                searchView.onError(R.string.error_search_match_not_found);
                break;
        }
    }

    @Override
    public void onCreate() {
        eventBus.register(this);
    }

    @Override
    public void onResume(SearchView view) {
        // This only fills in a missing view. A view already held, such as the one given to the
        // constructor, is kept until onPause clears it.
        if (searchView == null)
            searchView = view;
    }

    @Override
    public void onPause() {
        searchView = null;
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
    }
}
