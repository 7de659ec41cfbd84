/*
 * Holds one page image of a chapter for reading. The manga id, chapter number and image URL are
 * fixed when it is built. Position and total image count are filled in later through setters and
 * stay 0 until then.
 */
package com.garvarex.saul.mundomanga.lib.entities;

public class ChapterReaderEntity {

    private String mangaId;
    private double chapterNumber;
    private String imageUrl;
    private int pos;
    private int totalIamges;

    public ChapterReaderEntity(String mangaId, double chapterNumber, String imageUrl) {
        this.mangaId = mangaId;
        this.chapterNumber = chapterNumber;
        this.imageUrl = imageUrl;
    }


    public String getMangaId() {
        return this.mangaId;
    }

    public double getChapterNumber() {
        return this.chapterNumber;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getPos() {
        return this.pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getTotalIamges() {
        return this.totalIamges;
    }

    public void setTotalIamges(int totalIamges) {
        this.totalIamges = totalIamges;
    }



}
