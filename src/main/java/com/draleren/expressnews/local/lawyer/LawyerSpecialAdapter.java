/*
 * RecyclerView delegate adapter for a vertical list of lawyer special items, each bound by
 * LawyerSpecialHolder. Tapping the item body routes to the item's bizInfo scheme, and tapping the
 * article title routes to the first related post's scheme. Both taps then notify the optional
 * ItemClickListener with the item and its position.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.renvatec.model.guide.GuidePost;

import app.deeplink.DeepLinkRouter;

import java.util.ArrayList;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import listener.ItemClickListener;

import localmodel.LawyerSpecialItem;

import uk.co.com.belvonor.android.R;

public class LawyerSpecialAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * setItems replaces this with the caller's list, and a null list gives a count of zero.
     */
    private ArrayList<LawyerSpecialItem> items = new ArrayList<>();
    private ItemClickListener listener;

    public LawyerSpecialAdapter(Context context) {
        this.context = context;
    }

    private int getItemLayout() {
        return R.layout.view_lawyer_special_item;
    }

    /**
     * This handler is only attached when bizInfo is non-null, so item.bizInfo is present here. The
     * listener receives the whole item, not bizInfo.
     */
    private void onItemClick(LawyerSpecialItem item, int position, View view) {
        DeepLinkRouter.routeRequest(context, item.bizInfo.scheme);
        if (listener != null) {
            listener.onItemClick(position, item);
        }
    }

    /**
     * The listener gets the parent item rather than the post, so its arguments are the same as for
     * a body tap.
     */
    private void onRelItemClick(GuidePost post, int position, LawyerSpecialItem item, View view) {
        DeepLinkRouter.routeRequest(context, post.scheme);
        if (listener != null) {
            listener.onItemClick(position, item);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public void setItems(ArrayList<LawyerSpecialItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LawyerSpecialHolder) {
            LawyerSpecialHolder specialHolder = (LawyerSpecialHolder) holder;
            final LawyerSpecialItem item = items.get(position);

            specialHolder.bind(item);

            // Clearing the listener matters because holders are recycled; without it, a row with
            // no bizInfo would keep the previous row's click target.
            if (item.bizInfo != null) {
                specialHolder.contentView.setOnClickListener(v -> {
                    onItemClick(item, position, v);
                });
            } else {
                specialHolder.contentView.setOnClickListener(null);
            }

            // Only the first related post is clickable, matching the single title the holder
            // shows.
            if (item.relList != null && item.relList.data != null && item.relList.data.size() > 0) {
                final GuidePost post = item.relList.data.get(0);
                specialHolder.articleTitleView.setOnClickListener(v -> {
                    onRelItemClick(post, position, item, v);
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(getItemLayout(), parent, false);
        return new LawyerSpecialHolder(itemView);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
