package com.garvarex.saul.mundomanga;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Data and screen helpers shared by the tests of the main screen. */
final class Screens {
    static final long DAY = 86400;

    private Screens() {
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** One manga document for AppTestBase.useData (' stands for "). */
    static String manga(String id, String title, boolean hot, long lastUpdated, int views, double chapter, String genre) {
        return "'mangas/" + id + "': {'title': '" + title + "', 'hot': " + hot + ", 'views': " + views
                + ", 'lastChapterNumber': " + chapter + ", 'lastUpdated': {'seconds': " + lastUpdated
                + "}, 'genresList': ['" + genre + "'], 'coverUrl': 'http://127.0.0.1:1/" + id + ".png'}";
    }

    /** The documents with the gate open: the next test's BaseApplication reads the last file named. */
    static String data(List<String> documents) {
        return "{'general/content': {'showContent_v_14': true}, " + String.join(", ", documents) + "}";
    }

    static String text(int stringId) {
        return RuntimeEnvironment.getApplication().getString(stringId);
    }

    /** Runs what is due on the main looper and lets a few frames pass, so lists are laid out. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Picks a drawer item as the user does: through MainActivity's NavigationView. */
    static void drawer(MainActivity activity, int itemId) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        settle();
    }

    /** The fragment the navigation host shows. */
    static Fragment shown(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static int count(RecyclerView recyclerView) {
        return recyclerView.getAdapter().getItemCount();
    }

    static void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
