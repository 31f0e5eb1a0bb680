/*
 * Binds deal entries to a single row layout and picks the content by display language. In Chinese
 * mode a row shows the short title plus either the alternate title line or the price, list price
 * and store. In English mode it shows the full title and the store, with prices hidden. Expired
 * entries get a prefix and faded views. Each bind sets the visibility and alpha of every view it
 * changes, because recycled rows would otherwise keep the previous entry's state. Taps report both
 * the position and the entry to the listener registered through setOnItemClickListener.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.StrikeThroughTextView;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.model.deal.DealEntry;

import java.util.List;

import image.ImageLoader;
import image.ImageUrlUtils;

import config.FeatureFlags;

import uk.co.com.belvonor.android.R;

import datetime.DateFormatUtils;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Looks up every row view once per inflated row; all of them come from the single layout used
     * in onCreateViewHolder.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView source;
        TextView time;

        LinearLayout commentLayout;
        TextView commentNum;

        TextView hotIcon;

        TextView goodNum;
        TextView lastDay;

        TextView price;
        StrikeThroughTextView listPrice;
        TextView exclusive;
        TextView topTag;

        public View bottomBar;
        public View termsApplyLayout;
        public TextView termsApplyStore;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_icon);
            name = (TextView) itemView.findViewById(R.id.item_name);
            source = (TextView) itemView.findViewById(R.id.item_source);
            time = (TextView) itemView.findViewById(R.id.item_time);

            commentLayout = (LinearLayout) itemView.findViewById(R.id.layout_deal_comment);
            commentNum = (TextView) itemView.findViewById(R.id.item_comment_num);

            hotIcon = (TextView) itemView.findViewById(R.id.hot_icon);

            goodNum = (TextView) itemView.findViewById(R.id.item_good_num);
            lastDay = (TextView) itemView.findViewById(R.id.item_last_day);

            price = (TextView) itemView.findViewById(R.id.item_price);
            listPrice = (StrikeThroughTextView) itemView.findViewById(R.id.item_list_price);
            exclusive = (TextView) itemView.findViewById(R.id.item_exclusive);
            topTag = (TextView) itemView.findViewById(R.id.item_top_tag);

            bottomBar = itemView.findViewById(R.id.layout_deal_bottom_bar);
            termsApplyLayout = itemView.findViewById(R.id.layout_terms_apply);
            termsApplyStore = itemView.findViewById(R.id.terms_apply_store_name);
        }
    }

    private List<DealEntry> newsList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * onItemClicked calls this listener without a null check, so it must be set before any row can
     * be tapped.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, DealEntry item);
    }

    public NewsListAdapter(Context context, List<DealEntry> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.newsList = dataList;
    }

    private void onItemClicked(int position, DealEntry item, View v) {
        this.itemClickListener.onItemClick(position, item);
    }

    private void bindNewsItem(NewsViewHolder holder, DealEntry item, int position) {
        // A null entry returns before anything is bound, so a recycled row keeps the content and
        // click listener of whatever it showed before.
        if (item == null) {
            return;
        }

        // Captures this bind's position and entry; binding again replaces the listener.
        holder.itemView.setOnClickListener(v -> onItemClicked(position, item, v));

        holder.source.setText(item.store);

        String time = item.time;
        // The time string holds epoch seconds and is multiplied by 1000 to get milliseconds, so
        // "1500" becomes 1500000 ms. A non-numeric value makes Long.parseLong throw.
        if (!TextUtils.isEmpty(time)) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(DateFormatUtils.formatTime(Long.parseLong(time)*1000, AppPrefs.isChinese(context)));
        } else {
            holder.time.setVisibility(View.GONE);
        }

        String nComment = item.nComment;
        String commentDisabled = item.commentDisabled;
        // The per-entry flag matches only the exact lowercase "true", unlike the case-insensitive
        // expiry check. The global flag hides comments on every row. The count text is set even
        // while the layout is hidden.
        if (TextUtils.equals("true", commentDisabled) || FeatureFlags.commentsHidden) {
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            holder.commentLayout.setVisibility(View.VISIBLE);
        }
        holder.commentNum.setText(nComment);

        // Requests the image scaled to 320 before loading, with a placeholder drawable.
        String imgUrl = ImageUrlUtils.getScaledUrl(item.imgUrl, 320, 2);
        ImageLoader.loadImage(context, R.drawable.deal_placeholder, holder.icon, imgUrl);

        holder.goodNum.setText(item.favNums);

        if (AppPrefs.isChinese(context)) {
            // 中文状态
            holder.price.setVisibility(View.VISIBLE);

            String itemTitle = item.title;
            String isExpired = item.isExpired;
            // The expiry check ignores case ("TRUE" also matches) and tolerates null. Expired rows
            // are drawn at 0.4 alpha and get a bracketed prefix before the title.
            if(isExpired!=null && isExpired.equalsIgnoreCase("true")) {
                itemTitle = "[已过期] "+item.title;
                holder.icon.setAlpha(0.4f);
                holder.name.setAlpha(0.4f);
                holder.price.setAlpha(0.4f);
                holder.listPrice.setAlpha(0.4f);
                holder.hotIcon.setAlpha(0.4f);
            } else {
                // Full alpha is restored explicitly, because a recycled row may have been faded by
                // an expired entry.
                holder.icon.setAlpha(1f);
                holder.name.setAlpha(1f);
                holder.price.setAlpha(1f);
                holder.listPrice.setAlpha(1f);
                holder.hotIcon.setAlpha(1f);
            }
            holder.name.setText(itemTitle);

            // All three views are hidden first, then shown case by case. A non-empty titleEx wins
            // and shows only the price view, holding that text. Otherwise a non-empty price shows
            // price, list price and store. When both are empty, all three stay hidden.
            holder.price.setVisibility(View.GONE);
            holder.listPrice.setVisibility(View.GONE);
            holder.source.setVisibility(View.GONE);

            String itemEx = item.titleEx;
            if (!TextUtils.isEmpty(itemEx)) {
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(itemEx);
            } else {
                String price = item.price;
                if (!TextUtils.isEmpty(price)) {
                    holder.price.setVisibility(View.VISIBLE);
                    holder.listPrice.setVisibility(View.VISIBLE);
                    holder.source.setVisibility(View.VISIBLE);
                    holder.price.setText(price);
                    String listPrice = item.listPrice;
                    if (!TextUtils.isEmpty(listPrice)) {
                        // The list price is padded with one space on each side, so "20" is
                        // displayed as " 20 ".
                        holder.listPrice.setText(" " + listPrice + " ");
                    } else {
                        holder.listPrice.setText( "");
                    }
                }
            }
        } else {
            // 英文状态
            String fullTitle = item.fullTitle;
            String isExpired = item.isExpired;
            // In English mode the price views are hidden anyway, so only the icon, name and hot
            // icon are faded or restored.
            if(isExpired!=null && isExpired.equalsIgnoreCase("true")) {
                fullTitle = "[Expired] "+item.fullTitle;
                holder.icon.setAlpha(0.4f);
                holder.name.setAlpha(0.4f);
                holder.hotIcon.setAlpha(0.4f);
            } else {
                holder.icon.setAlpha(1f);
                holder.name.setAlpha(1f);
                holder.hotIcon.setAlpha(1f);
            }
            holder.name.setText(fullTitle);

            // English rows never show prices and always show the store.
            holder.listPrice.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
            holder.source.setVisibility(View.VISIBLE);
        }

        // hide
        holder.hotIcon.setVisibility(View.GONE);
        // These badges are hidden in every case, whatever the entry holds.
        holder.exclusive.setVisibility(View.GONE);
        holder.lastDay.setVisibility(View.GONE);
        holder.topTag.setVisibility(View.GONE);


        if (!TextUtils.isEmpty(item.time)) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(DateFormatUtils.formatTime(Long.parseLong(item.time)*1000, AppPrefs.isChinese(context)));
        } else {
            holder.time.setVisibility(View.GONE);
        }

        //termsApply
        if(item.isTermsApply()) {
            // Terms-apply entries swap the bottom bar for a strip that shows the store name; other
            // entries swap back, so recycled rows never show both.
            holder.bottomBar.setVisibility(View.GONE);
            holder.termsApplyLayout.setVisibility(View.VISIBLE);
            holder.termsApplyStore.setText(item.store);
        } else {
            holder.bottomBar.setVisibility(View.VISIBLE);
            holder.termsApplyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DealEntry item = newsList.get(position);
        // The cast always succeeds because onCreateViewHolder builds a NewsViewHolder for every
        // view type.
        NewsViewHolder newsHolder = (NewsViewHolder)holder;
        bindNewsItem(newsHolder, item, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same layout.
        View newsItemView = inflater.inflate(R.layout.news_list_adapter_layout, parent, false);
        return new NewsViewHolder(newsItemView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
