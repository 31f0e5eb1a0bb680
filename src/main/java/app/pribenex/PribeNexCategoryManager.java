/*
 * Loads the category list from a saved JSON file. It falls back to a bundled asset when the file
 * is missing, empty or unparsable, and then orders the list for display. Ordering puts categories
 * whose ids CategorySaver has saved first, in saved order, then the remaining non-negative ids.
 * After that it moves the special ids -2, -1 and -3 toward the front slots and -4 to the end. The
 * list and the addedIds set are shared state that every reload rebuilds, and getCategories reloads
 * on each call.
 */
package app.pribenex;

import android.content.Context;
import android.text.TextUtils;

import com.mb.library.app.App;
import com.renvatec.model.category.CategoryItem2;

import config.ApiConfig;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import storage.FileStore;

import org.json.JSONArray;
import org.json.JSONException;

import category.CategorySaver;

import log.Logger;

public class PribeNexCategoryManager {
    private static final String TAG = "l";

    private Context context;
    /**
     * Ids already placed in the ordered list. It keeps duplicates out across both passes of
     * sortCategories.
     */
    LinkedHashSet<Integer> addedIds = new LinkedHashSet<>();
    private ArrayList<CategoryItem2> categories;

    public PribeNexCategoryManager(Context context) {

        this.context = context;
        categories = new ArrayList<>();
        reloadCategories();
    }

    /**
     * Both readers return an empty string when context is null, and parseCategories turns that
     * into an empty list.
     */
    private static String readAssetCategoryJson(Context context) {
        String jsonString = "";
        if (context != null) {
            jsonString = FileStore.readAsset(context, "belvonor_pribenex_category_list.json");
            Logger.debug(TAG, "getListStringFromAsset");
        }
        return jsonString;
    }

    private static String readFileCategoryJson(Context context) {
        String jsonString = "";
        if (context != null) {
            jsonString = FileStore.readFile(context, "belvonor_pribenex_category_list.json");
            Logger.debug(TAG, "getListStringFromFile");
        }
        return jsonString;
    }

    /**
     * Returns without change on null or empty input. The parameter shadows the field, so
     * this.categories is the output while categories is the input, which loses each matched item.
     */
    private synchronized void sortCategories(List<CategoryItem2> categories) {
        if (categories != null && categories.size() > 0) {

            this.categories.clear();
            addedIds.clear();

            // An id with no matching category adds nothing.
            for (String id : CategorySaver.getSavedIds(context)) {
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                Logger.debug(TAG, "Try cat : " + id);
                for (CategoryItem2 category : categories) {
                    String catId = "" + category.getId();
                    if (id.equals(catId) && !addedIds.contains(category.getId())) {
                        Logger.debug(TAG, "Find cat : " + id);
                        // The removal inside the for-each is followed at once by break, so the
                        // iterator is not used after the change.
                        categories.remove(category);
                        this.categories.add(category);
                        addedIds.add(category.getId());
                        break;
                    }
                }

            }

            // Negative ids reach the list only through the saved-id pass. Here only ids of 0 and
            // up are appended, in input order.
            for (CategoryItem2 category : categories) {
                if (category.getId() >= 0 && !addedIds.contains(category.getId())) {
                    addedIds.add(category.getId());
                    this.categories.add(category);
                }
            }

            CategoryItem2 lowCategory = null;
            // Iterates a copy because entries move in place. Moves run in list order, so a later
            // move can shift an earlier one. For example, [5, -1, 7, -2] is unchanged after the -1
            // step (removed, then reinserted at 1), then becomes [-2, 5, -1, 7], leaving -1 at
            // index 2. Math.min keeps the insert index valid for short lists.
            for (CategoryItem2 category : new ArrayList<>(this.categories)) {
                if (category.getId() == -2) {
                    this.categories.remove(category);
                    this.categories.add(0, category);
                } else if (category.getId() == -1) {
                    this.categories.remove(category);
                    this.categories.add(Math.min(1, this.categories.size()), category);
                } else if (category.getId() == -3) {
                    this.categories.remove(category);
                    this.categories.add(Math.min(2, this.categories.size()), category);
                } else if (category.getId() == -4) {
                    this.categories.remove(category);
                    // -4 is held aside and appended once the loop ends, so it finishes last.
                    lowCategory = category;
                }
            }

            if (lowCategory != null) {
                this.categories.add(lowCategory);
            }
        }
    }

    /**
     * Always returns a non-null list, and invalid JSON is logged and gives an empty one. The text
     * goes through JSONArray first, then is re-serialized for CategoryItem2.parseArray.
     */
    private static List<CategoryItem2> parseCategories(String jsonString) {
        List<CategoryItem2> categories = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                List<CategoryItem2> categoryList = CategoryItem2.parseArray(jsonArray.toString());
                if (categoryList != null) {
                    categories.addAll(categoryList);
                }
            } catch (JSONException e) {
                Logger.warn(TAG, "JSONException", e);
            }
        }
        return categories;
    }

    /**
     * Ignores a null context or an empty string. Outside the RELEASE environment a copy is also
     * written to FileStore.externalDir.
     */
    public static void saveCategoryJson(Context context, String jsonString) {
        if (context != null && !TextUtils.isEmpty(jsonString)) {
            FileStore.saveFile(context, "belvonor_pribenex_category_list.json", jsonString);

            if (ApiConfig.EnvMode.RELEASE != App.envMode) {
                String path = FileStore.externalDir;
                FileStore.writeBytes(path, "belvonor_pribenex_category_list.json", jsonString.getBytes());
            }
        }
    }

    /**
     * Reloads from storage on every call. The returned list is the field itself, so a later reload
     * clears and refills the list the caller holds.
     */
    public synchronized ArrayList<CategoryItem2> getCategories() {
        reloadCategories();
        return categories;
    }

    public synchronized void reloadCategories() {

        // After the constructor the field is not null. Both branches leave an empty list and an
        // empty id set.
        if (categories == null) {
            categories = new ArrayList<>();
            addedIds.clear();
        } else {
            categories.clear();
            addedIds.clear();
        }

        String json = readFileCategoryJson(context);

        List<CategoryItem2> categories = parseCategories(json);
        // The file copy wins, and the asset is read only when the file yields no categories.
        if (categories == null || categories.size() <= 0) {
            json = readAssetCategoryJson(context);
            Logger.error(TAG, json);
            categories = parseCategories(json);
        }

        if (categories != null && categories.size() > 0) {
            sortCategories(categories);
        } else {
            Logger.error(TAG, "Load category list faild!");
        }
    }


}
