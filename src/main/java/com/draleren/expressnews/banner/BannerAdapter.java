/*
 * Supplies vlayout rows, each holding an UltraViewPager carousel whose pages come from a copy of
 * the VLPagerAdapter given to setPagerAdapter. Binding a row sets infinite looping, the
 * auto-scroll value and a dot indicator, and attaches a fresh adapter copy. Recycling a row
 * detaches that copy. The same class also creates the page holders of view type 3 that the pager
 * adapter binds.
 */
package com.draleren.expressnews.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.tmall.ultraviewpager.UltraViewPager;

import uk.co.com.belvonor.android.R;

import ye.DensityUtil;

public class BannerAdapter extends BaseSubAdapter {

    private PagerAdapter pagerAdapter;
    /**
     * Screen density, replaced in the constructor; it scales the indicator's radius, padding and
     * margin from dp to pixels.
     */
    private float density = 1;
    /**
     * Handed unchanged to UltraViewPager.setAutoScroll on each bind, so a new value reaches a
     * pager only when that pager is bound again.
     */
    private int autoScroll = 0;
    private int itemCount;

    @Override
    public int getItemCount() {
        // isHidden comes from the base adapter; when it is set, the section reports no rows
        // whatever count was given.
        return isHidden ? 0 : itemCount;
    }

    public BannerAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, int count) {
        // The default height is 500/1440 of the screen width left after 30dp is taken off, at full
        // width. For example, 990 px remaining gives a height of about 343 px.
        this(context, layoutHelper, count, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round((App.screenWidth - DensityUtil.dp2px(30)) * 500 / 1440)));
    }

    public BannerAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, int count, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
        super(context, layoutHelper, layoutParams);
        this.itemCount = count;
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        this.pagerAdapter = adapter;
    }

    public void setAutoScroll(int scroll) {
        this.autoScroll = scroll;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is the pager row, so onCreateViewHolder's type 2 branch serves all of
        // this adapter's rows.
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            UltraViewPager ultraViewPager = ((BannerViewHolder) holder).viewPager;
            ultraViewPager.setInfiniteLoop(true);
            ultraViewPager.setAutoScroll(autoScroll);
            if (this.layoutParams != null) {
                ultraViewPager.setLayoutParams(this.layoutParams);
            }
            // setPagerAdapter must have been given a VLPagerAdapter before the first bind, or the
            // cast or the copy call throws. Each bind attaches a new copy that shares the
            // original's item list and listener.
            ultraViewPager.setAdapter(((VLPagerAdapter)this.pagerAdapter).copy());
            ultraViewPager.initIndicator();
            // Horizontal dot indicator, centered at the bottom of the pager
            ultraViewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL).setFocusColor(-51968).setNormalColor(-2236963).setRadius((int) (6 * density)).setIndicatorPadding((int) (2.5 * density)).setMargin(0, 0, 0, (int) (6 * density));
            ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            // The indicator values are scaled by density. At density 3 the radius is 18 px, the
            // dot padding 7 px (2.5 × 3, truncated) and the bottom margin 18 px.
            ultraViewPager.getIndicator().build();
            ultraViewPager.invalidate();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 matches getItemViewType here. Type 3 is what VLPagerAdapter reports for its
        // pages; that adapter is built around this one and binds BannerItemViewHolder.
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.tmall_ultraviewpager, parent, false);
            return new BannerViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.tmall_ultraviewpager_item, parent, false);
            return new BannerItemViewHolder(view);
        } else {
            // Any other type gets a bare zero-height View. Its holder's image is null because a
            // plain View has no item_image child.
            BannerItemViewHolder bannerHolder = new BannerItemViewHolder(new View(context));
            bannerHolder.itemView.setMinimumHeight(0);
            return bannerHolder;
        }
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        UltraViewPager viewPager;

        public BannerViewHolder(View itemView) {
            super(itemView);
            viewPager = (UltraViewPager) itemView.findViewById(R.id.ultra_viewpager);
        }
    }

    public class BannerItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public BannerItemViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_image);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof BannerViewHolder) {
            UltraViewPager ultraViewPager = ((BannerViewHolder) holder).viewPager;
            // Detaches the copy on recycle; the next bind attaches a new one, so a reused pager
            // does not keep the adapter from its previous row.
            ultraViewPager.setAdapter(null);
        }
    }
}
