/*
 * Boots MainActivity under Robolectric with native graphics and lets one second of main-looper
 * work run. It then prints the text of every visible TextView, first in the activity window and
 * then in each dialog still showing. Last, it draws the decor view into an ARGB bitmap and saves
 * it as a PNG. printTexts walks the view tree depth first.
 */
package com.garvarex.saul.mundomanga;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host, Robolectric: BaseApplication and the launcher activity from the
 * manifest. Prints the texts on the screen (the activity, then its dialogs) and writes a picture
 * of the activity to target/screen.png. Run it with
 * -Dtest=Launcher -Dfirestore.data=FILE (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's main looper is paused, so posted and delayed work up to one second ahead
        // runs only when it is advanced here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // The isShowing check leaves out any dialog in this list that is no longer on screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) printTexts(dialog.getWindow().getDecorView());
        }

        // Sized from the laid-out decor view; createBitmap throws if the width or height is zero,
        // so this needs a window that has been laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        // A relative path resolved against the working directory; FileOutputStream throws if the
        // target directory does not exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
