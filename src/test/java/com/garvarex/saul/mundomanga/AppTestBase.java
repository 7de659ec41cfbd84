package com.garvarex.saul.mundomanga;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.garvarex.saul.mundomanga.lib.FakeData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's tests. Static state lives on between tests in Robolectric's sandbox, so it is
 * reset before each test, and every activity a test starts is destroyed after it, which
 * unregisters its presenter from the event bus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /**
     * Points the stand-in document database at a new file holding json, in which ' stands for ".
     * Call it in @BeforeClass for what BaseApplication reads at start (the content gate).
     */
    public static void useData(String json) {
        try {
            File file = File.createTempFile("firestore", ".json");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
            }
            System.setProperty("firestore.data", file.getPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is queued on the main looper, as the results of the database. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps controller so that its activity is destroyed after the test. */
    protected <T extends Activity> T track(ActivityController<T> controller) {
        controllers.add(controller);
        return controller.get();
    }

    @Before
    public void resetStaticState() {
        BaseApplication.showContent = false;
        FakeData.INSTANCE.setPopularMangas(null);
        FakeData.INSTANCE.setFeaturedMangas(null);
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        idle();
        Glide.tearDown();
    }
}
