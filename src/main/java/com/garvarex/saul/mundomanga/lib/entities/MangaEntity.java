/*
 * Carries the data of one manga or webcomic: title, images, synopsis, status, type, release date,
 * lists of genres, chapters, authors and keynames, views, a hot flag, a last-update value and
 * chapter number bounds. It is Serializable, so it can move as a whole. The no-arg constructor
 * plus setters fill it field by field, while the three-argument constructor sets only title,
 * featured image and last chapter number. getFeaturedImageUrl falls back to the cover URL when no
 * featured image is stored.
 */
package com.garvarex.saul.mundomanga.lib.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class MangaEntity implements Serializable {
    /**
     * The two type values named here. setType accepts any string, so this class does not enforce
     * them.
     */
    public static final String TYPE_MANGA = "Manga";
    public static final String TYPE_WEBCOMIC = "Webcomic";

    private String id;
    private String title;
    private String featuredImageUrl;
    /**
     * Set by the three-argument constructor or its setter. It is held apart from
     * lastMangaChapterNumber, and nothing in this class keeps the two in step.
     */
    private double lastChapterNumber;
    private String sinopsis;
    private String status;
    private String coverUrl;
    private String type;
    private String releaseDate;
    private String otherNames;
    private ArrayList<String> genresList;
    private ArrayList<String> chaptersList;
    private ArrayList<String> authorsList;
    private boolean hot;
    /**
     * A plain long that this class neither converts nor validates; it is 0 until
     * setLastUpdatedLong runs.
     */
    private long lastUpdatedLong;
    private ArrayList<String> keynamesList;
    /**
     * Stored as a double and 0.0 until setViews is called.
     */
    private double views;
    /**
     * Both this field and lastMangaChapterNumber default to 0.0, and only their own setters change
     * them.
     */
    private double firstMangaChapterNumber;
    private double lastMangaChapterNumber;

    public MangaEntity() {
    }

    public MangaEntity(String title, String featuredImageUrl, double lastChapterNumber) {
        this.title = title;
        this.featuredImageUrl = featuredImageUrl;
        this.lastChapterNumber = lastChapterNumber;
    }


    public String getTitle() {
        return this.title;
    }

    /**
     * Returns featuredImageUrl when it is non-null, otherwise coverUrl, which may itself be null.
     * An empty featured URL is still returned rather than falling back. Example: featured null and
     * cover "c" gives "c"; featured "" and cover "c" gives "".
     */
    public String getFeaturedImageUrl() {
        if (this.featuredImageUrl != null) {
            return this.featuredImageUrl;
        }
        return this.coverUrl;

    }

    public double getLastChapterNumber() {
        return this.lastChapterNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFeaturedImageUrl(String featuredImageUrl) {
        this.featuredImageUrl = featuredImageUrl;
    }

    public void setLastChapterNumber(double lastChapterNumber) {
        this.lastChapterNumber = lastChapterNumber;
    }

    public void setSinopsis(String sinopsis) {
        this.sinopsis = sinopsis;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setOtherNames(String otherNames) {
        this.otherNames = otherNames;
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show through
     * getGenresList. The other list setters here behave the same way.
     */
    public void setGenresList(ArrayList<String> genresList) {
        this.genresList = genresList;
    }

    public void setChaptersList(ArrayList<String> chaptersList) {
        this.chaptersList = chaptersList;
    }

    public void setAuthorsList(ArrayList<String> authorsList) {
        this.authorsList = authorsList;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSinopsis() {
        return this.sinopsis;
    }

    public String getStatus() {
        return this.status;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public String getType() {
        return this.type;
    }

    public String getReleaseDate() {
        return this.releaseDate;
    }

    public String getOtherNames() {
        return this.otherNames;
    }

    public ArrayList<String> getGenresList() {
        return this.genresList;
    }

    public ArrayList<String> getChaptersList() {
        return this.chaptersList;
    }

    public ArrayList<String> getAuthorsList() {
        return this.authorsList;
    }

    public boolean isHot() {
        return hot;
    }

    public String getId() {
        return this.id;
    }

    public long getLastUpdatedLong() {
        return this.lastUpdatedLong;
    }

    public void setLastUpdatedLong(long lastUpdatedLong) {
        this.lastUpdatedLong = lastUpdatedLong;
    }

    public ArrayList<String> getKeynamesList() {
        return this.keynamesList;
    }

    public void setKeynamesList(ArrayList<String> keynamesList) {
        this.keynamesList = keynamesList;
    }

    public double getViews() {
        return this.views;
    }

    public void setViews(double views) {
        this.views = views;
    }

    public double getLastMangaChapterNumber() {
        return this.lastMangaChapterNumber;
    }

    public void setLastMangaChapterNumber(double lastMangaChapterNumber) {
        this.lastMangaChapterNumber = lastMangaChapterNumber;
    }

    public double getFirstMangaChapterNumber() {
        return this.firstMangaChapterNumber;
    }

    public void setFirstMangaChapterNumber(double firstMangaChapterNumber) {
        this.firstMangaChapterNumber = firstMangaChapterNumber;
    }
}
