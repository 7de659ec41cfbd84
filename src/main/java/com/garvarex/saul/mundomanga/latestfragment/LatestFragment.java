/*
 * Lists recent manga updates in a vertical list grouped under day headers. It reuses the search
 * presenter: onCreateView binds views, creates the presenter and asks it for the latest mangas.
 * The presenter reports back through SearchView callbacks that toggle the refresh spinner and
 * error text or deliver the list. createItemsArray turns that list into a mixed list of header
 * strings and manga entries that the adapter renders. When BaseApplication.showContent is false,
 * fake popular data replaces the grouped list.
 */
package com.garvarex.saul.mundomanga.latestfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvarex.saul.mundomanga.BaseApplication;
import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.latestfragment.adapter.RecyclerViewLatest;
import com.garvarex.saul.mundomanga.lib.FakeData;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.lib.utils.InternetUtils;
import com.garvarex.saul.mundomanga.lib.utils.TimeUtils;
import com.garvarex.saul.mundomanga.resultsActivity.SearchPresenter;
import com.garvarex.saul.mundomanga.resultsActivity.SearchPresenterI;
import com.garvarex.saul.mundomanga.resultsActivity.ui.SearchView;

import java.util.ArrayList;
import java.util.Calendar;

public class LatestFragment extends Fragment implements SearchView {

    private RecyclerView rvLatest;
    private SwipeRefreshLayout srlLatest;
    private TextView tvError;

    //Adapter
    private RecyclerViewLatest latestAdapter;

    //Data
    private ArrayList<Object> itemArray;

    //Presenter
    private SearchPresenterI searchPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_latest, container, false);
        initViews(view);
        initPresenter();
        setUpRecycler();
        setListeners();
        initRequest();

        return view;
    }

    private void setListeners() {
        srlLatest.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With items present a swipe only dismisses the spinner and no new request is
                // made.
                if (itemArray.size() > 0) {
                    srlLatest.setRefreshing(false);

                } else { //The array is empty. Make another request.
                    searchPresenter.onSearchLatestMangas(true);
                }

            }
        });
    }

    private void setUpRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        rvLatest.setHasFixedSize(true);
        rvLatest.setLayoutManager(layoutManager);

        // itemArray holds both String day headers and MangaEntity rows, hence Object; the adapter
        // keeps this instance, so updates clear and refill it.
        itemArray = new ArrayList<>();
        latestAdapter = new RecyclerViewLatest(itemArray);
        rvLatest.setAdapter(latestAdapter);
    }

    private void initRequest() {
        searchPresenter.onSearchLatestMangas(false);
    }

    ///
    //MAIN VIEW
    ///

    private void initPresenter() {
        searchPresenter = new SearchPresenter(this, new InternetUtils(this.getContext()));
        searchPresenter.onCreate();
    }

    private void initViews(View view) {
        rvLatest = view.findViewById(R.id.rvLatest);
        srlLatest = view.findViewById(R.id.srlLatest);
        tvError = view.findViewById(R.id.tvError);
    }

    @Override
    public void onMangaListReceived(ArrayList<MangaEntity> mangaArray) {
        createItemsArray(mangaArray);

        // The grouped list is built first and then thrown away when content is hidden, replaced by
        // FakeData's popular entries.
        if (!BaseApplication.showContent) {
            itemArray.clear();
            itemArray.addAll(FakeData.INSTANCE.getFakePopularData());
        }

        latestAdapter.notifyDataSetChanged();
    }

    private void createItemsArray(ArrayList<MangaEntity> mangaArray){
        itemArray.clear();

        long currentTime = TimeUtils.currentTime();
        Calendar calendar = Calendar.getInstance();
        int currentDay = TimeUtils.getDayOfMonth(calendar, currentTime);
        // 86400000 ms is 24 hours, so this is the day of month one day before now.
        int yesterday = TimeUtils.getDayOfMonth(calendar, currentTime - 86400000);

        int lastDateAdded = -1;

        // Consecutive items with the same day share one header, so the input is expected in date
        // order; e.g. with today 12 and item days 12, 12, 11, the result is [today, a, b,
        // yesterday, c].
        for (MangaEntity item: mangaArray){
            long mangaTime = item.getLastUpdatedLong() * 1000; //Time is in SECONDS and we need it in MILLISECONDS
            int day = TimeUtils.getDayOfMonth(calendar, mangaTime);

            //First item added (lastDateAdded has not changed since it has not been modified)
            if (lastDateAdded == -1){

                String dayText = getDayName(calendar, currentDay, yesterday, day);

                itemArray.add(dayText);
                itemArray.add(item);
                lastDateAdded = day;

                //There has been a previous item added thus we have to check if this item is part
                //of the same day or if we have to add another text TextView (Title)
            } else {

                //This item is part of the same day (current)
                if (lastDateAdded == day){
                    itemArray.add(item);

                    //New day and hence we add another TextView
                } else {
                    String dayText = getDayName(calendar, currentDay, yesterday, day);

                    itemArray.add(dayText);
                    itemArray.add(item);
                    lastDateAdded = day;
                }
            }
        }

    }

    /**
     * Turns a day of month into a header label by comparing it with today's and yesterday's
     * values; any other day is named by its weekday.
     */
    private String getDayName(Calendar calendar, final int currentDay, final int yesterday, final int day) {
        //If item is from current/today or from previous day
        if (day == currentDay ){
            return getString(R.string.latest_date_today);
        } else if (day == yesterday){
            return getString(R.string.latest_date_yesterday);
        } else { //The day is from any other day
            // The weekday is read from the shared calendar as it stands, so it depends on the time
            // left in it by earlier TimeUtils.getDayOfMonth calls, if they set one.
            int specificDay = calendar.get(Calendar.DAY_OF_WEEK);

            switch (specificDay) {
                case Calendar.SUNDAY:
                    return getString(R.string.latest_date_sunday);
                case Calendar.MONDAY:
                    return getString(R.string.latest_date_monday);
                case Calendar.TUESDAY:
                    return getString(R.string.latest_date_tuesday);
                case Calendar.WEDNESDAY:
                    return getString(R.string.latest_date_wednesday);
                case Calendar.THURSDAY:
                    return getString(R.string.latest_date_thursday);
                case Calendar.FRIDAY:
                    return getString(R.string.latest_date_friday);
                // DAY_OF_WEEK only returns 1 to 7, so the default case stands for Saturday.
                default:
                    return getString(R.string.latest_date_saturday);
            }
        }
    }

    @Override
    public void onMangaRequestStarted() {
        srlLatest.setRefreshing(true);
        tvError.setVisibility(View.GONE);
    }

    @Override
    public void onMangaRequestFinished() {
        srlLatest.setRefreshing(false);
        tvError.setVisibility(View.GONE);
    }

    @Override
    public void onError(int errorMessage) {
        tvError.setVisibility(View.VISIBLE);
        // TextView.setText(int) treats errorMessage as a string resource id.
        tvError.setText(errorMessage);
    }

    ///
    //LIFE CYCLE
    ///

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is given this fragment again on each resume.
        searchPresenter.onResume(this);
    }

    @Override
    public void onPause() {
        // Pairs with onResume: the view is detached while paused and the presenter stays
        // registered until onDestroyView.
        super.onPause();
        searchPresenter.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter goes with the view; onCreateView creates a new one if the view is rebuilt.
        searchPresenter.onDestroy();
    }
}
