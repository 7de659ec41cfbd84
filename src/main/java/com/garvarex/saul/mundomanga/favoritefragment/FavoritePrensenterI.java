package com.garvarex.saul.mundomanga.favoritefragment;

import com.garvarex.saul.mundomanga.favoritefragment.event.FavoriteEvent;

/**
 * Contract between the favorites view and the logic that loads favorite mangas.
 */
public interface FavoritePrensenterI {

    /**
     * Recibe la petición de los Mangas favoritos
     * por parte de la vista.
     *
     * @param fromSwipe
     *           Indica si esta acción viene del
     *           swipe; en ese caso no se muestra
     *           el inicio de la carga.
     */
    void onFavoriteMangasRequested(boolean fromSwipe);

    /**  Se conecta al bus de eventos para recibir
     * las respuestas en el método onEventMainThread.
     */
    void onCreate();

    /**  Se desconecta del bus de eventos para dejar de
     * recibir las respuestas en el método onEventMainThread.
     */
    void onDestroy();

    /**
     * Receives every FavoriteEvent posted on the bus while registered. It ends the loading state,
     * then acts on the event type.
     */
    void onEventMainThread(FavoriteEvent event);
}
