/*
 * Calls from the home view into its presenter, including lifecycle and timer hooks.
 */
package com.garvarex.saul.mundomanga.homefragment;

import com.garvarex.saul.mundomanga.homefragment.event.HomeEvent;

public interface HomePresenterI {
    void onSwipeRefreshStarted();
    void onMangaRequested();
    void onEventMainThread(HomeEvent homeEvent);

    void onCreate();
    void onDestroy();

    void onMangafeaturedTimer();
}
