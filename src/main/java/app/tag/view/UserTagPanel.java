/*
 * Shows a horizontal list of users backed by its own UserTagSubAdapter, and hides itself when the
 * list is empty. createView inflates the layout once, attaches the adapter and hides the layout's
 * more item, then returns the cached view. setData needs that view, so createView must run first.
 * The keepVisible flag is only read by setData, which passes it to the adapter's setHasMore before
 * handing over the data.
 */
package app.tag.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.UserTagSubAdapter;

import com.mb.library.utils.DensityUtils;

import java.util.List;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import uk.co.com.belvonor.android.R;

import user.UserInfo;

public class UserTagPanel {
    private UserTagSubAdapter adapter;
    private Context context;
    private View rootView;

    private BaseSubAdapter.ItemClickWithViewListener onItemClick2Listener;
    private BaseSubAdapter.ItemClickListener onItemClickListener;

    /**
     * Changing this has no effect until the next setData call.
     */
    private boolean keepVisible = false;

    public UserTagPanel(Context context) {
        this.context = context;
        this.adapter = new UserTagSubAdapter(context, new LinearLayoutHelper());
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
                    // getChildAdapterPosition returns NO_POSITION (-1) for a view with no adapter
                    // position; that matches neither branch below and keeps the default 10 dp
                    // right gap.
                    int itemPosition = parent.getChildAdapterPosition(view);

                    outRect.right = DensityUtils.dp2px(10);

                    // First and last items get a smaller outer margin.
                    if (itemPosition == 0) {
                        outRect.left = DensityUtils.dp2px(9);
                    } else if (itemPosition == adapter.getItemCount() - 1) {
                        // With a single item, position 0 matches the first branch, so that item
                        // keeps the 10 dp right gap and only gets the 9 dp left gap. With three
                        // items, position 2 gets a 9 dp right gap.
                        outRect.right = DensityUtils.dp2px(9);
                    }

                }
            });
            recyclerView.setAdapter(adapter);

            LinearLayout moreItem = rootView.findViewById(R.id.item_more);
            moreItem.setVisibility(View.GONE);
        }

        return rootView;
    }

    public void setData(List<UserInfo> data) {
        // The flag is applied before the data is set, on both the empty and the non-empty path.
        adapter.setHasMore(keepVisible);

        // Null or empty data hides the panel and is still passed to the adapter; both paths set
        // the data the same way.
        if (data == null || data.size() == 0) {
            rootView.setVisibility(View.GONE);
            adapter.setData(data);
        } else {
            rootView.setVisibility(View.VISIBLE);
            adapter.setData(data);
        }
    }

    public void setKeepVisible(boolean keepVisible) {
        this.keepVisible = keepVisible;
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
