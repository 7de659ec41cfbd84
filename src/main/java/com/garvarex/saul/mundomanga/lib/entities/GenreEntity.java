/*
 * A read-only pair of a genre's image URL and name, both set by the constructor and exposed only
 * through getters.
 */
package com.garvarex.saul.mundomanga.lib.entities;

public class GenreEntity {

    private String genreImgUrl;
    private String genreName;

    public GenreEntity(String genreImgUrl, String genreName) {
        this.genreImgUrl = genreImgUrl;
        this.genreName = genreName;
    }

    public String getGenreImgUrl() {
        return this.genreImgUrl;
    }

    public String getGenreName() {
        return this.genreName;
    }

}
