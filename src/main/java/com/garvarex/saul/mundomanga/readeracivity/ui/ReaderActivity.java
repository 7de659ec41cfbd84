/*
 * Displays chapter pages full screen, in either a right-to-left horizontal pager or a vertical
 * list, with both views bound to one adapter over a shared list of pages and native ads. onCreate
 * builds the views, presenter and adapter, fills the list from the intent's chapter and wires the
 * seekbar. The presenter then drives read mode, title, messages and further chapters through the
 * ReaderView callbacks, and onLoadMore asks it for the next chapter to append. Tapping an image
 * toggles the controls in two delayed phases posted on one Handler, and the banner appears only
 * while the controls are hidden.
 */
package com.garvarex.saul.mundomanga.readeracivity.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.garvarex.saul.mundomanga.BaseApplication;
import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.lib.MyAlertDialog;
import com.garvarex.saul.mundomanga.lib.MyConverter;
import com.garvarex.saul.mundomanga.lib.entities.ChapterReaderEntity;
import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;
import com.garvarex.saul.mundomanga.lib.utils.AdUtils;
import com.garvarex.saul.mundomanga.lib.utils.BillingUtils;
import com.garvarex.saul.mundomanga.lib.utils.GeneralUtils;
import com.garvarex.saul.mundomanga.lib.utils.InternetUtils;
import com.garvarex.saul.mundomanga.lib.utils.PreferenceUtils;
import com.garvarex.saul.mundomanga.readeracivity.ReaderPresenter;
import com.garvarex.saul.mundomanga.readeracivity.ReaderPresenterI;
import com.garvarex.saul.mundomanga.readeracivity.adapter.RecyclerViewReader;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

/**
 * Acts as its own view for the presenter, as tap, page and load-more callback for the adapter, as
 * seekbar listener and as native-ad load listener.
 */
public class ReaderActivity extends AppCompatActivity implements ReaderView, RecyclerViewReader.ReaderCallback, SeekBar.OnSeekBarChangeListener, RecyclerViewReader.OnLoadMoreListener, AdEventListener {

    public static final String INTENT_CHAPTER = "intent_chapter";
    public static final String INTENT_CHAPTER_FROM_NOTIFICATION = "intent_chapter_from_notification";
    /**
     * Delay between UI widget updates and a change of the status and navigation bar.
     */
    private static final int UI_ANIMATION_DELAY = 300;
    /**
     * Posts the two-phase show and hide runnables; hide and show each cancel the other's pending
     * phase before posting their own, so a quick double tap cannot let an old phase undo the new
     * state.
     */
    private final Handler mHideHandler = new Handler();
    /**
     * Holds ChapterReaderEntity pages with NativeAdDetails ads mixed in, hence Object; the seekbar
     * code checks the type before casting.
     */
    private ArrayList<Object> chapterReaderArray;
    private RecyclerViewReader readerAdapter;
    private ReaderPresenterI readerPresenter;
    // UI ELEMENTS
    private ViewPager2 viewPager;
    private AppCompatSeekBar seekbar;
    private TextView tvPages;
    private RecyclerView rvImage;
    /**
     * True while the action bar and controls are shown; toggle reads it to choose hide or show,
     * and showAd leaves the banner alone while it is true.
     */
    private boolean areControlViewsVisible;
    // ADS
    private StartAppNativeAd mStartAppNativeAd;
    private StartAppAd startAppAd;
    private Banner startAppBanner;
    //VARS
    private View mControlsView;
    /**
     * Second hide phase, run after the delay: applies immersive full-screen flags to both reading
     * views because either one may be the visible one.
     */
    private final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            viewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);

            rvImage.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    };
    /**
     * Second show phase: brings back the action bar and the control panel after the system bars
     * have been revealed by show.
     */
    private final Runnable mShowPart2Runnable = new Runnable() {
        @Override
        public void run() {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            mControlsView.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Runs the whole hide; delayedHide posts it for the first hide after creation.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reader);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Order matters: views first, the presenter before anything that calls it, the list and
        // adapter before setImagesUrls fills the list, and the adapter before both views are bound
        // to it.
        initViews();
        initPresenter();
        initAdapter();
        setImagesUrls();
        setUpRecycler();
        setUpViewpager();
        setUpListeners();

        //requests for an Ad
        readerPresenter.onRequestAd();
    }

    /**
     * Creates the page list that setImagesUrls fills and the single adapter shared by pager and
     * list; load-more events from the adapter come back through onLoadMore.
     */
    private void initAdapter() {
        chapterReaderArray = new ArrayList<>();
        readerAdapter = new RecyclerViewReader(chapterReaderArray, this);
        readerAdapter.setOnLoadMoreListener(this);
    }

    private void initPresenter() {
        BaseApplication application = (BaseApplication) getApplication();
        readerPresenter = new ReaderPresenter(this, new InternetUtils(this), new PreferenceUtils(this), application.appDatabase);
        readerPresenter.onCreate();
    }

    /**
     * Builds one page entry per image URL of the intent's chapter, numbered from 1 with the
     * chapter's total; for three URLs the entries get positions 1, 2 and 3, each with total 3.
     */
    private void setImagesUrls() {

        MangaChapterEntity chapter = (MangaChapterEntity) getIntent().getSerializableExtra(INTENT_CHAPTER);
        if (chapter != null) {

            chapterReaderArray.clear();

            int pos = 1;
            for (String item : chapter.getImagesUrlList()) {
                ChapterReaderEntity chapterReader = new ChapterReaderEntity(chapter.getMangaId(), chapter.getChapterNumber(), item);
                chapterReader.setPos(pos);
                chapterReader.setTotalIamges(chapter.getImagesUrlList().size());
                chapterReaderArray.add(chapterReader);
                pos++;
            }
            initAds();
        } else {
            // A chapter from a notification is handed to the presenter instead of being built
            // here, so no pages or ads are added on this path.
            chapter = (MangaChapterEntity) getIntent().getSerializableExtra(INTENT_CHAPTER_FROM_NOTIFICATION);
            if (chapter != null)
                readerPresenter.cameFromNotification(chapter);
            else
                return;
        }

        setTitle(getString(R.string.card_chapter_number, MyConverter.doubleToStringNoZeroDecimals(chapter.getChapterNumber())));
        readerPresenter.onMangaType(chapter.getMangaType());
    }

    private void initAds() {
        // Requires at least two entries so addAdsToArray inserts at index size()-1, which is then
        // at least 1; pro users never request an ad.
        if (chapterReaderArray.size() < 2) return;

        if (!BillingUtils.isProUser()) {
            Log.d("READER", "Loading ad");
            mStartAppNativeAd.loadAd(AdUtils.initAd(), this);
        }
    }

    @Override
    public void onReceiveAd(Ad ad) {
        // Only the first received ad is used; an empty or null result is just logged.
        ArrayList<NativeAdDetails> nativeAds = mStartAppNativeAd.getNativeAds();    // get NativeAds list
        if (nativeAds != null && nativeAds.size() != 0)
            addAdsToArray(nativeAds);
        else
            Log.d("READER", "onReceiveAd:ADS EMPTY");

    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        Log.d("READER", "onFailedToReceiveAd: " + ad.getErrorMessage());
    }

    private void addAdsToArray(ArrayList<NativeAdDetails> nativeAds) {
        Log.d("READER", "AD RECEIVED");
        // Places the ad just before the last entry; with 20 pages it goes to index 19, leaving the
        // final page after it.
        chapterReaderArray.add(chapterReaderArray.size() - 1, nativeAds.get(0));
        readerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // The interstitial exists only once onOneHourPassed has created and loaded it.
        if (startAppAd != null)
            startAppAd.showAd();
        super.onBackPressed();
    }

    private void setUpListeners() {
        seekbar.setOnSeekBarChangeListener(this);
    }

    private void setUpRecycler() {

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        rvImage.setHasFixedSize(true);
        rvImage.setLayoutManager(llm);

        readerAdapter.addOnScrollListener(rvImage);

        rvImage.setAdapter(readerAdapter);
    }

    private void setUpViewpager() {
        // Right-to-left direction makes the next page come from the left when swiping.
        viewPager.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        readerAdapter.addOnScrollViewPagerListener(viewPager);

        viewPager.setAdapter(readerAdapter);
    }

    @Override
    public void onLoadMore(ChapterReaderEntity lastItem) {
        GeneralUtils.showToast(this, R.string.loading_chapter);
        readerPresenter.onNextChapterRequested(lastItem);
    }

    @Override
    public void onNextChapterReceived(ArrayList<ChapterReaderEntity> newChapter) {
        // New pages go after the existing ones, then initAds may add one more ad before the new
        // last page, and only then is the adapter refreshed and setLoaded called.
        chapterReaderArray.addAll(newChapter);
        initAds();
        readerAdapter.notifyDataSetChanged();
        readerAdapter.setLoaded();
    }

    @Override
    public void onMessageReceived(int res) {
        GeneralUtils.showToast(this, res);
    }

    @Override
    public void onReadModeChange(boolean readLfr) {
        // readLfr true shows the pager and hides the list, false the reverse; the adapter layouts
        // are switched to match so items inflate for the visible view.
        viewPager.setVisibility(readLfr ? View.VISIBLE : View.GONE);
        rvImage.setVisibility(readLfr ? View.GONE : View.VISIBLE);

        if (readLfr)
            readerAdapter.setLayouts(R.layout.card_view_reader_viewpager, R.layout.card_view_reader_native_ad_viewpager);
        else
            readerAdapter.setLayouts(R.layout.card_view_reader, R.layout.card_view_reader_native_ad);
    }

    @Override
    public void onWebtoonDetected() {
        MyAlertDialog dialogQuality = new MyAlertDialog(this, R.string.quality_dlg_title, R.string.quality_dlg_msg);
        dialogQuality.setPosBtn(R.string.dlg_positive_text_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The presenter decides what accepting the quality prompt changes.
                readerPresenter.onQuelityDlgAccepted();
            }
        });
        dialogQuality.show();
    }

    @Override
    public void onRecreate() {
        recreate();
    }

    @Override
    public void onForbidden(int res) {
        GeneralUtils.showToast(this, res);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // onProgressChange sets the progress from the presenter as pages change; skipping non-user
        // changes keeps that from scrolling the view again.
        if (!fromUser) return;

        int totalIamges = 0;
        int currentIndexPosition = 0;

        //Get first position and image count of the current chapter
        for (int i = 0; i < chapterReaderArray.size(); i++) {
            if (!(chapterReaderArray.get(i) instanceof NativeAdDetails)) {
                ChapterReaderEntity readerEntity = (ChapterReaderEntity) chapterReaderArray.get(i);
                if (readerEntity.getChapterNumber() == readerAdapter.getCurrentChapter()) {
                    currentIndexPosition = i;
                    totalIamges = readerEntity.getTotalIamges();
                    break;
                }
            }
        }

        // Maps the 0–100 seekbar progress onto a page offset within the current chapter, with 100
        // landing on the last page. For example, progress 50 in a 21-page chapter gives 50*20/100
        // = 10, so the view moves 10 pages past the chapter's first page.
        int totalProgressPos = (int) (progress * (totalIamges - 1) / (float) 100);
        int scrollP = currentIndexPosition + totalProgressPos;
        // An ad among the chapter's pages holds a place in the list, so the pages after it sit one
        // place further.
        for (int i = currentIndexPosition; i <= scrollP && i < chapterReaderArray.size(); i++)
            if (chapterReaderArray.get(i) instanceof NativeAdDetails) scrollP++;

        // Moves whichever view is visible; the pager animates, the list jumps.
        if (viewPager.getVisibility() == View.VISIBLE)
            viewPager.setCurrentItem(scrollP, true);
        else
            rvImage.scrollToPosition(scrollP);
    }

    @Override
    public void onOneHourPassed() {
        // Loads a video interstitial that onBackPressed or the up button later shows.
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd(StartAppAd.AdMode.VIDEO);
    }

    @Override
    public void onClickImage() {
        toggle();
    }

    @Override
    public void onTitleChange(double chapter) {
        setTitle(getString(R.string.card_chapter_number, MyConverter.doubleToStringNoZeroDecimals(chapter)));
    }

    @Override
    public void onProgressChange(int progress) {
        seekbar.setProgress(progress);
    }

    @Override
    public void onProgressPagesChange(int seen, int total) {
        tvPages.setText(getString(R.string.chip_pages_seen, seen, total));
    }

    @Override
    public void onSelectedPageChange(ChapterReaderEntity pageSelected) {
        readerPresenter.onSelectedPage(pageSelected);
    }

    @Override
    public void showAd(boolean isVisible) {
        // Banner visibility changes only while controls are hidden; hide and show set it
        // themselves.
        if (!areControlViewsVisible)
            startAppBanner.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reader, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_reader_settings) {
            showCustomDialog();
        } else if (item.getItemId() == android.R.id.home) {
            if (startAppAd != null)
                startAppAd.showAd();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showCustomDialog() {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);

        View v = LayoutInflater.from(this).inflate(R.layout.alert_dlg_reader_settings, null);

        final RadioGroup radioGroup = v.findViewById(R.id.radiogroup);
        final SwitchCompat swImproveImg = v.findViewById(R.id.swImproveImg);
        // The presenter supplies the id of the radio button matching the current mode, and it is
        // checked before the dialog appears.
        RadioButton radioButton = v.findViewById(readerPresenter.getCheckedRadioButtonId());

        radioButton.setChecked(true);
        swImproveImg.setChecked(readerAdapter.isHighQuality());

        builder.setPositiveButton(R.string.reader_dlg_btn_possitive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Quality goes to the adapter and the chosen mode id to the presenter before the
                // refresh, so rebound items use both; cancelling changes nothing.
                readerAdapter.setHighQuality(swImproveImg.isChecked());
                readerPresenter.onReadSettingsDialogConfirmed(radioGroup.getCheckedRadioButtonId());
                readerAdapter.notifyDataSetChanged();
            }
        });

        builder.setNegativeButton(R.string.reader_dlg_btn_cancel, null);
        builder.setView(v);
        builder.show();
    }

    private void initViews() {
        // Controls start visible, so the first toggle or delayed hide hides them.
        areControlViewsVisible = true;
        mControlsView = findViewById(R.id.fullscreen_content_controls);
        viewPager = findViewById(R.id.viewPager);
        seekbar = findViewById(R.id.seekbar);
        tvPages = findViewById(R.id.tvPages);
        rvImage = findViewById(R.id.rvImage);

        startAppBanner = findViewById(R.id.startAppBanner);
        // Native ad loader created here and used by initAds.
        mStartAppNativeAd = new StartAppNativeAd(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Trigger the initial hide() shortly after the activity has been
        // created.
        delayedHide(100);
    }

    private void toggle() {
        if (areControlViewsVisible) {
            hide();
        } else {
            show();
        }
    }

    private void hide() {
        // Hide UI first
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Controls are hidden at once; the system bars follow after UI_ANIMATION_DELAY through
        // mHidePart2Runnable.
        mControlsView.setVisibility(View.GONE);
        areControlViewsVisible = false;

        startAppBanner.setVisibility(View.VISIBLE);

        // Schedule a runnable to remove the status and navigation bar after a delay
        mHideHandler.removeCallbacks(mShowPart2Runnable);
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
    }

    private void show() {

        // System bars are revealed immediately, while the action bar and controls wait for
        // mShowPart2Runnable.
        viewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        rvImage.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        areControlViewsVisible = true;

        startAppBanner.setVisibility(View.GONE);
        // Schedule a runnable to display UI elements after a delay
        mHideHandler.removeCallbacks(mHidePart2Runnable);
        mHideHandler.postDelayed(mShowPart2Runnable, UI_ANIMATION_DELAY);
    }

    private void delayedHide(int delayMillis) {
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }

    @Override
    protected void onPause() {
        // The presenter is notified before the activity's own pause handling.
        readerPresenter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        readerPresenter.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Ad state is saved and restored only when the interstitial was created.
        if (startAppAd != null)
            startAppAd.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (startAppAd != null)
            startAppAd.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }
}
