package category;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import app.deal.model.Category;
import storage.FileStore;
import storage.FileUtils;

/**
 * The single-product categories: the list last saved from the server, the list shipped in the
 * assets, and their JSON parsing.
 */
public class CategoryCache {

    private static final String FILE_NAME = "singleproduct_category_list.json";

    /** The saved list's JSON, or null before the first save. */
    public static String getCachedCategories(Context context) {
        return FileStore.getStringFromDataFile(context, FILE_NAME);
    }

    /** The shipped list's JSON, or null when the app ships none. */
    public static String getDefaultCategories(Context context) {
        return FileUtils.readAsset(context, FILE_NAME);
    }

    /** An empty list for blank or malformed JSON. */
    public static ArrayList<Category> parseCategories(String json) {
        ArrayList<Category> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                List<Category> parsed = JSON.parseArray(json, Category.class);
                if (parsed != null) {
                    list.addAll(parsed);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
