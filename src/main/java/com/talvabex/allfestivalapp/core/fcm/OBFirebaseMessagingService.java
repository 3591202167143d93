/*
 * Turns incoming FCM data messages into system notifications. A notification is shown only when
 * the data map has a "GCM_DATA" entry. That entry is parsed as JSON into a PushNotification, and
 * its title and message fill a notification that opens PicsArtMainActivity when tapped. Messages
 * without the key, or whose entry parses to null, show nothing.
 */
package com.talvabex.allfestivalapp.core.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.talvabex.allfestivalapp.R;
import com.talvabex.allfestivalapp.ui.activity.PicsArtMainActivity;

import java.sql.Date;

import unnamed.PushNotification;

public class OBFirebaseMessagingService extends FirebaseMessagingService {

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    new StringBuilder("MessageData -> ").append(remoteMessage.getData());
    if (remoteMessage.getData().containsKey("GCM_DATA")) {
      Gson gson = new Gson();
      // Gson returns null for a null or empty string and throws JsonSyntaxException for malformed
      // JSON, which is not caught here.
      PushNotification pushNotification = gson.fromJson(remoteMessage.getData().get("GCM_DATA"), PushNotification.class);
      if (pushNotification != null) {
        new StringBuilder("Title: ").append(pushNotification.getTitle());
        new StringBuilder("Msg: ").append(pushNotification.getMessage());
        String title = pushNotification.getTitle();
        String message = pushNotification.getMessage();

        Intent intent = new Intent(this, PicsArtMainActivity.class);
        // Clears the existing task and anything above the target, so tapping starts the main
        // screen afresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, refreshed with the latest intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setVibrate(new long[]{1000, 1000})
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Date date = new java.sql.Date(System.currentTimeMillis());
        long timeStampInSec = date.getTime() / 1000;
        // The id is the current time in whole seconds; for example 5,000,500 ms gives 5,000, and
        // the modulo keeps larger values inside int range. Two messages in the same second get the
        // same id, so the second replaces the first.
        notificationManager.notify((int) (timeStampInSec % Integer.MAX_VALUE) /* Notification ID */, notificationBuilder.build());
      }
    }
    new StringBuilder("MessageId: ").append(remoteMessage.getMessageId());
    new StringBuilder("From: ").append(remoteMessage.getFrom());
    new StringBuilder("MessageType: ").append(remoteMessage.getMessageType());
    new StringBuilder("CollapseKey: ").append(remoteMessage.getCollapseKey());

  }
}
