/*
 * Shows a post's tags as chips in a vlayout sub-adapter: each tag gets its title and a type icon,
 * both in one blue tint, plus a prize marker for topic tags that have a prize. Taps go to the base
 * class's item click listener with the position and the tag. All items share one view type and one
 * layout.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;

import uk.co.com.belvonor.android.R;

import tag.TagItem;

import com.mb.library.utils.DensityUtils;

public class TagCloudSubAdapter extends BaseSubAdapter<TagItem> {

    /**
     * Resolved once in the constructor and used for both the text and the icon tint.
     */
    int tagColor = 0;
    public TagCloudSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        tagColor = this.context.getResources().getColor(R.color.color_2092EA);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item reports view type 62, and onCreateViewHolder ignores the type.
        return 62;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TagViewHolder2 viewHolder = (TagViewHolder2) holder;
        final TagItem tagItem = this.dataList.get(position);
        // A null entry leaves the holder exactly as it was bound before.
        if (tagItem != null) {
            viewHolder.tagText.setText(tagItem.getTitle());
            viewHolder.tagText.setTextColor(tagColor);
            // The icon is picked from the tag type and tinted, then drawn at its intrinsic size to
            // the left of the text.
            Drawable d = context.getResources().getDrawable(TagItem.getSmallResIconForTag(tagItem.getType()));
            DrawableCompat.setTint(d, tagColor);
            viewHolder.tagText.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            viewHolder.rightIcon.setImageResource(R.drawable.svg_ic_topic_prize_small);

            // The prize icon is set on every bind but shown only for topic tags with a prize.
            if (TextUtils.equals(tagItem.getType(), "topic") && tagItem.isHasPrize()) {
                viewHolder.rightIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rightIcon.setVisibility(View.GONE);
            }

            viewHolder.tagItemLayout.setOnClickListener(view -> onTagClick(position, tagItem, view));
            ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams
                        = (ViewGroup.MarginLayoutParams) params;
                // Every chip gets a 10 dp gap on the right except the last one. Holders are
                // reused, so this margin is reset on each bind.
                marginLayoutParams.rightMargin = position == getItemCount() - 1 ? 0 : DensityUtils.dp2px(10.0F);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ugc_detail_tag, parent, false);
        return new TagViewHolder2(view);
    }

    private void onTagClick(final int position, TagItem tagItem, View v) {
        // Passes the tapped position and tag to the listener set on the base adapter.
        itemClickListener.onItemClick(position, tagItem);
    }

    class TagViewHolder2 extends RecyclerView.ViewHolder {

        LinearLayout tagItemLayout;
        AppCompatTextView tagText;
        ImageView rightIcon;

        public TagViewHolder2(@NonNull View itemView) {
            super(itemView);
            tagItemLayout = itemView.findViewById(R.id.tag_item);
            tagText = itemView.findViewById(R.id.tag);
            rightIcon = itemView.findViewById(R.id.img_right);
        }
    }
}
