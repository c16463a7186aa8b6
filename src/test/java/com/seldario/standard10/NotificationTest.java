/*
 * Each test builds MyFirebaseMessagingService with Robolectric and calls it as Firebase would,
 * then checks what the app does with the result. A new token is stored in shared preferences and
 * reaches the server's customer record once SplashActivity runs. A data message posts a
 * notification whose tap intent, replayed into SplashActivity, shows the message in an alert
 * dialog.
 */
package com.seldario.standard10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.seldario.standard10.utils.Constants;
import com.seldario.standard10.utils.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiServer;

/** Push messages through MyFirebaseMessagingService, as Firebase would deliver them. */
public class NotificationTest extends AppTestBase {

    @Test
    public void newTokenIsStoredAndGoesOutWithTheDeviceLookup() {
        // The test later polls c.DeviceToken, so it relies on this being the record the server
        // updates when the splash's lookup arrives.
        ApiServer.Customer c = register();

        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-42");
        assertEquals("token-42", new SharedPref(app).getStringPref(Constants.SHARED_PREF_DEVICETOKEN));
        // Storing the token sends nothing by itself; it is the splash's start-up request that
        // carries it, and that answers asynchronously, hence the polling.
        open(SplashActivity.class, launchIntent());
        waitUntil(() -> "token-42".equals(c.DeviceToken));
    }

    @Test
    public void dataMessagePostsNotificationThatOpensSplashWithIt() {
        Bundle data = new Bundle();
        data.putString("title", "Exam news");
        data.putString("body", "Results are out today");
        // The RemoteMessage holds only data keys and no notification payload, so any notification
        // has to be built by the service itself.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));

        // getNotification(0) reads the notification posted under id 0, so the service is expected
        // to post with that id.
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Exam news", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.default_notification_channel_id), posted.getChannelId());
        // contentIntent is a PendingIntent; the shadow gives back the Intent it wraps, which is
        // then opened for real.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        open(SplashActivity.class, tap);
        AlertDialog shown = null;
        // Several dialogs may have been shown; only the AlertDialog titled "Exam news" is kept,
        // the last such one if there are more.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "Exam news".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                shown = (AlertDialog) d;
            }
        }
        assertNotNull(shown);
        assertEquals("Results are out today", shadowOf(shown).getMessage().toString());
    }
}
