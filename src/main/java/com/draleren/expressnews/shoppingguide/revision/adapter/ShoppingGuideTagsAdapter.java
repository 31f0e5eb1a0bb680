/*
 * Shows tag items as text chips in a vlayout section, with one view type for all positions.
 * onCreateViewHolder inflates the layout from getLayoutId, which must contain a TextView with id
 * tag. onBindViewHolder puts each item's title into that TextView and attaches a click handler. A
 * click unchecks the chip if its view is Checkable and opens the item's scheme through
 * DeepLinkRouter when it has one. It then reports the position to the tracking listener and the
 * position and item to the item click listener, each only when that listener is set.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;

import app.deeplink.DeepLinkRouter;

import tag.TagItem;

import listener.OnDmItemClickListener;

import uk.co.com.belvonor.android.R;

public class ShoppingGuideTagsAdapter extends BaseSubAdapter<TagItem> {

    class TagViewHolder2 extends RecyclerView.ViewHolder {
        TextView tag;

        public TagViewHolder2(View v) {
            super(v);
            tag = (TextView) v.findViewById(R.id.tag);
        }
    }

    /**
     * Context kept for inflation and for deep link routing.
     */
    private Context mContext;
    private OnDmItemClickListener trackListener;

    public ShoppingGuideTagsAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        this.mContext = context;
    }

    /**
     * Protected so a subclass can swap the layout; the replacement must still hold a TextView with
     * id tag, or the cast in TagViewHolder2 fails.
     */
    protected int getLayoutId() {
        return R.layout.channel_child_category;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports 312, so the type check in onBindViewHolder always passes.
        return 312;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 312) {
            TagViewHolder2 holder2 = (TagViewHolder2) holder;
            TagItem item = dataList.get(position);
            holder2.tag.setText(item.getTitle());
            holder2.itemView.setOnClickListener(v -> {
                // The position and item are captured at bind time.
                onItemClick(holder2, item, position, v);
            });
        }
    }

    private void onItemClick(TagViewHolder2 holder, TagItem item, int position, View view) {
        TextView tag = holder.tag;
        // Resets the checked state only when the tag view implements Checkable; a plain TextView
        // is left as it is.
        if (tag instanceof Checkable) {
            ((Checkable) tag).setChecked(false);
        }
        // Routing happens before either listener runs; an item without a scheme only notifies the
        // listeners.
        if (item.getScheme() != null) {
            DeepLinkRouter.routeRequest(mContext, item.getScheme());
        }
        if (trackListener != null) {
            trackListener.onDmItemClick(position);
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
        return new TagViewHolder2(view);
    }

    /**
     * Kept apart from the item click listener, and it receives only the position.
     */
    public void setTrackListener(OnDmItemClickListener trackListener) {
        this.trackListener = trackListener;
    }
}
