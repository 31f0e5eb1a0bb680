/*
 * Opens BizStrategyListActivity for business 501 and waits until the list has an adapter. It
 * checks the counted title and the sub title, then lays out the list and checks the first guide's
 * title.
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
 * A business's guides: business/guidelist counts them in the title and lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class BizStrategyListActivityTest {

    @Test
    public void theGuidesAreListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BizStrategyListActivity.class);
        intent.putExtra("businessId", "501");
        BizStrategyListActivity activity = Robolectric.buildActivity(BizStrategyListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The test treats a set adapter as the sign that the data arrived and the title texts are
        // filled.
        Ui.waitFor(() -> list.getAdapter() != null);
        // The title joins a label and the guide count, 1 here.
        assertEquals("相关攻略 1", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        assertEquals("海港小馆", ((TextView) activity.findViewById(R.id.text_sub_title)).getText().toString());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Laying out at a fixed size binds the rows, so findViewById can find title_text in a
        // bound row.
        list.layout(0, 0, 1080, 4000);
        TextView title = list.findViewById(R.id.title_text);
        assertEquals("Harbour Kitchen: what to order", title.getText().toString());
    }
}
