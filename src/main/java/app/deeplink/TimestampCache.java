package app.deeplink;

import android.content.Context;

/**
 * When each post list (follow, explore, nearby...) last loaded from the server, kept across
 * launches so a list can tell whether its cached page is stale.
 */
public class TimestampCache {

    private static final String PREFS = "pribenex_list_times";

    public static void put(String key, Context context, long time) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(key, time).apply();
    }

    /** 0 when the list never loaded. */
    public static long get(String key, Context context) {
        if (context == null) {
            return 0;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(key, 0);
    }
}
