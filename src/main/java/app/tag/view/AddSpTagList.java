/*
 * Shows a tappable add area and reports each tap to a registered ItemClickListener.
 */
package app.tag.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draleren.expressnews.pribenex.detail.BaseDetailSection;

import uk.co.com.belvonor.android.R;

import listener.ItemClickListener;

public class AddSpTagList extends BaseDetailSection<Object> {
    private ItemClickListener listener;

    public AddSpTagList(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_add_sp_tag_list;
    }

    @Override
    protected void bindView(View root) {
        root.findViewById(R.id.add_sp_layout).setOnClickListener(v -> onAddClicked(v));
    }

    /**
     * Taps are reported as position 0 with a null item; if no listener has been set, the tap is
     * ignored. The listener is read at tap time, so it can be set or replaced after bindView.
     */
    private void onAddClicked(View v) {
        if (listener != null) {
            listener.onItemClick(0, null);
        }
    }

    public void setOnItemClickListener(ItemClickListener l) {
        this.listener = l;
    }
}
