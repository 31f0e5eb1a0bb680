/*
 * Saves three categories as JSON through CategoryManager and reloads the app's category manager
 * before building SelectCategoryListActivity. Only the two entries flagged subscribable are
 * expected in category_list_view. The test lays the list out by hand, taps the second row, and
 * confirms. It then reads the result code and the category_ids and category_names extras from the
 * activity's shadow.
 */
package com.draleren.expressnews.push.rule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mb.library.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import category.CategoryManager;
import uk.co.com.belvonor.android.R;

/**
 * Push rules, pick categories: the categories that take subscriptions are listed; the one tapped
 * goes back to the rule with its name when the choice is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCategoryListActivityTest {

    @Test
    public void aTappedCategoryGoesBackToTheRule() {
        Application app = RuntimeEnvironment.getApplication();
        // The third entry has no subscribable field and must not be listed, which leaves 2 rows.
        CategoryManager.saveCategories(app, "[{\"category_id\":\"electronics\",\"name_ch\":\"数码\",\"subscribable\":true},"
                + "{\"category_id\":\"fashion\",\"name_ch\":\"服饰\",\"subscribable\":true},"
                + "{\"category_id\":\"Local\",\"name_ch\":\"本地\"}]");
        ((App) app).getCategoryManager().reload();

        Intent intent = new Intent(app, SelectCategoryListActivity.class);
        SelectCategoryListActivity activity = Robolectric.buildActivity(SelectCategoryListActivity.class, intent).setup().get();
        // Idling runs anything the activity posted to the main looper before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.category_list_view);
        // Measuring the list and laying it out in a 1080×2000 box creates its row views, which
        // getChildAt needs.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(2, list.getCount());

        // Index 1 is fashion, because electronics comes first in the saved order and the Local
        // entry is filtered out.
        View fashion = list.getChildAt(1);
        assertEquals("服饰", ((TextView) fashion.findViewById(R.id.category_name)).getText().toString());
        fashion.performClick();
        // The result is read only after the confirm button is tapped.
        activity.findViewById(R.id.confirm_button).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Each extra is an ArrayList holding only the tapped category, as its id here and its name
        // below.
        assertEquals(new ArrayList<>(Arrays.asList("fashion")), shadow.getResultIntent().getStringArrayListExtra("category_ids"));
        assertEquals(new ArrayList<>(Arrays.asList("服饰")), shadow.getResultIntent().getStringArrayListExtra("category_names"));
    }
}
