package kd;

import android.util.Log;

/**
 * Debug log lines under one tag unless a tag is given.
 */
public class AppLogger {

    private static final String TAG = "AppLogger";

    public static void debug(String tag, String message) {
        Log.d(tag == null ? TAG : tag, String.valueOf(message));
    }

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void log(String message) {
        debug(TAG, message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }
}
