// Stand-in for Firebase Analytics (not served): with no Firebase project set up, events are
// accepted and dropped.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * Unlike Firebase Analytics, which queues events for upload, this stub drops every event and
     * ignores its parameters.
     */
    public void logEvent(@NonNull String name, @Nullable Bundle params) {
    }

    public static class Event {
        public static final String VIEW_ITEM = "view_item";
        public static final String SELECT_CONTENT = "select_content";
        public static final String BEGIN_CHECKOUT = "begin_checkout";
        public static final String SELECT_PROMOTION = "select_promotion";
        public static final String ADD_TO_WISHLIST = "add_to_wishlist";
        public static final String SHARE = "share";
        public static final String SEARCH = "search";
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
        public static final String METHOD = "method";
        public static final String SEARCH_TERM = "search_term";
    }
}
