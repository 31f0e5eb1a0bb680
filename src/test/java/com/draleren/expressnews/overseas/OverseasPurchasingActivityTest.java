package com.draleren.expressnews.overseas;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The haitao links and scheme open the overseas purchasing channel: the overseas shopping articles
 * of the haitao guide channel.
 */
@RunWith(RobolectricTestRunner.class)
public class OverseasPurchasingActivityTest {

    @Test
    public void listsTheOverseasArticles() throws Exception {
        View root = Robolectric.buildActivity(OverseasPurchasingActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(Ui.texts(root), Ui.waitFor(root, "日本药妆海淘入门"));
    }
}
