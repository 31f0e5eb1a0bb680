/*
 * Shows a ranked list of dishes, each row with a cover, name, first text, a like count or label,
 * and an optional rank badge. setItems copies in a new list and redraws everything, while
 * updateItem swaps a single row. Clicks go to the RecommendationItemListener set through
 * setOnItemClickListener, which receives the row position together with the dish id or item.
 */
package com.draleren.expressnews.local.venue.recommendation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.model.local.recommendation.DishInfo;

import com.mb.library.utils.DensityUtils;

import image.ImageLoader;
import image.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

public class RecommendationListAdapter extends BaseRecyclerAdapter<DishInfo> {

    /**
     * Owned list filled by setItems; binding and getItemCount read only this list.
     */
    private ArrayList<DishInfo> items = new ArrayList<>();
    private RecommendationItemListener listener;

    public RecommendationListAdapter(Context context, ArrayList<DishInfo> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.view_recommendation_list_item;
    }

    /**
     * A dish with a cover image reports onCommentClicked, the same as a tap on the row; a dish
     * without one reports onItemOpened with the numeric id.
     */
    private void onCoverClick(DishInfo item, int position, View view) {
        if (!TextUtils.isEmpty(item.getFirstImgUrl())) {
            listener.onCommentClicked(position, String.valueOf(item.getId()));
        } else {
            listener.onItemOpened(item.getId());
        }
    }

    private void onItemClick(int position, DishInfo item, View view) {
        listener.onCommentClicked(position, String.valueOf(item.getId()));
    }

    private void onLikeClick(int position, DishInfo item, View view) {
        listener.onLikeClicked(position, item);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
        final DishInfo item = items.get(position);
        viewHolder.titleText.setText(item.getName());
        viewHolder.descText.setText(item.getFirstText());

        String likeNumDesc;
        // With no likes the badge shows a label word instead of a number, chosen by the AppPrefs
        // flag.
        if (AppPrefs.isChinaNewsEnabled()) {
            likeNumDesc = "推荐";
        } else {
            likeNumDesc = "recommend";
        }
        int drawableRes = R.drawable.ic_like;
        // Any positive count replaces the label: 25 shows 25, and 12000 shows 9999+.
        if (item.getLikeNum() > 0) {
            if (item.getLikeNum() > 9999) {
                likeNumDesc = "9999+";
            } else {
                likeNumDesc = String.valueOf(item.getLikeNum());
            }
        }
        // isCommend switches the icon to the pressed variant; otherwise the plain like icon stays.
        if (item.isCommend()) {
            drawableRes = R.drawable.ic_like_pre;
        }
        viewHolder.likeNumText.setText(likeNumDesc);
        viewHolder.likeNumText.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        viewHolder.divider.setVisibility(View.VISIBLE);
        // The rank badge shows only for ranks 1 to 10; zero, negative values and ranks above 10
        // hide it.
        if (item.getTopNum() > 0 && item.getTopNum() <= 10) {
            viewHolder.topNumText.setVisibility(View.VISIBLE);
            viewHolder.topNumText.setText(String.valueOf(item.getTopNum()));
            // Within this branch only rank 10 has two digits, and its 25 dp left padding starts it
            // 3 dp further left than single digits at 28 dp.
            if (item.getTopNum() >= 10) {
                viewHolder.topNumText.setPadding(DensityUtils.dp2px(25.0F), DensityUtils.dp2px(4.0F), 0, 0);
            } else {
                viewHolder.topNumText.setPadding(DensityUtils.dp2px(28.0F), DensityUtils.dp2px(4.0F), 0, 0);
            }
        } else {
            viewHolder.topNumText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getFirstImgUrl())) {
            // Asks for a 400 by 300 cover; without an image URL, a fixed drawable is shown
            // instead.
            String coverUrl = ImageUrlUtils.getCoverUrl(item.getFirstImgUrl(), 400, 300, 1);
            ImageLoader.loadImage(context, R.drawable.deal_placeholder, viewHolder.coverImage, coverUrl);
        } else {
            viewHolder.coverImage.setImageResource(R.drawable.picture_a_s);
        }

        // The last row hides its divider; the divider was set visible above because holders are
        // recycled.
        if ((position + 1) == getItemCount()) {
            viewHolder.divider.setVisibility(View.GONE);
        }

        // Handlers are attached only when a listener exists, so the click methods call it without
        // their own null check.
        if (listener != null) {
            viewHolder.coverImage.setOnClickListener(v -> onCoverClick(item, position, v));
            viewHolder.itemView.setOnClickListener(v -> onItemClick(position, item, v));
            viewHolder.likeLayout.setOnClickListener(v -> onLikeClick(position, item, v));
        }
    }


    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new RecommendViewHolder(itemView);
    }

    /**
     * Replaces the dish at this position and redraws only that row; the position must lie within
     * the current list.
     */
    public void updateItem(int position, DishInfo info) {
        items.set(position, info);
        notifyItemChanged(position);
    }

    /**
     * Copies the given dishes into the owned list, so later changes to the caller's list do not
     * appear until the next setItems.
     */
    public void setItems(List<DishInfo> dishList) {
        this.items.clear();
        this.items.addAll(dishList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(RecommendationItemListener listener) {
        this.listener = listener;
    }

    public interface RecommendationItemListener {
        void onItemOpened(int dishId);

        void onLikeClicked(int position, DishInfo item);

        void onCommentClicked(int position, String dishId);
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView coverImage;
        TextView titleText;
        TextView descText;
        TextView likeNumText;
        View divider;
        TextView topNumText;
        View likeLayout;

        RecommendViewHolder(View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.image_cover);
            titleText = itemView.findViewById(R.id.text_title);
            descText = itemView.findViewById(R.id.text_desc);
            likeNumText = itemView.findViewById(R.id.text_like_num);
            divider = itemView.findViewById(R.id.view);
            topNumText = itemView.findViewById(R.id.txt_num);
            likeLayout = itemView.findViewById(R.id.layout_like_num);
        }

    }


}
