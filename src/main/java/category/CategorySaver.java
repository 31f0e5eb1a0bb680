/*
 * Stores the user's category order as one comma-joined string of ids in its own preferences file;
 * CategoryManager.refreshOrder reads it back through getSavedIds.
 */
package category;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The order in which the user arranged the categories, as a list of category ids.
 */
public class CategorySaver {

    private static final String PREFS_NAME = "com.belvonor.category.order";
    private static final String KEY_IDS = "ids";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveOrder(Context context, List<String> categoryIds) {
        // Ids are joined with commas, so [3, Local] is stored as 3,Local; a null list stores an
        // empty string, read back as no order.
        prefs(context).edit().putString(KEY_IDS, categoryIds == null ? "" : TextUtils.join(",", categoryIds)).apply();
    }

    public static List<String> getSavedIds(Context context) {
        // A null context gives an empty list without touching preferences.
        String ids = context == null ? "" : prefs(context).getString(KEY_IDS, "");
        if (TextUtils.isEmpty(ids)) {
            return new ArrayList<>();
        }
        // Returns a new mutable list on each call.
        return new ArrayList<>(Arrays.asList(ids.split(",")));
    }
}
