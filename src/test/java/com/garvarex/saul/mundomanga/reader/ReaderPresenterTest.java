/*
 * Drives ReaderPresenter directly with a FakeView that records each view call as a short string,
 * so each test can assert the exact order of those calls. The presenter uses the application's
 * PreferenceUtils and database. The tests read the stored read mode and ad time through the same
 * preferences. onMangaType picks the starting mode, onReadSettingsDialogConfirmed applies a radio
 * button choice, and onRequestAd decides whether the interstitial is shown.
 */
package com.garvarex.saul.mundomanga.reader;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.garvarex.saul.mundomanga.AppTestBase;
import com.garvarex.saul.mundomanga.BaseApplication;
import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.lib.entities.ChapterReaderEntity;
import com.garvarex.saul.mundomanga.lib.utils.InternetUtils;
import com.garvarex.saul.mundomanga.lib.utils.PreferenceUtils;
import com.garvarex.saul.mundomanga.lib.utils.TimeUtils;
import com.garvarex.saul.mundomanga.readeracivity.ReaderPresenter;
import com.garvarex.saul.mundomanga.readeracivity.ui.ReaderView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The read modes of ReaderPresenter and the hourly interstitial. */
public class ReaderPresenterTest extends AppTestBase {

    /** Records the calls the presenter makes on its view. */
    private static class FakeView implements ReaderView {
        final List<String> calls = new ArrayList<>();

        @Override public void onNextChapterReceived(ArrayList<ChapterReaderEntity> newChapter) { calls.add("chapter"); }
        @Override public void onMessageReceived(int messageID) { calls.add("message " + messageID); }
        /**
         * true means left-to-right reading and is recorded as "pager"; false is recorded as
         * "list".
         */
        @Override public void onReadModeChange(boolean readLtr) { calls.add(readLtr ? "pager" : "list"); }
        /**
         * Webtoon detection is not recorded, so the asserted lists never contain it.
         */
        @Override public void onWebtoonDetected() { }
        @Override public void onRecreate() { calls.add("recreate"); }
        @Override public void onForbidden(int messageID) { calls.add("forbidden " + messageID); }
        @Override public void onOneHourPassed() { calls.add("ad"); }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final PreferenceUtils preferences = new PreferenceUtils(context);
    private final FakeView view = new FakeView();
    private final ReaderPresenter presenter = new ReaderPresenter(view, new InternetUtils(context), preferences,
            ((BaseApplication) context).appDatabase);

    @Test
    public void autoReadsAMangaInThePager() {
        presenter.onMangaType("Manga");
        assertEquals(List.of("pager"), view.calls);
    }

    @Test
    public void autoReadsAnyOtherTypeInTheList() {
        presenter.onMangaType("Manhua");
        assertEquals(List.of("list"), view.calls);
    }

    @Test
    public void choosingHorizontalStoresItAndWaterfallRecreatesTheScreen() {
        presenter.onMangaType("Manhwa");
        // Horizontal stores READ_MODE 1 and switches the view to the pager.
        presenter.onReadSettingsDialogConfirmed(R.id.rbHorizontal);
        assertEquals(1, preferences.getInt(PreferenceUtils.READ_MODE, 0));
        presenter.onReadSettingsDialogConfirmed(R.id.rbWaterfall);
        // Confirming waterfall a second time adds no call. The list ends with a single "recreate",
        // and READ_MODE stays 2.
        presenter.onReadSettingsDialogConfirmed(R.id.rbWaterfall);
        assertEquals(2, preferences.getInt(PreferenceUtils.READ_MODE, 0));
        assertEquals(List.of("list", "pager", "recreate"), view.calls);
        // The presenter reports the radio button of the last choice, which the dialog would check
        // the next time it opens.
        assertEquals(R.id.rbWaterfall, presenter.getCheckedRadioButtonId());
    }

    @Test
    public void aWebcomicRefusesHorizontalChosenInTheDialog() {
        presenter.onMangaType("Webcomic");
        presenter.onReadSettingsDialogConfirmed(R.id.rbHorizontal);
        // For a Webcomic, the horizontal choice brings onForbidden with the message id and no
        // "pager" call, so the list stays in use.
        assertEquals(List.of("list", "forbidden " + R.string.reader_mode_forbidden), view.calls);
    }

    @Test
    public void theInterstitialIsAskedForOnceAnHour() {
        presenter.onRequestAd();
        // The second request, made right after the first, is refused because less than an hour has
        // passed since the ad.
        presenter.onRequestAd();
        assertEquals(List.of("ad"), view.calls);

        // currentTime() is divided by 1000 to match the stored time, which is kept in seconds.
        long now = TimeUtils.currentTime() / 1000;
        preferences.setLong(PreferenceUtils.LAST_TIME_AN_AD_WAS_SHOWN, now - 3599);
        presenter.onRequestAd();
        preferences.setLong(PreferenceUtils.LAST_TIME_AN_AD_WAS_SHOWN, now - 3601);
        // At 3599 seconds back no ad is shown, and at 3601 one is. This puts the threshold at
        // about an hour (3600 seconds).
        presenter.onRequestAd();
        assertEquals(List.of("ad", "ad"), view.calls);
    }
}
