/*
 * Checks impression logging for the deal chart list. A RecyclerView with six rows of 100 px each
 * (three products, a divider, two deals) is laid out in a 1080 by 2000 px area, so every row is on
 * screen. ChartImpression is attached, given the rows and asked to log what is visible, and the
 * test collects the DealListHolder events it posts on the default EventBus. Products are expected
 * to be numbered 1 to 3 by row, and deals numbered from 1 again below the divider.
 */
package app.deal.impression;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.rank.RankItemWrapper;
import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.deal.DealImpLogBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.deal.model.SingleProductDetail;
import app.dialog.data.DealListHolder;
import bus.EventBus;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The deal chart: the rows in view are logged, products by their row and deals by their
 * place below the three products and the divider (which is not logged).
 */
@RunWith(RobolectricTestRunner.class)
public class ChartImpressionTest {

    /**
     * Builds a chart row by its tag: "sp" gets a product with the given id, "deal" gets a deal
     * entry, and any other tag, such as the "line" divider here, carries neither.
     */
    private static RankItemWrapper row(String tag, String id) {
        RankItemWrapper wrapper = new RankItemWrapper();
        wrapper.setTag(tag);
        if ("sp".equals(tag)) {
            SingleProductDetail sp = new SingleProductDetail();
            sp.spId = id;
            wrapper.setShop(sp);
        } else if ("deal".equals(tag)) {
            DealEntry deal = new DealEntry();
            deal.dealId = id;
            wrapper.setDeal(deal);
        }
        return wrapper;
    }

    @Test
    public void visibleRowsAreLoggedWithTheirChartPositions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<RankItemWrapper> items = new ArrayList<>();
        items.add(row("sp", "s1"));
        items.add(row("sp", "s2"));
        items.add(row("sp", "s3"));
        items.add(row("line", null));
        items.add(row("deal", "d1"));
        items.add(row("deal", "d2"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A bare adapter is enough because only the row count and row size matter: each row is an
        // empty View 100 px tall.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = new View(activity);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        // Measuring and laying out by hand creates the rows without a window; the 2000 px height
        // holds all six rows, which fill 600 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);

        List<String> logged = new ArrayList<>();
        // The collector is subscribed before exposure and turns each logged entry into
        // type:id@position, for example sp:s1@1.
        Disposable subscription = EventBus.getDefault().observe().subscribe(event -> {
            if (event instanceof DealListHolder) {
                for (DealImpLogBean log : ((DealListHolder) event).getDeals()) {
                    logged.add(log.getType() + ":" + log.getId() + "@" + log.getPosition());
                }
            }
        });
        ChartImpression impression = new ChartImpression("New");
        impression.attachToRecyclerView(list);
        impression.onDataLoaded(items);
        // The offset of 4 is the number of rows above the first deal (three products and the
        // divider); the expected output numbers d1 at adapter index 4 as 4 - 4 + 1 = 1, and d2 at
        // index 5 as 2.
        impression.setPositionOffset(4);
        // The test relies on the events being posted before the subscription is disposed two lines
        // below.
        impression.setSendImmediately(true);
        impression.exposeVisibleItems(list);
        // Disposing stops the collector, so later posts on the shared default bus do not add to
        // this list.
        subscription.dispose();

        // The divider at index 3 produces no entry, and product positions are the adapter index
        // plus one.
        assertEquals("[sp:s1@1, sp:s2@2, sp:s3@3, deal:d1@1, deal:d2@2]", logged.toString());
    }
}
