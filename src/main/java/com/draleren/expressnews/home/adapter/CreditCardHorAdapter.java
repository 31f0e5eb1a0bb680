/*
 * Horizontal RecyclerView adapter that shows one card per AdGuideItem followed by a "more" cell.
 * Positions map straight onto the cards list, with one extra position after the last card for the
 * more cell. getItemViewType splits them into type 0 and type 1, and onCreateViewHolder and
 * onBindViewHolder both switch on that type. Card taps notify the listener and then open the
 * item's deep link, and the more cell calls the listener's search-more callback, so setListener
 * must be called before either is tapped.
 */
package com.draleren.expressnews.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.draleren.expressnews.home.viewholder.OnDealSpClickListener;
import com.renvatec.model.deal.DealEntry;

import image.ImageLoader;
import image.ImageUrlUtils;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;

import feed.AdGuideItem;

import uk.co.com.belvonor.android.R;

public class CreditCardHorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * Starts empty; setCards swaps in the caller's list itself, so later changes to that list need
     * another notify.
     */
    private ArrayList<AdGuideItem> cards = new ArrayList<>();
    private LayoutInflater inflater;
    private OnDealSpClickListener listener;

    public CreditCardHorAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setCards(ArrayList<AdGuideItem> items) {
        cards = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(cards == null){
            return 0;
        }else {
            // One position more than the cards: 3 cards give 4 positions, with 0-2 as cards and 3
            // as the more cell.
            return cards.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list yields INVALID_TYPE instead of 0 or 1.
        if(cards == null || cards.size() <= 0){
            return RecyclerView.INVALID_TYPE;
        }
        if(position < cards.size()){
            return 0;
        }else{
            return  1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Only card positions bind; the more cell has no per-position data and sets up its click
        // in its own holder.
        if(getItemViewType(position) == 0) {
            AdGuideItem item = cards.get(position);
            CreditCardViewItemHolder itemHolder = (CreditCardViewItemHolder) holder;
            // A non-null item is expected to carry a non-null deal, whose fields are read without
            // checks.
            if(item != null) {
                final DealEntry deal = item.deal;
                holder.itemView.setOnClickListener(v -> onCardClick(position, deal, item, v));
                String imgUrl = ImageUrlUtils.getResizedUrl(deal.imgUrl, 320, 2);
                ImageLoader.loadImage(context, R.drawable.deal_placeholder, itemHolder.imageView, imgUrl);

                String title = deal.title;
                final String isExpired = deal.isExpired;
                // Expired deals (isExpired equal to "true" in any case) get a prefix and 40%
                // opacity. The else branch resets to full opacity because a reused holder may
                // still be dimmed.
                if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
                    title =  "[已过期] " + deal.title ;
                    itemHolder.imageView.setAlpha(0.4f);
                    itemHolder.nameText.setAlpha(0.4f);
                    itemHolder.discountText.setAlpha(0.4f);
                }else{
                    itemHolder.imageView.setAlpha(1f);
                    itemHolder.nameText.setAlpha(1f);
                    itemHolder.discountText.setAlpha(1f);
                }

                itemHolder.nameText.setText(title);

                // The discount line is hidden when titleEx is null or empty.
                if (TextUtils.isEmpty(deal.titleEx)) {
                    itemHolder.discountText.setVisibility(View.GONE);
                } else {
                    itemHolder.discountText.setVisibility(View.VISIBLE);
                    itemHolder.discountText.setText(deal.titleEx);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is the trailing more cell; any other type, including INVALID_TYPE, gets the card
        // layout.
        if(viewType == 1) {
            View view = inflater.inflate(R.layout.item_more_layout, parent, false);
            return new CardMoreViewHolder(view);
        }else {
            View view = inflater.inflate(R.layout.item_credit_card, parent, false);
            return new CreditCardViewItemHolder(view);
        }
    }

    private void onCardClick(int position, DealEntry deal, AdGuideItem item, View v) {
        // The listener is told first, then the deep link in item.scheme is routed from this
        // adapter's context.
        listener.onItemClick(position, deal);

        DeepLinkRouter.routeRequest(context, item.scheme);
    }

    public static class CreditCardViewItemHolder extends RecyclerView.ViewHolder{

        public FixedAspectRatioImageView imageView;
        public TextView discountText;
        public TextView nameText;

        public CreditCardViewItemHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (FixedAspectRatioImageView) itemView.findViewById(R.id.img_card);
            discountText = (TextView) itemView.findViewById(R.id.txt_discount);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
        }
    }

     /**
      * Not static, so its click can reach the outer adapter's listener.
      */
     public class CardMoreViewHolder extends RecyclerView.ViewHolder{

        public CardMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> onMoreClick(v));
        }

        private void onMoreClick(View v) {
            listener.onSearchMoreClick();
        }
    }

    public void setListener(OnDealSpClickListener listener) {
        this.listener = listener;
    }
}
