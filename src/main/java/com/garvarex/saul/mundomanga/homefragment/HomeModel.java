/*
 * Asks MyFirestoreHelper for hot mangas with a count of 40, acting as its own result listener. It
 * turns the answer into events on the shared GreenRobot bus: first the top three, then the full
 * list. A list with fewer than three entries, or a helper failure, becomes a single failure event
 * with no list.
 */
package com.garvarex.saul.mundomanga.homefragment;

import com.garvarex.saul.mundomanga.homefragment.event.HomeEvent;
import com.garvarex.saul.mundomanga.lib.GreenRobotEventBus;
import com.garvarex.saul.mundomanga.lib.MyFirestoreHelper;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;

import java.util.ArrayList;

public class HomeModel implements HomeModelI, MyFirestoreHelper.MangaListener {

    private MyFirestoreHelper helper;

    public HomeModel() {
        helper = new MyFirestoreHelper();
    }

    @Override
    public void requestMangas() {
        requestPopularMangas();
    }

    private void requestPopularMangas() {
        helper.getHotMangas(this, 40);
    }

    @Override
    public void onMangaList(ArrayList<MangaEntity> mangaEntitiesArray) {
        // The top list reads indices 0, 1 and 2, so a shorter list would throw; it is reported as
        // a failure instead.
        if (mangaEntitiesArray.size() < 3) {
            onFailure();
            return;
        }
        // For a 40-item result, the top event carries items 0–2 and the popular event still
        // carries all 40, including those same three.
        ArrayList<MangaEntity> mangaEntityArrayTop = new ArrayList<>();
        mangaEntityArrayTop.add(mangaEntitiesArray.get(0));
        mangaEntityArrayTop.add(mangaEntitiesArray.get(1));
        mangaEntityArrayTop.add(mangaEntitiesArray.get(2));

        postEvent(new HomeEvent(HomeEvent.ON_SUCCESS_TOP_MANGAS, mangaEntityArrayTop));
        postEvent(new HomeEvent(HomeEvent.ON_SUCCESS_POPULAR_MANGAS, mangaEntitiesArray));
    }

    @Override
    public void onFailure() {
        // Failure events carry a null list, so subscribers must not read the list for this type.
        postEvent(new HomeEvent(HomeEvent.ON_FAILURE_MANGAS, null));
    }

    private void postEvent(HomeEvent event){
        GreenRobotEventBus.getInstance().post(event);
    }
}
