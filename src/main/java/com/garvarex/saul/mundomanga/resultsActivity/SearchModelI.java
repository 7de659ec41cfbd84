package com.garvarex.saul.mundomanga.resultsActivity;

import java.util.ArrayList;

public interface SearchModelI {
    void search(String title, String type, int order, ArrayList<String> genreArray);
    /**
     * A decimalNumberChapter of -1 searches by title alone. Otherwise the page starts after that
     * value and lastMangaId, the id of the last manga loaded.
     */
    void search(String title, double decimalNumberChapter, String lastMangaId);
    void searchLatestMangas();
}
