/*
 * Runs the whole ReaderActivity under Robolectric for a two-page chapter of manga m1 and checks
 * the reader settings end to end. The tests cover the settings dialog from the menu, which of the
 * list and pager views is visible, the stored READ_MODE value, the image width asked of Glide, and
 * the quality dialog shown on opening. openReader builds the activity from an intent carrying the
 * chapter with the manga type the test needs, and waits with idle() before returning it.
 */
package com.garvarex.saul.mundomanga.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.garvarex.saul.mundomanga.AppTestBase;
import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;
import com.garvarex.saul.mundomanga.lib.utils.PreferenceUtils;
import com.garvarex.saul.mundomanga.readeracivity.ui.ReaderActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** The reader settings menu item, the stored read mode and the quality dialog. */
public class ReaderSettingsTest extends AppTestBase {

    @BeforeClass
    public static void data() {
        useData("{'general/content': {'showContent_v_14': true}}");
    }

    private ReaderActivity openReader(String mangaType) {
        // Two image URLs give the pager two items, so the drag test can move from item 0 to item
        // 1.
        MangaChapterEntity chapter = new MangaChapterEntity(1, "", "", new ArrayList<>(Arrays.asList(
                "http://127.0.0.1:1/1", "http://127.0.0.1:1/2")), 0);
        chapter.setMangaId("m1");
        chapter.setMangaType(mangaType);
        ReaderActivity reader = track(Robolectric.buildActivity(ReaderActivity.class,
                new Intent().putExtra(ReaderActivity.INTENT_CHAPTER, chapter)).setup());
        idle();
        return reader;
    }

    private static PreferenceUtils preferences() {
        return new PreferenceUtils(RuntimeEnvironment.getApplication());
    }

    /**
     * Finds the Glide request stored on the page's ImageView through a DrawableImageViewTarget. It
     * then reads the request's private overrideWidth field by reflection, which fails if the
     * request class has no field of that name.
     */
    private static int requestedWidth(ImageView page) throws Exception {
        Request request = new DrawableImageViewTarget(page).getRequest();
        Field width = request.getClass().getDeclaredField("overrideWidth");
        width.setAccessible(true);
        return (int) width.get(request);
    }

    @Test
    public void settingsItemSwitchesToTheHorizontalPagerInHighQualityAndKeepsTheChoice() throws Exception {
        ReaderActivity reader = openReader("Manhwa");
        View list = reader.findViewById(R.id.rvImage);
        ViewPager2 pager = reader.findViewById(R.id.viewPager);
        assertEquals(View.VISIBLE, list.getVisibility()); // auto: not a Manga

        shadowOf(reader).clickMenuItem(R.id.action_reader_settings);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.<RadioButton>findViewById(R.id.rbAuto).isChecked());
        // Horizontal and the improve-image switch are set on the open dialog, then the positive
        // button applies them.
        dialog.<RadioButton>findViewById(R.id.rbHorizontal).setChecked(true);
        dialog.<SwitchCompat>findViewById(R.id.swImproveImg).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(1, preferences().getInt(PreferenceUtils.READ_MODE, 0));
        // ViewPager2 keeps its items in an internal RecyclerView as its first child, which is how
        // the page view holder is reached here.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // With the improve switch on, the first page asks Glide for a width of 5000 pixels.
        assertEquals(5000, requestedWidth(pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivReader)));

        // Manga reading order: a finger dragged from left to right brings the next page.
        assertEquals(0, pager.getCurrentItem());
        pager.beginFakeDrag();
        // The drag covers 60% of the pager's width. After endFakeDrag and idle(), the pager is
        // expected to have settled on item 1.
        pager.fakeDragBy(pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void webcomicOpenedWhileHorizontalIsStoredRefusesItAndReadsInTheList() {
        // 1 is the value the horizontal choice stores, so the activity opens wanting the pager.
        preferences().setInt(PreferenceUtils.READ_MODE, 1);
        ReaderActivity reader = openReader("Webcomic");

        assertTrue(ShadowToast.showedToast("Este modo de lectura no está disponible para este manga"));
        // The Webcomic falls back to the list: the list is visible and the pager is gone.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.rvImage).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.viewPager).getVisibility());
    }

    @Test
    public void qualityDialogShowsUntilAccepted() {
        openReader("Manga");
        AlertDialog quality = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(quality.isShowing());
        quality.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The default of true means the assert passes only if accepting the dialog wrote false.
        assertFalse(preferences().getBoolean(PreferenceUtils.SHOW_QUALITY_DLG, true));

        openReader("Manga");
        // The second open shows no new quality dialog, so the latest dialog is still the first
        // instance.
        assertSame(quality, ShadowDialog.getLatestDialog());
    }
}
