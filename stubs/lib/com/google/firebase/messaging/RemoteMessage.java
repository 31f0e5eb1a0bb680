// Stand-in for Firebase Cloud Messaging (not served): one received message, its data and its
// notification payload.
package com.google.firebase.messaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * Firebase builds a message from a Bundle; this stub instead takes the data map and
     * notification directly, and turns a null map into an empty one.
     */
    public RemoteMessage(Map<String, String> data, @Nullable Notification notification) {
        this.data = data == null ? new HashMap<>() : data;
        this.notification = notification;
    }

    @NonNull
    public Map<String, String> getData() {
        return data;
    }

    @Nullable
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        @Nullable
        public String getBody() {
            return body;
        }
    }
}
