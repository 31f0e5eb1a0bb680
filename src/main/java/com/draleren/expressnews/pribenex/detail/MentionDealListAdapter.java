/*
 * Turns a list of DealEntry records into RecyclerView rows for a vlayout sub-adapter, with an
 * optional header row built from a TagInfo. getItemCount adds one header slot only when deals
 * exist. getItemViewType returns 24 for position 0 when a header is set and 41 otherwise, and
 * onCreateViewHolder and onBindViewHolder both switch on that type. Deal rows subtract the header
 * slot to find their dataList index, so the header and the data must agree before layout. A click
 * goes to itemClickListener when one is set, otherwise it opens the deal detail deep link.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.home.viewholder.DealViewHolder;
import com.draleren.expressnews.pribenex.compose.post.geoAddress.SearchAddressAdapter;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.model.deal.DealEntry;

import app.deeplink.DeepLinkRouter;

import feed.TagInfo;

import uk.co.com.belvonor.android.R;

import datetime.DateFormatUtils;

import image.ImageLoader;
import image.ImageUrlUtils;

public class MentionDealListAdapter extends BaseSubAdapter<DealEntry> {

    /**
     * When non-null, this header takes adapter position 0 and moves every deal row down by one.
     */
    private TagInfo headerItem;

    public MentionDealListAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * A registered listener receives the adapter position, which counts the header, plus the deal.
     * Without a listener, DeepLinkRouter opens the deal detail screen.
     */
    private void onDealClick(int position, DealEntry model, View v) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(position, model);
        } else {
            DeepLinkRouter.openDealDetail(this.context, model, null);
        }
    }

    private void bindDealItem(DealViewHolder holder, final int position) {
        // Converts the adapter position to a dataList index: with a header, position 3 maps to
        // index 2. The click lambda still captures the raw adapter position.
        int index = position;
        if (this.headerItem != null) {
            index--;
        }
        final DealEntry model = this.dataList.get(index);
        holder.itemView.setOnClickListener(v -> {
            onDealClick(position, model, v);
        });
        holder.price.setVisibility(View.VISIBLE);
        final String title;
        // isExpired is a string, so only a case-insensitive "true" counts. Expired deals get a
        // prefixed title and every visual dimmed to 40% opacity. The else branch resets alpha
        // because holders are recycled.
        if (Boolean.parseBoolean(model.isExpired)) {
            title = "[已过期] " + model.title;
            holder.itemIcon.setAlpha(0.4f);
            holder.itemName.setAlpha(0.4f);
            holder.price.setAlpha(0.4f);
            holder.listPrice.setAlpha(0.4f);
            holder.hotIcon.setAlpha(0.4f);
        } else {
            title = model.title;
            holder.itemIcon.setAlpha(1f);
            holder.itemName.setAlpha(1f);
            holder.price.setAlpha(1f);
            holder.listPrice.setAlpha(1f);
            holder.hotIcon.setAlpha(1f);
        }
        holder.itemName.setText(title);
        // Both price views are hidden first, then only what this deal supplies is shown again.
        // titleEx takes priority over price, and listPrice appears only alongside price.
        holder.price.setVisibility(View.GONE);
        holder.listPrice.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(model.titleEx)) {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(model.titleEx);
        } else if (!TextUtils.isEmpty(model.price)) {
            holder.price.setVisibility(View.VISIBLE);
            holder.listPrice.setVisibility(View.VISIBLE);
            holder.price.setText(model.price);

            if (!TextUtils.isEmpty(model.listPrice)) {
                // The list price is padded with a space on each side. An empty listPrice gets
                // empty text rather than being hidden, because the view was already made visible.
                holder.listPrice.setText(" " + model.listPrice + " ");
            } else {
                holder.listPrice.setText("");
            }
        }
        holder.itemSource.setText(model.store);
        if (!TextUtils.isEmpty(model.time)) {
            holder.itemTime.setVisibility(View.VISIBLE);
            // A non-numeric time logs the exception and leaves time at 0, which is still
            // formatted. The value is read as seconds and multiplied by 1000 to get milliseconds,
            // so 60 becomes 60000.
            long time = 0;
            try {
                time = Long.parseLong(model.time);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String s = DateFormatUtils.formatTime(time * 1000L, AppPrefs.isChinaNewsEnabled(this.context));
            holder.itemTime.setText(s);
        } else {
            holder.itemTime.setVisibility(View.GONE);
        }

        String lastDay = DateFormatUtils.getDaysLeft(model.expirationTime);
        // A non-null days-left value replaces the timestamp: the days-left label is shown and
        // itemTime is hidden, even if it was just made visible.
        if (lastDay != null) {
            holder.lastDay.setVisibility(View.VISIBLE);
            holder.lastDay.setText("仅剩" + lastDay + "天");
            holder.itemTime.setVisibility(View.GONE);
        } else {
            holder.lastDay.setVisibility(View.GONE);
        }


        // Only the exact string "true" hides the comment area; null or any other value keeps it
        // visible.
        if (TextUtils.equals("true", model.commentDisabled)) {
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            holder.commentLayout.setVisibility(View.VISIBLE);
        }
        holder.commentNum.setText(model.nComment);
        // Requests a sized variant of the image URL with arguments 320 and 2, and shows the deal
        // placeholder while it loads.
        String url = ImageUrlUtils.getSizedUrl(model.imgUrl, 320, 2);
        ImageLoader.loadWithPlaceholder(this.context, R.drawable.deal_placeholder, holder.itemIcon, url);
        holder.goodNum.setText(model.favNums);

        // These elements are not used in this list, so every bind hides them.
        holder.topTag.setVisibility(View.GONE);
        holder.exclusiveTag.setVisibility(View.GONE);
        holder.hotIcon.setVisibility(View.GONE);
    }

    /**
     * The header reuses SearchAddressAdapter's title holder, and its icon is shown only for a
     * positive resource id. Without a header, the compound drawables and the text are cleared so a
     * recycled holder shows nothing old.
     */
    private void bindHeader(RecyclerView.ViewHolder holder) {
        final SearchAddressAdapter.TitleViewHolder titleHolder = (SearchAddressAdapter.TitleViewHolder) holder;
        if (headerItem != null) {
            if (headerItem.resId > 0) {
                titleHolder.icon.setVisibility(View.VISIBLE);
                titleHolder.icon.setImageResource(headerItem.resId);
            } else {
                titleHolder.icon.setVisibility(View.GONE);
            }
            titleHolder.title.setText(headerItem.text);
        } else {
            titleHolder.title.setCompoundDrawables(null, null, null, null);
            titleHolder.title.setText("");
        }
    }

    public void setHeaderItem(TagInfo headerItem) {
        this.headerItem = headerItem;
    }

    @Override
    public int getItemCount() {
        // Empty data gives zero rows even when a header is set, so the header never appears on its
        // own.
        int count = super.getItemCount();
        if (count == 0) {
            return 0;
        }
        if (this.headerItem != null) {
            return count + 1;
        }
        return count;
    }

    // 24: header title, 41: deal item
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && this.headerItem != null) {
            return 24;
        }
        return 41;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 24:
                bindHeader(holder);
                break;
            case 41:
                bindDealItem((DealViewHolder) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header margins are in dp scaled by App.density: 16 top, 15 on each side and 10 bottom,
        // which at density 2.0 is 32, 30 and 20 pixels. They are applied only when the layout
        // params support margins.
        if (viewType == 24) {
            SearchAddressAdapter.TitleViewHolder holder = new SearchAddressAdapter.TitleViewHolder(this.context, parent);
            android.view.ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = (int) (16.f * App.density);
                ((ViewGroup.MarginLayoutParams) params).leftMargin = (int) (15.f * App.density);
                ((ViewGroup.MarginLayoutParams) params).rightMargin = (int) (15.f * App.density);
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = (int) (10.f * App.density);
                holder.itemView.setLayoutParams(params);
            }
            return holder;
        }
        if (viewType == 41) {
            final View view = LayoutInflater.from(this.context).inflate(R.layout.home_deal_list_item_deal_layout, parent, false);
            return new DealViewHolder(view);
        }
        // Any other view type falls back to the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }
}
