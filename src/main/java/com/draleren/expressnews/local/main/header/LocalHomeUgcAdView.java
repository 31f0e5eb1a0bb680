/*
 * Shows a title line over a horizontally scrolling row of cards, on a white vertical block. The
 * constructor builds the fixed views once and keeps the title and the card row in fields. bindData
 * then rebuilds every card on each call, so binding again replaces the row instead of adding to
 * it. When there is no city name, the title falls back to a general string.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mb.library.utils.DensityUtils;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.City;

import java.util.List;

import app.deeplink.DeepLinkRouter;
import image.ImageLoader;

import uk.co.com.belvonor.android.R;

/**
 * The posts of a city at the top of the local home page: a title over one row of post cards, each
 * its first picture and title. A card opens its post. No posts hide the row.
 */
public class LocalHomeUgcAdView extends LinearLayout {
    /**
     * Its text is set on each bind, because only the city's name changes it.
     */
    private final TextView titleView;
    /**
     * Holds one card per bound post; it sits inside the scroll view so that a row wider than the
     * screen scrolls sideways.
     */
    private final LinearLayout cardsLayout;

    public LocalHomeUgcAdView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(context.getResources().getColor(android.R.color.white));
        // 15dp is the shared gutter; the title keeps half of it below so that it sits close to the
        // cards.
        int pad = DensityUtils.dp2px(15.0F);
        titleView = new TextView(context);
        titleView.setPadding(pad, pad, pad, pad / 2);
        titleView.setTextSize(17);
        titleView.setTextColor(context.getResources().getColor(R.color.color_333333));
        addView(titleView);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        cardsLayout = new LinearLayout(context);
        cardsLayout.setOrientation(HORIZONTAL);
        // Only the left and bottom are padded, because the gap between cards comes from each
        // card's right margin.
        cardsLayout.setPadding(pad, 0, 0, pad);
        scrollView.addView(cardsLayout);
        addView(scrollView);
    }

    public void bindData(City city, List<GuidePost> posts) {
        // The old cards are cleared before the empty check, so an empty bind also leaves no stale
        // cards behind the hidden view.
        cardsLayout.removeAllViews();
        if (posts == null || posts.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        // This is needed because an earlier empty bind may have left the view GONE.
        setVisibility(View.VISIBLE);
        String cityName = city != null ? city.getName() : null;
        titleView.setText(TextUtils.isEmpty(cityName) ? getContext().getString(R.string.local_ugc_title)
                : getContext().getString(R.string.local_ugc_city_title, cityName));
        // A single 120dp size is used for both the card width and the square picture, so the title
        // below wraps to the picture's width.
        int side = DensityUtils.dp2px(120.0F);
        for (GuidePost post : posts) {
            if (post == null) {
                continue;
            }
            LinearLayout card = new LinearLayout(getContext());
            card.setOrientation(VERTICAL);
            LayoutParams cardParams = new LayoutParams(side, LayoutParams.WRAP_CONTENT);
            cardParams.rightMargin = DensityUtils.dp2px(10.0F);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            card.addView(image, new LayoutParams(side, side));
            // Only the first image is used; the url is null when the post has no image list or the
            // list is empty.
            String url = post.getImages() != null && !post.getImages().isEmpty() ? post.getImages().get(0).getUrl() : null;
            ImageLoader.display(getContext(), R.drawable.deal_placeholder, image, url);
            TextView title = new TextView(getContext());
            title.setMaxLines(2);
            title.setTextSize(12);
            title.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            title.setText(post.getTitle());
            card.addView(title);
            // Each lambda captures its own loop post, so each card opens the post it shows.
            card.setOnClickListener(v -> DeepLinkRouter.openPribeNex(getContext(), post, null));
            cardsLayout.addView(card, cardParams);
        }
    }
}
