/*
 * Keeps the recent tags as one JSON string in private shared preferences, read back with Gson into
 * a list and always written back whole. saveTags puts the new tags ahead of the stored ones, skips
 * stored tags already among them, and cuts the result to MAX_TAGS. getRecentTags never returns
 * null.
 */
package ac;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import tag.TagItem;

/**
 * The tags the user put on recent posts and articles, newest first, kept on the device.
 */
public final class TagHistoryStore {

    private static final String PREFS = "tag_history";
    private static final String KEY = "recent_tags";
    static final int MAX_TAGS = 10;

    private TagHistoryStore() {
    }

    private static SharedPreferences prefs(Context context) {
        // The application context is used, so the preferences don't depend on which context the
        // caller passes.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static List<TagItem> getRecentTags(Context context) {
        String json = prefs(context).getString(KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<TagItem> tags = new Gson().fromJson(json, new TypeToken<ArrayList<TagItem>>() {
        }.getType());
        // Gson can return null, for example when the stored JSON is "null"; an empty list is
        // returned then.
        return tags == null ? new ArrayList<>() : tags;
    }

    /** Puts the tags first, drops older copies of them, and keeps the newest MAX_TAGS. */
    public static void saveTags(Context context, List<TagItem> tags) {
        if (tags == null || tags.isEmpty()) {
            return;
        }
        List<TagItem> recent = new ArrayList<>(tags);
        for (TagItem old : getRecentTags(context)) {
            // Duplicates are judged by TagItem.equals. Only stored tags are skipped; repeats
            // inside the given list are kept.
            if (!recent.contains(old)) {
                recent.add(old);
            }
        }
        // Example: 4 new tags and 9 stored, none shared, make 13, so the 3 oldest stored ones are
        // dropped.
        if (recent.size() > MAX_TAGS) {
            recent = new ArrayList<>(recent.subList(0, MAX_TAGS));
        }
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        prefs(context).edit().putString(KEY, new Gson().toJson(recent)).apply();
    }

    public static void save(Context context, List<TagItem> tags) {
        saveTags(context, tags);
    }
}
