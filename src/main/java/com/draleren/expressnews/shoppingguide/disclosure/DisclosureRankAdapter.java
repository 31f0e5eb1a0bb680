/*
 * Binds each ranking entry to a row showing rank number, star mark, circular avatar, name,
 * disclosure count, card amount and gold. The list it binds is the caller's own, so the caller's
 * changes plus a notify call refresh the rows. Row taps go to the base item-click listener with
 * the row position.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import image.ImageLoader;
import image.ImageUrlUtils;

import model.RankingEntry;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class DisclosureRankAdapter extends BaseRecyclerAdapter<RankingEntry> {

    public DisclosureRankAdapter(Activity activityIn, ArrayList<RankingEntry> listIn) {
        super(activityIn, listIn);
    }

    /**
     * Shared by every row: a circle crop with the default avatar for loading, for failure and for
     * null URLs.
     */
    private RequestOptions imageOptions = new RequestOptions()
            .placeholder(R.drawable.account_avatar)
            .error(R.drawable.account_avatar)
            .fallback(R.drawable.account_avatar)
            .transform(new CircleCrop());

    @Override
    protected int getItemLayoutId() {
        return R.layout.disclosure_rank_item;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RankViewHolder viewHolder = ((RankViewHolder) holder);
        RankingEntry item = this.dataList.get(position);

        // Comparing from the literal keeps a null type from throwing, and a null type hides the
        // icon.
        if ("star".equals(item.type)) {
            viewHolder.starIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.starIcon.setVisibility(View.GONE);
        }

        // Ranks 1 to 9 get a leading space to line up with two-digit ranks: position 0 shows " 1"
        // and position 9 shows "10".
        if (position >= 9) {
            viewHolder.topView.setText(String.valueOf(position + 1));
        } else {
            viewHolder.topView.setText(" " + (position + 1));
        }

        // A missing user clears the name and loads a null URL, which shows the fallback avatar so
        // a recycled row does not keep the previous user's picture.
        if (item.user != null) {
            viewHolder.nameView.setText(item.user.getName());
            String avatar = item.user.getAvatar();
            avatar = ImageUrlUtils.buildSizedUrl(avatar, 240, 1);
            ImageLoader.loadImage(context, viewHolder.avatarView, avatar, imageOptions);
        } else {
            viewHolder.nameView.setText("");
            ImageLoader.loadImage(context, viewHolder.avatarView, null, imageOptions);
        }

        viewHolder.countView.setText(item.disclosure);

        // The card value gets a dollar sign in front, so a card of 5 shows as "$5".
        String desc = "$" + item.card;
        viewHolder.cardView.setText(desc);

        viewHolder.goldView.setText(item.gold);

        // Background and click listener are set on every bind because row views are recycled; the
        // lambda captures the position at bind time.
        viewHolder.userItem.setBackgroundColor(context.getResources().getColor(R.color.white));
        viewHolder.userItem.setOnClickListener(v -> notifyItemClick(position, v));
        // Only the last row shows the blank spacer, and every other row hides it again when
        // recycled.
        if (dataList != null && position == dataList.size() - 1) {
            viewHolder.blankView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.blankView.setVisibility(View.GONE);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new RankViewHolder(view);
    }

    /**
     * Parent and view are passed as null and the position doubles as the id, so a listener can
     * rely only on position.
     */
    private void notifyItemClick(int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, null, position, position);
        }
    }

    /**
     * Looks up the row's child views once so each bind can reuse them.
     */
    static class RankViewHolder extends RecyclerView.ViewHolder {

        public View itemView;        // item
        private View userItem;        // user item
        private TextView topView;

        private ImageView starIcon;
        private ImageView avatarView;    // avatar
        private TextView nameView;    // user name
        private TextView countView;    // count of disclosure
        private TextView cardView;
        private TextView goldView;
        private View blankView;
        public RankViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            userItem = itemView.findViewById(R.id.user_item);
            topView = (TextView) this.itemView.findViewById(R.id.user_top);
            starIcon = (ImageView) this.itemView.findViewById(R.id.user_icon_start);
            avatarView = (ImageView) this.itemView.findViewById(R.id.user_icon);
            nameView = (TextView) this.itemView.findViewById(R.id.user_name);
            countView = (TextView) this.itemView.findViewById(R.id.disclosure_count);
            cardView = (TextView) this.itemView.findViewById(R.id.disclosure_card);
            goldView = (TextView) this.itemView.findViewById(R.id.disclosure_gold);
            blankView = this.itemView.findViewById(R.id.disclosure_blank);
        }

    }
}
