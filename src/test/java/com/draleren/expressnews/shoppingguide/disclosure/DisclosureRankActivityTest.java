package com.draleren.expressnews.shoppingguide.disclosure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.disclosure.DisclosureRankingResponse;
import uk.co.com.belvonor.android.R;

/**
 * Job 29, the disclosure ranking: the ranking's answer becomes the rows of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DisclosureRankActivityTest {

    @Test
    public void theRankingAnswerFillsTheList() {
        DisclosureRankActivity activity = Robolectric.buildActivity(DisclosureRankActivity.class).setup().get();
        DisclosureRankingResponse response = JSON.parseObject("{\"result\":{\"code\":0},\"responseData\":{\"data\":["
                + "{\"type\":\"1\",\"disclosure\":\"12\",\"user\":{\"id\":\"1\",\"name\":\"Lin\"}},"
                + "{\"type\":\"1\",\"disclosure\":\"9\",\"user\":{\"id\":\"2\",\"name\":\"Mia\"}}]}}",
                DisclosureRankingResponse.class);

        activity.onRequestSuccess(response, null);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
