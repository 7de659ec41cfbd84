package com.garvarex.saul.mundomanga.resultsActivity;

import android.util.Log;

import com.google.firebase.firestore.Query;
import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.lib.EventBus;
import com.garvarex.saul.mundomanga.lib.GreenRobotEventBus;
import com.garvarex.saul.mundomanga.lib.MyFirestoreHelper;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.resultsActivity.event.SearchEvent;

import java.util.ArrayList;

/**
 * Runs searches through MyFirestoreHelper and reports each outcome as a SearchEvent on the shared
 * event bus. It is also the listener for every query it starts.
 */
public class SearchModel implements SearchModelI, MyFirestoreHelper.MangaListener {
    private ArrayList<MangaEntity> mangaArray;
    private boolean madeTwoRequests = false;
    private String title;
    private ArrayList<String> genreArray;
    private MyFirestoreHelper helper;

    public SearchModel() {
        helper = new MyFirestoreHelper();
    }

    @Override
    public void search(String title, String type, int order, ArrayList<String> genreArray) {
        title = title.trim();
        title = title.toLowerCase();
        String orderString = getOrderString(order);
        Query.Direction orderDirection = getOrderDirection(order);

        // Reset for every search so a list left over from an earlier two-query search is never
        // merged into this one.
        madeTwoRequests = false;
        mangaArray = null;

        // An empty title with no genres lists everything of the type. Two queries are made only
        // when both a title and genres are given.
        if (title.isEmpty() && genreArray.size() == 0)
            helper.search(type, orderString, orderDirection, this);
        else if (genreArray.size() == 0)
            helper.search(type, orderString, orderDirection, this, title);
        else if (title.isEmpty())
            helper.search(type, orderString, orderDirection, this, genreArray);
        else { //Need to make 2 queries, and compare the results
            // Both result lists come back through onMangaList. The title and genres are kept for
            // mergeMangaArrays.
            madeTwoRequests = true;
            this.title = title;
            this.genreArray = genreArray;
            helper.search(type, orderString, orderDirection, this, title);
            helper.search(type, orderString, orderDirection, this, genreArray);
        }
    }

    @Override
    public void search(String genre, double views, String lastMangaId) {
        Log.d("SearchModel", "search: " + genre + "; views: " + views);

        // Views of -1 mean no page was loaded yet, so the first page of the genre is searched.
        if (views == -1)
            helper.search(genre, this);
        else
            helper.search(genre, views, lastMangaId, this);
    }

    @Override
    public void searchLatestMangas() {
        helper.getLatestMangas(this);
    }

    @Override
    public void onMangaList(ArrayList<MangaEntity> mangaArray) {
        // With two queries, the first list is stored and nothing is posted until the second list
        // arrives.
        if (madeTwoRequests) {
            if (this.mangaArray == null) {
                this.mangaArray = mangaArray;
            } else {
                this.mangaArray.addAll(mangaArray);
                mergeMangaArrays();
                sendEvent(this.mangaArray);
            }
        } else {
            sendEvent(mangaArray);
        }
    }

    /**
     * ON_SUCCESS_MANGA_LIST carries the results and ON_SUCCESS_MANGA_LIST_EMPTY means nothing
     * matched, so an empty list never reaches the view as a list.
     */
    private void sendEvent(ArrayList<MangaEntity> mangaArray) {
        if (mangaArray.size() == 0) {
            SearchEvent event = new SearchEvent(SearchEvent.ON_SUCCESS_MANGA_LIST_EMPTY, null);
            postEvent(event);
        } else {
            SearchEvent event = new SearchEvent(SearchEvent.ON_SUCCESS_MANGA_LIST, mangaArray);
            postEvent(event);
        }
    }

    @Override
    public void onFailure() {
        SearchEvent event = new SearchEvent(SearchEvent.ON_FAILURE_MANGA_LIST, null);
        postEvent(event);
    }

    private void postEvent(SearchEvent event) {
        EventBus eventBus = GreenRobotEventBus.getInstance();
        eventBus.post(event);
    }

    /**
     * Keeps only items that have a keyname equal to the searched title and at least one genre from
     * genreArray. It then drops repeated titles, since an item found by both queries is in
     * mangaArray twice.
     */
    private void mergeMangaArrays() {
        ArrayList<MangaEntity> total = new ArrayList<>(); //Items matching both the title and a genre

        //Checking if each title has at least one keyName equal to the searched title
        for (int k = 0; k < mangaArray.size(); k++) {
            for (String keyName : mangaArray.get(k).getKeynamesList()) {
                if (keyName.equals(title)) {
                    ArrayList<String> itemGenres = mangaArray.get(k).getGenresList(); //Array of the item genre's

                    //Checking if each item contains at least one genre from genreArray
                    for (String genreCheck : genreArray) {
                        boolean isInArray = false;

                        for (String itemGenre : itemGenres) {
                            if (genreCheck.equals(itemGenre)) {
                                total.add(mangaArray.get(k)); //Found title match, and found genre match
                                isInArray = true;
                                Log.d("SearchModel", "manga: " + mangaArray.get(k).getTitle());
                                break;
                            }
                        }

                        if (isInArray)
                            break; //Found at least one genre match from the item, there's no need to keep searching
                    }

                    break; //Found at least oneKeyName from a title
                }
            }
        }

        //Removing any duplicates
        for (int k = 0; k < total.size(); k++) {
            MangaEntity check = total.get(k);

            for (int i = k + 1; i < total.size(); i++) {
                if (check.getTitle().equals(total.get(i).getTitle())) {
                    total.remove(i);
                    // Steps back so the same item is checked again against the rest. For example,
                    // copies at 0, 2 and 4 need two passes at index 0.
                    k--;
                    break;
                }
            }
        }

        this.mangaArray = total;
    }

    /**
     * A to Z sorts ascending. Views and the default last-update order sort the largest values
     * first.
     */
    private Query.Direction getOrderDirection(int order) {
        switch (order) {
            case R.id.chipAZ:
                return Query.Direction.ASCENDING;
            case R.id.chipViews:
                return Query.Direction.DESCENDING;
            default:
                return Query.Direction.DESCENDING;
        }
    }

    private String getOrderString(int order) {
        switch (order) {
            case R.id.chipAZ:
                return "title";
            case R.id.chipViews:
                return "views";
            default:
                return "lastUpdated";
        }
    }
}
