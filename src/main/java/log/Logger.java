/*
 * Static wrappers over android.util.Log at debug, info, warn and error levels, with the
 * one-argument forms using TAG. Each message goes through String.valueOf, so a null message is
 * logged as the text "null".
 */
package log;

import android.util.Log;

/**
 * The app's log lines, under the app's tag when a caller gives none.
 */
public final class Logger {

    public static final String TAG = "Belvonor";

    private Logger() {
    }

    public static void debug(String message) {
        debug(TAG, message);
    }

    /**
     * The tag is passed on as given; unlike a null-safe wrapper, a null tag is not replaced by TAG
     * here.
     */
    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String message) {
        debug(TAG, message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, String.valueOf(message), throwable);
    }

    public static void error(String message) {
        error(TAG, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
