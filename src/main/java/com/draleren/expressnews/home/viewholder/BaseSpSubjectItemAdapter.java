/*
 * Base adapter for the promotion strip of single products in the deal feed. Subclasses set the
 * items, page and list source, promo slot and listener, then call bindProduct from their own
 * binding to fill a ProductViewHolder. A tap reaches the listener first and then sends an
 * analytics event that uses the same shared page, slot and list-type fields. onMoreClick either
 * hands off to the listener for search lists or records an event and opens the ad scheme, falling
 * back to the main screen.
 */
package com.draleren.expressnews.home.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.singleproduct.adapter.AwardImageHelper;
import com.draleren.expressnews.user.UserSession;

import image.ImageLoader;
import image.ImageUrlUtils;

import app.deeplink.DeepLinkRouter;

import feed.AdGuideItem;
import feed.Scheme;

import app.deal.model.SingleProductDetail;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class BaseSpSubjectItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected LayoutInflater layoutInflater;

    protected String pageSource;
    protected int promoIndex;
    /**
     * Starts as "home_list", which is the only value for which bindProduct shows the subtitle;
     * other callers override it through setListSource.
     */
    protected String listSource = "home_list";

    protected OnDealSpClickListener listener;
    protected ArrayList<AdGuideItem> items;
    /**
     * Destination for the "more" action; when it is null or has an empty scheme, onMoreClick opens
     * MainActivity instead.
     */
    protected Scheme adEntity;
    protected String listType;

    protected Context context;


    public BaseSpSubjectItemAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public void setListSource(String listSource) {
        this.listSource = listSource;
    }

    public void setPromoInfo(int promoIndex, String listType) {
        this.promoIndex = promoIndex;
        this.listType = listType;
    }

    /**
     * Keeps the caller's list as it is and asks the RecyclerView to rebind every visible row.
     */
    public void setItems(ArrayList<AdGuideItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setAdEntity(Scheme adEntity) {
        this.adEntity = adEntity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Fills one product card from item.spEntity: award badge, resized cover image, price pair,
     * subtitle, title and click handler. Items with no product entity are skipped and the holder
     * keeps whatever it showed before.
     */
    public void bindProduct(int position, AdGuideItem item, ProductViewHolder viewHolder) {
        SingleProductDetail entity = item.spEntity;
        if (entity == null) {
            return;
        }
        AwardImageHelper.bindAwards(viewHolder.awardImage, entity.awards);
        // Asks for a resized version of the image with the arguments 300 and 2, and shows the
        // placeholder drawable until it loads.
        String imageUrl = ImageUrlUtils.getResizedUrl(entity.imgUrl, 300, 2);
        ImageLoader.loadImage(context, R.drawable.image_placeholder_d7_asp178, viewHolder.coverImage, imageUrl);

        viewHolder.statusText.setVisibility(View.GONE);

        viewHolder.priceText.setVisibility(View.VISIBLE);

        // When there is a discount price it goes in the main price, and the original price is
        // struck through beside it. For example "$" + "19.99" with an original of "$" + "29.99"
        // shows $19.99 and a struck $29.99. With no discount, the original price moves into the
        // main price slot.
        if (!TextUtils.isEmpty(entity.discountPrice)) {
            String priceStr = entity.discountCurrencyType + entity.discountPrice;
            viewHolder.priceText.setText(priceStr);
            if (!TextUtils.isEmpty(entity.originalPrice)) {
                priceStr = entity.originalCurrencyType + entity.originalPrice;
                viewHolder.originalPriceText.setVisibility(View.VISIBLE);
                viewHolder.originalPriceText.setText(priceStr);
                viewHolder.originalPriceText.setPaintFlags(viewHolder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // INVISIBLE keeps the space of the missing original price, so the card height
                // stays the same as cards that do show one.
                viewHolder.originalPriceText.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.originalPriceText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(entity.originalPrice)) {
                String priceStr = entity.originalCurrencyType + entity.originalPrice;
                viewHolder.priceText.setVisibility(View.VISIBLE);
                viewHolder.priceText.setText(priceStr);
            } else {
                // With no price of either kind, the price line stays INVISIBLE, so the card keeps
                // its height.
                viewHolder.priceText.setVisibility(View.INVISIBLE);
            }
        }

        viewHolder.subTitleText.setText(entity.discountDescCn);
        // The subtitle shows only on the home list and only when it is not blank and not all
        // digits. "Free shipping" shows, while "20" or an empty string hides it.
        if (TextUtils.equals(listSource, "home_list") && !TextUtils.isEmpty(entity.discountDescCn)
                && !TextUtils.isDigitsOnly(entity.discountDescCn)) {
            viewHolder.subTitleText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.subTitleText.setVisibility(View.GONE);
        }

        viewHolder.titleText.setText(entity.getDisplayTitle());

        // The lambda captures the position it was bound with, so the tracked index is the one from
        // the last bind of this holder.
        viewHolder.itemView.setOnClickListener(v -> onItemViewClick(position, item, v));
    }

    private void onItemViewClick(int position, AdGuideItem entity, View view) {
        handleItemClick(position, entity);
    }

    public void setOnDealSpClickListener(OnDealSpClickListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies the listener first, then builds the analytics payload from the product's id,
     * Chinese title and the current user.
     */
    private void handleItemClick(int position, AdGuideItem entity) {
        SingleProductDetail spEntity = entity.spEntity;
        if (listener != null) {
            listener.onItemClick(position, entity);
        }
        // With pageSource "home" and promoIndex 2, the label is "click-dm-home-promo-2".
        String label = "click-dm-" + pageSource + "-promo-" + promoIndex;
        String value = "type:sp"
                + "|id:" + spEntity.spId
                + "|random:" + (TextUtils.equals(listType, "random") ? "yes" : "no")
                + "|title:" + spEntity.titleCn
                + "|yh:" + UserSession.getUserId()
                + "|pf:android"
                + "|pgn:dealfeed";

        AnalyticsEvent event = new AnalyticsEvent();
        event.page = pageSource;
        event.itemId = spEntity.id;
        event.title = spEntity.titleCn;
        GaTracker.instance.trackEventWithDimensions("dm-sp-promo-click", label,
                value, event);
    }

    /**
     * Lists of type "type_deal_search_sp" only hand the action to the listener and send no
     * analytics here.
     */
    public void onMoreClick() {
        if (TextUtils.equals(listType, "type_deal_search_sp")) {
            listener.onSearchMoreClick();
        } else {
            String label = "click-dm-" + pageSource + "-promo-" + promoIndex;
            // Same pipe-separated format as an item click, but id and title are left empty because
            // no single product was tapped.
            String value = "type:sp"
                    + "|id:"
                    + "|random:" + (TextUtils.equals(listType, "random") ? "yes" : "no")
                    + "|title:"
                    + "|yh:" + UserSession.getUserId()
                    + "|pf:android"
                    + "|pgn:dealfeed";
            AnalyticsEvent event = new AnalyticsEvent();
            event.page = pageSource;
            GaTracker.instance.trackEventWithDimensions("dm-sp-promo-click", label,
                    value, event);
            // The "rip" extra marks the navigation as coming from the home promotion strip.
            if (adEntity != null && !TextUtils.isEmpty(adEntity.scheme)) {
                Bundle bundle = new Bundle();
                bundle.putString("rip", "dm-sp-home");
                DeepLinkRouter.routeRequestWithBundle(context, adEntity, bundle);
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                // Falls back to MainActivity with "index" 1 when there is no ad scheme to route
                // to.
                intent.putExtra("index", 1);
                context.startActivity(intent);
            }
        }
    }
}
