/*
 * Shows one image with its tip labels layered over it. setPribeNexImage clears the old state,
 * requests the image at screen width, keeps only tips whose tag has a title, and registers a
 * one-shot global-layout listener. Once the image is laid out, that listener records the image
 * size, and addTipViews asks TipViewFactory for positioned labels and adds them to the overlay.
 * Tapping the image toggles the labels, and tag clicks are forwarded to an outside listener.
 * clearTips removes labels, the image and any pending listener, so a reused view starts empty.
 */
package com.draleren.expressnews.pribenex.tipview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.utils.ActivityUtils;
import com.mb.library.utils.DensityUtils;
import com.renvatec.model.pribenex.PribeNexImage;
import com.renvatec.model.pribenex.PribeNexTip;

import image.ImageLoader;
import image.ImageUrlUtils;

import app.logging.CrashLogger;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

import tag.TagItem;

public class TipImageView extends RelativeLayout implements TipView.TagClickListener, View.OnClickListener {

    private float density = 0;
    private ImageView imageView;
    /**
     * tipViews holds exactly the labels added to tipsLayout, so toggleTips acts on what is on
     * screen. tips holds the data still waiting for layout.
     */
    private final List<TipView> tipViews = new ArrayList<>();
    private final List<PribeNexTip> tips = new ArrayList<>();
    private RelativeLayout tipsLayout;
    private int imageHeight;
    private int imageWidth;
    private PribeNexImage pribeNexImage;
    private TipView.TagClickListener tagViewListener;
    private boolean clickOverridden;
    private List<PribeNexImage> pribeNexImages = null;
    /**
     * Kept so clearTips can unregister a listener that has not fired yet. As a result, each set
     * call leaves at most one pending listener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener pendingLayoutListener;
    public TipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TipImageView(Context context) {
        super(context);
        initView(context);
    }

    private void addTipViews() {
        if (tips == null) {
            return;
        }
        for (PribeNexTip tip : tips) {
            // The factory positions each label against imageWidth and imageHeight, which the
            // layout listener sets just before calling this.
            TipView tipView = TipViewFactory.createTipView(getContext(), tip, imageWidth, imageHeight);

            TagItem item = tip.getPribeNexTag();

            // Only titled tips are attached. For direction "1" the label is aligned to the
            // parent's right, so the factory's right margin is measured from the right edge. The
            // bottom margin is always 0.
            if (item != null && !TextUtils.isEmpty(item.getTitle())) {
                tipView.setTagViewListener(this);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(tipView.getLeftMargin(), tipView.getTopMargin(), tipView.getRightMargin(), 0);
                if ("1".equals(tip.getArrowDirection())) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                tipsLayout.addView(tipView, lp);
                tipViews.add(tipView);
            }
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.pribenex_tip_image_view, this);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        tipsLayout = (RelativeLayout) findViewById(R.id.st_tips_layout);
        imageView = (ImageView) findViewById(R.id.st_image);
        if (!clickOverridden) {
            imageView.setOnClickListener(this);
        }
    }

    private void toggleTips() {
        for (TipView tipView : tipViews) {
            // isShown also reflects ancestors, so while tipsLayout is INVISIBLE each label reads
            // as not shown and is set VISIBLE.
            if (tipView.isShown()) {
                tipView.setVisibility(View.GONE);
            } else {
                tipView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.st_image) {
            toggleTips();
            return;
        }
    }

    public void clearTips() {
        tips.clear();
        tipsLayout.removeAllViews();
        tipViews.clear();
        // Resource 0 clears the current drawable, so no old image shows while the next one loads.
        imageView.setImageResource(0);
        removePendingLayoutListener();
    }

    private void removePendingLayoutListener() {
        if (pendingLayoutListener != null) {
            ActivityUtils.removeOnGlobalLayoutListener(imageView.getViewTreeObserver(), pendingLayoutListener);
            pendingLayoutListener = null;
        }
    }

    /**
     * Requires a prior non-null setPribeNexImage; pribeNexImage is dereferenced without a check.
     */
    public void refreshTipsVisibility() {
        setTipsVisible(pribeNexImage.isShowTips());
    }

    /**
     * Always clears first, so passing null leaves the view empty with no image and no labels.
     */
    public void setPribeNexImage(PribeNexImage pribeNexImage) {
        clearTips();
        this.pribeNexImage = pribeNexImage;

        if (pribeNexImage == null) {
            return;
        }

        try {
            int screenWidth = DensityUtils.getScreenWidth(getContext());
            int screenHeight = DensityUtils.getScreenWidth(getContext());
            // Only when both sizes are positive is the height derived from the image's aspect
            // ratio; for example, a 1080 px wide screen and an 800x600 image give 1080 * 600 / 800
            // = 810.
            if (pribeNexImage.getWidth() > 0 && pribeNexImage.getHeight() > 0) {
                screenHeight = Math.round(((float) (screenWidth * pribeNexImage.getHeight())) / pribeNexImage.getWidth());
            }
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.dealmoonshow_d)
                    .error(R.drawable.dealmoonshow_d)
                    .fallback(R.drawable.dealmoonshow_d)
                    .override(screenWidth, screenHeight);
            String imageUrl = ImageUrlUtils.getResizedUrlWithQuality(pribeNexImage.getUrl(), 1920, 1920, 3, true, 100);
            ImageLoader.displayImageWithOptions(getContext(), imageView, imageUrl, options);
        } catch (Throwable util) {
            if (util instanceof OutOfMemoryError) {
                System.gc();
            }
            util.printStackTrace();
        }

        if (pribeNexImage.getTips() != null) {
            for (PribeNexTip tip : pribeNexImage.getTips()) {
                // adjustXY runs on every tip before filtering, including tips that are dropped
                // afterwards.
                tip.adjustXY();
                TagItem item = tip.getPribeNexTag();
                if (item != null && !TextUtils.isEmpty(item.getTitle())) {
                    tips.add(tip);
                } else if (item != null){
                    String msg = "TipImageView get invalid tip:" + JSON.toJSONString(tip) + ",pribenexImage:" + JSON.toJSONString(pribeNexImage);
                    Throwable throwable = new Throwable(msg);
                    CrashLogger.logThrowable(throwable);
                }
            }
        }


        // The listener unregisters itself on its first call, so it runs once. It takes the height
        // from the overlay's aspect ratio; for example, an overlay of 1080x810 and an image width
        // of 1080 give 810. If the overlay has no size yet, the height falls back to the width,
        // giving a square.
        pendingLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ActivityUtils.removeOnGlobalLayoutListener(imageView.getViewTreeObserver(), this);
                imageWidth = imageView.getWidth();
                if (tipsLayout.getWidth() != 0 && tipsLayout.getHeight() != 0) {
                    imageHeight = Math.round(((float) tipsLayout.getHeight()) / tipsLayout.getWidth() * imageWidth);
                } else {
                    imageHeight = imageWidth;
                }
                addTipViews();
            }
        };
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(pendingLayoutListener);
    }

    /**
     * Each image in turn is loaded and replaces tips and the pending listener, so when layout
     * happens only the last image's tips get labels. Tips here are not filtered first; addTipViews
     * skips the untitled ones. The height is read from the image view itself. An empty list leaves
     * the view cleared.
     */
    public void setPribeNexImages(ArrayList<PribeNexImage> img) {
        clearTips();
        pribeNexImages = img;

        for (PribeNexImage imageItem : pribeNexImages) {
            try {
                ImageLoader.displayImage(getContext(), R.drawable.dealmoonshow_d, imageView, imageItem.getUrl());
            } catch (OutOfMemoryError e) {
                System.gc();
                e.printStackTrace();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            tips.clear();
            if (imageItem.getTips() != null) {
                tips.addAll(imageItem.getTips());
            }
            removePendingLayoutListener();
            pendingLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ActivityUtils.removeOnGlobalLayoutListener(imageView.getViewTreeObserver(), this);
                    imageWidth = imageView.getWidth();
                    imageHeight = imageView.getHeight();
                    addTipViews();
                }
            };
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(pendingLayoutListener);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The image stops taking clicks, so taps reach the given listener instead of toggling
        // tips. clickOverridden is read only by initView, which runs during construction.
        clickOverridden = true;
        imageView.setClickable(false);
        super.setOnClickListener(l);
    }

    public void setTagViewListener(TipView.TagClickListener listener) {
        tagViewListener = listener;
    }

    public void setTipsVisible(boolean visible) {
        // INVISIBLE, unlike GONE, keeps the overlay's laid-out size, which the layout listener
        // relies on to compute imageHeight.
        if (tipsLayout != null) {
            tipsLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onTagClick(View view, PribeNexTip tip) {
        if (tagViewListener != null) {
            tagViewListener.onTagClick(view, tip);
        }
    }
}
