/*
 * Calls MyJPushMessageReceiver's callbacks directly with the application context. onMessage gets a
 * CustomMessage whose extra is a JSON string holding the scheme link. After the main looper is
 * idled, the test reads the posted notification's title, text and the dmNotifyScheme extra of its
 * content intent. onRegister gets a registration id, and the test polls the API server's store for
 * a devices entry with that deviceToken and checks its pushPlatform.
 */
package com.draleren.expressnews.push.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import apiserver.ApiServer;
import apiserver.Json;
import com.draleren.expressnews.testutil.Ui;
import cn.jpush.android.api.CustomMessage;

/**
 * Push, receive a message: a message pushed through JPush shows a notification whose tap opens
 * the app on the message's link. Registering: a new registration id is sent to the server, which
 * keeps it for this device.
 */
@RunWith(RobolectricTestRunner.class)
public class MyJPushMessageReceiverTest {

    @Test
    public void aPushedMessageShowsANotification() {
        Application app = RuntimeEnvironment.getApplication();
        CustomMessage message = new CustomMessage();
        message.title = "今日好价";
        message.message = "降噪耳机直降 200";
        // extra is raw JSON text, and the receiver must parse it to find the scheme for the tap
        // intent.
        message.extra = "{\"scheme\":\"belvonor://deal/show?id=101\"}";

        new MyJPushMessageReceiver().onMessage(app, message);
        // Idling runs whatever the receiver posted to the main looper before the notifications are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected. Its title and text come from the message's title
        // and message fields, and the link comes from extra.
        assertEquals(1, shown.size());
        assertEquals("今日好价", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("降噪耳机直降 200", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        String link = shadowOf(shown.get(0).contentIntent).getSavedIntent().getStringExtra("dmNotifyScheme");
        assertTrue(link, link.startsWith("belvonor://deal/show?id=101"));
    }

    @Test
    public void aNewRegistrationIdIsSentToTheServer() throws Exception {
        new MyJPushMessageReceiver().onRegister(RuntimeEnvironment.getApplication(), "jpush-reg-1");
        // The device entry is expected to reach the store asynchronously, so the test polls for an
        // entry whose deviceToken equals the registration id. The wait's result is discarded, so
        // the assertion repeats the same lookup before reading pushPlatform.
        Ui.waitFor(() -> ApiServer.store().first("devices", d -> "jpush-reg-1".equals(Json.str(d, "deviceToken"))) != null);
        assertEquals("jpush", Json.str(ApiServer.store().first("devices", d -> "jpush-reg-1".equals(Json.str(d, "deviceToken"))), "pushPlatform"));
    }
}
