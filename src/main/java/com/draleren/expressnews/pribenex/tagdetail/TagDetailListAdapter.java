/*
 * Lists related deals and guides under a tag, each with its own row layout. getItemViewType reads
 * the item's type: 'guide' gives 1, and 'deal' or anything else gives 0. getView inflates the
 * matching layout only when no recycled view is given, keeps a holder in the view's tag, and hands
 * the row to bindDealItem or bindGuideItem. Bind errors are caught and printed, so a bad item
 * yields a row with partial or recycled content instead of a crash. setItems swaps the list and
 * asks the list view to redraw.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.pribenex.EmptyListAdapter;

import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.PribeNexImage;

import dimen.DimenUtils;

import image.ImageLoader;

import fe.RelatedItem;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import user.UserInfo;

public class TagDetailListAdapter extends EmptyListAdapter {
    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Read without a null check by getCount, getItemViewType and both bind methods, so it must
     * hold a list before the adapter is used.
     */
    private ArrayList<RelatedItem> items;

    public TagDetailListAdapter(Context context, ArrayList<RelatedItem> items) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up on
     * the next notify.
     */
    public void setItems(ArrayList<RelatedItem> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // There are two row types, so getItemViewType must only return 0 or 1. The list view
        // recycles a row only into a position of the same type.
        return 2;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position){
        RelatedItem item = items.get(position);
        if("deal".equals(item.type)){
            return 0;
        }else if("guide".equals(item.type)){
            return 1;
        }
        // Unknown or null types fall back to the deal layout.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        if(viewType == 0){
            DealViewHolder dealViewHolder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.subject_deal_item, parent, false);
                dealViewHolder = createDealHolder(convertView);
                convertView.setTag(dealViewHolder);
            } else {
                // A recycled view came from a position of this same type, so its tag holds a
                // DealViewHolder.
                dealViewHolder = (DealViewHolder) convertView.getTag();
            }

            try {
                bindDealItem(dealViewHolder, position);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if(viewType == 1){
            GuideViewHolder guideViewHolder;
            if(convertView == null){
                convertView = inflater.inflate(R.layout.activity_relationguide_item,parent,false);
                guideViewHolder = createGuideHolder(convertView);
                convertView.setTag(guideViewHolder);
            }else{
                guideViewHolder = (GuideViewHolder) convertView.getTag();
            }

            try {
                bindGuideItem(guideViewHolder, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    private DealViewHolder createDealHolder(View view) {
        DealViewHolder dealViewHolder = new DealViewHolder();
        dealViewHolder.logoView = (ImageView) view.findViewById(R.id.deal_logo);
        dealViewHolder.storeNameView = (TextView) view.findViewById(R.id.store_name);
        dealViewHolder.dealDescView = (TextView) view.findViewById(R.id.deal_dec);
        dealViewHolder.dealPriceView = (TextView) view.findViewById(R.id.deal_price);
        dealViewHolder.listPriceView = (StrikeThroughTextView) view.findViewById(R.id.item_list_price);
        dealViewHolder.favNumView = (TextView) view.findViewById(R.id.tv_fav_num);
        return dealViewHolder;
    }

    private void bindDealItem(DealViewHolder vh, int position) {

        // A null item or payload skips binding entirely, which leaves a recycled row showing its
        // previous deal.
        if (items.get(position) != null && items.get(position).object != null) {
            DealEntry deal = items.get(position).getObj(DealEntry.class);
            ImageLoader.load(context,
                    R.drawable.deal_placeholder, vh.logoView, deal.imgUrl);
            vh.storeNameView.setText(deal.store);
            vh.dealDescView.setText(deal.title);
            // With no price, the titleEx text fills the price slot and the list price is hidden.
            // With a price, the struck-through list price shows only when present, padded with a
            // space on each side.
            if (TextUtils.isEmpty(deal.price)) {
                vh.dealPriceView.setText(deal.titleEx);
                vh.listPriceView.setVisibility(View.GONE);
            } else {
                vh.dealPriceView.setText(deal.price);
                if (!TextUtils.isEmpty(deal.listPrice)) {
                    vh.listPriceView.setVisibility(View.VISIBLE);
                    vh.listPriceView.setText(" " + deal.listPrice + " ");
                } else {
                    vh.listPriceView.setVisibility(View.GONE);
                }
            }

            // The fav icon is shrunk to at most the text size in each dimension: a 36×36 px icon
            // beside 30 px text gets 30×30 bounds, while a 24×24 icon keeps its size.
            // setCompoundDrawables draws with these bounds, so setBounds must come first.
            Drawable iconDrawable = context.getResources().getDrawable(R.drawable.icon_listitem_fav_12dp);
            int fontSize = (int) vh.favNumView.getTextSize();
            int width = Math.min(iconDrawable.getIntrinsicWidth(), fontSize);
            int height = Math.min(iconDrawable.getIntrinsicHeight(), fontSize);
            iconDrawable.setBounds(0, 0, width, height);
            vh.favNumView.setCompoundDrawables(iconDrawable, null, null, null);
            vh.favNumView.setCompoundDrawablePadding(DimenUtils.dpToPx(6.0F));
            vh.favNumView.setText(deal.favNums);

        }
    }

    private GuideViewHolder createGuideHolder(View view) {
        GuideViewHolder guideViewHolder = new GuideViewHolder();
        guideViewHolder.logoView = (ImageView) view.findViewById(R.id.guide_logo);
        guideViewHolder.titleView = (TextView) view.findViewById(R.id.guide_title);
        guideViewHolder.avatarView = (AvatarWidget) view.findViewById(R.id.item_user_avatar);
        guideViewHolder.userNameView = (TextView) view.findViewById(R.id.tv_user_name);
        guideViewHolder.favNumView = (TextView) view.findViewById(R.id.tv_fav_num);
        return guideViewHolder;
    }

    private void bindGuideItem(GuideViewHolder vh, int position) {

        if (items.get(position) != null && items.get(position).object != null) {
            GuidePost guidePost = items.get(position).getObj(GuidePost.class);
            vh.titleView.setText(guidePost.title);
            UserInfo author = guidePost.getAuthor();
            vh.avatarView.setUser(author);
            // A missing author hides the avatar and name with INVISIBLE, so the row keeps their
            // space.
            if (author != null) {
                vh.avatarView.setVisibility(View.VISIBLE);
                vh.userNameView.setVisibility(View.VISIBLE);
                vh.userNameView.setText(author.getName());
            } else {
                vh.avatarView.setVisibility(View.INVISIBLE);
                vh.userNameView.setVisibility(View.INVISIBLE);
            }
            Drawable iconDrawable = context.getResources().getDrawable(R.drawable.icon_listitem_fav_12dp);
            int fontSize = (int) vh.favNumView.getTextSize();
            int width = Math.min(iconDrawable.getIntrinsicWidth(), fontSize);
            int height = Math.min(iconDrawable.getIntrinsicHeight(), fontSize);
            iconDrawable.setBounds(0, 0, width, height);
            vh.favNumView.setCompoundDrawables(iconDrawable, null, null, null);
            vh.favNumView.setCompoundDrawablePadding(DimenUtils.dpToPx(6.0F));
            // Converted to a String because setText with an int would be read as a string resource
            // id.
            vh.favNumView.setText(String.valueOf(guidePost.getFavoriteNum()));

            PribeNexImage image = guidePost.image;
            // A guide without an image passes a null URL to the loader.
            String imageUrl = image != null ? image.getUrl() : null;
            ImageLoader.load(context,
                    R.drawable.deal_placeholder, vh.logoView, imageUrl);
        }

    }

    /**
     * Caches the deal row's views, found once in createDealHolder, so rebinding a recycled row
     * needs no lookups.
     */
    static class DealViewHolder {

        private ImageView logoView;
        private TextView storeNameView;
        private TextView dealDescView;
        private TextView dealPriceView;

        StrikeThroughTextView listPriceView;

        private TextView favNumView;

    }

    static class GuideViewHolder {

        private ImageView logoView;
        private TextView titleView;
        private AvatarWidget avatarView;
        private TextView userNameView;
        private TextView favNumView;

    }
}
