/*
 * Launches MainActivity after writing RateThisApp's install date and launch count into its shared
 * preferences, then reads the title of the last dialog shown. The rate dialog is expected only
 * when both thresholds are met. After the negative button is pressed, it must not return.
 */
package com.garvarex.saul.mundomanga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** RateThisApp on MainActivity: after 7 days and 10 launches, unless rated or declined. */
public class RateThisAppTest extends AppTestBase {
    private final String rateTitle = Screens.text(R.string.rta_dialog_title);

    private static void used(int days, int launches) {
        // commit() writes synchronously, so the values are stored before the activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("rate_this_app", Context.MODE_PRIVATE).edit()
                .putLong("rta_install_date", System.currentTimeMillis() - days * 86400000L)
                .putInt("rta_launch_times", launches).commit();
    }

    /** Launches MainActivity and gives the title of the last dialog shown. */
    private String launch() {
        track(Robolectric.buildActivity(MainActivity.class).setup());
        idle();
        // Some other dialog may be the latest one, so the tests compare titles rather than
        // checking for a dialog.
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        return title.getText().toString();
    }

    @Test
    public void notBeforeSevenDaysAndTenLaunches() {
        // Six days is short of seven even with twenty launches.
        used(6, 20);
        assertNotEquals(rateTitle, launch());
        used(8, 8); // this launch is the 9th
        assertNotEquals(rateTitle, launch());
    }

    @Test
    public void shownOnceBothAreMetUntilDeclined() {
        used(8, 9); // this launch is the 10th
        assertEquals(rateTitle, launch());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // After the negative button, a further launch must not bring the rate dialog back.
        assertNotEquals(rateTitle, launch());
    }
}
