/*
 * Connects the reader screen to ReaderModel. It gates chapter requests on network availability and
 * picks the read mode from preferences and the manga type. It also keeps an in-memory tally of the
 * furthest page seen per chapter, which is written to the database on pause. Model results arrive
 * as ReaderEvent posts and become view calls, but only while the presenter is registered between
 * onCreate and onDestroy. onMangaType has to run before any read-mode change, because
 * changeReadMode reads mangaType.
 */
package com.garvarex.saul.mundomanga.readeracivity;

import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.database.AppDatabase;
import com.garvarex.saul.mundomanga.lib.EventBus;
import com.garvarex.saul.mundomanga.lib.GreenRobotEventBus;
import com.garvarex.saul.mundomanga.lib.entities.ChapterReaderEntity;
import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;
import com.garvarex.saul.mundomanga.lib.utils.InternetUtils;
import com.garvarex.saul.mundomanga.lib.utils.PreferenceUtils;
import com.garvarex.saul.mundomanga.lib.utils.TimeUtils;
import com.garvarex.saul.mundomanga.readeracivity.event.ReaderEvent;
import com.garvarex.saul.mundomanga.readeracivity.ui.ReaderView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class ReaderPresenter implements ReaderPresenterI {
    private static final int READ_MODE_AUTO = 0;
    private static final int READ_MODE_HORIZONTAL = 1;
    private static final int READ_MODE_WATERFALL = 2;

    private ReaderView readerView;
    private ReaderModelI readerModel;
    private InternetUtils internetUtils;
    private EventBus eventBus;
    private PreferenceUtils preferences;
    /**
     * Values 0 to 2 match the read_mode preference; onMangaType reloads it.
     */
    private int readMode = READ_MODE_AUTO;
    /**
     * One entry per chapter number, holding the highest page position seen so far in this session.
     */
    private ArrayList<MangaChapterEntity> pagesSeenArray;
    private String mangaType;

    public ReaderPresenter(ReaderView readerView, InternetUtils networkUtils, PreferenceUtils preferenceUtils,
                           AppDatabase appDatabase) {
        this.readerView = readerView;
        this.internetUtils = networkUtils;
        this.preferences = preferenceUtils;
        this.readerModel = new ReaderModel(appDatabase);
        this.eventBus = GreenRobotEventBus.getInstance();
        this.pagesSeenArray = new ArrayList<>();
    }

    @Override
    public void onMangaType(String mangaType) {
        this.mangaType = mangaType;
        readMode = preferences.getInt("read_mode", READ_MODE_AUTO);
        changeReadMode();
        // The quality dialog keeps appearing until onQuelityDlgAccepted clears show_quality_dlg.
        showDialog();
    }

    private void showDialog() {
        if (preferences.getBoolean("show_quality_dlg", true)) {
            readerView.onWebtoonDetected();
        }
    }

    @Override
    public void onNextChapterRequested(ChapterReaderEntity entity) {
        if (internetUtils.isNetworkAvailable()) {
            readerModel.requestNextChapter(entity);
            return;
        }
        readerView.onForbidden(R.string.error_no_internet);
    }

    @Override
    public void cameFromNotification(MangaChapterEntity mangaChapter) {
        if (internetUtils.isNetworkAvailable()) {
            readerModel.requestCurrentChapter(mangaChapter);
            return;
        }
        readerView.onForbidden(R.string.error_no_internet);
    }

    @Override
    public void onReadSettingsDialogConfirmed(int radioButtonId) {
        int readModeSelected = setReadModeById(radioButtonId);
        // Selecting the current mode again changes nothing and writes no preference.
        if (readModeSelected == readMode) return;
        readMode = readModeSelected;
        preferences.setInt("read_mode", readModeSelected);
        // Waterfall is applied by recreating the view rather than through changeReadMode.
        if (readMode == READ_MODE_WATERFALL) {
            readerView.onRecreate();
            return;
        }
        changeReadMode();
    }

    @Override
    public void onSelectedPage(ChapterReaderEntity chapterReaderEntity) {
        addPagesSeen(chapterReaderEntity);
    }

    /**
     * Keeps the maximum position per chapter, so visiting page 4 then page 2 of chapter 7 leaves
     * 4; the first visit to a chapter adds a new entry with that position.
     */
    private void addPagesSeen(ChapterReaderEntity chapterReaderEntity) {
        MangaChapterEntity mangaChapter = checkIFChapterIsSaved(chapterReaderEntity.getChapterNumber());
        if (mangaChapter == null) {
            mangaChapter = new MangaChapterEntity(chapterReaderEntity.getMangaId(), chapterReaderEntity.getChapterNumber(), chapterReaderEntity.getPos());
            pagesSeenArray.add(mangaChapter);
            return;
        }
        mangaChapter.setPagesSeen(Math.max(mangaChapter.getPagesSeen(), chapterReaderEntity.getPos()));
    }

    /**
     * Compares chapter numbers as doubles with exact equality and returns the first match, or
     * null.
     */
    private MangaChapterEntity checkIFChapterIsSaved(double chapterNumber) {
        for (MangaChapterEntity mangaChapterEntity : pagesSeenArray) {
            if (chapterNumber == mangaChapterEntity.getChapterNumber()) {
                return mangaChapterEntity;
            }
        }
        return null;
    }

    @Override
    public int getCheckedRadioButtonId() {
        switch (readMode) {
            case READ_MODE_HORIZONTAL:
                return R.id.rbHorizontal;
            case READ_MODE_WATERFALL:
                return R.id.rbWaterfall;
            default:
                return R.id.rbAuto;
        }
    }

    @Override
    public void onQuelityDlgAccepted() {
        preferences.setBoolean("show_quality_dlg", false);
    }

    @Override
    public void onRequestAd() {
        // A missing timestamp defaults to 0. After the view is told, the stored value becomes
        // TimeUtils.currentTime() divided by 1000, which is the value isOneHourPassed reads next
        // time.
        if (TimeUtils.isOneHourPassed(preferences.getLong("last_time_an_ad_was_shown", 0))) {
            readerView.onOneHourPassed();
            preferences.setLong("last_time_an_ad_was_shown", (TimeUtils.currentTime() / 1000));
        }
    }

    @Override
    public void onPause() {
        readerModel.saveSeenPages(pagesSeenArray);
    }

    /**
     * Auto mode uses horizontal paging only for type "Manga". Horizontal mode on a "Webcomic" is
     * refused: readMode switches to waterfall in memory only, the preference keeps horizontal, and
     * the view gets a forbidden message instead of a mode change. Waterfall, and any other value,
     * ends in onReadModeChange(false).
     */
    private void changeReadMode() {
        if (readMode == READ_MODE_AUTO) {
            if (mangaType.equals("Manga")) {
                readerView.onReadModeChange(true);
                return;
            }
            readerView.onReadModeChange(false);
            return;
        }
        if (readMode == READ_MODE_HORIZONTAL) {
            if (mangaType.equals("Webcomic")) {
                readMode = READ_MODE_WATERFALL;
                readerView.onForbidden(R.string.reader_mode_forbidden);
                return;
            }
            readerView.onReadModeChange(true);
            return;
        }
        readerView.onReadModeChange(false);
    }

    @Override
    @Subscribe
    public void onEventMainThread(ReaderEvent event) {
        // Events posted after the view is cleared are ignored; unknown event types fall through
        // the switch.
        if (readerView == null) return;
        switch (event.getType()) {
            case ReaderEvent.ON_SUCCESS_NEXT_CHAPTER:
                readerView.onNextChapterReceived(event.getChapterReaderArray());
                break;
            case ReaderEvent.ON_LAST_CHAPTER_REACHED:
                readerView.onMessageReceived(R.string.last_chapter_reached);
                break;
            case ReaderEvent.ON_FAILURE_CHAPTER:
                readerView.onMessageReceived(R.string.error_try_again_later);
                break;
        }
    }

    @Override
    public void onCreate() {
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
    }

    /**
     * Unrecognised ids map to auto, mirroring the default in getCheckedRadioButtonId.
     */
    private int setReadModeById(int id) {
        switch (id) {
            case R.id.rbHorizontal:
                return READ_MODE_HORIZONTAL;
            case R.id.rbWaterfall:
                return READ_MODE_WATERFALL;
            default:
                return READ_MODE_AUTO;
        }
    }


}
