/*
 * Drives MangaPresenter with a MangaView stub that records only favourite colours and subscribe
 * calls. open() builds a presenter on the shared Room database, calls onCreate and hands it
 * TestData.manga(). The favourite state is written on onDestroy, so the second presenter, opened
 * after the first is destroyed, starts from the stored row. The colour list is cleared on each
 * open, but the subscription count runs across both presenters.
 */
package com.garvarex.saul.mundomanga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvarex.saul.mundomanga.database.MangaFavoriteDAO;
import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;
import com.garvarex.saul.mundomanga.lib.utils.InternetUtils;
import com.garvarex.saul.mundomanga.mangaactivity.MangaPresenter;
import com.garvarex.saul.mundomanga.mangaactivity.ui.MangaView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** MangaPresenter's favourite toggle: colours, subscription, and the row stored when the screen closes. */
public class MangaPresenterTest extends AppTestBase {
    private final List<Integer> colours = new ArrayList<>();
    private int subscriptions;

    /**
     * Only the favourite colours and the subscribe count are recorded; every other callback is
     * left empty.
     */
    private final MangaView view = new MangaView() {
        @Override public void onChaptersReceived(ArrayList<MangaChapterEntity> chapters, boolean replace) { }
        @Override public void onFavoriteBtnChange(int textColorRes, int backgroundColor) { colours.addAll(Arrays.asList(textColorRes, backgroundColor)); }
        @Override public void onRequestChaptersStarted() { }
        @Override public void onRequestChaptersFinished() { }
        @Override public void onErrorOccurred(int stringRes) { }
        @Override public void onDetailsRequest() { }
        @Override public void onSubscribe() { subscriptions++; }
    };

    private MangaPresenter open() {
        // Colours are reset on each open, but subscriptions are not, so the count covers both
        // presenters.
        colours.clear();
        MangaPresenter presenter = new MangaPresenter(view, new InternetUtils(RuntimeEnvironment.getApplication()),
                MangaActivityTest.database());
        presenter.onCreate();
        presenter.onMagaReceived(TestData.manga());
        return presenter;
    }

    @Test
    public void theToggleIsStoredOnCloseReadBackAndTurnedOffWithoutSubscribing() {
        MangaPresenter first = open();
        first.onClick(R.id.btnFav);
        // The colours come in (text, background) pairs; turning the toggle on gives black text on
        // the accent colour.
        assertEquals(Arrays.asList(R.color.colorBlack, R.color.colorAccent), colours);
        assertEquals(1, subscriptions);
        first.onDestroy();
        MangaFavoriteDAO favorites = MangaActivityTest.database().getMangaFavoriteDAO();
        assertTrue(favorites.getMangaPreferencesWithId("m1").isFavorite());

        MangaPresenter second = open();
        // Before any click, the second presenter reports the stored favourite state with the same
        // colours.
        assertEquals(Arrays.asList(R.color.colorBlack, R.color.colorAccent), colours);
        second.onClick(R.id.btnFav);
        // Entries 2 and 3 are the pair from turning the toggle off.
        assertEquals(Arrays.asList(R.color.colorWhiteFull, R.color.colorPrimary9percent), colours.subList(2, 4));
        // Still 1: turning the toggle off does not call onSubscribe.
        assertEquals(1, subscriptions);
        second.onDestroy();
        assertFalse(favorites.getMangaPreferencesWithId("m1").isFavorite());
    }
}
