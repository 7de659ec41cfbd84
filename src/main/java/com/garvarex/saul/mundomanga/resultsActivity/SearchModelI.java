package com.garvarex.saul.mundomanga.resultsActivity;

import java.util.ArrayList;

public interface SearchModelI {
    void search(String title, String type, int order, ArrayList<String> genreArray);
    /**
     * Views of -1 search the genre's first page. Otherwise the page starts after those views and
     * lastMangaId, the id of the last manga loaded.
     */
    void search(String genre, double views, String lastMangaId);
    void searchLatestMangas();
}
