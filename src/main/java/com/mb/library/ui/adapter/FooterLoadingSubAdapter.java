/*
 * Provides a single-row footer for a list built from sub-adapters. showLoading and showNoMore
 * replace the footer style and call show; each bind sets the text, adds a tap-to-retry listener
 * when the mode is 5, and when the mode is 2 asks the load-more listener for the next page. The
 * loadRequested flag ties these together: a loading bind fires onLoadMore once, and only the next
 * showLoading call allows another. getItemCount yields one row unless isHidden is set.
 */
package com.mb.library.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;

import footer.RecyclerStyle;

import uk.co.com.belvonor.android.R;

/**
 * The one-row footer of a list: its text says loading or failed; in the failed mode (5) a tap asks
 * the retry listener to load again.
 */
public class FooterLoadingSubAdapter extends BaseSubAdapter<Object> {

    public interface OnRetryListener {
        void onRetry();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Fixed at construction and returned for the one row, so the outer adapter can tell this
     * footer apart from other rows.
     */
    private final int viewType;
    private RecyclerStyle footerInfo;
    /**
     * Starts true, so a loading footer asks for more until setHasMore(false) stops it.
     */
    private boolean hasMore = true;
    private OnRetryListener retryListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Set when onLoadMore fires and cleared only by showLoading; setFooterInfo with mode 2 does
     * not clear it.
     */
    private boolean loadRequested;

    public FooterLoadingSubAdapter(Context context, LayoutHelper helper, int viewType) {
        super(context, helper);
        this.viewType = viewType;
    }

    public void setFooterInfo(RecyclerStyle footerInfo) {
        this.footerInfo = footerInfo;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    /**
     * Told once each time the loading footer comes into view while more pages exist.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** Shows the footer saying that the next page is loading. */
    public void showLoading() {
        RecyclerStyle style = new RecyclerStyle();
        style.footerInfo = context.getString(R.string.search_load_more_loading);
        // Mode 2 is the loading mode that onBindViewHolder checks before asking for the next page.
        style.mode = 2;
        footerInfo = style;
        // Clearing it here lets the next bind of this loading footer call onLoadMore again.
        loadRequested = false;
        show();
    }

    /** Shows the footer saying that the list has no more pages. */
    public void showNoMore() {
        RecyclerStyle style = new RecyclerStyle();
        // mode is not set, so it keeps RecyclerStyle's default value, and loadRequested is left as
        // it was.
        style.footerInfo = context.getString(R.string.search_load_more_end);
        footerInfo = style;
        show();
    }

    @Override
    public int getItemCount() {
        // Yields 0 while hidden and 1 otherwise; the footer never holds more than one row.
        return isHidden ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // The row is a TextView built in code, with no layout file: full width, wrapped height,
        // 15dp-dimension padding, centred text.
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.pad15);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        // A null footerInfo binds empty text and, by the checks below, neither retry nor
        // load-more.
        textView.setText(footerInfo != null ? footerInfo.footerInfo : "");
        boolean failed = footerInfo != null && footerInfo.mode == 5;
        // The listener is set again on every bind, so a mode-5 bind with a retry listener taps to
        // onRetry, and any other bind replaces it with null, clearing one left by an earlier
        // failed state.
        textView.setOnClickListener(failed && retryListener != null ? v -> retryListener.onRetry() : null);
        boolean loading = footerInfo != null && footerInfo.mode == 2;
        // Example: after showLoading, the first bind with hasMore true calls onLoadMore and sets
        // loadRequested; scrolling the footer away and back rebinds it without a second call until
        // showLoading runs again. With hasMore false or no listener, nothing is requested.
        if (loading && hasMore && loadMoreListener != null && !loadRequested) {
            loadRequested = true;
            loadMoreListener.onLoadMore();
        }
    }
}
