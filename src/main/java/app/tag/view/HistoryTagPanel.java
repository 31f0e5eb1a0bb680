/*
 * Shows a horizontal list of history entries of type T with a header icon, a label and a clear
 * button, and hides itself when there is nothing to list. createView inflates the layout once,
 * caches it, attaches the adapter to the list and returns the same view on later calls. setData
 * and bind use the cached views, so createView must run first. Item clicks go to the adapter's
 * listeners, while the clear button reuses the same listeners with its own position.
 */
package app.tag.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.ArrayList;

import feed.TagInfo;

import uk.co.com.belvonor.android.R;

public class HistoryTagPanel<T> {

    private BaseSubAdapter<T> adapter;
    private Context context;
    private View rootView;
    private ImageView iconView;
    private TextView textView;
    private ImageView clearButton;

    private BaseSubAdapter.ItemClickWithViewListener onItemClick2Listener;
    private BaseSubAdapter.ItemClickListener onItemClickListener;

    /**
     * The adapter is stored here but is only attached to the list inside the first createView
     * call.
     */
    public HistoryTagPanel(Context context, BaseSubAdapter adapter) {
        this.context = context;
        setAdapter(adapter);
    }

    // The clear button is reported to the listeners as position -1 with no item.
    private void onClearClicked(View v) {
        if (onItemClick2Listener != null) {
            onItemClick2Listener.onItemViewClick(-1, null, v);
        }

        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(-1, null);
        }
    }

    public View createView(ViewGroup parent) {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.search_tag_history_layout, parent, false);
            rootView.setVisibility(View.GONE);

            iconView = rootView.findViewById(R.id.item_icon);
            textView = rootView.findViewById(R.id.text_history);

            clearButton = rootView.findViewById(R.id.btn_clear);
            clearButton.setOnClickListener(v -> onClearClicked(v));

            RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int itemPosition = parent.getChildAdapterPosition(view);

                    // dp to px, rounded
                    outRect.right = (int) (10 * App.density + 0.5);

                    // Only the first item gets a left offset, 15 dp. At density 1.5 the right
                    // offset is (int) 15.5 = 15 px and this one is (int) 23.0 = 23 px.
                    if (itemPosition == 0) {
                        outRect.left = (int) (15 * App.density + 0.5);
                    }

                }
            });
            recyclerView.setAdapter(adapter);
        }

        return rootView;
    }

    /**
     * Replacing the adapter after createView does not change the list's adapter, and listeners
     * already set are not copied to the new one.
     */
    public void setAdapter(BaseSubAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Null or empty data hides the whole panel but is still handed to the adapter, which is then
     * told to redraw.
     */
    public void setData(ArrayList<T> data) {
        if (data == null || data.size() == 0) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }

        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    public void bind(TagInfo tag) {
        if (tag == null) {
            return;
        }

        // A resId of 0 means no icon, so the icon view is hidden rather than left showing an
        // earlier image.
        if (tag.resId != 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(tag.resId);
        } else {
            iconView.setVisibility(View.GONE);
        }

        textView.setText(tag.text);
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
