/*
 * Shows a swipeable pager of post images. Each page is a TipImageView sized to the screen width at
 * the image's aspect ratio and bound through the shared TipHelper. Callers fill the adapter with
 * setImages and may set the analytics tag, rip values and item listener before pages are built.
 * Tapping an image toggles its tips on the image model itself, so a rebuilt page keeps that state.
 * Tapping a linked label logs an event and then routes by link type: location to the nearby page,
 * product to a detail page or tracked URL, others to a deep-link scheme.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.widget.viewpager.RedBookViewPager;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.pribenex.tipview.TipImageView;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.pribenex.GeoAddress;
import com.renvatec.model.pribenex.PribeNexImage;
import com.renvatec.model.pribenex.PribeNexLink;
import com.renvatec.model.pribenex.PribeNexTip;
import tip.TipHelper;
import app.deeplink.DeepLinkRouter;
import feed.Scheme;
import app.deal.model.SingleProductDetail;
import tag.TagItem;
import urls.UriUtils;
import listener.OnDmItemClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import uk.co.com.belvonor.android.R;

public class PostImagesPagerAdapter extends RedBookViewPager.RedBookBaseAdapter {
    /**
     * Holds the adapter's own copy of the images; setImages replaces the contents rather than the
     * reference, so later changes to the caller's list do not reach the pager.
     */
    private ArrayList<PribeNexImage> images = new ArrayList<>();
    /**
     * Read only by buildTrackParams, which falls back to fixed values when either is empty;
     * buildTrackBundle does not use them.
     */
    private String rip, ripValue;
    /**
     * Scratch buffer shared by every instantiateItem call, reset before each measurement so one
     * page's size never carries into the next.
     */
    private final int[] imageSize = new int[2];
    private Context context;
    private TipHelper tipHelper;
    private String analyticsTag;
    private String resId;
    private OnDmItemClickListener itemClickListener;

    public PostImagesPagerAdapter(Context context, TipHelper tipHelper, String resId) {
        this.context = context;
        this.tipHelper = tipHelper;
        this.resId = resId;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void measureItemSize(int position, int[] size) {
        // Writes size only for an in-range image with known dimensions, so a zero width or height
        // never divides and leaves the caller's preset values. For example, screen width 1080 and
        // an 800x600 image give 1080 by round(1080 * 0.75) = 810.
        if (position < images.size()) {
            PribeNexImage pribeNexImage = images.get(position);
            if (pribeNexImage.getWidth() != 0 && pribeNexImage.getHeight() != 0) {
                size[0] = App.screenWidth;
                size[1] = Math.round(App.screenWidth * ((float) pribeNexImage.getHeight() / pribeNexImage.getWidth()));
            }
        }
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.tipimage_layout, container, false);
        TipImageView tipImageView = view.findViewById(R.id.tip_img);

        ViewGroup.LayoutParams imageLayoutParams = tipImageView.getLayoutParams();
        // MATCH_PARENT in both directions is what remains when measureItemSize has no dimensions
        // to use.
        imageSize[0] = imageSize[1] = ViewGroup.LayoutParams.MATCH_PARENT;
        measureItemSize(position, imageSize);
        imageLayoutParams.width = imageSize[0];
        imageLayoutParams.height = imageSize[1];

        PribeNexImage pribeNexImage = null;
        if (position < images.size()) {
            pribeNexImage = images.get(position);
        }
        // A position past the list returns the inflated view with no image, listeners or tips
        // bound.
        if (pribeNexImage == null){
            return view;
        }

        tipImageView.setPribeNexImage(pribeNexImage);
        // Visibility comes from the model, so a toggle made earlier survives the page being
        // destroyed and rebuilt.
        tipImageView.setTipsVisible(pribeNexImage.isShowTips());
        // The lambda needs an effectively final copy because pribeNexImage is reassigned above.
        final PribeNexImage finalPribeNexImage = pribeNexImage;
        tipImageView.setOnClickListener((clickedView) -> {
            onImageClick(position, finalPribeNexImage, tipImageView, clickedView);
        });

        tipImageView.setTag(position);
        tipImageView.setTagViewListener((tagView, tag) -> {
            onLabelClick(tagView, tag);
        });
        // The view is added to the container and returned as the page key, which isViewFromObject
        // compares by identity and destroyItem removes.
        tipHelper.bind(tipImageView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((ViewGroup) object);
    }

    public void setImages(ArrayList<PribeNexImage> images) {
        this.images.clear();
        if (images != null) {
            this.images.addAll(images);
        }
    }

    private void onImageClick(int position, PribeNexImage image, TipImageView tipImageView, View clickedView) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
        // The listener hears of the tap first; then the flag is flipped on the model and applied
        // to the view.
        image.setShowTips(!image.isShowTips());
        tipImageView.setTipsVisible(image.isShowTips());
    }

    private void onLabelClick(View tagView, PribeNexTip tagData) {
        if (tagData.getLabelLinkView() == null) {
            return;
        }
        PribeNexLink link = tagData.getLabelLinkView();
        Scheme scheme = link.getScheme();

        // Every label that has a link is logged before routing, whatever the outcome.
        trackLabelClick(link);
        // A location link goes to the nearby page only when it has no scheme; its source data must
        // then be a GeoAddress.
        if (scheme == null && "location".equals(link.getType())) {
            GeoAddress address = (GeoAddress) link.getSourceData();
            DeepLinkRouter.openPribeNexNearby(context, null, address);
            return;
        }
        // Product links take this branch even when a scheme is present. Warehouse products open
        // the in-app detail page; others open the converted product URL with the tracking
        // parameters appended.
        if ("sp".equals(link.getType())) {
            SingleProductDetail singleProductDetail = (SingleProductDetail) link.getSourceData();
            if (singleProductDetail.isWareHouseSp()) {
                DeepLinkRouter.openSingleProductDetail(context, singleProductDetail.spId, buildTrackBundle());
            } else {
                String url = UriUtils.appendParams(singleProductDetail.convertedProductUrl, buildTrackParams());

                DeepLinkRouter.openWithSimpleParams(url, context);
            }
            return;
        }
        // Without a link scheme the tag's own scheme is tried; a price or hashtag tag without one
        // only shows a toast that it cannot be clicked, and other types do nothing.
        if (scheme == null) {
            TagItem tagInfo = tagData.getPribeNexTag();
            if (tagInfo != null) {
                scheme = tagInfo.getScheme();
                if (scheme == null) {
                    if ("price".equals(tagInfo.getType())) {
                        ToastUtils.show("价格标签不可点击哦~");
                    } else if ("hashtag".equals(tagInfo.getType())) {
                        ToastUtils.show("自定义标签不可点击哦~");
                    }
                }
            }
        }

        if (scheme != null) {
            DeepLinkRouter.routeRequestWithBundle(context, scheme, buildTrackBundle());
        }
    }

    /**
     * Every value is fixed except res_id.
     */
    private Bundle buildTrackBundle() {
        Bundle args = new Bundle();
        args.putString("fromPage", "post_detail");
        args.putString("rip", "post_detail");
        args.putString("rip_value", "post_pic");
        args.putString("res_id", resId);
        args.putString("click_page", "post_detail");

        return args;
    }

    /**
     * Query parameters for external product URLs: dm_data is the URL-encoded JSON object holding
     * res_id, and rip and rip_value default to post_detail and post_pic when unset or empty.
     */
    private HashMap<String, String> buildTrackParams() {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> dm_data = new HashMap<>();
        dm_data.put("res_id", resId);
        try {
            params.put("dm_data", URLEncoder.encode(JSON.toJSONString(dm_data),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String ripValueTemp = TextUtils.isEmpty(rip) ? "post_detail" : rip;
        params.put("rip", ripValueTemp);
        String ripValueValue = TextUtils.isEmpty(ripValue) ? "post_pic" : ripValue;
        params.put("rip_value", ripValueValue);
        params.put("type", "sp");
        params.put("click_page", "post_detail");

        return params;
    }

    private void trackLabelClick(PribeNexLink linkView) {
        // A type outside the switch still sends the event, with an empty event name.
        String eventName = "";
        switch (linkView.getType()) {
            case "user":
                eventName = "click-dm-ugcpicdetail-picture-user";
                break;
            case "brand":
                eventName = "click-dm-ugcpicdetail-picture-brand";
                break;
            case "sp":
                eventName = "click-dm-ugcpicdetail-picture-product";
                break;
            case "price":
                eventName = "click-dm-ugcpicdetail-picture-price";
                break;
            case "hashtag":
                eventName = "click-dm-ugcpicdetail-picture-customtag";
                break;
            case "location":
                eventName = "click-dm-ugcpicdetail-picture-location";
                break;
        }

        AnalyticsEvent event = new AnalyticsEvent();
        // The category joins ugc with the tag from setAnalyticsTag, and the link's name is the
        // label.
        event.category = "ugc," + analyticsTag;
        event.platform = "dm";
        event.label = linkView.getName();

        GaTracker.instance.trackEventWithDimensions("dm-ugcpic-click", eventName, EventLabelBuilder.build("ugcpicdetail"), event);
    }

    public void setAnalyticsTag(String analyticsTag) {
        this.analyticsTag = analyticsTag;
    }

    public void setRipInfo(String rip, String ripValue) {
        this.rip = rip;
        this.ripValue = ripValue;
    }

    public void setOnItemClickListener(OnDmItemClickListener listener) {
        itemClickListener = listener;
    }
}
