package category;

import android.content.Context;

import java.util.ArrayList;

import app.deal.model.Category;
import com.draleren.expressnews.singleproduct.SPCategoryRepository;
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
        return new ArrayList<>(SPCategoryRepository.parseCategories(json));
    }
}
