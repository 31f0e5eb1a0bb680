/*
 * Lays out a hot search word section for a vlayout list: an optional title row from a TagInfo
 * header, up to eight hot-word rows, and an optional thin divider footer. getItemCount and
 * getItemViewType work out every slot from header, showFooter and dataList. Those setters must
 * therefore be called before the list is refreshed, or positions will not line up. Tapping a word
 * reports its data index to the shared item listener. Tapping the title's action view calls the
 * refresh listener and logs an analytics event.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.utils.DensityUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.viewholder.other.Title2ViewHolder;
import com.draleren.expressnews.viewholder.search.HotWordViewHolder;

import display.DisplayUtils;

import feed.HotWordInfo;
import feed.TagInfo;

import uk.co.com.belvonor.android.R;

public class HotRecommendSubAdapter extends BaseSubAdapter<HotWordInfo> {

    public HotRecommendSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * When non-null it occupies position 0 and shifts every hot-word index by one.
     */
    private TagInfo header;
    private boolean showHeaderAction = false;
    private View.OnClickListener refreshListener;
    private boolean showFooter = false;

    public void setShowHeaderAction(boolean showHeaderAction) {
        this.showHeaderAction = showHeaderAction;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setHeader(TagInfo header) {
        this.header = header;
    }

    /**
     * Adds header and footer slots to at most eight data rows. For example, a header, a footer and
     * twelve words give 1 + 1 + 8 = 10; with no dataList, only the header and footer slots count.
     */
    @Override
    public int getItemCount() {
        if (isHidden) return 0;
        int count = header != null ? 1 : 0;
        if (showFooter) {
            count += 1;
        }
        return dataList != null ? count + Math.min(dataList.size(), 8) : count;
    }

    @Override
    public int getItemViewType(int position) {
        // Types: 20 for the header at position 0, 306 for the footer in the last slot, and 21 for
        // every slot in between.
        if (header != null && position == 0) {
            return 20;
        }
        // Checked after the header test, so a header, a footer and zero words give type 20 at
        // position 0 and 306 at position 1.
        if (showFooter && position == getItemCount() - 1) {
            return 306;
        }
        return 21;
    }

    /**
     * The caller's listener runs before the analytics event is sent, and the event is sent even
     * when no listener is set.
     */
    private void onRefreshClicked(View v) {
        if (refreshListener != null) {
            refreshListener.onClick(v);
        }

        AnalyticsEvent evt = new AnalyticsEvent();
        evt.site = "dm";
        evt.module = "search";
        GaTracker.INSTANCE.trackEventWithDimensions("dm-search-click",
                "click-dm-search-deal-change",
                EventLabelBuilder.build("searchresult"), evt);
    }

    /**
     * Receives the index into dataList, not the adapter position, because the caller has already
     * subtracted the header slot.
     */
    private void onHotWordClicked(int position, HotWordInfo info, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, info);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 20:     // 热词title
                Title2ViewHolder title2ViewHolder = (Title2ViewHolder) holder;
                title2ViewHolder.extraView.setVisibility(View.GONE);
                ViewGroup.LayoutParams lp3 = title2ViewHolder.titleLayout.getLayoutParams();
                // Margins are applied only when the title layout's params support them; other
                // param types keep their defaults.
                if (lp3 instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp3).topMargin = DisplayUtils.dp2px(10);
                    ((ViewGroup.MarginLayoutParams) lp3).bottomMargin = DisplayUtils.dp2px(7.5f);
                }
                title2ViewHolder.titleText.setTextSize(15);
                title2ViewHolder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                title2ViewHolder.titleText.setTextColor(context.getResources()
                        .getColor(R.color.text_color_33));
                if (header != null) {
                    title2ViewHolder.titleText.setText(header.text);
                } else {
                    title2ViewHolder.titleText.setText("");
                }
                if (showHeaderAction) {
                    title2ViewHolder.actionView.setVisibility(View.VISIBLE);
                } else {
                    title2ViewHolder.actionView.setVisibility(View.GONE);
                }
                // The click listener is set even while the action view is hidden, so it works once
                // showHeaderAction is turned on and the row is bound again.
                title2ViewHolder.actionView.setOnClickListener(v -> onRefreshClicked(v));
                break;
            case 21:   // 热辞
                HotWordViewHolder hotWordViewHolder = (HotWordViewHolder) holder;
                // Example: with a header, adapter position 3 maps to dataList index 2. A position
                // past the list size yields null and hides the row.
                int pos = position - (header != null ? 1 : 0);
                HotWordInfo info = pos < dataList.size() ? dataList.get(pos) : null;
                if (info != null) {
                    hotWordViewHolder.itemView.setVisibility(View.VISIBLE);
                    hotWordViewHolder.wordText.setText(info.name);
                    int hotTagRid = 0;
                    // hot 0 shows no tag, 1 shows the hot tag, and any other value shows the new
                    // tag; the resource id 0 clears the end drawable.
                    switch (info.hot) {
                        case 0:
                            break;
                        case 1:
                            hotTagRid = R.drawable.svg_ic_search_tag_hot;
                            break;
                        default:
                            hotTagRid = R.drawable.svg_ic_search_tag_new;
                            break;
                    }
                    hotWordViewHolder.wordText.setCompoundDrawablesWithIntrinsicBounds(0, 0, hotTagRid, 0);
                    hotWordViewHolder.itemView.setOnClickListener(v -> onHotWordClicked(pos, info, v));
                } else {
                    hotWordViewHolder.wordText.setText("");
                    hotWordViewHolder.itemView.setVisibility(View.GONE);
                }
                break;
            case 306:
                // The footer is a bare View, so only its margins are set here; its height and
                // color are set once in onCreateViewHolder.
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).leftMargin = DensityUtils.dip2px(context, 15);
                    ((ViewGroup.MarginLayoutParams) lp).rightMargin = DensityUtils.dip2px(context, 15);
                    ((ViewGroup.MarginLayoutParams) lp).topMargin = DensityUtils.dip2px(context, 11);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 20:
                viewHolder = new Title2ViewHolder(context, viewGroup);
                break;
            case 21:
                viewHolder = new HotWordViewHolder(context, viewGroup);
                break;
            case 306:
                // A 0.5dp line in the divider color, wrapped in an anonymous ViewHolder because it
                // has no fields to bind.
                View view = new View(context);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(0.5f)));
                view.setBackgroundColor(context.getResources().getColor(R.color.dm_line));
                viewHolder = new RecyclerView.ViewHolder(view) {
                };
                break;
            default:
                // Unknown types are handed to the base adapter.
                return super.onCreateViewHolder(viewGroup, viewType);
        }
        return viewHolder;
    }

    public void setOnRefreshListener(View.OnClickListener l) {
        refreshListener = l;
    }
}
