/*
 * Lists store logos as a vlayout section, optionally headed by a bold title row taken from a
 * TagInfo. When a header is set, every store row is shifted down by one, so row 0 is the title and
 * the data index is position minus 1. Taps on a store pass that data index and the StoreItem to
 * the shared item click listener.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.other.Title3ViewHolder;
import com.draleren.expressnews.viewholder.search.HotStoreViewHolder;

import image.ImageLoader;

import uk.co.com.belvonor.android.R;

import feed.TagInfo;

import x4.StoreItem;

public class HotStoreSubAdapter extends BaseSubAdapter<StoreItem> {
    /**
     * Screen density, used to turn the 6 dp title margin into pixels.
     */
    private float density;
    private TagInfo header;

    public HotStoreSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);

        density = context.getResources().getDisplayMetrics().density;
    }

    private void onStoreClick(int position, StoreItem item, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, item);
        }
    }

    public void setHeader(TagInfo header) {
        this.header = header;
    }

    /**
     * For example, a header plus 5 stores gives 6 rows and no header gives 5. A hidden section
     * gives 0.
     */
    @Override
    public int getItemCount() {
        if (isHidden) {
            return 0;
        }
        int count = header == null ? 0 : 1;
        return dataList != null ? count + dataList.size() : count;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 24 is the title row and type 19 is a store row.
        if (header != null && position == 0) {
            return 24;
        } else {
            return 19;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 19:
                HotStoreViewHolder holderHotStore = (HotStoreViewHolder) holder;

                // For example, with a header, position 3 maps to dataList index 2.
                int index = position - (header == null ? 0 : 1);

                StoreItem item = dataList.get(index);
                String imgUrl = null;
                if (item != null) {
                    holderHotStore.itemView.setOnClickListener((v) -> onStoreClick(index, item, v));
                    imgUrl = item.getLogoUrl();
                } else {
                    holderHotStore.itemView.setOnClickListener(null);
                }

                ImageLoader.displayImage(context, R.drawable.deal_placeholder, holderHotStore.logoView, imgUrl);
                break;
            case 24:
                Title3ViewHolder holderTitle = (Title3ViewHolder) holder;
                ViewGroup.LayoutParams layoutParams = holderTitle.titleView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    // For example, density 2.0 gives a 12 px bottom margin under the title.
                    marginLayoutParams.bottomMargin = (int) (density * 6);
                    holderTitle.titleView.setLayoutParams(marginLayoutParams);
                }

                holderTitle.titleView.setTextSize(16);
                holderTitle.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holderTitle.titleView.setTextColor(context.getResources().getColor(R.color.text_color_33));
                if (header != null) {
                    holderTitle.titleView.setText(header.text);
                } else {
                    holderTitle.titleView.setText("");
                }

                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 19:
                return new HotStoreViewHolder(context, parent);
            case 24:
                return new Title3ViewHolder(context, parent);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }
}
