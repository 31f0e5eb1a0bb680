package app.related;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;

import uk.co.com.belvonor.android.R;

/**
 * The title row above a detail page's related list ("related articles"), as one row of the page's
 * vlayout list; hidden until the list has items.
 */
public class RelatedHeaderHelper {

    private static final int VIEW_TYPE = 0x52454c;

    private final View headerView;
    private final TextView titleView;
    private final SingleViewSubAdapter adapter;

    public RelatedHeaderHelper(Context context, RecyclerView recyclerView) {
        headerView = LayoutInflater.from(context).inflate(R.layout.related_header_layout, recyclerView, false);
        titleView = headerView.findViewById(R.id.related_header_title);
        adapter = new SingleViewSubAdapter(context, new LinearLayoutHelper(), VIEW_TYPE);
        adapter.setContentView(headerView);
        adapter.hide();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setVisible(boolean visible) {
        adapter.updateVisibility(visible, false);
    }

    /** The row's adapter, topMargin pixels below the row above it. */
    public SingleViewSubAdapter getAdapter(int topMargin) {
        headerView.setPadding(headerView.getPaddingLeft(), topMargin, headerView.getPaddingRight(), headerView.getPaddingBottom());
        return adapter;
    }
}
