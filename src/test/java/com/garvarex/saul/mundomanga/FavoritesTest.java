/*
 * Opens the favourites screen from the drawer with stored favourite entries and checks what it
 * shows. The first test stores thirteen entries but marks only twelve as favourite, so the
 * unmarked one must not be listed even though its manga document exists. The second test stores
 * none and expects the error text.
 */
package com.garvarex.saul.mundomanga;

import static com.garvarex.saul.mundomanga.Screens.count;
import static com.garvarex.saul.mundomanga.Screens.manga;
import static com.garvarex.saul.mundomanga.Screens.now;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.garvarex.saul.mundomanga.database.MangaFavoriteDAO;
import com.garvarex.saul.mundomanga.lib.entities.MangaFavoriteEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Favorites (drawer item nav_favorites). */
public class FavoritesTest extends AppTestBase {

    @BeforeClass
    public static void gateOpen() {
        useData("{'general/content': {'showContent_v_14': true}}");
    }

    /**
     * Uses the running application's database, the same one the screen reads.
     */
    private static MangaFavoriteDAO favorites() {
        return ((BaseApplication) RuntimeEnvironment.getApplication()).appDatabase.getMangaFavoriteDAO();
    }

    private MainActivity openFavorites() {
        MainActivity activity = track(Robolectric.buildActivity(MainActivity.class).setup());
        Screens.drawer(activity, R.id.nav_favorites);
        return activity;
    }

    @Test
    public void theFavouritesStoredOnTheDeviceAreListed() {
        List<String> data = new ArrayList<>();
        data.add(manga("n", "NoFav", false, now(), 1, 1, "Drama"));
        for (int i = 1; i <= 12; i++) {
            data.add(manga("f" + i, "Fav" + i, false, now(), 1, 1, "Drama"));
            MangaFavoriteEntity favorite = new MangaFavoriteEntity("f" + i);
            favorite.setFavorite(true);
            favorites().insert(favorite);
        }
        // Stored without setFavorite(true), for a manga that exists in the data, so it must not be
        // listed.
        favorites().insert(new MangaFavoriteEntity("n"));
        // Set after the inserts and before the activity opens.
        useData(Screens.data(data));

        assertEquals(12, count(openFavorites().findViewById(R.id.rvFavorites)));
    }

    @Test
    public void noFavouritesGivesItsMessage() {
        // No entries are inserted, so the screen shows its error view instead of a list.
        TextView error = openFavorites().findViewById(R.id.tvError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(Screens.text(R.string.error_no_favorite_mangas_found), error.getText().toString());
    }
}
