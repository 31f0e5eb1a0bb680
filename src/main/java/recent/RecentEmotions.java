/*
 * Keeps the emotions last inserted in private shared preferences as one string joined with
 * newlines: getList splits it into a new list, and add rewrites it with the emotion moved to the
 * front. One instance is shared, built on the application context.
 */
package recent;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The emotions the user inserted last, newest first, at most 8, kept across starts.
 */
public class RecentEmotions {

    private static final int MAX = 8;
    private static final String KEY = "recent_emotions";
    private static RecentEmotions instance;

    private final SharedPreferences prefs;

    private RecentEmotions(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("recent_emotions", Context.MODE_PRIVATE);
    }

    public static synchronized RecentEmotions getInstance(Context context) {
        if (instance == null) {
            instance = new RecentEmotions(context);
        }
        return instance;
    }

    public List<String> getList() {
        String saved = prefs.getString(KEY, "");
        // A missing or empty value gives an empty list; either way the result is a new ArrayList,
        // so add may change it.
        return TextUtils.isEmpty(saved) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split("\n")));
    }

    public void add(String emotion) {
        List<String> list = getList();
        // Dropping an existing copy first keeps each emotion once: adding b to [a, b, c] gives [b,
        // a, c].
        list.remove(emotion);
        list.add(0, emotion);
        // Only entries at the end, the oldest, are cut: a ninth distinct emotion drops the one
        // that was eighth.
        while (list.size() > MAX) {
            list.remove(list.size() - 1);
        }
        prefs.edit().putString(KEY, TextUtils.join("\n", list)).apply();
    }
}
