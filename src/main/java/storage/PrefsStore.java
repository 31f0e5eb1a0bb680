/*
 * Reads and writes the "prefs_store" preferences file through the application context, so any
 * Context given to getString and the app context used by the boolean calls all reach the same
 * file.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.mb.library.app.App;

/**
 * The app's default key-value preferences file.
 */
public class PrefsStore {
    private static final String NAME = "prefs_store";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key gives "", so an absent value and a stored empty string look the same.
        return prefs(context).getString(key, "");
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs(App.getAppContext()).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but a getBoolean right after already sees the
        // new value.
        prefs(App.getAppContext()).edit().putBoolean(key, value).apply();
    }
}
