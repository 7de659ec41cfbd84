/*
 * Loads the user's favorite mangas by reading the favorite ids from the local database. It asks
 * the Firestore helper for them in batches of up to ten, gathers every batch reply into one list,
 * and posts the outcome on the shared event bus as a FavoriteEvent. An empty id list posts UNSET
 * at once. The model itself is the listener for each batch call.
 */
package com.garvarex.saul.mundomanga.favoritefragment;

import com.garvarex.saul.mundomanga.database.AppDatabase;
import com.garvarex.saul.mundomanga.favoritefragment.event.FavoriteEvent;
import com.garvarex.saul.mundomanga.lib.GreenRobotEventBus;
import com.garvarex.saul.mundomanga.lib.MyFirestoreHelper;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;

import java.util.ArrayList;
import java.util.List;

public class FavoriteModel implements FavoriteModelI, MyFirestoreHelper.MangaListener {

    private AppDatabase appDatabase;
    private MyFirestoreHelper helper;
    private ArrayList<MangaEntity> mangaArray;
    private int iterationTimes = 0;
    private float iterTimesF = 0;

    public FavoriteModel(AppDatabase appDatabase){
        this.appDatabase = appDatabase;
        this.helper = new MyFirestoreHelper();
        this.mangaArray = new ArrayList<>();
    }


    @Override
    public void requestAllFavoriteMangas() {
        // Reset so each request counts replies and fills the list from empty.
        iterationTimes = 0;
        mangaArray.clear();

        List<String> listFav = appDatabase.getMangaFavoriteDAO().getAllFavoriteMangas(true);

        if(listFav.size() == 0){
            postEvent(new FavoriteEvent(FavoriteEvent.ON_FAVORITE_MANGAS_UNSET, mangaArray));
        }else{
            // Ids are requested in batches of 10
            int stopIndex = listFav.size();
            // For 25 ids, stopIndex is 2 and iterTimesF is 2.5, so i runs 0, 1, 2 with ranges
            // 0-10, 10-20 and, at i == stopIndex, 20-25. For 20 ids, iterTimesF is 2.0 and i never
            // reaches stopIndex, so the ranges are 0-10 and 10-20.
            stopIndex /= 10;
            iterTimesF = listFav.size();
            iterTimesF /= 10;

            for(int i = 0; i < iterTimesF; i++){
                int startIndex = i * 10;
                int theStopIndex;
                if(i == stopIndex){
                    theStopIndex = startIndex + (listFav.size() - startIndex);
                }else
                    theStopIndex = startIndex + 10;

                helper.getMangasByIds(listFav.subList(startIndex, theStopIndex), this);
            }
        }
    }

    @Override
    public void onMangaList(ArrayList<MangaEntity> array) {
        mangaArray.addAll(array);
        iterationTimes++;
        // Success is posted once the replies reach the batch count; with 25 ids that is the third
        // reply, since 3 >= 2.5.
        if(iterationTimes >= iterTimesF)
            postEvent(new FavoriteEvent(FavoriteEvent.ON_FAVORITE_MANGAS_SUCCESS, mangaArray));
    }

    @Override
    public void onFailure() {
        // A failing batch posts FAILURE with no list and is not counted in iterationTimes.
        postEvent(new FavoriteEvent(FavoriteEvent.ON_FAVORITE_MANGAS_FAILURE, null));

    }

    private void postEvent(FavoriteEvent event){
        GreenRobotEventBus.getInstance().post(event);
    }

    @Override
    public void closeDB() {

    }
}
