/*
 * Shows one manga's header and chapter list, and drives chapter loading through a MangaPresenterI
 * that answers through the MangaView callbacks. The chapter range is chosen with checkable chips
 * built from the manga's first and last chapter numbers. Checking a chip passes its text to the
 * presenter, and onCreate checks the last chip to start the first load. Scrolling to the bottom
 * asks for chapters after the last one shown, and a pull to refresh asks starting from the first
 * one. onChaptersReceived then replaces, prepends or appends into the single list the adapter
 * shares. While a request runs, the chips are disabled and the refresh spinner shows.
 */
package com.garvarex.saul.mundomanga.mangaactivity.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.messaging.FirebaseMessaging;
import com.garvarex.saul.mundomanga.BaseApplication;
import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.lib.ChaptersNumbersSpliter;
import com.garvarex.saul.mundomanga.lib.MyAlertDialog;
import com.garvarex.saul.mundomanga.lib.MyConverter;
import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.lib.utils.ColorUtils;
import com.garvarex.saul.mundomanga.lib.utils.GeneralUtils;
import com.garvarex.saul.mundomanga.lib.utils.ImageUtils;
import com.garvarex.saul.mundomanga.lib.utils.InternetUtils;
import com.garvarex.saul.mundomanga.lib.utils.PreferenceUtils;
import com.garvarex.saul.mundomanga.mangaactivity.MangaPresenter;
import com.garvarex.saul.mundomanga.mangaactivity.MangaPresenterI;
import com.garvarex.saul.mundomanga.mangaactivity.adapter.RecyclerViewChapter;
import com.garvarex.saul.mundomanga.mangaactivity.detailsmangaactivity.DetailsMangaActivity;

import java.util.ArrayList;

public class MangaActivity extends AppCompatActivity implements MangaView, View.OnClickListener, ChipGroup.OnCheckedChangeListener {
    /**
     * Intent extra key for the MangaEntity. This activity reads it and forwards it under the same
     * key to DetailsMangaActivity.
     */
    public static final String INTENT_MANGA = "intent_manga";

    private MangaPresenterI mangaPresenter;
    private RecyclerViewChapter chaptersAdapter;
    /**
     * The same list object handed to the adapter. It is cleared and added to in place, and never
     * reassigned after setUpRecycler.
     */
    private ArrayList<MangaChapterEntity> chapterArray;

    private ImageView ivAlpha;
    private ImageView ivCover;
    private AppBarLayout appbar;
    private CollapsingToolbarLayout collapsing;
    private TextView tvTitle;
    private RecyclerView rvChapters;
    private SwipeRefreshLayout srlChapters;
    private Button btnFav;
    private Button btnMore;
    private ChipGroup chipGroup;
    private HorizontalScrollView horizontalSV;

    /**
     * Empty until initAppbarValues reads the manga. It is used as the collapsed toolbar title.
     */
    private String mangaTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manga);

        // The order matters. Views come first, and the presenter and adapter must exist before
        // initAppbarValues uses both. The chip listener must be set before requestChapters, or its
        // check call would start no load.
        initToolbar();
        initViews();
        initPresenter();
        setUpRecycler();
        initAppbarValues();
        setUpListeners();

        showFavDlg();

        requestChapters();
    }

    private void requestChapters() {
        // When showContent is false, only a toast is shown: no chip is checked and nothing loads.
        if (!BaseApplication.showContent) {
            GeneralUtils.showToast(this, R.string.error_try_again_later);
            return;
        }

        // Takes the last chip added by setChipsList. Checking it fires onCheckedChanged, which
        // makes the first request.
        final int id = chipGroup.getChildAt(chipGroup.getChildCount() - 1).getId();
        final Chip chip = findViewById(id);

        // Posted so the scroll runs after the chip row is laid out and chip.getRight() has its
        // final value.
        horizontalSV.post(new Runnable() {
            @Override
            public void run() {
                horizontalSV.smoothScrollTo(chip.getRight(), 0);
            }
        });
        chipGroup.check(id);
    }

    private void showFavDlg() {
        final PreferenceUtils preference = new PreferenceUtils(this);

        // The dialog shows on every opening until its OK button is pressed, which stores false
        // under the same key. A missing key counts as true.
        if (!preference.getBoolean("show_favorite_mangas_advantage_dlg", true))
            return;

        MyAlertDialog dlg = new MyAlertDialog(this, R.string.dlg_favorite_mangas_title, R.string.dlg_favorite_mangas_msg);
        dlg.setPosBtn(R.string.dlg_positive_text_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                preference.setBoolean("show_favorite_mangas_advantage_dlg", false);
            }
        });
        dlg.show();
    }

    private void initToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initPresenter() {
        final BaseApplication baseApp = (BaseApplication) getApplication();
        mangaPresenter = new MangaPresenter(this, new InternetUtils(this), baseApp.appDatabase);
        mangaPresenter.onCreate();
    }

    private void initAppbarValues() {
        final MangaEntity mEntity = (MangaEntity) getIntent().getSerializableExtra(INTENT_MANGA);

        if (mEntity != null) {
            // The featured image is preferred, and the cover URL is used only when it is null.
            String imageUrl = mEntity.getFeaturedImageUrl() == null ? mEntity.getCoverUrl() : mEntity.getFeaturedImageUrl();
            ImageUtils.useGlideCenter(ivCover, imageUrl);
            tvTitle.setText(mEntity.getTitle());
            mangaTitle = mEntity.getTitle();
            mangaPresenter.onMagaReceived(mEntity);
            chaptersAdapter.setMangaType(mEntity.getType());

            // Chips are built only when the extra is present, so without it requestChapters finds
            // no chip.
            setChipsList(mEntity.getFirstMangaChapterNumber(), mEntity.getLastMangaChapterNumber());
        }
    }

    private void setChipsList(double firstChapter, double lastChapter) {
        // Each number becomes the label of one checkable chip. The label text, not the number, is
        // what later reaches the presenter.
        ArrayList<Double> numbers = ChaptersNumbersSpliter.INSTANCE.getChapterNumbers(firstChapter, lastChapter);

        for (int i = 0; i < numbers.size(); i++) {
            Chip chip = new Chip(this);
            chip.setCheckable(true);

            String numberStr = MyConverter.doubleToStringNoZeroDecimals(numbers.get(i));
            chip.setText(numberStr);
            chipGroup.addView(chip); //Set all the chips
        }

        // Single selection keeps at most one range checked: checking a new chip unchecks the
        // previous one, and the listener gets a single id.
        chipGroup.setSingleSelection(true);
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        // Unchecking the selected chip leaves no chip to read the chapter from
        if (checkedId == View.NO_ID) return;
        mangaPresenter.onChipChapterSelected(getSelectecChapterFromChip(checkedId));
    }

    /**
     * Returns the chip's label, which is the number as formatted by MyConverter in setChipsList.
     */
    private String getSelectecChapterFromChip(int id) {
        final Chip checkedChip = chipGroup.findViewById(id);
        String checkedStr = checkedChip.getText().toString();
        Log.d("MangaActivity", "checked chip + " + checkedStr);
        return checkedStr;
    }

    /**
     * Called with false on onRequestChaptersStarted and true on onRequestChaptersFinished, so a
     * disabled chip cannot be checked while a request runs.
     */
    private void enableChips(boolean isEnable) {
        int children = chipGroup.getChildCount();

        for (int i = 0; i < children; i++) {
            View v = chipGroup.getChildAt(i);
            v.setEnabled(isEnable);
        }
    }

    private void initViews() {
        rvChapters = findViewById(R.id.rvChapters);
        ivCover = findViewById(R.id.ivCover);
        ivAlpha = findViewById(R.id.ivAlpha);
        appbar = findViewById(R.id.appbar);
        collapsing = findViewById(R.id.collapsing);
        tvTitle = findViewById(R.id.tvTitle);
        srlChapters = findViewById(R.id.srlChapters);
        btnFav = findViewById(R.id.btnFav);
        btnMore = findViewById(R.id.btnMore);
        chipGroup = findViewById(R.id.chipGroup);
        horizontalSV = findViewById(R.id.horizontalSV);
    }

    private void setUpRecycler() {
        final LinearLayoutManager lManager = new LinearLayoutManager(this);
        lManager.setOrientation(RecyclerView.VERTICAL);

        rvChapters.setHasFixedSize(true);
        rvChapters.setLayoutManager(lManager);
        // Created here and shared with the adapter. onChaptersReceived changes it in place and
        // then notifies the adapter.
        chapterArray = new ArrayList<>();
        chaptersAdapter = new RecyclerViewChapter(this, chapterArray);
        rvChapters.setAdapter(chaptersAdapter);

        setNested();
    }

    private void setNested() {
        final NestedScrollView nested = findViewById(R.id.nested);
        nested.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom of the last child equals the visible height plus the scroll offset
                // only when scrolled fully down. For example, a bottom of 2000, a height of 800
                // and a scrollY of 1200 give 0 and load more.
                View view = v.getChildAt(v.getChildCount() - 1);
                if (view.getBottom() - (v.getHeight() + v.getScrollY()) == 0)
                    onLoadMore();
            }
        });
    }

    private void onLoadMore() {
        // With no chapters loaded there is no last number to continue from, so nothing is
        // requested.
        if (chapterArray.size() > 0) {
            double lastChapter = chapterArray.get(chapterArray.size() - 1).getChapterNumber();
            // Continues from the last chapter in the list with the flag false. The pull to refresh
            // instead starts from the first chapter with the flag true.
            mangaPresenter.onNextChaptersRequested(lastChapter, false);
        }
    }

    @Override
    public void onChaptersReceived(ArrayList<MangaChapterEntity> chapterArray, boolean isNewData) {
        // New data replaces the whole list. Otherwise the first incoming chapter number decides
        // the side. If the list starts at 50, a batch starting at 55 goes in front, while a batch
        // starting at 49 goes at the end.
        if (isNewData) {
            this.chapterArray.clear();
            this.chapterArray.addAll(chapterArray);
        } else if (chapterArray.get(0).getChapterNumber() > this.chapterArray.get(0).getChapterNumber()) {
            this.chapterArray.addAll(0, chapterArray);
        } else
            this.chapterArray.addAll(chapterArray);

        // The list was changed in place and the adapter reads it directly, so a full notify makes
        // it rebind.
        chaptersAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFavoriteBtnChange(int txtColor, int color) {
        btnFav.setTextColor(ColorUtils.transforToColor(this, txtColor));
        btnFav.setBackgroundColor(ColorUtils.transforToColor(this, color));
    }

    @Override
    public void onRequestChaptersStarted() {
        srlChapters.setRefreshing(true);
        enableChips(false);
    }

    @Override
    public void onRequestChaptersFinished() {
        srlChapters.setRefreshing(false);
        enableChips(true);
    }

    @Override
    public void onErrorOccurred(int stringRes) {
        GeneralUtils.showToast(this, stringRes);
    }

    @Override
    public void onDetailsRequest() {
        // The manga is read again from the starting intent and forwarded unchanged. Without it,
        // nothing opens.
        final MangaEntity mEntity = (MangaEntity) getIntent().getSerializableExtra(INTENT_MANGA);

        if (mEntity == null) return;

        final Intent toDetails = new Intent(this, DetailsMangaActivity.class);
        toDetails.putExtra(INTENT_MANGA, mEntity);
        startActivity(toDetails);
    }

    @Override
    public void onSubscribe() {
        registerToFirebaseTopic();
    }

    /**
     * Subscribes to one fixed topic. The result is only logged, and a failure is not shown to the
     * user.
     */
    private void registerToFirebaseTopic() {
        Log.d("MangaActivity", "registering: ");
        //Registrar a las notificaciones
        FirebaseMessaging.getInstance().subscribeToTopic("TOPIC_MANGA_UPDATES")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> it) {
                        if (it.isSuccessful()) {
                            Log.d("MangaActivity", "onComplete: ");
                        } else {
                            Log.d("MangaActivity", "onFail: ");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mangaPresenter.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter gets the current chapter list on every resume, including a return from the
        // reader.
        mangaPresenter.onResumen(chapterArray);
    }

    @Override
    public void onClick(View v) {
        // Clicks on btnFav and btnMore are forwarded by view id, so the presenter decides what
        // each button does.
        mangaPresenter.onClick(v.getId());
    }

    private void setUpListeners() {
        btnFav.setOnClickListener(this);
        btnMore.setOnClickListener(this);

        srlChapters.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With nothing loaded, a refresh reloads the range of the checked chip instead;
                // with no chip checked there is no range, and the spinner stops.
                if (chapterArray.size() == 0) {//Load the selected chip chapters
                    if (chipGroup.getCheckedChipId() == View.NO_ID) {
                        srlChapters.setRefreshing(false);
                        return;
                    }
                    mangaPresenter.onChipChapterSelected(getSelectecChapterFromChip(chipGroup.getCheckedChipId()));
                    return;
                }

                // Refreshing restarts from the first chapter shown, with the flag set to true.
                double firstChapter = chapterArray.get(0).getChapterNumber();
                mangaPresenter.onNextChaptersRequested(firstChapter, true);
            }
        });

        chipGroup.setOnCheckedChangeListener(this);

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow records whether the title is currently shown, so the blank title is written
            // once per expansion rather than on every offset change.
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // vUp is 1 plus y divided by the scroll range. With a range of 300, a y of -285
                // gives vUp 0.05 and an overlay alpha of 0.5, while a y of -150 gives 0.5 and an
                // alpha of 0.
                float vUp = 1 - (appBarLayout.getY() / appbar.getTotalScrollRange()) * -1;
                float alpha = vUp < .1 ? .5f : 0f;
                ivAlpha.setAlpha(alpha);

                // The range is read on the first callback and cached after that.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The offset equals minus the range only when fully collapsed, so the title shows
                // only in that state.
                if (scrollRange + verticalOffset == 0) {
                    collapsing.setTitle(mangaTitle);
                    isShow = true;
                } else if (isShow) {
                    collapsing.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }
}
