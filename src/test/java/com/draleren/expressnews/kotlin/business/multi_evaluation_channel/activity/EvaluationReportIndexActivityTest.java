package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The evaluation (report) channel, opened from the Explore strip's report entrance: its main page
 * lists the goods categories and the cities that the server's reports are about; a
 * category tapped there opens its goods reports.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationReportIndexActivityTest {

    @Test
    public void theChannelListsTheReportedCategoriesAndCities() throws Exception {
        EvaluationReportIndexActivity activity = Robolectric.buildActivity(EvaluationReportIndexActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        Ui.waitFor(root, "纽约");
        assertTrue(Ui.shows(root, "数码"));
        assertTrue(Ui.shows(root, "纽约"));
        View row = Ui.withText(root, "数码");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluationGoodsActivity.class.getName(), next.getComponent().getClassName());
        EvaluationGoodsActivity goods = Robolectric.buildActivity(EvaluationGoodsActivity.class, next).setup().get();
        View list = goods.getWindow().getDecorView();
        assertTrue(Ui.waitFor(list, "通勤降噪实测"));
    }
}
