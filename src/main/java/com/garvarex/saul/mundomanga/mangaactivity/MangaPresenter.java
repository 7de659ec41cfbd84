/*
 * Sits between the manga screen and MangaModel: view callbacks start model requests, and results
 * come back as MangaEvents on the shared event bus. clearChapterArray is set when a request starts
 * and read when its event arrives, and is handed to the view with the chapters. favoriteData
 * starts as a default entity and may be replaced by the stored one. The favorite button toggles
 * it, and onDestroy saves it.
 */
package com.garvarex.saul.mundomanga.mangaactivity;

import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.database.AppDatabase;
import com.garvarex.saul.mundomanga.lib.EventBus;
import com.garvarex.saul.mundomanga.lib.GreenRobotEventBus;
import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.lib.entities.MangaFavoriteEntity;
import com.garvarex.saul.mundomanga.lib.utils.InternetUtils;
import com.garvarex.saul.mundomanga.mangaactivity.event.MangaEvent;
import com.garvarex.saul.mundomanga.mangaactivity.ui.MangaView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class MangaPresenter implements MangaPresenterI {
    /**
     * True for chip jumps and resume, false for paging and after a manga is received; the value
     * current when an event arrives is the one passed to the view.
     */
    private boolean clearChapterArray;
    private boolean firstTimeOnResume;
    private MangaView mangaView;
    private MangaModelI mangaModel;
    private EventBus eventBus;
    private InternetUtils internetUtils;

    private String mangaId;
    private MangaFavoriteEntity favoriteData;

    public MangaPresenter(MangaView mangaView, InternetUtils internetUtils, AppDatabase appDatabase) {
        clearChapterArray = false;
        firstTimeOnResume = true;
        this.mangaView = mangaView;
        this.internetUtils = internetUtils;

        mangaModel = new MangaModel(appDatabase);

        eventBus = GreenRobotEventBus.getInstance();
    }

    @Override
    public void onMagaReceived(MangaEntity mangaEntity) {
        // Only the first manga received creates the default favorite entity and triggers the
        // stored-data lookup; later calls just refresh the id and chapter bounds.
        if (mangaId == null) {
            favoriteData = new MangaFavoriteEntity(mangaEntity.getId());
            mangaModel.requestMangaFavoriteData(mangaEntity.getId());
        }
        mangaId = mangaEntity.getId();
        mangaModel.setFirstLastChapterNumbers(mangaEntity);
        clearChapterArray = false;
    }

    @Override
    public void onNextChaptersRequested(double chapterNumber, boolean upperChapters) {
        mangaView.onRequestChaptersStarted();
        // Without a connection nothing is requested, so the loading state is ended here instead of
        // by an event.
        if (internetUtils.isNetworkAvailable()) {
            clearChapterArray = false;
            mangaModel.requestNextChapters(mangaId, upperChapters, chapterNumber);
        } else {
            mangaView.onRequestChaptersFinished();
            mangaView.onErrorOccurred(R.string.error_no_internet);
        }
    }

    /*
     * Request apiChapters at given number
     * */
    @Override
    public void onChipChapterSelected(String chapterNumber) {
        mangaView.onRequestChaptersStarted();
        if (internetUtils.isNetworkAvailable()) {
            clearChapterArray = true;
            // The chip text must parse as a double, or NumberFormatException propagates to the
            // caller.
            mangaModel.requestChaptersAt(mangaId, Double.parseDouble(chapterNumber));
        } else {
            mangaView.onRequestChaptersFinished();
            mangaView.onErrorOccurred(R.string.error_no_internet);
        }
    }

    /*
     * Favorite and more button listener
     *
     * Favorite button toggles the manga as favorite and subscribes to its notifications
     * More button shows manga details
     * */
    @Override
    public void onClick(int id) {
        switch (id) {
            case R.id.btnFav:
                //false = favorite manga
                //true = delete manga from favorites
                favoriteData.setFavorite(!favoriteData.isFavorite());

                changeBtnColors();
                // Calls onSubscribe only when the toggle made the manga a favorite.
                suscribeToNotifications();
                break;
            case R.id.btnMore://See more manga details
                mangaView.onDetailsRequest();
                break;
        }
    }

    @Override
    public void onResumen(ArrayList<MangaChapterEntity> pagesSeenArray) {
        if (firstTimeOnResume)
            firstTimeOnResume = false;

        clearChapterArray = true;
        mangaModel.updatePagesSeen(pagesSeenArray);
    }

    /*
     * Update this manga toggle for notifications
     * */
    private void suscribeToNotifications() {
        if (favoriteData.isFavorite())
            mangaView.onSubscribe();
    }

    /*
     * Show change on favorite button
     * */
    private void changeBtnColors() {
        //False transform the button into not add as favorites mode
        //True transform the button into add to favorites
        int textColorResource = favoriteData.isFavorite() ? R.color.colorBlack : R.color.colorWhiteFull;
        // Favorite: black text on the accent color; not favorite: full white text on the 9 percent
        // primary color.
        int backgroundResource = favoriteData.isFavorite() ? R.color.colorAccent : R.color.colorPrimary9percent;

        mangaView.onFavoriteBtnChange(textColorResource, backgroundResource);
    }


    @Override
    @Subscribe
    public void onEventMainThread(MangaEvent event) {
        if (mangaView == null) return;

        // Every event ends the loading state, including favorite data, which can arrive outside a
        // chapter request.
        mangaView.onRequestChaptersFinished();

        switch (event.getType()) {
            case MangaEvent.ON_SUCCESS_CHAPTERS:
                mangaView.onChaptersReceived(event.getChapterArray(), clearChapterArray);
                break;
            case MangaEvent.ON_FAVORITE_DATA_RECEIVED:
                // Replaces the default entity from onMagaReceived with the stored row, so later
                // toggles and the save in onDestroy act on it.
                favoriteData = event.getFavoriteData();
                changeBtnColors();
                break;
            case MangaEvent.ON_FAILURE_CHAPTERS:
                mangaView.onErrorOccurred(R.string.error_try_again_later);
                break;
            case MangaEvent.ON_LAST_CHAPTER_REACHED:
                mangaView.onErrorOccurred(R.string.last_chapter_reached);
                break;
        }
    }

    @Override
    public void onCreate() {
        // Must run before onMagaReceived, or the favorite data event posted during that call is
        // not received.
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        // Saved before unregistering; the model inserts or updates depending on whether a stored
        // row was found.
        mangaModel.saveFavoriteData(favoriteData);
        eventBus.unregister(this);
    }

}
