/*
 * Starts MainActivity with the content gate open in the data read at start. It then checks that
 * the flag reached both BaseApplication and the stored preferences, and that the drawer and the
 * toolbar title appear. Finally it checks that the disclaimer dialog is showing and that pressing
 * its positive button stores false for the preference that asks for it.
 */
package com.garvarex.saul.mundomanga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import org.robolectric.RuntimeEnvironment;

import com.garvarex.saul.mundomanga.lib.utils.PreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AppStartTest extends AppTestBase {

    @BeforeClass
    public static void data() {
        // Runs in @BeforeClass so the document exists before the application starts and reads it.
        useData("{'general/content': {'showContent_v_14': true}}");
    }

    @Test
    public void launcherOpensTheGateShowsTheDrawerAndTheDisclaimerUntilOk() {
        MainActivity activity = track(Robolectric.buildActivity(MainActivity.class).setup());
        // Lets the gate's queued result reach the main thread before the flag is checked.
        idle();

        assertTrue(BaseApplication.showContent);
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new PreferenceUtils(context).getBoolean(PreferenceUtils.CONTENT_MUST_BE_SHOWN, false));
        assertNotNull(activity.<DrawerLayout>findViewById(R.id.drawer_layout));
        assertEquals("Inicio", activity.<Toolbar>findViewById(R.id.toolbar).getTitle().toString());

        // The disclaimer is the latest dialog shown at this point.
        AlertDialog disclaimer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A default of true makes this assertion fail if the key was never written.
        assertFalse(new PreferenceUtils(context).getBoolean(PreferenceUtils.SHOW_DISCLAIMER_DLG, true));
    }
}
