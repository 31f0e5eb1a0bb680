/*
 * Opens SubjectAdDetailActivity with subject id 301 in the "single_product_subject_id" extra, then
 * waits for one of that subject's product titles to appear anywhere in the window.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A product subject: its page lists the subject's goods under the subject's group. */
@RunWith(RobolectricTestRunner.class)
public class SubjectAdDetailActivityTest {

    @Test
    public void theSubjectListsItsGoods() throws Exception {
        // The id is put as an int, matching the getIntExtra read of the same extra in
        // SubjectsActivityTest.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectAdDetailActivity.class)
                .putExtra("single_product_subject_id", 301);
        View root = Robolectric.buildActivity(SubjectAdDetailActivity.class, intent).setup().get().getWindow().getDecorView();

        assertTrue(Ui.waitFor(root, "声屿 SX2 降噪耳机 白色"));
    }
}
