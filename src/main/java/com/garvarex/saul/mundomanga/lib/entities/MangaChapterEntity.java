/*
 * Describes one chapter of a manga: its number, optional name, publication date, image URLs, the
 * manga it belongs to and how many pages have been seen. It is Serializable, so it can be passed
 * or stored as a whole. Each of the three argument constructors fills a different subset of fields
 * and leaves the rest at Java defaults; setters fill in the remainder. getChapterName(Context)
 * falls back to a localized label built from the chapter number when no name is stored.
 */
package com.garvarex.saul.mundomanga.lib.entities;

import android.content.Context;

import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.lib.MyConverter;

import java.io.Serializable;
import java.util.ArrayList;

public class MangaChapterEntity implements Serializable {
    /**
     * Key string for the pages-seen store; nothing inside this class reads it.
     */
    public static final String DATABASE_PAGES_SEEN = "db-pages_seen";

    private long id;
    private double chapterNumber;
    private String chapterName;
    private String pubDate;
    /**
     * Stays 0 for the no-arg constructor and the (mangaId, chapterNumber, mangaType) constructor,
     * since neither assigns it.
     */
    private int pagesSeen = 0;
    private ArrayList<String> imagesUrlList;
    private String mangaId;
    private String mangaType;

    public MangaChapterEntity() {
    }


    /**
     * Leaves id at 0 and mangaId and mangaType null.
     */
    public MangaChapterEntity(double chapterNumber, String chapterName, String pubDate, ArrayList<String> imagesUrlList, int pagesSeen) {
        this.chapterNumber = chapterNumber;
        this.chapterName = chapterName;
        this.pubDate = pubDate;
        this.imagesUrlList = imagesUrlList;
        this.pagesSeen = pagesSeen;
    }


    /**
     * Leaves chapterName, pubDate, imagesUrlList and mangaType null and id 0.
     */
    public MangaChapterEntity(String mangaId, double chapterNumber, int pagesSeen) {
        this.chapterNumber = chapterNumber;
        this.pagesSeen = pagesSeen;
        this.mangaId = mangaId;
    }

    public MangaChapterEntity(String mangaId, double chapterNumber, String mangaType) {
        this.mangaId = mangaId;
        this.chapterNumber = chapterNumber;
        this.mangaType = mangaType;
    }

    public double getChapterNumber() {
        return this.chapterNumber;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    /**
     * Returns the stored name when it is neither null nor empty. Otherwise it formats the
     * chapter_name_optional string resource with the chapter number as rendered by
     * MyConverter.doubleToStringNoZeroDecimals. A blank name such as "" therefore also takes the
     * fallback.
     */
    public String getChapterName(Context context) {
        if (this.chapterName != null && !this.chapterName.isEmpty()) {
            return this.chapterName;
        }
        return context.getString(R.string.chapter_name_optional, MyConverter.doubleToStringNoZeroDecimals(this.chapterNumber));
    }


    public String getPubDate() {
        return this.pubDate;
    }

    /**
     * Hands back the stored list reference itself, so edits made by the caller change this
     * entity's list.
     */
    public ArrayList<String> getImagesUrlList() {
        return this.imagesUrlList;
    }

    public int getPagesSeen() {
        return this.pagesSeen;
    }

    public void setPagesSeen(int pagesSeen) {
        this.pagesSeen = pagesSeen;
    }


    public void setChapterNumber(double chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setImagesUrlList(ArrayList<String> imagesUrlList) {
        this.imagesUrlList = imagesUrlList;
    }

    public void setMangaId(String mangaId) {
        this.mangaId = mangaId;
    }

    public String getMangaId() {
        return this.mangaId;
    }


    public String getMangaType() {
        return this.mangaType;
    }

    public void setMangaType(String mangaType) {
        this.mangaType = mangaType;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }


}
