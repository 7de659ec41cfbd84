package com.garvarex.saul.mundomanga.resultsActivity;

import java.util.ArrayList;

public interface SearchModelI {
    void search(String title, String type, int order, ArrayList<String> genreArray);
    /**
     * A decimalNumberChapter of -1 searches by title alone.
     */
    void search(String title, double decimalNumberChapter);
    void searchLatestMangas();
}
