/*
 * Builds AdSubjectProductsAdapter over two products that carry store names. It checks there are
 * three rows, with view type 1 at the last position, and binds a holder at position 1 to read the
 * second product's store name. The adapter is driven by hand, without a RecyclerView.
 */
package com.draleren.expressnews.singleproduct.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.deal.model.SingleProductDetail;
import uk.co.com.belvonor.android.R;
import v4.SpEntityItem;

/**
 * A promo row shows a cell for each product it is given, then one "more" cell.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSubjectProductsAdapterTest {

    @Test
    public void showsTheGivenProductsThenMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<SpEntityItem> products = new ArrayList<>();
        for (String store : new String[] {"蓝鲸数码", "森野生活"}) {
            SpEntityItem item = new SpEntityItem();
            item.spEntity = new SingleProductDetail();
            item.spEntity.storeName = store;
            products.add(item);
        }

        // The arguments after the list are passed as given; the checks below rest only on the two
        // products.
        AdSubjectProductsAdapter adapter = new AdSubjectProductsAdapter(activity, null, products, "home", "random", 2, null);

        // Two product cells plus the one more cell gives 3, and the more cell at position 2
        // reports view type 1.
        assertEquals(3, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(2));
        // A holder of the type passed here is bound at position 1, the second product, so its
        // store must read 森野生活.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("森野生活", ((TextView) holder.itemView.findViewById(R.id.product_store)).getText().toString());
    }
}
