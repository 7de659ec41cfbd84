/*
 * Opens the drawer items nav_discord and nav_email from a started MainActivity and checks the
 * ACTION_VIEW intents each one starts. The first goes to a fixed invite address. The second is a
 * mailto whose recipient, subject and body match the app's string resources.
 */
package com.garvarex.saul.mundomanga;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.MailTo;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The drawer's links: nav_discord and nav_email. */
public class DrawerLinksTest extends AppTestBase {

    @Test
    public void discordOpensTheInviteAndEmailWritesToTheContact() {
        MainActivity activity = track(Robolectric.buildActivity(MainActivity.class).setup());

        Screens.drawer(activity, R.id.nav_discord);
        // getNextStartedActivity takes the intent off the queue, so the next call sees only the
        // email intent.
        Intent discord = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, discord.getAction());
        assertEquals("https://discord.example/invite", discord.getDataString());

        Screens.drawer(activity, R.id.nav_email);
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, email.getAction());
        MailTo mail = MailTo.parse(email.getDataString());
        assertEquals(Screens.text(R.string.email_contact), mail.getTo());
        assertEquals(Screens.text(R.string.email_subject), mail.getSubject());
        assertEquals(Screens.text(R.string.email_body), mail.getBody());
    }
}
