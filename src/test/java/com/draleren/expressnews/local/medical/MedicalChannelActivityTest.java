/*
 * Opens MedicalChannelActivity for city 1 with type medical and counts its tabs through the
 * MagicIndicator's CommonNavigator adapter. The first test expects one tab once the channel loads.
 * The second calls loadData(1) again and waits until isBusy is false. It then expects the count to
 * still be one, so a reload must not add tabs to the old ones.
 */
package com.draleren.expressnews.local.medical;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.draleren.expressnews.testutil.Ui;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.com.belvonor.android.R;

/**
 * A local channel page: localchannel/entrancelist answers the city's channel, whose
 * section of businesses gets a tab and lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalChannelActivityTest {

    @Test
    public void aLoadedChannelGetsATabPerSectionAndList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalChannelActivity.class)
                .putExtra("cityId", "1").putExtra("mType", "medical");
        MedicalChannelActivity activity = Robolectric.buildActivity(MedicalChannelActivity.class, intent).setup().get();

        MagicIndicator indicator = activity.findViewById(R.id.magicIndicator);
        // The adapter count is polled because the tabs appear only after the channel data arrives.
        // The waitFor result is not asserted; the assertEquals below checks the count.
        Ui.waitFor(() -> ((CommonNavigator) indicator.getNavigator()).getAdapter().getCount() > 0);
        assertEquals(1, ((CommonNavigator) indicator.getNavigator()).getAdapter().getCount());
    }

    @Test
    public void aRefreshKeepsOneTabPerSection() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalChannelActivity.class)
                .putExtra("cityId", "1").putExtra("mType", "medical");
        MedicalChannelActivity activity = Robolectric.buildActivity(MedicalChannelActivity.class, intent).setup().get();
        MagicIndicator indicator = activity.findViewById(R.id.magicIndicator);
        Ui.waitFor(() -> ((CommonNavigator) indicator.getNavigator()).getAdapter().getCount() > 0);

        // A second load is started directly on the same activity, with the argument 1 passed as
        // given.
        activity.loadData(1);
        // isBusy is polled so the count is read after the reload ends, not while it is still
        // running.
        Ui.waitFor(() -> !activity.isBusy());
        assertEquals(1, ((CommonNavigator) indicator.getNavigator()).getAdapter().getCount());
    }
}
