/*
 * Combines a ViewPager of images with a page counter overlaid at its bottom right. setImgUrls
 * copies the url list and installs a new adapter, which builds one ImageView per page from that
 * list. Page changes drive the counter through updateIndicator, which shows it only when there are
 * at least two images. A tap on a page reports the position that page was built for to the current
 * listener.
 */
package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;
import uk.co.com.belvonor.android.R;

/**
 * The image pager at the top of a product's detail, with a "1/5" page counter. Tapping an image
 * reports its position.
 */
public class DetailHeaderViewPager extends FrameLayout {

    public interface OnItemImgClickListener {
        void onItemImgClick(int position);
    }

    private final ViewPager viewPager;
    private final TextView indicator;
    /**
     * The adapter reads this list for both the count and each page's url.
     */
    private final List<String> imgUrls = new ArrayList<>();
    /**
     * Read when the tap happens, so a listener set after the pages exist still receives taps.
     */
    private OnItemImgClickListener onItemImgClickListener;

    public DetailHeaderViewPager(Context context) {
        this(context, null);
    }

    public DetailHeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(getResources().getColor(R.color.white));
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        // The margin is 10 dp in pixels, truncated. At density 3.0 that is 30 px on each side.
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        indicatorParams.setMargins(margin, margin, margin, margin);
        addView(indicator, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * A null list leaves the pager empty. A fresh adapter makes the pager rebuild its pages, and
     * the counter restarts at 1.
     */
    public void setImgUrls(List<String> urls) {
        imgUrls.clear();
        if (urls != null) {
            imgUrls.addAll(urls);
        }
        viewPager.setAdapter(new ImagesAdapter());
        updateIndicator(0);
    }

    /**
     * Before the view has layout params, it gets new ones with full width and this height.
     * Otherwise only the height changes. Either way, the params are set again so that a new layout
     * runs.
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void setOnItemImgClickListener(OnItemImgClickListener listener) {
        this.onItemImgClickListener = listener;
    }

    /**
     * For example, with 5 images and position 2 the counter reads 3/5. With 0 or 1 image it is
     * hidden.
     */
    private void updateIndicator(int position) {
        if (imgUrls.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setText((position + 1) + "/" + imgUrls.size());
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is keyed by its own ImageView.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            // FIT_CENTER shows the whole image inside the page, scaled, without cropping.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Passes the placeholder drawable along with the url for this position.
            ImageLoader.displayImage(container.getContext(), R.drawable.deal_placeholder, imageView, imgUrls.get(position));
            imageView.setOnClickListener(v -> {
                if (onItemImgClickListener != null) {
                    // position is the one this page was instantiated for.
                    onItemImgClickListener.onItemImgClick(position);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the ImageView that instantiateItem returned for this page.
            container.removeView((View) object);
        }
    }
}
