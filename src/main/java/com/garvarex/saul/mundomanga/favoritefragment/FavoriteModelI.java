package com.garvarex.saul.mundomanga.favoritefragment;

/**
 * Model side of the favorites screen.
 */
public interface FavoriteModelI {

    /**
     * Se encarga de solicitar todos los Mangas Favoritos del
     * usuario, si no ha agregrado Mangas a favoritos no se
     * muestra nada.
     */
    void requestAllFavoriteMangas();

    /**
     * Called by the presenter from onDestroy.
     */
    void closeDB();
}
