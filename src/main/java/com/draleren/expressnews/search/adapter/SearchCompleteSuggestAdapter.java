/*
 * Shows search autocomplete results: an optional header, one row per SearchKeyword, and a trailing
 * Search All row. The Search All row appears only when showSearchAll is set and there is at least
 * one suggestion. Each keyword's type picks its row. "keyword" entries use a plain text row shared
 * with Search All, while other entries are bound through the base adapter into the layout from
 * getItemLayoutId, with logo, address, distance and tags. Every click reaches one
 * OnDmItemClickListener as a position, where -2 means Search All.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.utils.text.TextHighLightUtils;
import com.draleren.expressnews.more.set.AppPrefs;

import java.util.ArrayList;

import image.ImageLoader;
import image.ImageUrlUtils;

import feed.SearchKeyword;

import uk.co.com.belvonor.android.R;

import listener.OnDmItemClickListener;

public class SearchCompleteSuggestAdapter extends BaseRecyclerAdapter<SearchKeyword> {

    /**
     * The only click sink for every row type; when it is unset, all taps are ignored.
     */
    private OnDmItemClickListener itemClickListener5;

    private boolean showSearchAll = false;
    private String keyword;

    /**
     * Replaced by the display density in the constructor and used to turn tag sizes into pixels.
     */
    private float density = 1.0f;

    public SearchCompleteSuggestAdapter(Context context, ArrayList<SearchKeyword> dataList) {
        super(context, dataList);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
    }

    /**
     * Forwards the same position that onSuggestItemClick does; this one is attached to the
     * detailed rows, the other to the plain keyword rows.
     */
    private void onSuggestClick(int pos, View v) {
        if (itemClickListener5 != null) {
            itemClickListener5.onDmItemClick(pos);
        }
    }

    private void onSearchAllClick(View view) {
        if (itemClickListener5 != null) {
            // -2 tells the listener the Search All row was tapped, as opposed to a data index.
            itemClickListener5.onDmItemClick(-2);
        }
    }

    private void onSuggestItemClick(int pos, View view) {
        if (itemClickListener5 != null) {
            itemClickListener5.onDmItemClick(pos);
        }
    }

    /**
     * position is already a data index here. isSearchAll is true once it reaches the data size, so
     * dataList is read only for real keyword rows.
     */
    private void bindSuggestItem(SearchMoreViewHolder holder, int position, boolean isSearchAll) {
        if (isSearchAll) {
            holder.moreIcon.setVisibility(View.VISIBLE);
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.text_color_99));
            // The label language follows the app preference, read again on each bind.
            String title = AppPrefs.isChinaNewsEnabled(context) ? "搜索全部结果" : "Search All";
            holder.titleText.setText(title);
            holder.itemView.setOnClickListener(v -> onSearchAllClick(v));
        } else {
            holder.moreIcon.setVisibility(View.INVISIBLE);

            SearchKeyword searchKeyword = dataList.get(position);
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.text_color_33));
            // Occurrences of the current keyword in the suggestion text are drawn in the main
            // color.
            holder.titleText.setText(TextHighLightUtils.highlight(searchKeyword.getStr(), keyword, ContextCompat.getColor(context, R.color.dm_main)));

            holder.itemView.setOnClickListener(v -> onSuggestItemClick(position, v));
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.belvonor_list_item_search_suggest_1;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        SuggestViewHolder vh = (SuggestViewHolder) holder;
        final SearchKeyword searchKeyword = dataList.get(position);
        if (searchKeyword.getObject() != null) {
            vh.titleText.setText(TextHighLightUtils.highlight(searchKeyword.getStr(),
                    keyword, ContextCompat.getColor(context, R.color.dm_main)));
            vh.addressText.setText(searchKeyword.getObject().getAddress());
            vh.distanceText.setText(searchKeyword.getObject().getDistance());
            String logo = ImageUrlUtils.getThumbUrl(searchKeyword.getObject().getLogo(), 100, 1);
            ImageLoader.loadImage(context, vh.logoImage, logo);
        }
        if (searchKeyword.getTags() != null && searchKeyword.getTags().size() > 0) {
            vh.tagsLayout.setVisibility(View.VISIBLE);

            // Tags from a previous bind are removed before this keyword's are added, since holders
            // are reused.
            vh.tagsLayout.removeAllViews();

            for (String tagName : searchKeyword.getTags()) {
                // Inflated without a parent; the tag is skipped unless the inflated root is a
                // TextView.
                View view = LayoutInflater.from(context).inflate(R.layout.local_search_list_tag_item, null);
                if (view instanceof TextView) {
                    TextView tagView = (TextView) view;
                    tagView.setText(tagName);
                    // Each tag gets a square FlexboxLayout size of 16dp in pixels; for example,
                    // density 3.0 gives 48 x 48.
                    int p = (int) (density * 16f);
                    FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(p, p);

                    vh.tagsLayout.addView(tagView, lp);
                }
            }
        } else {
            vh.tagsLayout.setVisibility(View.GONE);
        }

        vh.itemView.setOnClickListener(v -> onSuggestClick(position, v));

    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new SuggestViewHolder(view);
    }

    public void setShowSearchAll(boolean showSearchAll) {
        this.showSearchAll = showSearchAll;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getItemCount() {
        // The Search All slot is added only when there is data. For example, a header, 3
        // suggestions and showSearchAll give 1 + 3 + 1 = 5, while no suggestions give just the
        // header count.
        int hc = headerView != null ? 1 : 0;
        int count = dataList != null ? dataList.size() : 0;
        return count > 0 ? hc + count + (showSearchAll ? 1 : 0) : hc + count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) {
            return 0;
        }
        int hc = headerView != null ? 1 : 0;
        int count = dataList != null ? dataList.size() : 0;
        int realPos = position - hc;

        if (dataList != null && realPos < count) {
            SearchKeyword keyword = dataList.get(realPos);
            if ("bizName".equals(keyword.getType())) {
                return 1;
            } else if ("keyword".equals(keyword.getType())) {
                return 3;   // 其他搜索词
            }
            return 1;
        } else {
            return 4;   // All
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                try {
                    super.onBindViewHolder(holder, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
            case 4:
                int hc = headerView != null ? 1 : 0;
                int count = dataList != null ? dataList.size() : 0;
                if (hc != 0) {
                    position--;
                }
                // Example: with a header and 3 suggestions, adapter position 4 becomes 3, which
                // equals the count and so binds the Search All row.
                bindSuggestItem((SearchMoreViewHolder) holder, position, position >= count);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0:
            case 1:
                try {
                    return super.onCreateViewHolder(viewGroup, viewType);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            case 3: {
                try {
                    View view = inflater.inflate(R.layout.belvonor_list_item_search_suggest_2, viewGroup, false);
                    return new SearchMoreViewHolder(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 4: {
                try {
                    View view = inflater.inflate(R.layout.belvonor_list_item_search_suggest_2, viewGroup, false);
                    return new SearchMoreViewHolder(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
        return null;
    }

    public void setOnDmItemClickListener(OnDmItemClickListener listener) {
        this.itemClickListener5 = listener;
    }

    static class SuggestViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView logoImage;
        TextView titleText;
        FlexboxLayout tagsLayout;
        TextView addressText;
        TextView distanceText;
        View bottomDivider;

        public SuggestViewHolder(@NonNull View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.image_logo_local);
            titleText = itemView.findViewById(R.id.item_title);
            tagsLayout = itemView.findViewById(R.id.item_local_tags_layout);
            addressText = itemView.findViewById(R.id.item_address_local);
            distanceText = itemView.findViewById(R.id.item_distance_local);
            bottomDivider = itemView.findViewById(R.id.item_bottom_divider);
        }
    }

    /**
     * Holder for the plain text row used by both keyword suggestions and the Search All row;
     * moreIcon is visible only on Search All.
     */
    static class SearchMoreViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ImageView moreIcon;

        public SearchMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.item_text);
            moreIcon = itemView.findViewById(R.id.item_more);
        }
    }
}
