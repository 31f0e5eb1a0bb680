package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.utils.DensityUtils;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.holder.TagViewHolder;

import app.format.NumberFormatUtils;
import feed.TagInfo;
import image.ImageLoader;
import uk.co.com.belvonor.android.R;

/**
 * Base of the hot-tag lists: an optional title row (view type 24) over the tag rows (19). Its title
 * row (an optional icon before a title) is the section header that the guide lists share.
 */
public abstract class HotTagSubAdapter<T> extends BaseSubAdapter<T> {
    /** The title row's icon and text; null for a list without a title row. */
    protected TagInfo headerView;

    public HotTagSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper helper) {
        super(context, helper);
    }

    public void setTitleItem(TagInfo titleItem) {
        this.headerView = titleItem;
    }

    /** Tag rows get a white background and side margins unless a list styles them itself. */
    protected boolean useDefaultStyle() {
        return true;
    }

    /** The item at a data index, or null past the list's end. */
    public T getItem(int position) {
        if (dataList == null || position < 0 || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // The title row shows only over at least one tag row.
        return count > 0 && headerView != null ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        return headerView != null && position == 0 ? 24 : 19;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 24) {
            return new TitleViewHolder(context, parent);
        }
        if (viewType == 19) {
            HotTagViewHolder holder = new HotTagViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_sub_tag_item, parent, false));
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (useDefaultStyle() && lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).leftMargin = DensityUtils.dp2px(9);
                ((ViewGroup.MarginLayoutParams) lp).rightMargin = DensityUtils.dp2px(9);
                holder.itemView.setLayoutParams(lp);
            }
            return holder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 24) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            if (headerView.resId > 0) {
                titleHolder.image.setVisibility(View.VISIBLE);
                titleHolder.image.setImageResource(headerView.resId);
            } else {
                titleHolder.image.setVisibility(View.GONE);
            }
            titleHolder.titleText.setText(headerView.text);
            return;
        }
        int dataPos = position - (headerView != null ? 1 : 0);
        T item = getItem(dataPos);
        if (useDefaultStyle()) {
            holder.itemView.setBackgroundResource(R.color.white);
        }
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(dataPos, item);
            }
        });
    }

    /**
     * Binds a tag row. numberHint is a format template for the count; with no count (0 or less)
     * the subtitle is hidden.
     */
    protected void bindTagView(String icon, String text, int number, String numberHint, @DrawableRes int placeholderIcon, HotTagViewHolder holder) {
        ImageLoader.loadImage(context, placeholderIcon, holder.image, icon);
        holder.title.setText(text);
        String content = number > 0 && !TextUtils.isEmpty(numberHint) ? String.format(numberHint, NumberFormatUtils.formatCount(number)) : "";
        holder.subtitle.setText(content);
        holder.subtitle.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    /** A tag row: icon, title and a count line. */
    public static class HotTagViewHolder extends TagViewHolder {
        public HotTagViewHolder(View view) {
            super(view);
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView titleText;

        public TitleViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.listitem_sub_shopping_guide_title, parent, false));
        }

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.title_image);
            titleText = itemView.findViewById(R.id.title_text);
        }
    }
}
