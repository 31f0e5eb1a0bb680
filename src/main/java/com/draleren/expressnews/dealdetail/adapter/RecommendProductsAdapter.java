/*
 * Fills shared single-product list cells from a list of SingleProductDetail inside a vlayout
 * sub-adapter built on a LayoutHelper. setProducts replaces the list, and every position uses view
 * type 110 and SingleProductListViewHolder. Each bind sets the image, prices, title and store,
 * then hides the holder's unused views. updateDividerVisibility then decides the discount line per
 * pair of positions (0,1), (2,3) and so on, passing one decision from an even bind to the next
 * bind through showNext. Clicks track an event and open the product by spId with a 1-based
 * position.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.singleproduct.adapter.SingleProductListViewHolder;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;

import app.deal.model.SingleProductDetail;

import uk.co.com.belvonor.android.R;

import image.ImageLoader;
import image.ImageUrlUtils;

public class RecommendProductsAdapter extends BaseSubAdapter {

    private Context context;
    private LayoutInflater inflater;

    ArrayList<SingleProductDetail> productList;
    /**
     * Set true by an even position whose pair needs the discount line. The very next bind then
     * shows its line unconditionally and clears the flag, so correctness depends on the partner
     * being bound right after.
     */
    boolean showNext = false;

    /**
     * The LayoutHelper goes to BaseSubAdapter. init keeps the inflater that onCreateViewHolder
     * needs.
     */
    public RecommendProductsAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    private void hideExtraViews(SingleProductListViewHolder holder) {
        holder.downPercentText.setVisibility(View.GONE);

        holder.viewNumText.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        holder.timeDownView.setVisibility(View.GONE);
        holder.userLayout.setVisibility(View.GONE);
        holder.rankText.setVisibility(View.GONE);
    }

    private void onItemClick(SingleProductDetail product, int position, View v) {
        GaTracker.instance.trackEventWithLabel("dm-deal-click", "click-dm-dealdetail-hotsp-spdetail",
                EventLabelBuilder.build("dealdetail"));
        // position + 1 reports a 1-based slot, e.g. the first product reports "1".
        DeepLinkRouter.openDealWithTrack(context, product.spId, "dealdetail", "hotSp", String.valueOf(position + 1));
    }

    // Items in the same row share the discount line's visibility
    private void updateDividerVisibility(TextView dividerView, int position, String s) {
        // For example, position 2 has no discount but position 3 has one. Binding 2 sets the line
        // visible and showNext true, then binding 3 takes this branch and also shows it.
        if (showNext) {
            dividerView.setVisibility(View.VISIBLE);
            showNext = false;
            return;
        }

        // This branch needs a following item. A trailing unpaired even position matches no branch
        // and keeps whatever visibility the caller set.
        if(position % 2 == 0 && productList.size() > position + 1){
            SingleProductDetail nextProduct = productList.get(position + 1);
            if (TextUtils.isEmpty(s) && TextUtils.isEmpty(nextProduct.discountDescCn)) {
                dividerView.setVisibility(View.GONE);
                showNext = false;
            } else {
                showNext = true;
                dividerView.setVisibility(View.VISIBLE);
            }
        }else if(position % 2 == 1){
            // An odd position always has position - 1 >= 0, so the previous item exists.
            SingleProductDetail prevProduct = productList.get(position - 1);
            if (TextUtils.isEmpty(s) && TextUtils.isEmpty(prevProduct.discountDescCn)) {
                dividerView.setVisibility(View.GONE);
                showNext = false;
            } else {
                showNext = false;
                dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setProducts(ArrayList<SingleProductDetail> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return productList != null ? productList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single fixed type, and onCreateViewHolder ignores the type it is passed.
        return 110;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SingleProductListViewHolder rvholder = (SingleProductListViewHolder) holder;
        SingleProductDetail product = productList.get(position);

        // Returns before touching the holder, so no click listener or text is set for a null
        // entry.
        if (product == null) {
            return;
        }

        rvholder.itemLayout.setVisibility(View.VISIBLE);
        rvholder.itemLayout.setOnClickListener((v) -> {
            onItemClick(product, position, v);
        });

        rvholder.discountDescText.setText(product.discountDescCn);

        String url = ImageUrlUtils.resizeByWidth(product.imgUrl, 480, 2);
        ImageLoader.load(context, R.drawable.deal_placeholder_big, rvholder.productImage, url);


        rvholder.statusText.setVisibility(View.GONE);

        String originalPrice = product.originalPrice;
        String discountPrice = product.discountPrice;
        // Without a discount price, the main price shows the original price and the list price is
        // hidden. With one, the main price shows the discount price and the list price shows the
        // original. Currency and amount are joined with no separator. INVISIBLE keeps the space
        // for a missing price, while GONE removes the view.
        if(TextUtils.isEmpty(discountPrice)){
            rvholder.listPriceText.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(originalPrice)){
                rvholder.priceText.setVisibility(View.VISIBLE);
                rvholder.priceText.setText(product.originalCurrencyType + originalPrice);
            }else {
                rvholder.priceText.setVisibility(View.INVISIBLE);
            }
        }else {
            rvholder.priceText.setVisibility(View.VISIBLE);
            rvholder.priceText.setText(product.discountCurrencyType + discountPrice);
            if(!TextUtils.isEmpty(originalPrice)){
                rvholder.listPriceText.setVisibility(View.VISIBLE);
                rvholder.listPriceText.setText(product.originalCurrencyType + originalPrice);
            }else {
                rvholder.listPriceText.setVisibility(View.INVISIBLE);
            }
        }

        rvholder.descriptionText.setText(product.titleCn);
        rvholder.storeText.setText(product.storeName);
        rvholder.descriptionText.setTextSize(16);
        // Runs on every bind because the holder layout also serves other lists whose extra views
        // would otherwise show up after recycling.
        hideExtraViews(rvholder);

        // Resets the discount line before the pair logic, which only sometimes sets it, so an
        // unpaired last item stays hidden.
        rvholder.discountDescText.setVisibility(View.GONE);

        updateDividerVisibility(rvholder.discountDescText, position, product.discountDescCn);

        rvholder.storeText.setVisibility(View.VISIBLE);

        rvholder.viewNumText.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View spView = inflater.inflate(R.layout.singleproduct_recycler_item, viewGroup, false);
        return new SingleProductListViewHolder(spView);
    }

}
