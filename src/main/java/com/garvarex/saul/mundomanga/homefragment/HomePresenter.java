/*
 * Connects the home view to HomeModel. It checks the network before asking the model and receives
 * the model's results as bus events on onEventMainThread. onCreate must register before a request,
 * or the events posted by the model are not delivered, and onDestroy unregisters. A separate timer
 * callback steps a page index for the featured pager.
 */
package com.garvarex.saul.mundomanga.homefragment;

import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.homefragment.event.HomeEvent;
import com.garvarex.saul.mundomanga.homefragment.ui.HomeView;
import com.garvarex.saul.mundomanga.lib.EventBus;
import com.garvarex.saul.mundomanga.lib.GreenRobotEventBus;
import com.garvarex.saul.mundomanga.lib.utils.InternetUtils;

import org.greenrobot.eventbus.Subscribe;

public class HomePresenter implements HomePresenterI {

    private HomeView homeView;
    private HomeModelI homeModel;
    private InternetUtils internetUtils;
    private EventBus eventBus;

    /**
     * Next featured page to show; it stays within 0–2.
     */
    private int currentPageOfViewPageOfFeaturedImages;

    public HomePresenter(HomeView homeView, InternetUtils internetUtils) {
        currentPageOfViewPageOfFeaturedImages = 0;
        this.homeView = homeView;
        this.internetUtils = internetUtils;
        this.homeModel = new HomeModel();
        eventBus = GreenRobotEventBus.getInstance();
    }

    @Override
    public void onMangaRequested() {
        // Only an explicit request calls onRequestMangaStarted; a swipe refresh goes straight to
        // requestMangas.
        homeView.onRequestMangaStarted();
        requestMangas();
    }

    @Override
    public void onSwipeRefreshStarted() {
        requestMangas();
    }

    private void requestMangas() {
        if (internetUtils.isNetworkAvailable()) {
            homeModel.requestMangas();
        } else {
            // When offline the loading state is ended first, then the no-internet message is
            // shown, and the model is never called.
            homeView.onRequestMangaFinished();
            homeView.onErrorOcurred(R.string.error_no_internet);
        }
    }

    @Override
    public void onMangafeaturedTimer() {
        if (homeView == null) return;

        // The reset happens before use, so successive ticks show pages 0, 1, 2, 0, 1 and so on;
        // page 3 is never shown.
        if (currentPageOfViewPageOfFeaturedImages == 3) {
            currentPageOfViewPageOfFeaturedImages = 0;
        }
        homeView.onMangaFeaturedChange(currentPageOfViewPageOfFeaturedImages);
        currentPageOfViewPageOfFeaturedImages++;
    }

    // EventBus
    @Subscribe
    @Override
    public void onEventMainThread(HomeEvent event) {
        if (homeView == null) return;
        // Every event ends the loading state, so a successful load calls this twice, once for the
        // top event and once for the popular event.
        homeView.onRequestMangaFinished();
        switch (event.getType()) {
            case HomeEvent.ON_SUCCESS_TOP_MANGAS:
                homeView.onTopMangasReceived(event.getMangaArray());
                break;
            case HomeEvent.ON_SUCCESS_POPULAR_MANGAS:
                homeView.onPopularMangaReceived(event.getMangaArray());
                break;
            case HomeEvent.ON_FAILURE_MANGAS:
                homeView.onErrorOcurred(R.string.error_try_again_later);
                break;
        }
    }

    // Lifes cycles
    @Override
    public void onCreate() {
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
    }
}
