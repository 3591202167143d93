/*
 * Feeds data messages straight into the messaging service and checks posted notifications through
 * Robolectric's notification manager shadow. Only a message carrying a GCM_DATA entry posts a
 * notification. Its title and text come from that entry's JSON, and its tap opens the main
 * activity.
 */
package com.talvabex.allfestivalapp.core.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.talvabex.allfestivalapp.ui.activity.PicsArtMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private static void receive(Map<String, String> data) {
        // The message id and sender are fixed and no check reads them; only the data map steers
        // the service.
        Robolectric.setupService(OBFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(data, "m1", "sender", null, null));
    }

    @Test
    public void aMessageWithGcmDataPostsItsNotificationAndOneWithoutPostsNone() {
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // A key other than GCM_DATA must leave the manager empty, so the later count of 1 belongs
        // to the second message alone.
        receive(Collections.singletonMap("other", "{}"));
        assertEquals(0, notifications.size());

        receive(Collections.singletonMap("GCM_DATA", "{\"title\":\"Diwali frames\",\"message\":\"New frames are here\"}"));
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Diwali frames", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New frames are here", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(PicsArtMainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
