/*
 * Sits between the favorites view and the model: it checks the network before asking the model for
 * favorites, then turns each FavoriteEvent from the shared bus into view calls. onCreate must run
 * before a request, since results reach onEventMainThread only while this presenter is registered.
 */
package com.garvarex.saul.mundomanga.favoritefragment;

import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.database.AppDatabase;
import com.garvarex.saul.mundomanga.favoritefragment.event.FavoriteEvent;
import com.garvarex.saul.mundomanga.favoritefragment.ui.FavoriteView;
import com.garvarex.saul.mundomanga.lib.EventBus;
import com.garvarex.saul.mundomanga.lib.GreenRobotEventBus;
import com.garvarex.saul.mundomanga.lib.utils.InternetUtils;

import org.greenrobot.eventbus.Subscribe;

public class FavoritePrensenter implements FavoritePrensenterI {

    private FavoriteView favoriteView;
    private FavoriteModelI favoriteModel;
    private InternetUtils internetUtils;
    private EventBus eventBus;

    public FavoritePrensenter(FavoriteView favoriteView, InternetUtils internetUtils, AppDatabase appDatabase){
        this.favoriteView = favoriteView;
        this.internetUtils = internetUtils;
        this.favoriteModel = new FavoriteModel(appDatabase);
        eventBus = GreenRobotEventBus.getInstance();
    }

    @Override
    public void onFavoriteMangasRequested(boolean fromSwipe) {
        // Without a connection the model is not called; the loading state is ended first, so the
        // error text set next stays visible.
        if(internetUtils.isNetworkAvailable()){
            // A swipe already shows the refresh spinner, so only other requests start the loading
            // state.
            if(!fromSwipe) favoriteView.onRequestStarted();
            favoriteModel.requestAllFavoriteMangas();
        }else{
            favoriteView.onRequesFinished();
            favoriteView.onError(R.string.error_no_internet);
        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(FavoriteEvent event) {
        if(favoriteView == null) return;
        // Hides the error text and spinner before the switch, so any error set in a case below
        // stays shown.
        favoriteView.onRequesFinished();

        switch(event.getType()) {
            case FavoriteEvent.ON_FAVORITE_MANGAS_SUCCESS:
                favoriteView.onMangaListReceived(event.getMangaArray());
                break;
            case FavoriteEvent.ON_FAVORITE_MANGAS_FAILURE:
                favoriteView.onError(R.string.error_try_again_later);
                break;
            // UNSET carries the model's empty list, so the grid is cleared before the no-favorites
            // message appears.
            case FavoriteEvent.ON_FAVORITE_MANGAS_UNSET:
                favoriteView.onMangaListReceived(event.getMangaArray());
                favoriteView.onError(R.string.error_no_favorite_mangas_found);
                break;
        }
    }

    @Override
    public void onCreate() {
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        favoriteModel.closeDB();
        eventBus.unregister(this);
    }
}
