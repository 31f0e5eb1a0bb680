/*
 * Tests CategoryEditDialog against a plain host Activity. Three categories are saved through
 * CategoryManager and reloaded into the app's manager. The dialog is shown with "New" as the
 * current category, and a tap on a grid cell must reach the listener as one report.
 */
package com.draleren.expressnews.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;

import com.mb.library.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import category.CategoryManager;
import uk.co.com.belvonor.android.R;

/**
 * The Home category editor: a tap on a category closes the editor and reports that
 * category as a new choice.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryEditDialogTest {

    @Test
    public void aTappedCategoryIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Saves three categories in this order: New at position 0, beauty at 1 and food at 2.
        CategoryManager.saveCategories(activity, "[{\"category_id\":\"New\",\"name_ch\":\"首页\",\"type\":\"new\"},"
                + "{\"category_id\":\"beauty\",\"name_ch\":\"美妆\"},{\"category_id\":\"food\",\"name_ch\":\"食品\"}]");
        // Reloads the app-wide manager so the dialog reads the categories saved just above.
        App.getInstance().getCategoryManager().reload();

        List<String> reported = new ArrayList<>();
        CategoryEditDialog editor = new CategoryEditDialog(activity, "New");
        editor.setListener((type, categoryId, changed) -> reported.add(type + " " + categoryId + " " + changed));
        editor.show(null);
        // Runs the main-looper work that show() queued, so the grid has its adapter before it is
        // read.
        ShadowLooper.idleMainLooper();

        GridView grid = editor.contentView.findViewById(R.id.grid_images);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 2 is food in the saved order.
        grid.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();

        // The listener gets (type, categoryId, changed); tapping food while New is current gives
        // "0 food true".
        assertEquals("[0 food true]", reported.toString());
    }
}
