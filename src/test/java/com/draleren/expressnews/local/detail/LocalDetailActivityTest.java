package com.draleren.expressnews.local.detail;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A local deal's detail (the legacy deal/deal/detail): the deal that the link names, from the server. */
@RunWith(RobolectricTestRunner.class)
public class LocalDetailActivityTest {

    @Test
    public void theDetailShowsTheDeal() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalDetailActivity.class);
        intent.putExtra("dealid", "103");
        LocalDetailActivity activity = Robolectric.buildActivity(LocalDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Ui.texts(root), Ui.waitFor(root, "木匠铺 实木折叠小桌"));
    }
}
