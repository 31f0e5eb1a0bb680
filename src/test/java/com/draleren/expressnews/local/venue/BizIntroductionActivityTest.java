/*
 * Opens BizIntroductionActivity for business 501 and waits for the sub title to be filled, then
 * checks the business name. It then lays out the list at a fixed size and checks the description
 * in it.
 */
package com.draleren.expressnews.local.venue;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.com.belvonor.android.R;

/**
 * A business's introduction: business/introduction names the business in the title and
 * shows its description.
 */
@RunWith(RobolectricTestRunner.class)
public class BizIntroductionActivityTest {

    @Test
    public void theIntroductionIsShown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BizIntroductionActivity.class);
        intent.putExtra("businessId", "501");
        BizIntroductionActivity activity = Robolectric.buildActivity(BizIntroductionActivity.class, intent).setup().get();
        TextView subTitle = activity.findViewById(R.id.text_sub_title);
        // An empty sub title means the data has not arrived yet, so its length is polled.
        Ui.waitFor(() -> subTitle.getText().length() != 0);
        assertEquals("海港小馆", subTitle.getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Exact 1080 by 4000 specs give the RecyclerView room to bind the description row. Without
        // this layout, list.findViewById would find no bound row and return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        TextView desc = list.findViewById(R.id.text_desc);
        assertEquals("Seafood by the harbour since 1998.", desc.getText().toString());
    }
}
