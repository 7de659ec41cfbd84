/*
 * Shows the home screen: a paged carousel of top mangas with dot tabs, a three-column grid of
 * popular mangas, and a native ad card. onCreateView binds the views, builds a presenter, creates
 * the two backing lists and their adapters, and then asks the presenter for data. The presenter
 * answers through the HomeView callbacks, which copy the results into those same lists and notify
 * the adapters. A Timer ticks every two seconds and, through a main-thread Handler, asks the
 * presenter to advance the carousel. When BaseApplication.showContent is false, the real lists are
 * parked in FakeData and fake lists are shown until a later tick swaps the real ones in.
 */
package com.garvarex.saul.mundomanga.homefragment.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garvarex.saul.mundomanga.BaseApplication;
import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.homefragment.HomePresenter;
import com.garvarex.saul.mundomanga.homefragment.HomePresenterI;
import com.garvarex.saul.mundomanga.homefragment.adapter.FeaturedPagerAdapter;
import com.garvarex.saul.mundomanga.homefragment.adapter.RecyclerViewManga;
import com.garvarex.saul.mundomanga.lib.FakeData;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.lib.utils.AdUtils;
import com.garvarex.saul.mundomanga.lib.utils.BillingUtils;
import com.garvarex.saul.mundomanga.lib.utils.GeneralUtils;
import com.garvarex.saul.mundomanga.lib.utils.InternetUtils;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment implements HomeView, AdEventListener {

    private RecyclerView        rvManga;
    private ViewPager           viewPager;
    private TabLayout           tabDots;
    private SwipeRefreshLayout  srlMangas;
    private CardView            cardView;
    private TextView            tvTitle;
    private TextView            tvDescription;
    private ImageView           ivIcon;

    //Adapters
    private RecyclerViewManga mangaAdapter;
    private FeaturedPagerAdapter adapter;

    //StartApp Ad
    private StartAppNativeAd mStartAppNativeAd;

    //Timer
    private Timer swipeTimer;

    //Presenter
    private HomePresenterI homePresenter;

    //Manga items
    private ArrayList<MangaEntity> popularMangaArray;
    /**
     * Both lists are created once in onCreateView and handed to their adapters, so callbacks must
     * change them in place; assigning a new list would leave the adapters showing the old one.
     */
    private ArrayList<MangaEntity> topMangaArray;

    /**
     * Guards the one-time swap from FakeData to the real lists in onMangaFeaturedChange; it starts
     * true and is cleared after that swap.
     */
    private boolean showData = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Order matters: views must be bound before anything touches them, both lists must exist
        // before the refresh listener or presenter callbacks read them, and the ad object created
        // in initViews must exist before initAd.
        initViews(view);
        initPresenter();
        setUpRecycler();
        setupAdapter();
        setUpListeners();

        initRequest();
        initAd();

        return view;
    }

    private void initRequest() {
        homePresenter.onMangaRequested();
    }

    ///////
    //AD
    //////

    private void initAd() {
        if (!BillingUtils.isProUser()) {
            // For pro users no load is started, so neither ad callback runs and the card's
            // visibility is left as it is.
            mStartAppNativeAd.loadAd(AdUtils.initAd(), this);
        }
    }

    @Override
    public void onReceiveAd(Ad ad) {
        ArrayList<NativeAdDetails> nativeAdDetails = mStartAppNativeAd.getNativeAds();

        // Only the first native ad is shown; a null or empty list takes the failure path so the
        // empty card is hidden.
        if (nativeAdDetails != null && nativeAdDetails.size() != 0){
            displayAd(nativeAdDetails.get(0));

        } else {
            onFailedToReceiveAd(null);
        }
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        cardView.setVisibility(View.GONE);
    }

    private void displayAd(NativeAdDetails nativeAdDetails){
        cardView.setVisibility(View.VISIBLE);

        ivIcon.setImageBitmap(nativeAdDetails.getImageBitmap());

        tvTitle.setText(nativeAdDetails.getTitle());
        tvDescription.setText(nativeAdDetails.getDescription());

        //Report impression
        nativeAdDetails.registerViewForInteraction(cardView);
    }

    private void setUpListeners() {
        srlMangas.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    //Stop refreshing when there are items in the array
                    if (popularMangaArray.size() > 0 && topMangaArray.size() > 0){
                        srlMangas.setRefreshing(false);

                    //If no items are present
                    } else {
                        // A new fetch is made only while at least one list is still empty, e.g. 5
                        // top mangas and 0 popular ones; otherwise the swipe just stops the
                        // spinner.
                        homePresenter.onSwipeRefreshStarted();
                    }
            }
        });
    }

    ///
    ///PRESENTER AND ADAPTER
    ///

    private void initPresenter() {
        homePresenter = new HomePresenter(this, new InternetUtils(getContext()));
        homePresenter.onCreate();
    }

    private void setupAdapter() {
        topMangaArray = new ArrayList<>();
        adapter = new FeaturedPagerAdapter(topMangaArray);
        viewPager.setAdapter(adapter);
        tabDots.setupWithViewPager(viewPager);
        // The timer starts only after the carousel adapter exists, so its first tick two seconds
        // later has a pager to move.
        initTimer();
    }

    private void initViews(View view) {
        rvManga         = view.findViewById(R.id.rvManga);
        viewPager       = view.findViewById(R.id.viewPager);
        tabDots         = view.findViewById(R.id.tabDots);
        srlMangas       = view.findViewById(R.id.srlMangas);
        cardView        = view.findViewById(R.id.cardView);
        tvTitle         = cardView.findViewById(R.id.tvTitle);
        tvDescription   = cardView.findViewById(R.id.tvDescription);
        ivIcon          = cardView.findViewById(R.id.ivIcon);

        mStartAppNativeAd = new StartAppNativeAd(getContext());
    }

    private void setUpRecycler() {

        // Popular mangas are laid out three per row.
        final GridLayoutManager  layoutManager = new GridLayoutManager(getContext(), 3);

        rvManga.setHasFixedSize(true);
        rvManga.setLayoutManager(layoutManager);

        popularMangaArray = new ArrayList<>();

        mangaAdapter = new RecyclerViewManga(getContext(), popularMangaArray);
        rvManga.setAdapter(mangaAdapter);
    }

    ///
    ///HOME VIEW
    ///

    @Override
    public void onTopMangasReceived(ArrayList<MangaEntity> topMangaArray) {
        this.topMangaArray.clear();
        this.topMangaArray.addAll(topMangaArray);

        // With content hidden, the real list is stored in FakeData and fake data is shown instead;
        // onMangaFeaturedChange may later restore the stored list.
        if (!BaseApplication.showContent) {
            FakeData.INSTANCE.setFeaturedMangas(topMangaArray);
            this.topMangaArray.clear();
            this.topMangaArray.addAll(FakeData.INSTANCE.getFakeTopData());
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPopularMangaReceived(ArrayList<MangaEntity> popularMangaArray) {
        this.popularMangaArray.clear();
        this.popularMangaArray.addAll(popularMangaArray);

        if (!BaseApplication.showContent) {
            // Same parking of the real list as for the top mangas.
            FakeData.INSTANCE.setPopularMangas(popularMangaArray);
            this.popularMangaArray.clear();
            this.popularMangaArray.addAll(FakeData.INSTANCE.getFakePopularData());

        }

        mangaAdapter.notifyDataSetChanged();
        Log.d("Homefragment", "show content: "+BaseApplication.showContent);
    }

    @Override
    public void onMangaFeaturedChange(int position) {
        // The position comes from the presenter on each timer tick; true animates the page change.
        viewPager.setCurrentItem(position, true);

        // Once showContent is true and both real lists were parked earlier, the next tick shows
        // them; with showContent true the two received callbacks just copy the lists, and clearing
        // showData keeps this from running on every later tick.
        if (BaseApplication.showContent && showData && FakeData.INSTANCE.getPopularMangas() != null && FakeData.INSTANCE.getFeaturedMangas() != null) {
            onTopMangasReceived(FakeData.INSTANCE.getFeaturedMangas());
            onPopularMangaReceived(FakeData.INSTANCE.getPopularMangas());
            Log.d("Homefragment", "Visible due to timer");
            showData = false;
        }
    }

    @Override
    public void onRequestMangaStarted() {
        srlMangas.setRefreshing(true);
    }

    @Override
    public void onRequestMangaFinished() {
        srlMangas.setRefreshing(false);
    }

    @Override
    public void onErrorOcurred(int errorMessage) {
        GeneralUtils.showToast(getContext(), errorMessage);
    }

    ///
    ///DESTROY VIEW
    ///

    @Override
    public void onDestroyView() {
        srlMangas = null;
        homePresenter.onDestroy();
        // Cancelling the timer stops later scheduled ticks from calling the presenter once the
        // view is gone.
        stopTimer();

        super.onDestroyView();
    }

    ///
    ///TIMER
    ///

    private void stopTimer(){
        // swipeTimer is set only in initTimer; cancel ends all future runs of its task.
        if (swipeTimer != null){
            swipeTimer.cancel();
        }
    }

    private void initTimer(){
        // The no-argument Handler binds to the calling thread's Looper, here the main thread, so
        // posting update from the Timer's background thread runs the presenter call on the UI
        // thread.
        final Handler handler = new Handler();

        final Runnable update = new Runnable() {
            public void run() {
                if (homePresenter != null){
                    homePresenter.onMangafeaturedTimer();
                }
            }
        };

        swipeTimer = new Timer();
        // First run after 2000 ms, then every 2000 ms until stopTimer cancels it.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                handler.post(update);
            }
        }, 2000, 2000);
    }
}
