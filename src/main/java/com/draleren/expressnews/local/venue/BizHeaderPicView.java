/*
 * Shows a venue's header images and videos as swipeable full-size pages inside a stretchable
 * pager, with a pull-past-the-edge gesture whose tip text and arrow follow how far the user has
 * pulled. setData builds the adapter and attaches the stretch, page-change and touch listeners
 * only on its first non-empty call; later calls just swap the item list. The touch listener
 * coordinates horizontal swipes with the parent and the hosting slide-back activity. The inner
 * adapter inflates one page per item, and a tap either opens the video link or reports the
 * position and opens the image preview. Position changes and image taps reach the caller through
 * OnPicStatusListener.
 */
package com.draleren.expressnews.local.venue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.local.recommendation.HeadImage;
import com.renvatec.model.local.recommendation.LocalImageBean;
import com.uis.stretch.StretchPager;

import app.local.venue.LocalBizUtils;

import image.ImageLoader;
import image.ImageUrlUtils;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;


public class BizHeaderPicView extends FrameLayout {

    private StretchPager pager;
    private BizHeaderPicAdapter adapter;
    private Context context;
    /**
     * Index of the selected page, read by the touch listener to decide whether a rightward swipe
     * on the first page may go to the parent.
     */
    private int currentPage;
    private OnPicStatusListener picStatusListener;
    private CyroTor venue;
    private int touchSlop;
    /**
     * Seventy density-independent pixels converted to pixels and rounded, e.g. density 3 gives
     * 210.5, truncated to 210.
     */
    private static final int PULL_THRESHOLD = (int)(Resources.getSystem().getDisplayMetrics().density * 70 + 0.5);
    private RotateAnimation rotateUpAnimation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    private RotateAnimation rotateDownAnimation = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    /**
     * 0 while the pull is within PULL_THRESHOLD, 1 once beyond it; compared with the new state so
     * the tip and arrow change only on a crossing.
     */
    private int pullState = 0;
    /**
     * Read when a page is instantiated, so setCanClick affects only pages built after the call.
     */
    private boolean clickable = true;

    public BizHeaderPicView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        initPager();
    }

    private void initPager() {
        pager = new StretchPager(context);
        // 16: pull-to-refresh on the right edge
        pager.setStretchModel(16);
        addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setData(ArrayList<LocalImageBean> data, CyroTor venue) {
        // Null or empty data leaves everything unchanged, including the stored venue.
        if (data != null && data.size() > 0) {
            this.venue = venue;
            if (adapter != null) {
                adapter.setItems(data);
                // Setting the same adapter again makes the pager drop and rebuild its pages for
                // the new list.
                pager.setAdapter(adapter);
            } else {
                adapter = new BizHeaderPicAdapter(context, data);
                pager.setAdapter(adapter);

                // The stretch model is only checked here on the first call, so setStretchModel
                // must run before the first setData for the refresh view to be set up.
                if (pager.getStretchModel() == 16) {
                    // Fill-after keeps the arrow flipped after the 300 ms upward turn; the
                    // downward turn returns it to rest.
                    rotateUpAnimation.setFillAfter(true);
                    rotateUpAnimation.setDuration(300);
                    rotateDownAnimation.setDuration(300);

                    final View root = LayoutInflater.from(context).inflate(R.layout.item_pager_right, null);
                    pager.setRefreshView(null, root);

                    pager.setOnStretchListener(new StretchPager.OnStretchListener() {
                        @Override
                        public void onStretch(int stretchModel, int scrollx) {
                            if (1 == stretchModel) {
                                // With threshold 210, a pull of scrollx -250 gives state 1, and
                                // -100 gives 0.
                                pullState = Math.abs(scrollx) > PULL_THRESHOLD ? 1 : 0;
                            } else if (16 == stretchModel) {
                                int state = Math.abs(scrollx) > PULL_THRESHOLD ? 1 : 0;
                                if (state != pullState) {
                                    TextView tvTips = (TextView) root.findViewById(R.id.tv_tips);
                                    ImageView image = (ImageView) root.findViewById(R.id.iv_pull);
                                    tvTips.setText(context.getResources().getString(0 == state ?
                                            R.string.gd_pull_normal : R.string.gd_pull_refresh));
                                    // Rotating back only from state 1 avoids an animation when the
                                    // pull starts below the threshold.
                                    if (0 == state && 1 == pullState) {
                                        image.startAnimation(rotateDownAnimation);
                                    } else if (1 == state) {
                                        image.startAnimation(rotateUpAnimation);
                                    }
                                }
                                pullState = state;
                            }
                        }

                        @Override
                        public void onStretching(int stretchModel, int scrollx) {
                        }

                        @Override
                        public void onStretchFinished(int stretchModel) {
                            // Reset so the next pull starts below the threshold.
                            pullState = 0;
                            if (1 == stretchModel) {
                            } else if (16 == stretchModel) {
                                TextView tvTips = (TextView) root.findViewById(R.id.tv_tips);
                                ImageView image = (ImageView) root.findViewById(R.id.iv_pull);
                                image.clearAnimation();
                                tvTips.setText(context.getResources().getString(R.string.gd_pull_normal));
                                // Only untagged placeholder pages report POSITION_NONE, so this
                                // rebuilds just those and keeps the image pages.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        onPageScrolled(position, 0, 0);
                        currentPage = position;
                        if (picStatusListener != null) {
                            // The total is the adapter count, so the caller can show a position
                            // such as 3 of 8.
                            picStatusListener.onPositionChanged(currentPage, adapter.getCount());
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                pager.setOnTouchListener(new OnTouchListener() {

                    int downX;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // Swiping back out of the activity is allowed only if the gesture
                                // starts on the first page; it is re-enabled when the gesture
                                // ends.
                                if (context instanceof SlideBackAppCompatActivity) {
                                    int currentItem = pager.getCurrentItem();
                                    ((SlideBackAppCompatActivity)context).setSlideBackEnabled(currentItem == 0);
                                }
                                pager.getParent().requestDisallowInterceptTouchEvent(true);
                                downX = (int) event.getX();
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                // Zero marks that no down position was recorded, so a move without
                                // a preceding down takes its own x as the start; a down at exactly
                                // x 0 is treated the same way.
                                downX = 0;
                                if (context instanceof SlideBackAppCompatActivity) {
                                    ((SlideBackAppCompatActivity)context).setSlideBackEnabled(true);
                                }
                                pager.getParent().requestDisallowInterceptTouchEvent(true);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (downX == 0) {
                                    downX = (int) event.getX();
                                }
                                int offsetX = (int) event.getX() - downX;
                                if (currentPage == 0) {
                                    // Only a rightward drag longer than the system touch slop on
                                    // the first page counts as a swipe toward the parent.
                                    if (offsetX > touchSlop) {

                                        // let the parent take the swipe unless left-edge refresh is enabled
                                        boolean model = (pager.getRefreshModel() & 1) > 0;
                                        if (!model) {
                                            pager.getParent().requestDisallowInterceptTouchEvent(false);
                                            return false;
                                        }

                                        pager.getParent().requestDisallowInterceptTouchEvent(true);
                                    }
                                } else {
                                    pager.getParent().requestDisallowInterceptTouchEvent(true);
                                }
                                // Returning false in every case leaves the event to the pager's
                                // own scrolling.
                                return false;
                            default:
                                break;
                        }
                        return false;
                    }
                });
            }
            currentPage = pager.getCurrentItem();
            if (picStatusListener != null) {
                picStatusListener.onPositionChanged(currentPage, adapter.getCount());
            }
        }
    }

    public void setCanClick(boolean canClick) {
        this.clickable = canClick;
    }

    public void setOnPicStatusChange(OnPicStatusListener listener) {
        picStatusListener = listener;
    }

    public void setStretchModel(int model) {
        pager.setStretchModel(model);
    }

    public interface OnPicStatusListener {
        void onPositionChanged(int position, int total);
        void onItemClicked(int position);
    }

    public BizHeaderPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BizHeaderPicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inner class so pages can read clickable, venue and picStatusListener from the enclosing
     * view.
     */
    private class BizHeaderPicAdapter extends PagerAdapter {

        private ArrayList<LocalImageBean> items;
        private final Context context;

        BizHeaderPicAdapter(Context context, ArrayList<LocalImageBean> items) {
            this.context = context;
            this.items = items;
        }

        void setItems(ArrayList<LocalImageBean> items) {
            if (items == null) {
                return;
            }
            // A null list is ignored, keeping the previous items.
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Image pages are tagged with their position, while the fallback ImageView has no tag
            // and is always rebuilt on notifyDataSetChanged.
            Integer tag = (Integer) ((View) object).getTag();
            if (tag == null) {
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are keyed by the view itself, so instantiateItem returns the page view as its
            // key.
            return view == object;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            if (items != null && position < items.size()) {
                // LocalImageBean is used through its HeadImage type here and in openItem.
                HeadImage item = items.get(position);
                if (item != null) {
                    String imageUrl = item.getImageUrl();
                    final View root = LayoutInflater.from(context).inflate(R.layout.view_biz_head_image, null);
                    ImageView image = (ImageView) root.findViewById(R.id.image_bg);
                    root.setTag(position);
                    ImageView imageVideo = root.findViewById(R.id.image_video);

                    // The play badge uses the same condition as openItem, so it appears exactly on
                    // pages that open a video link.
                    if (TextUtils.equals(item.getMediaType(), "video") && !TextUtils.isEmpty(item.getVideoUrl())) {
                        imageVideo.setVisibility(View.VISIBLE);
                    } else {
                        imageVideo.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(imageUrl)) {
                        imageUrl = ImageUrlUtils.getResizedUrl(imageUrl, 1080, 0, 3);
                    }
                    ImageLoader.loadImage(context, R.drawable.deal_placeholder_big, image, imageUrl);

                    if (clickable) {
                        root.setOnClickListener( v -> onItemClick(item, position, root));
                    }

                    container.addView(root);
                    return root;
                }
            }
            // A missing or null item yields an empty, untagged ImageView that is never added to
            // the container.
            return new ImageView(context);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            int childCount = container.getChildCount();
            // Removes only the child identical to the key; a key never added, like the fallback
            // ImageView, is left alone.
            for (int i = 0; i < childCount; i++) {
                View view = container.getChildAt(i);
                if (view == object) {
                    container.removeView(view);
                    break;
                }
            }
        }

        private void onItemClick(HeadImage item, int position, View view) {
            openItem(item, position);
        }

        private void openItem(HeadImage item, int position) {
            if (item == null) {
                return;
            }
            // Video taps open the link and skip onItemClicked; all other taps report the position
            // first.
            if (TextUtils.equals(item.getMediaType(), "video")
                    && !TextUtils.isEmpty(item.getVideoUrl())) {
                LocalBizUtils.openLink(context, item.getVideoUrl(), item.isOriginal());
            } else {
                if (picStatusListener != null) {
                    picStatusListener.onItemClicked(position);
                }
                // The context must be an Activity here or the cast fails; the whole list, venue
                // and tapped position go to the preview.
                LocalBizUtils.openImagePreview((Activity) context, items, venue, position);
            }
        }
    }
}
