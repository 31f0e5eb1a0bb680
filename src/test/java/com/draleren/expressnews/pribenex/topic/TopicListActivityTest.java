package com.draleren.expressnews.pribenex.topic;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.com.belvonor.android.R;

/** The hot activities (pribenex/hotactivities): the list, narrowed to those with prizes, shows the topics that are activities with prizes. */
@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {

    @Test
    public void theHotActivitiesAreListed() throws Exception {
        TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.check_prize_only)).setChecked(true);
        View root = activity.getWindow().getDecorView();
        assertTrue(Ui.texts(root), Ui.waitFor(root, "我的咖啡角"));
    }
}
