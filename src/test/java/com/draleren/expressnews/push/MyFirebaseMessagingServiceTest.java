/*
 * Creates MyFirebaseMessagingService through Robolectric and calls onMessageReceived directly. The
 * RemoteMessage is built from a data map holding a "scheme" link and an optional notification
 * part. After the main looper is idled, the NotificationManager's shadow is read to count posted
 * notifications. For the one shown, the test checks its title and the link stored under the
 * dmNotifyScheme extra of its content intent.
 */
package com.draleren.expressnews.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push handling through Firebase: a received message shows a notification whose tap opens
 * the app on the message's link.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void aReceivedMessageShowsANotification() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("scheme", "belvonor://deal/show?id=102"),
                new RemoteMessage.Notification("跑鞋好价", "轻量跑鞋 7 折")));
        // Idling the main looper runs any work the service posted there, so the notification is in
        // place before the manager is queried.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("跑鞋好价", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The Intent saved in the PendingIntent is recovered through its shadow. startsWith lets
        // the stored link carry extra text after the deal link.
        String link = shadowOf(shown.get(0).contentIntent).getSavedIntent().getStringExtra("dmNotifyScheme");
        assertTrue(link, link.startsWith("belvonor://deal/show?id=102"));
    }

    @Test
    public void aMessageWithoutANotificationPartIsIgnored() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The scheme is still present but the notification part is null, and the service is
        // expected to post nothing for data alone.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("scheme", "belvonor://deal/show?id=102"), null));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The looper was idled first, so a notification posted late would still have been counted
        // here.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
