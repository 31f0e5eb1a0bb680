/*
 * Binds ActivityInfo2 entries to item_post_activity tiles by giving BaseRecyclerAdapter the layout
 * id, a holder factory and a per-row bind step. Each tile shows the entry's first image and its
 * keyword, plus a mask for hot activities and a prize tag. Taps go to trackListener with the row's
 * position and entry.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

import image.ImageLoader;
import image.ImageUrlUtils;

import com.renvatec.api.user.ActivityInfo2;

import uk.co.com.belvonor.android.R;

import listener.ItemClickListener;

public class ExploreEntranceAdapter extends BaseRecyclerAdapter<ActivityInfo2> {

    private final Context mContext;

    protected ItemClickListener trackListener;

    public ExploreEntranceAdapter(Context context, ArrayList<ActivityInfo2> dataList) {
        super(context, dataList);

        this.mContext = context;
    }

    /**
     * The tapped view is not used; with no listener set, the tap is ignored.
     */
    private void onItemClick(int position, ActivityInfo2 item, View view) {
        if (trackListener != null) {
            trackListener.onItemClick(position, item);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_post_activity;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry keeps its slot but hides the tile. The VISIBLE reset below is needed
        // because holders are reused, and a holder hidden for a null entry would otherwise stay
        // hidden.
        ActivityInfo2 item = dataList.get(position);
        if (item == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        holder.itemView.setVisibility(View.VISIBLE);

        EntranceViewHolder viewHolder = (EntranceViewHolder) holder;
        // Only the first image is used; with none, an empty URL is passed to ImageLoader along
        // with the placeholder drawable.
        String iconUrl = "";
        if (item.getImages() != null && item.getImages().size() > 0) {
            iconUrl = ImageUrlUtils.getResizedUrl(item.getImages().get(0), 320, 1);
        }

        ImageLoader.loadImage(mContext, R.drawable.deal_placeholder, viewHolder.icon, iconUrl);

        viewHolder.title.setText(item.getKeyword());
        viewHolder.itemView.setOnClickListener(view -> onItemClick(position, item, view));

        // Calling equals on the literal keeps a null type from throwing; the mask and its text
        // show only for type HOT_ACTIVITY.
        int visibility = "HOT_ACTIVITY".equals(item.getType()) ? View.VISIBLE : View.GONE;
        viewHolder.mask.setVisibility(visibility);
        viewHolder.maskText.setVisibility(visibility);

        if (item.isHasPrize()) {
            viewHolder.prizeTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.prizeTag.setVisibility(View.GONE);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new EntranceViewHolder(view);
    }

    public void setTrackListener(ItemClickListener trackListener) {
        this.trackListener = trackListener;
    }

    private static class EntranceViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView title;
        private final View mask;
        private final View maskText;
        private final ImageView prizeTag;

        public EntranceViewHolder(@NonNull View itemView) {
            super(itemView);

            // icon and title are found through androidx.media.R ids, so the layout's views must
            // carry those ids or these fields stay null.
            icon = itemView.findViewById(androidx.media.R.id.icon);
            title = itemView.findViewById(androidx.media.R.id.title);

            mask = itemView.findViewById(R.id.mask);
            maskText = itemView.findViewById(R.id.mask_text);
            prizeTag = itemView.findViewById(R.id.tag_prize);
        }
    }
}
