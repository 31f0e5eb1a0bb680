/*
 * The view tree is built in code: a FrameLayout root that sizes itself from the first banner, a
 * ViewPager2 of image pages, and a row of dots over them. setData refreshes the pages, the dots,
 * the height, the list row and the scroll timer in one pass. The scroll handler gets this instance
 * as its listener, and onAutoScroll and getCurrentIndex answer it. The same instance can enter a
 * list as a BannerViewHolder through create, or as a VirtualLayout row through getSubAdapter. In
 * both cases the single root view is shared.
 */
package com.draleren.expressnews.banner;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import feed.BannerItem;
import uk.co.com.belvonor.android.R;

/**
 * A carousel of banner images with page dots. It scrolls on by itself every few seconds unless
 * told not to, and holds still while the list it sits in is being dragged. The page height follows
 * the first banner's width-to-height ratio.
 */
public class BannerAdapterView implements AutoScrollHandler.AutoScrollListener {

    private static final long SCROLL_DELAY = 4000L;

    public interface OnItemClickListener {
        void onItemClick(int position, Object data);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        private final BannerAdapterView bannerView;

        BannerViewHolder(BannerAdapterView bannerView) {
            // The holder's item view is the shared root, so it can sit in only one parent at a
            // time.
            super(bannerView.getView());
            this.bannerView = bannerView;
        }

        public BannerAdapterView getBannerView() {
            return bannerView;
        }
    }

    /**
     * A banner row for a list adapter's onCreateViewHolder.
     */
    public static BannerViewHolder create(Context context, ViewGroup parent) {
        return new BannerViewHolder(new BannerAdapterView(context, parent));
    }

    private final List<BannerItem> items = new ArrayList<>();
    private final FrameLayout rootView;
    private final ViewPager2 viewPager;
    private final LinearLayout dotsView;
    /**
     * The handler is built with this instance as its listener, so its callbacks reach onAutoScroll
     * and getCurrentIndex.
     */
    private final AutoScrollHandler scrollHandler = new AutoScrollHandler(this, SCROLL_DELAY);
    private OnItemClickListener listener;
    private boolean autoScroll = true;
    /**
     * This flag is written only by the scroll listener added when the host is a RecyclerView. With
     * any other host it stays false.
     */
    private boolean dragging;
    /**
     * This flag affects only the VirtualLayout row count. The carousel view itself is not hidden
     * by it.
     */
    private boolean show = true;
    private BannerSubAdapter subAdapter;
    private ViewPager2.OnPageChangeCallback pageCallback;

    public BannerAdapterView(Context context, ViewGroup host) {
        this(context, host, null);
    }

    /**
     * host is the view the banner is shown in; margins, when given, pad the banner.
     */
    public BannerAdapterView(Context context, ViewGroup host, Rect margins) {
        rootView = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // The height follows the first banner only when both of its sizes are positive.
                // Otherwise the parent's height spec is used unchanged.
                if (!items.isEmpty() && items.get(0).width > 0 && items.get(0).height > 0) {
                    // The width is scaled by the first banner's ratio, with integer division, and
                    // the vertical padding is added. A width of 1080 with a 750x300 banner gives
                    // 1080 * 300 / 750 = 432, plus the padding.
                    int height = width * items.get(0).height / items.get(0).width + getPaddingTop() + getPaddingBottom();
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        // RecyclerView layout params let the root serve directly as a list item view.
        rootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (margins != null) {
            rootView.setPadding(margins.left, margins.top, margins.right, margins.bottom);
        }
        viewPager = new ViewPager2(context);
        viewPager.setAdapter(new PageAdapter());
        // This callback is never unregistered, so the dots keep following the pages whatever
        // setOnPageChangeCallback adds or removes.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
        rootView.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dotsView = new LinearLayout(context);
        dotsView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams dotsParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        dotsParams.bottomMargin = dp(context, 6);
        rootView.addView(dotsView, dotsParams);
        // Only a RecyclerView host gets drag tracking. The listener stays on the host for the
        // host's lifetime.
        if (host instanceof RecyclerView) {
            ((RecyclerView) host).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Only the dragging state counts. Once the finger lifts and the list settles,
                    // the flag is false again and scrolling may resume.
                    dragging = newState == RecyclerView.SCROLL_STATE_DRAGGING;
                }
            });
        }
    }

    private static int dp(Context context, int value) {
        // Density-independent units are converted to pixels and rounded: 6 at a density of 2.75 is
        // 16.5, which becomes 17.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    public void setData(List<? extends BannerItem> banners) {
        items.clear();
        if (banners != null) {
            // The banners are copied into this class's own list, so changes to the caller's list
            // show only after the next setData.
            items.addAll(banners);
        }
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        buildDots();
        // The first banner may have changed, and its ratio decides the height, so the root is
        // measured again.
        rootView.requestLayout();
        if (subAdapter != null) {
            subAdapter.notifyDataSetChanged();
        }
        // The scroll timer restarts from the current page after every data change.
        restartScroll();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        restartScroll();
    }

    /**
     * Whether the banner row is in the list at all.
     */
    public void setShow(boolean show) {
        this.show = show;
        if (subAdapter != null) {
            subAdapter.notifyDataSetChanged();
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * Replaces the page callback set before, so a rebound row does not report pages twice.
     */
    public void setOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        // The old callback is removed first, so at most one outside callback is registered at a
        // time, next to the internal dots callback.
        if (pageCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageCallback);
        }
        pageCallback = callback;
        if (callback != null) {
            viewPager.registerOnPageChangeCallback(callback);
        }
    }

    /**
     * The banner as one row of a VirtualLayout list.
     */
    public DelegateAdapter.Adapter<RecyclerView.ViewHolder> getSubAdapter() {
        // The adapter is created once, on first request. setData and setShow notify it only after
        // it exists.
        if (subAdapter == null) {
            subAdapter = new BannerSubAdapter();
        }
        return subAdapter;
    }

    private void restartScroll() {
        // Anything already pending is cleared before a new schedule, so repeated restarts do not
        // stack timers.
        scrollHandler.removeCallbacksAndMessages(null);
        // With one banner or none there is nothing to scroll to, and no timer is set.
        if (autoScroll && items.size() > 1) {
            scrollHandler.scheduleNext(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onAutoScroll() {
        // A step is skipped while the host list is dragged, when fewer than two banners exist, or
        // when the root is not shown (hidden itself, under a hidden ancestor, or detached).
        if (!dragging && items.size() > 1 && rootView.isShown()) {
            // The step wraps around: with 4 banners, page 3 goes to page 0, animated.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size(), true);
        }
    }

    @Override
    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    private void buildDots() {
        dotsView.removeAllViews();
        // A single banner or none shows no dots.
        if (items.size() < 2) {
            return;
        }
        Context context = rootView.getContext();
        int size = dp(context, 6);
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(context);
            dot.setBackgroundResource(R.drawable.bg_banner_dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // A half-dot margin on each side leaves one dot width between neighbouring dots.
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            dotsView.addView(dot, params);
        }
        // The current page is marked after a rebuild, because the page callback fires only on page
        // changes.
        updateDots(viewPager.getCurrentItem());
    }

    private void updateDots(int position) {
        for (int i = 0; i < dotsView.getChildCount(); i++) {
            // Exactly one dot is selected when the position is inside the list. A position past
            // the end selects none.
            dotsView.getChildAt(i).setSelected(i == position);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BannerItem item = items.get(position);
            ImageView image = (ImageView) holder.itemView;
            Glide.with(image).load(item.image).placeholder(R.drawable.bg_banner_placeholder).into(image);
            image.setOnClickListener(v -> {
                // The position is read at click time, not at bind time, so a page that has moved
                // since binding reports its current index. An unbound holder's negative position
                // fails the range check and is ignored.
                int index = holder.getBindingAdapterPosition();
                if (listener != null && index >= 0 && index < items.size()) {
                    listener.onItemClick(index, items.get(index));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class BannerSubAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new SingleLayoutHelper();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A view added to a second parent makes Android throw an exception, so the shared root
            // is first taken off whatever parent a previous holder gave it.
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return new BannerViewHolder(BannerAdapterView.this);
        }

        /**
         * Nothing is bound here. The row's content comes from setData on the shared view.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // The row exists only while it is meant to show and has banners: 1 row or 0.
            return show && !items.isEmpty() ? 1 : 0;
        }
    }
}
