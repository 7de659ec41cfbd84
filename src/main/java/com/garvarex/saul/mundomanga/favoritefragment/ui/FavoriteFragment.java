/*
 * Screen that shows favorite mangas in a three-column grid with pull-to-refresh and an error text.
 * It builds a presenter over the application database and asks it for favorites on creation and on
 * each swipe. The presenter calls back through the FavoriteView methods to fill the grid, show
 * errors and toggle the spinner. In onCreateView the views and list are set up before the
 * presenter and the first request.
 */
package com.garvarex.saul.mundomanga.favoritefragment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvarex.saul.mundomanga.BaseApplication;
import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.favoritefragment.FavoritePrensenter;
import com.garvarex.saul.mundomanga.favoritefragment.FavoritePrensenterI;
import com.garvarex.saul.mundomanga.homefragment.adapter.RecyclerViewManga;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.lib.utils.GeneralUtils;
import com.garvarex.saul.mundomanga.lib.utils.InternetUtils;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class FavoriteFragment extends Fragment implements FavoriteView {

    private RecyclerView rvFavorites;
    private SwipeRefreshLayout srlFavorite;
    private TextView tvError;

    private RecyclerViewManga favoritesAdapter;
    /**
     * List instance handed to the adapter; it is cleared and refilled in place, never replaced.
     */
    private ArrayList<MangaEntity> mangaArray;

    private FavoritePrensenterI favoritePrensenter;

    public FavoriteFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        initViews(view);
        initPresenter();
        setUpRecycler();
        // Runs after the presenter is registered on the bus and the adapter exists, so the first
        // response has a receiver and a list to fill.
        initRequest();
        setListener();
        return view;
    }

    private void setListener(){
        srlFavorite.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                favoritePrensenter.onFavoriteMangasRequested(true);
            }
        });
    }

    private void initRequest(){
        // The static showContent flag gates only this first load; when it is false a toast is
        // shown instead, though a swipe still sends a request.
        if(BaseApplication.showContent){
            favoritePrensenter.onFavoriteMangasRequested(false);
        }else{
            GeneralUtils.showToast(getContext(), R.string.error_try_again_later);
        }
    }

    private void initPresenter(){
        BaseApplication baseApplicat = (BaseApplication) getActivity().getApplication();

        favoritePrensenter = new FavoritePrensenter(this, new InternetUtils(getContext()),
                baseApplicat.appDatabase);
        // Registers the presenter on the event bus; undone in onDestroyView.
        favoritePrensenter.onCreate();
    }

    private void initViews(View view) {
        rvFavorites = view.findViewById(R.id.rvFavorites);
        srlFavorite = view.findViewById(R.id.srlFavorite);
        tvError = view.findViewById(R.id.tvError);
    }

    private void setUpRecycler(){
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        rvFavorites.setHasFixedSize(true);
        rvFavorites.setLayoutManager(manager);

        mangaArray = new ArrayList<>();

        favoritesAdapter = new RecyclerViewManga(getContext(), mangaArray);
        rvFavorites.setAdapter(favoritesAdapter);
    }

    @Override
    public void onMangaListReceived(ArrayList<MangaEntity> mangaArray) {
        // Copies into the fragment's own list rather than keeping the given one, since the model
        // reuses and clears its list on the next request.
        this.mangaArray.clear();
        this.mangaArray.addAll(mangaArray);

        favoritesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int messageId) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(messageId);
    }

    @Override
    public void onRequestStarted() {
        // Used for first loads; a swipe already shows the spinner on its own.
        srlFavorite.setRefreshing(true);
        tvError.setVisibility(View.GONE);
    }

    @Override
    public void onRequesFinished() {
        tvError.setVisibility(View.GONE);
        srlFavorite.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        srlFavorite = null;
        super.onDestroyView();
        // Unregisters the presenter so later favorites events no longer reach this view.
        favoritePrensenter.onDestroy();
    }
}
