/*
 * Holds the Home screen's deal categories in memory. reload parses the JSON written by
 * saveCategories, falling back to the bundled raw resource when that yields nothing; refreshOrder
 * then rebuilds the visible list from that parse, using the id order saved by CategorySaver and
 * the hide-local preference. Both are synchronized on the instance and getCategories hands out a
 * copy, so callers never see the list mid-rebuild. saveCategories only writes preferences; an
 * existing instance shows the new list after reload is called.
 */
package category;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.model.category.DealCategory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.com.belvonor.android.R;

/**
 * The deal feed's categories, the tabs of the Home screen: the list last saved from the server
 * (or the built-in one before any was saved), in the order the user arranged them
 * (CategorySaver), without the local tab while the user hides it.
 */
public class CategoryManager {

    private static final String PREFS_NAME = "com.belvonor.deal.categories";
    private static final String KEY_JSON = "json";
    private static final String LOCAL_ID = "Local";

    private final Context context;
    private final List<DealCategory> categories = new ArrayList<>();
    /**
     * The last parse, before ordering and hiding; refreshOrder rebuilds categories from it, so a
     * reorder needs no fresh read of preferences.
     */
    private List<DealCategory> loaded = new ArrayList<>();

    public CategoryManager(Context context) {
        // Holds the application context, so the manager can outlive the screen that created it.
        this.context = context.getApplicationContext();
        reload();
    }

    public static void saveCategories(Context context, String json) {
        context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_JSON, json).apply();
    }

    /** Reads the saved list again, then applies the order and the local setting. */
    public synchronized void reload() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        List<DealCategory> parsed = parse(prefs.getString(KEY_JSON, null));
        // A missing, malformed or empty-array saved string all parse to an empty list, so each
        // falls back to the bundled defaults.
        if (parsed.isEmpty()) {
            parsed = parse(readDefaults());
        }
        loaded = parsed;
        refreshOrder();
    }

    /** Applies the order last saved with CategorySaver: ids it names first, the rest after. */
    public synchronized void refreshOrder() {
        // LinkedHashMap keeps loaded order for ids the saved order omits; entries that are null or
        // have a null id are dropped, and a repeated id keeps the later object at the first one's
        // position.
        Map<String, DealCategory> byId = new LinkedHashMap<>();
        for (DealCategory category : loaded) {
            if (category != null && category.getCategory_id() != null) {
                byId.put(category.getCategory_id(), category);
            }
        }
        List<DealCategory> ordered = new ArrayList<>();
        // Example: loaded A,B,C,D with saved ids C,X,A gives C,A,B,D; the unknown X is skipped,
        // and remove places a repeated saved id only once.
        for (String id : CategorySaver.getSavedIds(context)) {
            DealCategory category = byId.remove(id);
            if (category != null) {
                ordered.add(category);
            }
        }
        ordered.addAll(byId.values());
        // Only the id equal to Local is dropped, and it stays in loaded, so clearing the setting
        // and calling refreshOrder brings it back.
        if (isLocalHidden()) {
            Iterator<DealCategory> it = ordered.iterator();
            while (it.hasNext()) {
                if (LOCAL_ID.equals(it.next().getCategory_id())) {
                    it.remove();
                }
            }
        }
        categories.clear();
        categories.addAll(ordered);
    }

    public synchronized List<DealCategory> getCategories() {
        // A copy, so callers may change the returned list without affecting the manager.
        return new ArrayList<>(categories);
    }

    public List<DealCategory> getCategoryList() {
        return getCategories();
    }

    public List<DealCategory> getDealCategories() {
        return getCategories();
    }

    /**
     * Read from preferences on each call rather than cached.
     */
    public boolean isLocalHidden() {
        return AppPrefs.isHideLocalCategory(context);
    }

    private static List<DealCategory> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<DealCategory> list = JSON.parseArray(json, DealCategory.class);
            // A null result becomes an empty list so reload can test isEmpty.
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private String readDefaults() {
        // Reads the whole raw resource into memory and decodes it as UTF-8; try-with-resources
        // closes the stream.
        try (InputStream in = context.getResources().openRawResource(R.raw.home_deal_categories)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure parse turns this null into an empty list, leaving no categories.
            return null;
        }
    }
}
