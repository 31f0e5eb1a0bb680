/*
 * Feeds brand tag rows to a vlayout sub-adapter section, with an optional header row from TagInfo
 * and an optional trailing "more" row. getItemCount adds the extra rows, getItemViewType chooses
 * the row kind from the position, and onBindViewHolder shifts positions past the header to index
 * dataList. A tap on a brand goes to both inherited item listeners. A tap on the more row goes to
 * the MoreClickListener.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.holder.MoreTagViewHolder;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.holder.TagViewHolder;

import app.format.NumberFormatUtils;

import app.tipview.MoreClickListener;

import image.ImageLoader;

import feed.TagInfo;

import brand.BrandTag;

import uk.co.com.belvonor.android.R;

public class BrandTagSubAdapter extends BaseSubAdapter<BrandTag> {
    /**
     * showMore and headerItem are read on every count and view-type call, so they move row
     * positions. With a header, brand i sits at position i + 1.
     */
    protected boolean showMore = false;
    protected TagInfo headerItem;

    private LayoutInflater inflater;
    private MoreClickListener moreClickListener;

    public BrandTagSubAdapter(Context ctx, com.alibaba.android.vlayout.LayoutHelper helper) {
        super(ctx, helper);
        inflater = LayoutInflater.from(context);
    }

    private void onMoreClicked(View view) {
        if (moreClickListener != null)
            moreClickListener.onMoreClick();
    }

    /**
     * position is the index into dataList, not the adapter position. With a header row it is one
     * less than the row shown.
     */
    private void onItemClicked(int position, BrandTag tag, TagViewHolder holder, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, tag);
        }
        if (itemClick2Listener != null) {
            itemClick2Listener.onItemViewClick(position, tag, holder.itemView);
        }
    }

    /**
     * number is a use count and numberHint is a format string with one %s. Counts of 0 and 1 are
     * raised to 2, so a useNum of 1 is shown through NumberFormatUtils.formatCount(2). A value of
     * -1 skips formatting, so numberHint is shown as is. The subtitle is hidden only when the
     * resulting text is empty.
     */
    private void bindTag(String icon, String text, int number, String numberHint, @DrawableRes int placeholderIcon, TagViewHolder holder) {
        ImageLoader.loadImage(context, placeholderIcon, holder.image, icon);
        holder.title.setText(text);
        if (number > -1 && number < 2) {
            number = 2;
        }
        String content = numberHint;
        if (number > 0) {
            content = String.format(content, NumberFormatUtils.formatCount(number));
        }
        holder.subtitle.setText(content);
        if (TextUtils.isEmpty(content)) {
            holder.subtitle.setVisibility(View.GONE);
        } else {
            holder.subtitle.setVisibility(View.VISIBLE);
        }
    }

    public void setShowMore(boolean show) {
        this.showMore = show;
    }

    public void setHeaderItem(TagInfo info) {
        this.headerItem = info;
    }

    @Override
    public int getItemCount() {
        // A hidden section reports no rows at all, header and more rows included.
        if (isHidden) {
            return 0;
        }
        int total = dataList == null ? 0 : dataList.size();

        // A null or empty list yields 0, so the header and more rows never appear without brands.
        if (total > 0) {
            if (headerItem != null) {
                total++;
            }
            if (showMore) {
                total++;
            }
        }
        return total;
    }

    // 24: header title row, 56: trailing "more" row, 19: tag row
    @Override
    public int getItemViewType(int position) {
        // The header takes position 0, and with showMore the last position is the more row. For
        // example, 3 brands with both set gives 5 rows: 0 is the header, 1 to 3 are brands, and 4
        // is the more row.
        if (headerItem != null && position == 0) {
            return 24;
        } else if (showMore && getItemCount() > 0 && position == getItemCount() - 1) {
            return 56;
        }
        return 19;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 19: {
                final TagViewHolder vh = (TagViewHolder) holder;

                // The header row is subtracted, so position 1 maps to dataList index 0.
                int realPosition = headerItem != null ? position - 1 : position;
                final BrandTag brandItem = dataList.get(realPosition);
                final int pos = realPosition;
                holder.itemView.setBackgroundResource(R.color.white);
                vh.itemView.setOnClickListener(view -> {
                    onItemClicked(pos, brandItem, vh, view);
                });

                String name = brandItem.getTitle();
                // An id of "-1" marks the create-custom-tag entry, which shows a fixed hint with
                // no count.
                if ("-1".equals(brandItem.getId())) {
                    bindTag(brandItem.getLogoUrl(), name, -1, "点击创建自定义标签", R.drawable.search_tag_brands, vh);
                } else {
                    bindTag(brandItem.getLogoUrl(), name, brandItem.getUseNum(), "%s人参与讨论", R.drawable.search_tag_brands, vh);
                }
            }
            break;
            case 24: {
                MoreTagViewHolder vh = (MoreTagViewHolder) holder;
                if (headerItem != null) {
                    // A resId of 0 or less means no icon, so the icon view is hidden.
                    if (headerItem.resId > 0) {
                        vh.icon.setVisibility(View.VISIBLE);
                        vh.icon.setImageResource(headerItem.resId);
                    } else {
                        vh.icon.setVisibility(View.GONE);
                    }
                    vh.title.setText(headerItem.text);
                } else {
                    vh.title.setCompoundDrawables(null, null, null, null);
                    vh.title.setText("");
                }

            }
            break;
            case 56: {
                MoreTagViewHolder vh = (MoreTagViewHolder) holder;
                vh.icon.setImageResource(R.drawable.ic_arrows);
                vh.itemView.setOnClickListener(view -> {
                    onMoreClicked(view);
                });
            }
            break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View layout;
        switch (viewType) {
            case 19:
                layout = inflater.inflate(R.layout.listitem_sub_tag_item, parent, false);
                vh = new TagViewHolder(layout);
                ViewGroup.LayoutParams lp = vh.itemView.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
                    // Side margins are scaled by App.u. This runs once for each created holder,
                    // not on each bind.
                    params.leftMargin = (int) (9.f * App.u);
                    params.rightMargin = (int) (9.f * App.u);
                    vh.itemView.setLayoutParams(params);
                }
                break;
            case 56:
                layout = inflater.inflate(R.layout.listitem_sub_search_tag_more, parent, false);
                vh = new MoreTagViewHolder(layout);
                break;
            case 24:
                layout = inflater.inflate(R.layout.listitem_sub_search_tag_title, parent, false);
                vh = new MoreTagViewHolder(layout);
                lp = vh.itemView.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
                    params.topMargin = (int) (15.f * App.u);
                    params.leftMargin = (int) (15.f * App.u);
                    params.rightMargin = (int) (15.f * App.u);
                    params.bottomMargin = (int) (App.u * 4.f);
                    vh.itemView.setLayoutParams(params);
                }
                break;
            default:
                // View types other than 19, 24 and 56 are left to BaseSubAdapter.
                return super.onCreateViewHolder(parent, viewType);
        }
        return vh;
    }

    public void setOnMoreClickListener(MoreClickListener listener) {
        this.moreClickListener = listener;
    }
}
