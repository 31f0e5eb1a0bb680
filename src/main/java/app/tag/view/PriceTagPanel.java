/*
 * Shows a fixed-title horizontal list of price entries backed by its own PriceTagSubAdapter, and
 * hides itself when there are none. createView inflates the shared user-tag layout once, attaches
 * the adapter, sets the title and hides the layout's more item, then returns the cached view on
 * later calls. setData needs that cached view, so createView must come first. The listener setters
 * pass straight through to the adapter, which exists from construction.
 */
package app.tag.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.PriceTagSubAdapter;

import java.util.List;

import feed.PriceFormatter;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import uk.co.com.belvonor.android.R;

public class PriceTagPanel {

    private PriceTagSubAdapter adapter;
    private Context context;
    private View rootView;

    private BaseSubAdapter.ItemClickWithViewListener onItemClick2Listener;
    private BaseSubAdapter.ItemClickListener onItemClickListener;

    public PriceTagPanel(Context context) {
        this.context = context;
        // The adapter is created here, so listeners can be set before createView and still reach
        // it.
        this.adapter = new PriceTagSubAdapter(context, new LinearLayoutHelper());
    }

    public View createView(ViewGroup parent) {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_user_tag, parent, false);
            rootView.setVisibility(View.GONE);

            CustomHorizontalRecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int itemPosition = parent.getChildAdapterPosition(view);

                    // Offsets are truncated, not rounded: at density 2.75 the right gap is 27.5
                    // cast to 27 px, and the first item's left gap is 55 px.
                    outRect.right = (int) (10 * App.density);

                    if (itemPosition == 0) {
                        outRect.left = (int) (20 * App.density);
                    }

                }
            });
            recyclerView.setAdapter(adapter);

            TextView titleView = rootView.findViewById(R.id.txt_title);
            // The title and more-item state are set only on the first inflation, since later calls
            // return the cached view.
            titleView.setText("价格");

            LinearLayout moreItem = rootView.findViewById(R.id.item_more);
            moreItem.setVisibility(View.GONE);
        }

        return rootView;
    }

    public void setData(List<PriceFormatter> data) {
        // Null or empty data hides the panel but is still passed to the adapter before it is told
        // to redraw.
        if (data == null || data.size() == 0) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }

        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClick2Listener(BaseSubAdapter.ItemClickWithViewListener onItemClick2Listener) {
        this.onItemClick2Listener = onItemClick2Listener;
        if (adapter != null) {
            adapter.setOnItemClick2Listener(onItemClick2Listener);
        }
    }

    public void setOnItemClickListener(BaseSubAdapter.ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (adapter != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
    }
}
