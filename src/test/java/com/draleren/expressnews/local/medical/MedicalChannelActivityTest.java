package com.draleren.expressnews.local.medical;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSON;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lorbemex.LocalRecordResponse;
import uk.co.com.belvonor.android.R;

/**
 * Job 36, a local channel page: the channel's answer fills its sections, and each section with
 * content and each recommend list gets a tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalChannelActivityTest {

    @Test
    public void aLoadedChannelGetsATabPerSectionAndList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalChannelActivity.class)
                .putExtra("cityId", "1").putExtra("mType", "medical");
        MedicalChannelActivity activity = Robolectric.buildActivity(MedicalChannelActivity.class, intent).setup().get();
        LocalRecordResponse response = JSON.parseObject("{\"responseData\":{\"data\":{"
                + "\"city\":{\"id\":\"1\",\"name\":\"纽约\"},\"channel\":{\"type\":\"medical\",\"name\":\"医疗\"},"
                + "\"dealList\":{\"title\":\"优惠\",\"data\":[{\"id\":\"7\",\"name\":\"诊所\"}]},"
                + "\"recommendList\":[{\"title\":\"牙科\",\"data\":[{\"id\":\"8\",\"name\":\"牙医\"}]},"
                + "{\"title\":\"眼科\",\"data\":[{\"id\":\"9\",\"name\":\"眼镜\"}]}]}}}", LocalRecordResponse.class);

        activity.onRequestSuccess(response, "api_detail");

        MagicIndicator indicator = activity.findViewById(R.id.magicIndicator);
        assertEquals(3, ((CommonNavigator) indicator.getNavigator()).getAdapter().getCount());
    }
}
