package com.draleren.expressnews.rank;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Charts: the goods chart opens on its overall list, the hottest goods of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RankHomeActivityTest {

    @Test
    public void theGoodsChartListsTheHottestGoods() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankHomeActivity.class)
                .putExtra("key.tab.index", RankHomeActivity.TAB_TYPE_SP);
        View root = Robolectric.buildActivity(RankHomeActivity.class, intent).setup().get().getWindow().getDecorView();

        assertTrue(Ui.waitFor(root, "花间 玫瑰面霜"));
    }
}
