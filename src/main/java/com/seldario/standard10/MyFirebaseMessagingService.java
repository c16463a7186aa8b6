/*
 * Handles Firebase Cloud Messaging callbacks. A data message with at least one entry becomes a
 * local notification built from its "title" and "body" values. Each new registration token is
 * stored in SharedPref, where FormActivity reads it as DeviceToken. Tapping the notification opens
 * SplashActivity with the body and title as extras, while a notification-only payload is just
 * logged.
 */
package com.seldario.standard10;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.seldario.standard10.utils.Constants;
import com.seldario.standard10.utils.SharedPref;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Message data payload: " + remoteMessage.getData());
            // A key missing from the data map comes through as null, giving a notification without
            // that title or text.
            sendNotification(remoteMessage.getData().get("body"), remoteMessage.getData().get("title"));
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // No notification is posted for this payload; its body is only logged.
            Log.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.e(TAG, "Refreshed token: " + token);
        // The new token overwrites the previous one under the key that FormActivity.submitForm
        // reads.
        saveRegistrationToken(token);
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Stores the FCM registration token in shared preferences.
     *
     * @param token The new token.
     */
    private void saveRegistrationToken(String token) {
        SharedPref sharedPref = new SharedPref(getApplicationContext());
        sharedPref.saveStringPref(Constants.SHARED_PREF_DEVICETOKEN, token);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody, String strTitle) {

        Log.e("sendNotification", "Notification-->" + messageBody);
        // CLEAR_TOP with SINGLE_TOP reuses a running SplashActivity that is on top after clearing,
        // and hands it the extras instead of creating another instance.
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("messagebody", messageBody);
        intent.putExtra("messagetitle", strTitle);

        // With request code 0 and FLAG_UPDATE_CURRENT, each new notification replaces the extras
        // of the earlier pending intent; FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), 128, 128, false))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(strTitle)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists only updates its name, so this can run on
            // every message.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Option Digital",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // With the fixed id 0, each new notification replaces the one still showing.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
