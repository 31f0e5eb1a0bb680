/*
 * Drives the category store end to end: categories are saved as a JSON array, the application's
 * CategoryManager reloads them, a saved order is applied by refreshOrder, and the hide-local
 * preference removes the Local tab on the next reload. ids reduces the categories to their ids so
 * orders can be compared as plain lists.
 */
package category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.draleren.expressnews.more.set.AppPrefs;
import com.mb.library.app.App;
import com.renvatec.model.category.DealCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Editing the Home categories: the order saved by the category editor is the order of the
 * Home tabs, and the local tab goes while the user hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryManagerTest {

    private static List<String> ids(List<DealCategory> categories) {
        List<String> ids = new ArrayList<>();
        for (DealCategory category : categories) {
            ids.add(category.getCategory_id());
        }
        return ids;
    }

    @Test
    public void savedOrderAndHiddenLocalTabShapeTheTabs() {
        Context context = RuntimeEnvironment.getApplication();
        // The saved list is in the order New, Local, beauty, food, and reload is expected to keep
        // that order.
        CategoryManager.saveCategories(context, "[{\"category_id\":\"New\",\"name_ch\":\"首页\",\"type\":\"new\"},"
                + "{\"category_id\":\"Local\",\"name_ch\":\"本地\"},{\"category_id\":\"beauty\",\"name_ch\":\"美妆\"},"
                + "{\"category_id\":\"food\",\"name_ch\":\"食品\"}]");
        CategoryManager manager = App.getInstance().getCategoryManager();
        manager.reload();
        assertEquals(Arrays.asList("New", "Local", "beauty", "food"), ids(manager.getCategories()));

        // The saved order names only three ids; the expected result puts them first in that order
        // and appends the unnamed beauty after them.
        CategorySaver.saveOrder(context, Arrays.asList("New", "food", "Local"));
        manager.refreshOrder();
        assertEquals(Arrays.asList("New", "food", "Local", "beauty"), ids(manager.getCategories()));

        // The preference is set first, and reload is then called before the check, so the manager
        // reads the new value.
        AppPrefs.setHideLocalCategory(context, true);
        manager.reload();
        assertFalse(ids(manager.getCategories()).contains("Local"));
    }
}
