/*
 * Adapts a list with an optional header row and an optional footer row around the data items.
 * getItemCount and getItemViewType share one footer condition, so the footer is always the last
 * position and the header, if any, the first. Item positions are shifted past the header before
 * bindItemViewHolder sees them. Binding the footer is what triggers the next-page load through
 * LoadMoreListener. Footer mode, text, colour and background are static: every adapter instance
 * shares them, and each footer holder reads them when it is built.
 */
package com.mb.library.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.mb.library.ui.widget.DmFooterLoadView;
import com.mb.library.ui.widget.FooterLoadView;
import com.mb.library.ui.widget.CustomFooterCallback;
import com.mb.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

import listener.LoadMoreListener;

import listener.OnDmItemClickListener;

public abstract class BaseRecyclerAdapter<T> extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * These static footer settings apply to all instances at once; each FooterViewHolder copies
     * them when it is created.
     */
    protected static int footerMode = 2;
    @DrawableRes
    static int footerBackground = R.color.white;
    static String footerText = null;
    static String footerTextCache = null;
    static ColorStateList footerTextColor = ColorStateList.valueOf(Color.BLACK);
    protected View headerView;
    protected boolean footerEnabled;
    protected boolean showFooterButton;
    protected Context context;
    /**
     * Adds a footer row only together with a footerViewListener.
     */
    protected boolean hasMoreFooter;
    protected LayoutInflater inflater;
    protected ArrayList<T> dataList;
    protected LoadMoreListener loadMoreListener;
    protected OnDmItemClickListener trackerListener;
    protected AdapterView.OnItemClickListener itemClickListener;
    protected AdapterView.OnItemLongClickListener itemLongClickListener;
    protected View.OnClickListener footerClickListener;
    protected CustomFooterCallback footerViewListener;
    /**
     * Stays null until setLayoutHelper is called; onCreateLayoutHelper hands back whatever is
     * held.
     */
    private com.alibaba.android.vlayout.LayoutHelper layoutHelper = null;

    public BaseRecyclerAdapter(Context context, ArrayList<T> data) {
        this.context = context;
        this.dataList = data;
        initInflater();
    }

    private void initInflater() {
        inflater = LayoutInflater.from(context);
    }


    private void onLoadMoreClick(View v) {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {

        super.onBindViewHolderWithOffset(holder, position, offsetTotal);
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal, List<Object> payloads) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal, payloads);
    }


    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    /**
     * Writes the static text, so it shows in the footers of every adapter that are created, or
     * rebound in mode 2, after this call.
     */
    public void setFooterText(String footerTitle) {
        footerText = footerTitle;
    }

    public void setHeaderView(View view) {
        headerView = view;
    }

    public void setLayoutHelper(com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
    }

    @Override
    public int getItemCount() {

        // Worked example: a header, footerEnabled true and 10 items give 1 + 1 + 10 = 12 rows; no
        // header, no footer and a null list give 0.
        int count = 0;
        if (headerView != null) {
            count = 1;
        }
        // Reads as footerEnabled, or a footer listener together with hasMoreFooter, or
        // showFooterButton, since && binds tighter than ||.
        if (footerEnabled || footerViewListener != null && hasMoreFooter || showFooterButton) {
            count += 1;
        }
        if (dataList != null) {
            count = count + dataList.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // A header takes position 0; with no header, position 0 holds an item, or the footer if
        // the list is empty.
        if (position == 0 && headerView != null) {
            return 0;
        }
        // The footer slot gets type 2 under the same conditions that count it in getItemCount.
        if (position == getItemCount() - 1 && (footerEnabled || footerViewListener != null && hasMoreFooter || showFooterButton)) {
            return 2;
        }
        return 1;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                break;
            case 1:
                // The data index is the adapter position less the header slot; for example,
                // position 3 with a header binds item 2.
                final int itemPosition = position - (headerView != null ? 1 : 0);
                bindItemViewHolder(holder, itemPosition);
                break;
            case 2:
                // The footer starts the next-page load whenever footerEnabled and a listener are
                // set, so each bind of the footer calls onLoadMore again.
                if (footerEnabled && loadMoreListener != null) {
                    loadMoreListener.onLoadMore();// 开始执行加载翻页数据
                }
                try {
                    if (holder instanceof FooterLoadView.CustomFooterViewHolder) {
                        FooterLoadView.CustomFooterViewHolder customFH = (FooterLoadView.CustomFooterViewHolder) holder;
                        if (footerViewListener != null) {
                            footerViewListener.onBindFooter(customFH);
                        }
                    } else if (holder instanceof FooterViewHolder) {
                        FooterViewHolder footerHolder = (FooterViewHolder) holder;
                        footerHolder.footerLoadView.setVisibility(View.VISIBLE);
                        // With the footer disabled, the loading view is set to mode 1 and hidden,
                        // and the more-button row appears only when showFooterButton is set.
                        if (!footerEnabled) {
                            footerHolder.footerLoadView.setMode(1);
                            footerHolder.footerLoadView.setVisibility(View.GONE);
                            if (showFooterButton) {
                                if (footerClickListener != null) {
                                    footerHolder.productMoreView.setOnClickListener(footerClickListener);
                                }
                                footerHolder.productMoreView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Mode 5 makes the whole footer row clickable to request more; mode 2
                            // reapplies the static footer text, which may have changed since the
                            // holder was built.
                            if (footerHolder.footerLoadView.getMode() == 5) {
                                footerHolder.itemView.setOnClickListener(v -> onLoadMoreClick(v));
                            } else if (footerHolder.footerLoadView.getMode() == 2) {
                                if (footerText != null) {
                                    footerHolder.footerLoadView.setText(footerText);
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    // A failure while binding the footer is printed and ignored, so the rest of
                    // the list still binds.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // The header holder wraps headerView itself, which fills the single header slot.
                return new RecyclerView.ViewHolder(headerView) {
                };
            case 1:
                // Items are inflated from the subclass's layout id and wrapped in its own holder
                // type.
                return createItemViewHolder(inflater.inflate(getItemLayoutId(), parent, false));
            case 2:
                final View footerHolder = inflater.inflate(R.layout.abs_list_footer, parent, false);
                return new FooterViewHolder(footerHolder);
        }
        // Any other view type gets an empty zero-height view.
        try {
            View view = new View(context);
            view.setMinimumHeight(0);
            return new DefViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
            View view = new View(context);
            view.setMinimumHeight(0);
            return new DefViewHolder(view);
        }
    }

    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder itemHolder, int position);

    protected abstract RecyclerView.ViewHolder createItemViewHolder(View view);

    protected abstract int getItemLayoutId();

    public void setOnClickListener(View.OnClickListener l) {
        footerClickListener = l;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnLongClickListener(AdapterView.OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Only the flag is stored; the row count follows on the next notify, and only when a
     * footerViewListener is also set.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMoreFooter = hasMore;
    }

    public void setTrackerListener(OnDmItemClickListener listener) {
        trackerListener = listener;
    }

    public static class DefViewHolder extends RecyclerView.ViewHolder {
        public DefViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds the footer from the shared footer layout and reads the static footer settings once,
     * at creation.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        public DmFooterLoadView footerLoadView;

        public LinearLayout productMoreView;
        public TextView productMoreViewText;
        public LinearLayout moreView;


        public FooterViewHolder(View footerView) {
            super(footerView);

            footerLoadView = (DmFooterLoadView) footerView.findViewById(R.id.list_footer);
            moreView = (LinearLayout) footerView.findViewById(R.id.more_view);
            // Adds 64 dp of bottom padding to the more-view row, converted to pixels for the
            // device density.
            moreView.setPadding(0, 0, 0, DensityUtils.dp2px(footerView.getContext(), 64.0f));

            productMoreView = (LinearLayout) footerView.findViewById(R.id.product_more_view);
            productMoreViewText = footerView.findViewById(R.id.product_more_view_text);
            if (footerTextCache != null) {
                productMoreViewText.setText(footerTextCache);
            }


            if (footerText != null) {
                footerLoadView.setText(footerText);

            }
            if (footerTextColor != null) {
                footerLoadView.setTextColor(footerTextColor);
            }
            footerLoadView.setBackgroundResource(footerBackground);

            // The starting mode comes from the static footerMode, 2 unless changed;
            // onBindViewHolder branches on it later.
            footerLoadView.setMode(footerMode);


        }
    }


}
