/*
 * Shows manga search results in a vertical list and asks a presenter to fetch them. A request
 * comes in one of two modes. In the first, the filter bundle built by SearchActivity is sent as a
 * single search. In the second, a lone genre string is paged through as the user scrolls. Each
 * page that arrives is appended to one list field that the adapter is built from. Errors appear
 * either as a toast or as an inline message.
 */
package com.garvarex.saul.mundomanga.resultsActivity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.lib.utils.GeneralUtils;
import com.garvarex.saul.mundomanga.lib.utils.InternetUtils;
import com.garvarex.saul.mundomanga.resultsActivity.SearchPresenter;
import com.garvarex.saul.mundomanga.resultsActivity.SearchPresenterI;
import com.garvarex.saul.mundomanga.resultsActivity.adapter.RecyclerViewResults;

import java.util.ArrayList;

public class ResultsActivity extends AppCompatActivity implements SearchView, RecyclerViewResults.OnLoadMoreListener {
    public static final String INTENT_BUNDLE_SEARCH_ACTIVITY = "SearchActivity";

    public static final String INTENT_ORDER_BY_ID = "orderById";
    public static final String INTENT_GENRES_LIST = "genresList";
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_STATUS = "status";
    public static final String INTENT_GENRE = "genre";

    private SearchPresenterI searchPresenter;
    private RecyclerView rvResults;
    private RecyclerViewResults resultsAdapter;
    private ArrayList<MangaEntity> mangaArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The order matters: initRequest uses both searchPresenter and resultsAdapter, so it must
        // run after initPresenter and setUpRecycler have assigned them.
        initViews();
        initPresenter();
        setUpRecycler();
        initRequest();
    }


    private void setUpRecycler() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        rvResults.setHasFixedSize(true);
        rvResults.setLayoutManager(llm);

        // onMangaListReceived appends to this field and onLoadMore reads its last element, and the
        // adapter is constructed from the same instance.
        mangaArray = new ArrayList<>();
        resultsAdapter = new RecyclerViewResults(mangaArray);
        rvResults.setAdapter(resultsAdapter);
    }

    private void initViews() {
        rvResults = findViewById(R.id.rvResults);
    }

    private void initRequest() {
        // The presence of this bundle is what picks the mode; SearchActivity always puts it, so
        // its absence means the screen was opened with only a genre extra.
        if (getIntent().getBundleExtra(INTENT_BUNDLE_SEARCH_ACTIVITY) != null) {

            Bundle searchBundle = getIntent().getBundleExtra(INTENT_BUNDLE_SEARCH_ACTIVITY);
            String title = searchBundle.getString(INTENT_TITLE);
            String status = searchBundle.getString(INTENT_STATUS);
            int orderById = searchBundle.getInt(INTENT_ORDER_BY_ID);
            ArrayList<String> genresList = searchBundle.getStringArrayList(INTENT_GENRES_LIST);

            searchPresenter.onSearch(title, status, orderById, genresList);

        } else {

            //En el caso que la request provenga de las categorias, no utilizara los filtros de busqueda.
            //En su lugar, se añade un scroll listener para trabajar con el OnLoadMoreListeners
            String genre = getIntent().getStringExtra(INTENT_GENRE);
            // The first page passes -1.0. Later pages pass the views and id of the last loaded
            // item instead (see onLoadMore).
            searchPresenter.onSearch(genre, -1.0, null);
            // Only the genre mode registers for load-more, so a filtered search never asks for
            // further pages.
            resultsAdapter.setOnLoadMoreListener(this);
            resultsAdapter.addOnScrollListener(rvResults);

        }
    }

    private void initPresenter() {
        searchPresenter = new SearchPresenter(this, new InternetUtils(this));
        searchPresenter.onCreate();
    }


    @Override//OnLoadMoreListener
    public void onLoadMore() {
        String genre = getIntent().getStringExtra(INTENT_GENRE);
        // The last loaded item acts as the cursor for the next page: its view count and id replace
        // the -1.0 and null sent for the first page.
        MangaEntity entity = mangaArray.get(mangaArray.size() - 1);

        searchPresenter.onSearch(genre, entity.getViews(), entity.getId());
    }


    @Override
    public void onMangaListReceived(ArrayList<MangaEntity> mangaArray) {
        // Pages are appended rather than replacing the list, so after scrolling the list holds the
        // first page followed by every later one in arrival order.
        this.mangaArray.addAll(mangaArray);
        resultsAdapter.notifyDataSetChanged();
        resultsAdapter.setLoaded();
    }

    @Override
    public void onMangaRequestStarted() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
    }

    @Override
    public void onMangaRequestFinished() {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    @Override
    public void onError(int resMsg) {
        // Example: results are already shown and the next page comes back as no match found. That
        // means paging ran past the end, so only a toast appears and the list stays. The same
        // error with an empty list, or any other error, is written into tvError instead.
        if (mangaArray.size() > 0 && resMsg == R.string.error_search_match_not_found) {
            GeneralUtils.showToast(this, R.string.error_no_more_results);
        } else {
            TextView tvError = findViewById(R.id.tvError);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(resMsg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the presenter's onCreate call in initPresenter.
        searchPresenter.onDestroy();
    }
}
