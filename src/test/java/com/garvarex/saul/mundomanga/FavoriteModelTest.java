/*
 * Fills the device database with 25 favourites and the document data with matching mangas. It then
 * replaces FavoriteModel's private helper with a MyFirestoreHelper subclass that records each
 * request's id count before making the real request. The test is registered on the event bus only
 * around the call, and it expects a single success event holding all 25 mangas.
 */
package com.garvarex.saul.mundomanga;

import static org.junit.Assert.assertEquals;

import com.garvarex.saul.mundomanga.database.AppDatabase;
import com.garvarex.saul.mundomanga.favoritefragment.FavoriteModel;
import com.garvarex.saul.mundomanga.favoritefragment.event.FavoriteEvent;
import com.garvarex.saul.mundomanga.lib.GreenRobotEventBus;
import com.garvarex.saul.mundomanga.lib.MyFirestoreHelper;
import com.garvarex.saul.mundomanga.lib.entities.MangaFavoriteEntity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** FavoriteModel asks for the stored favourites by id, at most 10 ids a request. */
public class FavoriteModelTest extends AppTestBase {
    private final List<Integer> requests = new ArrayList<>();
    private final List<FavoriteEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(FavoriteEvent event) {
        events.add(event);
    }

    @Test
    public void twentyFiveFavouritesTakeThreeRequestsAndGiveOneResult() throws Exception {
        List<String> documents = new ArrayList<>();
        AppDatabase database = ((BaseApplication) RuntimeEnvironment.getApplication()).appDatabase;
        for (int i = 0; i < 25; i++) {
            documents.add(Screens.manga("f" + i, "Fav" + i, false, 1, 1, 1, "Drama"));
            MangaFavoriteEntity favorite = new MangaFavoriteEntity("f" + i);
            favorite.setFavorite(true);
            database.getMangaFavoriteDAO().insert(favorite);
        }
        // Set before the model asks, so the requests find all 25 documents.
        useData(Screens.data(documents));
        FavoriteModel model = new FavoriteModel(database);
        // The field is swapped by reflection, so renaming helper in FavoriteModel makes
        // getDeclaredField throw here.
        Field helper = FavoriteModel.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(model, new MyFirestoreHelper() {
            @Override
            public void getMangasByIds(List<String> ids, MangaListener listener) {
                requests.add(ids.size());
                super.getMangasByIds(ids, listener);
            }
        });
        GreenRobotEventBus.getInstance().register(this);
        try {
            model.requestAllFavoriteMangas();
            // Results arrive through the main looper, so idle must run while the test is still
            // registered.
            idle();
        } finally {
            GreenRobotEventBus.getInstance().unregister(this);
        }

        // 25 ids go in chunks of at most 10: 10, 10, then the 5 left.
        assertEquals(Arrays.asList(10, 10, 5), requests);
        // The three answers are merged into one event rather than one event per request.
        assertEquals(1, events.size());
        assertEquals(FavoriteEvent.ON_FAVORITE_MANGAS_SUCCESS, events.get(0).getType());
        assertEquals(25, events.get(0).getMangaArray().size());
    }
}
