/*
 * Shows a list of LocalFeedItem entries in a RecyclerView, with an optional footer row after them,
 * and picks one of two layout families from the allList flag. getItemViewType turns each item's
 * type string into a view-type code (2 for the footer, 3 to 9 for content), onCreateViewHolder
 * inflates a holder for that code, and onBindViewHolder sends the holder to a bind method. With
 * allList false, every content code uses the compact may_youlike item and bindItemViewHolder. With
 * it true, codes 3 to 8 use the activity layout and code 9 uses the voucher layout. Binders read
 * items from the list in c and report taps through the inherited itemClickListener. The static
 * displayMode is shared by every instance and is read again each time an activity holder is
 * created.
 */
package com.draleren.expressnews.local.main.header;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.deal.Deal;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.local.LocalFeedItem;
import com.renvatec.model.local.ProductDetail;
import com.renvatec.model.local.LocalDetail;
import com.renvatec.model.guide.GuidePost;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.draleren.expressnews.local.main.VoucherViewHolder;

import java.util.ArrayList;

import image.ImageLoader;
import image.ImageUrlUtils;

import mi.AppUtils;
import nd.FooterInfo;
import datetime.DateFormatUtils;

import uk.co.com.belvonor.android.R;

public class MayYouLikeAdapter extends BaseRecyclerAdapter<LocalFeedItem> {

    /**
     * Static, so a value set here applies to every adapter instance. A value of 10 shows the top
     * line on the first row in bindDeal and bindLocalEvent and picks the dm_bg divider colour. The
     * divider height is displayMode * App.n and is fixed when an ActivityViewHolder is
     * constructed, so holders that already exist keep their old divider.
     */
    public static int displayMode = 1;
    /**
     * A null footer means getItemCount adds no footer slot. setFooter only stores the value; it
     * does not notify the RecyclerView.
     */
    protected FooterInfo footer;
    /**
     * onCreateViewHolder and onBindViewHolder both branch on this flag, and each bind branch casts
     * the holder to the class its create branch made. The flag should therefore keep one value for
     * as long as holders are being created and bound.
     */
    private boolean allList = false;
    /**
     * Reflects the last setFooterEnabled call. It decides whether the footer slot is counted and
     * whether bindFooter shows loadedBottom.
     */
    private boolean showFooter = true;
    /**
     * Context used to load images and resolve colours and strings in the bind methods.
     */
    private Context a;
    private LayoutInflater m;
    /**
     * Holds the same list reference the caller passed in, so the caller's later changes appear on
     * the next bind. replaceData swaps it for another list.
     */
    private ArrayList<LocalFeedItem> c;

    /**
     * The list also goes to the base class, but replaceData updates only c, and c is the list
     * every method here reads.
     */
    public MayYouLikeAdapter(Context context, ArrayList<LocalFeedItem> arrayList) {
        super(context, arrayList);
        a = context;
        m = LayoutInflater.from(context);
        c = arrayList;
    }

    /**
     * Sets both the inherited footerEnabled and the local showFooter. Within this class only
     * showFooter is read. The call does not notify, so the row count changes on the next refresh.
     */
    @Override
    public void setFooterEnabled(boolean showFooter) {
        this.footerEnabled = showFooter;
        this.showFooter = showFooter;
    }


    /**
     * The title uses name first, then nameEn, and appends the coupon title after a space. For
     * example, name "Cafe" with coupon "10% off" gives "Cafe 10% off". With no name at all, the
     * title is just "10% off". A null venue leaves every view of the holder unchanged.
     */
    private void bindVenue(LocalViewHolder holder, CyroTor venue, int position){
        if (venue != null){
            bindImage(holder, venue.getLogo(), position );

            String title = "";
            if (!TextUtils.isEmpty(venue.getName())){
                title = venue.getName();
            } else if (!TextUtils.isEmpty(venue.getNameEn())){
                title = venue.getNameEn();
            }
            if (venue.getCoupon() != null ){
                if (!TextUtils.isEmpty(venue.getCoupon().getTitle())){
                    if (!TextUtils.isEmpty(title)){
                        title = title + " " + venue.getCoupon().getTitle();
                    }else {
                        title = venue.getCoupon().getTitle();
                    }
                }
            }
            bindTitle(holder, title );

            // A non-empty voucher or package list takes priority over a coupon, so a venue that
            // has both gets the Voucher label. A venue with neither hides the label.
            if ((venue.voucherList != null && venue.voucherList.size() > 0) || (venue.packageList != null && venue.packageList.size() > 0)){
                holder.typeView.setVisibility(View.VISIBLE);
                holder.typeView.setBackgroundResource(R.color.dm_main);
                holder.typeView.setText(AppUtils.isChinese() ? "代金券" : "Voucher");
            } else if (venue.getCoupon() != null){
                holder.typeView.setVisibility(View.VISIBLE);
                holder.typeView.setBackgroundResource(R.color.dm_main);
                holder.typeView.setText(AppUtils.isChinese() ? "折扣" : "Coupon");
            }else {
                holder.typeView.setVisibility( View.GONE );
            }

        }
    }


    /**
     * Forwards the adapter position as both the position and the id, with a null parent and a null
     * view. The item argument is not passed on, so a listener can only use the position.
     */
    private void dispatchItemClick(int position, View item) {
        AdapterView.OnItemClickListener itemclick = this.itemClickListener;
        if (itemclick != null) {
            itemclick.onItemClick( null, null,  position , position );
        }
    }

    /**
     * Dispatches the same way as dispatchItemClick. Taps on bindDeal rows come through here.
     */
    private void dispatchDealClick(int position, View item) {
        AdapterView.OnItemClickListener itemclick = this.itemClickListener;
        if (itemclick != null) {
            itemclick.onItemClick( null, null,  position , position );
        }
    }

    /**
     * Dispatches the same way as dispatchItemClick. Taps on "local_guide" rows in bindGuide come
     * through here.
     */
    private void dispatchGuideClick(int position, View item) {
        AdapterView.OnItemClickListener itemclick = this.itemClickListener;
        if (itemclick != null) {
            itemclick.onItemClick( null, null,  position , position );
        }
    }

    /**
     * Dispatches the same way as dispatchItemClick. Taps on the article branch of bindGuide come
     * through here.
     */
    private void dispatchArticleClick(int position, View item) {
        AdapterView.OnItemClickListener itemclick = this.itemClickListener;
        if (itemclick != null) {
            itemclick.onItemClick( null, null,  position , position );
        }
    }

    /**
     * Dispatches the same way as dispatchItemClick. Taps on bindLocalEvent rows come through here.
     */
    private void dispatchEventClick(int position, View item) {
        AdapterView.OnItemClickListener itemclick = this.itemClickListener;
        if (itemclick != null) {
            itemclick.onItemClick( null, null,  position , position );
        }
    }

    /**
     * Dispatches the same way as dispatchItemClick. Taps on voucher rows from bindBusiness come
     * through here.
     */
    private void dispatchVenueClick(int position, View item) {
        AdapterView.OnItemClickListener itemclick = this.itemClickListener;
        if (itemclick != null) {
            itemclick.onItemClick( null, null,  position , position );
        }
    }

    /**
     * Used when allList is true for codes 3 and 4 ("deal", "local" and "local_activity").
     * getLorbeMex must return non-null, because its fields are read here without a null check.
     */
    private void bindDeal(ActivityViewHolder holder, LocalFeedItem feedItem, int index) {

        ProductDetail lorbeMex = feedItem.getLorbeMex();
        // With displayMode 10, only the first row shows the top line. Every other row hides it,
        // which also clears a recycled holder that was showing it.
        if (displayMode == 10 && index == 0) {
            holder.topLine.setVisibility( View.VISIBLE );
        } else {
            holder.topLine.setVisibility( View.GONE );
        }

        // Asks for a 1080 by 640 image; deal_placeholder_rectangle shows in the ImageView until
        // the image loads.
        String resizedUrl = ImageUrlUtils.getResizedUrl( lorbeMex.imgUrl,1080, 640,1 );
        ImageLoader.display( a, R.drawable.deal_placeholder_rectangle, holder.image, resizedUrl );

        holder.mainLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchDealClick( index, v );
            }
        } );

        if (!TextUtils.isEmpty( lorbeMex.title )) {
            holder.nameView.setVisibility( View.VISIBLE );
            holder.nameView.setText( lorbeMex.title );
        } else {
            holder.nameView.setVisibility( View.GONE );
        }

        // Visibility and text size are set again on every bind because the holder may come from
        // another row. "deal" is limited to one line of description and every other type to two.
        holder.descView.setVisibility( View.VISIBLE );
        holder.descView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 12 );
        if("deal".equals( feedItem.getType() )){
            holder.descView.setMaxLines(1);
        }else {
            holder.descView.setMaxLines(2);
        }
        // "local" always shows titleEx, even when it is empty. Other types show shortDesc, or hide
        // the view when shortDesc is empty.
        if ("local".equals( feedItem.getType() )) {
            holder.descView.setText(lorbeMex.titleEx);
        } else {
            if (!TextUtils.isEmpty( lorbeMex.shortDesc )) {
                holder.descView.setText( lorbeMex.shortDesc );
            } else {
                holder.descView.setVisibility( View.GONE );
            }
        }

        //是否有活动信息
        if ("local_event".equals( feedItem.getType() )) {
            holder.priceView.setVisibility( View.VISIBLE );
            holder.priceView.setText( lorbeMex.titleEx);
        }else {
            holder.priceView.setVisibility( View.GONE );
        }

        //是否有地点信息
        if ("local_event".equals( feedItem.getType() ) ||
                        "local_activity".equals( feedItem.getType() )) {
            // The distance appears only when lorbeMex.local exists and has a non-empty distance
            // string.
            if (lorbeMex.local != null && !TextUtils.isEmpty(lorbeMex.local.distance)) {
                holder.distanceView.setVisibility( View.VISIBLE );
                holder.distanceView.setText( lorbeMex.local.distance );
            } else {
                holder.distanceView.setVisibility( View.GONE );
            }
        } else {
            holder.distanceView.setVisibility( View.GONE );
        }

        //是否有活动时间
        holder.dateLayout.setVisibility( View.GONE );
        holder.viewedView.setVisibility( View.VISIBLE );
        holder.viewedView.setText(lorbeMex.viewNums);
        holder.favView.setText(lorbeMex.favNums);
        holder.sharedView.setText( lorbeMex.shareUserCount + "" );

        holder.timeView.setVisibility( View.GONE );
    }


    /**
     * Binds "post" and "guide" items in the compact layout. Without an image URL, the placeholder
     * is set directly and bindImage, which also sizes the card, is not called. A null article
     * leaves the holder unchanged.
     */
    private void bindPost(LocalViewHolder holder, LocalFeedItem feedItem, int position) {
        GuidePost article = feedItem.getArticle();
        if (article != null) {

            if (article.image != null && !TextUtils.isEmpty(article.image.getUrl())) {
                bindImage( holder, article.image.getUrl(), position );
            } else {
                holder.image.setImageResource( R.drawable.image_placeholder_f6f5f4 );
            }

            // The title comes only from article.local.title; when local or its title is missing,
            // bindTitle receives an empty string and hides the title view.
            String title = "";
            if (article.local != null && !TextUtils.isEmpty( article.local.title )) {
                title = article.local.title;
            }
            bindTitle( holder, title );
        }

    }

    /**
     * "local_guide" items read from their LorbeMex; every other type routed here ("guide" or
     * "post") reads from its GuidePost.
     */
    private void bindGuide(ActivityViewHolder holder, LocalFeedItem feedItem, int position) {
        if ("local_guide".equals( feedItem.getType() )) {//本地内容
            ProductDetail lorbeMex = feedItem.getLorbeMex();
            holder.mainLayout.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchGuideClick( position, v );
                }
            } );

            // The same 1080 by 640 resize as bindDeal, but shown with the plain f6f5f4
            // placeholder.
            String resizedUrl = ImageUrlUtils.getResizedUrl( lorbeMex.imgUrl,1080, 640,1 );
            ImageLoader.display( a, R.drawable.image_placeholder_f6f5f4, holder.image, resizedUrl );
            if (lorbeMex.local != null && !TextUtils.isEmpty( lorbeMex.local.title )) {
                holder.nameView.setVisibility( View.VISIBLE );
                holder.nameView.setText( lorbeMex.local.title );
            } else {
                holder.nameView.setVisibility( View.GONE );
            }

            if (!TextUtils.isEmpty( lorbeMex.shortDesc )) {
                holder.descView.setVisibility( View.VISIBLE );
                holder.descView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 12 );
                holder.descView.setText( lorbeMex.shortDesc );
            } else {
                holder.descView.setVisibility( View.GONE );
            }

            // viewNums is passed to setText as it is, and its visibility depends only on whether
            // the type is "post".
            holder.viewedView.setText( lorbeMex.viewNums );
            if("post".equals( feedItem.getType() )){
                holder.viewedView.setVisibility( View.GONE );
            }else{
                holder.viewedView.setVisibility( View.VISIBLE );
            }
            holder.favView.setText( lorbeMex.favNums );
            holder.sharedView.setText( lorbeMex.shareUserCount + "" );

            holder.timeView.setVisibility( View.GONE );
        } else {

            // This branch reads fields of article directly, so getArticle must return non-null for
            // "guide" and "post" items.
            GuidePost article = feedItem.getArticle();
            holder.mainLayout.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchArticleClick( position, v );
                }
            } );

            // imageUrl stays null when the article has no image URL, and that null is passed to
            // ImageLoader.display.
            String imageUrl = null;
            if (article.image != null && !TextUtils.isEmpty(article.image.getUrl())) {
                imageUrl = ImageUrlUtils.getResizedUrl(article.image.getUrl(), 1080, 640, 1);
            }
            ImageLoader.display( a, R.drawable.image_placeholder_f6f5f4, holder.image, imageUrl );

            if (article.local != null && !TextUtils.isEmpty( article.local.title )) {
                holder.nameView.setVisibility( View.VISIBLE );
                holder.nameView.setText( article.local.title );
            } else {
                holder.nameView.setVisibility( View.GONE );
            }

            if (!TextUtils.isEmpty( article.getDescription() )) {
                holder.descView.setVisibility( View.VISIBLE );
                holder.descView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 12 );
                holder.descView.setText( article.getDescription() );
            } else {
                holder.descView.setVisibility( View.GONE );
            }

            // Numeric counts from GuidePost are turned into text with String.valueOf, unlike the
            // LorbeMex branch, which passes its count fields as they are.
            holder.viewedView.setText( String.valueOf(article.getViewNum()) );
            if("post".equals( feedItem.getType() )){
                holder.viewedView.setVisibility( View.GONE );
            }else{
                holder.viewedView.setVisibility( View.VISIBLE );
            }
            holder.favView.setText( String.valueOf(article.getFavoriteNum()) );
            holder.sharedView.setText( String.valueOf(article.getShareUserCount()) );

            holder.timeView.setVisibility( View.GONE );
        }

    }

    /**
     * loadedBottom is shown only when the list has items and the footer is enabled, so an empty
     * list with a footer gets a footer row without it. footerContent starts hidden and becomes
     * visible only when footerInfo is non-empty.
     */
    @SuppressLint("ResourceType")
    private void bindFooter(FooterViewHolder holder) {
        if (this.c.size() > 0 && showFooter) {
            holder.loadedBottom.setVisibility( View.VISIBLE );
        } else {
            holder.loadedBottom.setVisibility( View.GONE );
        }

        holder.footerContent.setVisibility( View.GONE );

        if (footer != null) {
            // footer.backgroundRes is resolved as a colour resource and applied even when
            // footerInfo is empty and the content stays hidden.
            holder.footerContent.setBackgroundColor( a.getResources().getColor( footer.backgroundRes ) );
            if (!TextUtils.isEmpty( footer.footerInfo )) {
                holder.footerContent.setVisibility( View.VISIBLE );
                holder.loadedInfoView.setVisibility( View.VISIBLE );
                holder.loadedInfoView.setText( footer.footerInfo );
            }
        }
    }

    /**
     * Sizes the compact card and loads its image. delta is 5 * App.n truncated to int, and width
     * is App.o / 1.6 rounded to the nearest int. For example, App.o = 1080 gives (int)(675 + 0.5)
     * = 675.
     */
    private void bindImage(LocalViewHolder holder, String imgUrl, int position) {
        int delta = (int) (5 * App.n);
        int width = (int) (App.o / 1.6f + 0.5f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT );
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The first row gets a left margin of 3 * delta, the last row a right margin of 3 * delta,
        // and the others a right margin of 2 * delta. With delta 15, that gives (45,30,30,0),
        // (0,30,45,0) and (0,30,30,0). A one-item list matches position 0 first, so it gets the
        // first-row margins.
        if (position == 0) {
            layoutParams.setMargins( 3 * delta, 2 * delta, 2 * delta, 0 );
        } else if (position == c.size() - 1) {
            layoutParams.setMargins( 0, 2 * delta, 3 * delta, 0 );
        } else {
            layoutParams.setMargins( 0, 2 * delta, 2 * delta, 0 );
        }
        holder.mainView.setLayoutParams( layoutParams );


        // App.n cancels out, so h equals width * 85 / 230, computed in float and then truncated.
        // For example, a width of 675 gives 249.46, which becomes 249. The image area keeps a 230
        // to 85 shape.
        int h = (int) ((width / (230 * App.n)) * (85 * App.n));
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams( width, h );
        imgLayoutParams.width = width;
        imgLayoutParams.height = h;
        holder.imageLayout.setLayoutParams( imgLayoutParams );

        // The ImageView gets RelativeLayout parameters because its parent, imageLayout, is a
        // RelativeLayout. The card and the image area get LinearLayout parameters.
        RelativeLayout.LayoutParams recImgLayoutParams = new RelativeLayout.LayoutParams( width, h );
        recImgLayoutParams.width = width;
        recImgLayoutParams.height = h;

        holder.image.setLayoutParams( recImgLayoutParams );

        // The request size of 500 by 185 is separate from the on-screen size, which comes from
        // width and h above.
        String resizedUrl = ImageUrlUtils.getResizedUrl( imgUrl, 500,185, 1 );

        ImageLoader.display( a, R.drawable.deal_placeholder, holder.image, resizedUrl );
    }

    /**
     * A null or empty title hides the view instead of showing blank text.
     */
    private void bindTitle(LocalViewHolder holder, String title) {
        if (!TextUtils.isEmpty( title )) {
            holder.titleView.setVisibility( View.VISIBLE );
            holder.titleView.setText( title );
        } else {
            holder.titleView.setVisibility( View.GONE );
        }
    }

    /**
     * A null LorbeMex leaves the image and title as they were. The type label is handled by the
     * caller.
     */
    private void bindLorbeMex(LocalViewHolder holder, LocalFeedItem feedItem, int position) {
        ProductDetail lorbeMex = feedItem.getLorbeMex();
        if (lorbeMex != null) {
            bindImage( holder, lorbeMex.imgUrl, position );

            bindTitle( holder, lorbeMex.title );
        }

    }

    /**
     * Used when allList is true for code 8 ("local_event"). getLorbeMex must return non-null,
     * because its fields are read here without a null check.
     */
    private void bindLocalEvent(ActivityViewHolder holder, LocalFeedItem feedItem, int index) {
        ProductDetail lorbeMex = feedItem.getLorbeMex();
        if ( displayMode == 10 &&  index == 0) {
            holder.topLine.setVisibility( View.VISIBLE );
        } else {
            holder.topLine.setVisibility( View.GONE );
        }
        holder.mainLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchEventClick( index, v );
            }
        } );

        // For any type other than "local_event" or "local_activity", distanceView keeps whatever
        // visibility it had before.
        if (("local_event").equals( feedItem.getType() ) || "local_activity".equals( feedItem.getType() )) {
            if (lorbeMex.local != null && !TextUtils.isEmpty( lorbeMex.local.distance )) {
                holder.distanceView.setVisibility( View.VISIBLE );
                holder.distanceView.setText( lorbeMex.local.distance );
            } else {
                holder.distanceView.setVisibility( View.GONE );
            }
        }

        // This sets the label again with the same localized text that onBindViewHolder set just
        // before this call.
        holder.typeView.setText( AppUtils.isChinese() ? "活动" : "Activity" );
        holder.typeView.setVisibility( View.VISIBLE );


        String resizedUrl = ImageUrlUtils.getResizedUrl( lorbeMex.imgUrl,1080, 640,1 );
        ImageLoader.display( a, R.drawable.deal_placeholder_rectangle, holder.image, resizedUrl );

        if (!TextUtils.isEmpty( lorbeMex.title )) {
            holder.nameView.setVisibility( View.VISIBLE );
            holder.nameView.setText( lorbeMex.title );
        } else {
            holder.nameView.setVisibility( View.GONE );
        }

        // Unlike bindDeal and bindGuide, this binder does not reset the description text size, so
        // descView keeps the size set by its last bind.
        if (!TextUtils.isEmpty( lorbeMex.shortDesc )) {
            holder.descView.setVisibility( View.VISIBLE );
            holder.descView.setText( lorbeMex.shortDesc );
        } else {
            holder.descView.setVisibility( View.GONE );
        }

        holder.viewedView.setText( lorbeMex.viewNums );
        holder.favView.setText( lorbeMex.favNums );
        holder.sharedView.setText( lorbeMex.shareUserCount + "" );

        if (!TextUtils.isEmpty( lorbeMex.time )) {
            holder.timeView.setVisibility( View.VISIBLE );
            // lorbeMex.time holds whole seconds as a decimal string and is scaled to milliseconds
            // for DateUtils, so "90" becomes 90000. A non-numeric value makes Long.parseLong throw
            // NumberFormatException here.
            String timeFix = DateFormatUtils.formatTime(Long.parseLong(lorbeMex.time) * 1000, AppUtils.isChinese(a));
            holder.timeView.setText( timeFix );
        } else {
            holder.timeView.setVisibility( View.GONE );
        }

        //是否有活动信息
        if ("local_event".equals( feedItem.getType() )) {
            holder.priceView.setVisibility( View.VISIBLE );
            if (!TextUtils.isEmpty( lorbeMex.titleEx )) {
                holder.priceView.setVisibility( View.VISIBLE );
                holder.priceView.setText( lorbeMex.titleEx );
            } else {
                holder.priceView.setVisibility( View.GONE );
            }

            // The date block needs lorbeMex.local and its LocalEvent; without either, it is
            // hidden.
            LocalDetail localEvent = lorbeMex.local != null ? lorbeMex.local.getLocalEvent() : null;
            if (localEvent != null) {
                holder.dateLayout.setVisibility( View.VISIBLE );

                // Each of the four known states maps to a string resource. Any other non-empty
                // state keeps stateView visible with the text it already had.
                if (!TextUtils.isEmpty(localEvent.getState())) {
                    holder.stateView.setVisibility( View.VISIBLE );
                    switch (localEvent.getState()) {
                        case "not_started":
                            holder.stateView.setText( a.getResources().getString( R.string.hint_str_local_event_not_started ) );
                            break;
                        case "sold_out":
                            holder.stateView.setText( a.getResources().getString( R.string.hint_str_local_event_sold_out ) );
                            break;
                        case "dead":
                            holder.stateView.setText( a.getResources().getString( R.string.hint_str_local_event_dead ) );
                            break;
                        case "active":
                            holder.stateView.setText( a.getResources().getString( R.string.hint_str_local_event_active ) );
                            break;
                    }
                } else {
                    holder.stateView.setVisibility( View.GONE );
                }

                // The date range comes from DateFormatUtils.formatEventTime using the event's
                // start time, end time and timezone.
                holder.dateView.setText( DateFormatUtils.formatEventTime(localEvent.getStartTime(), localEvent.getEndTime(), localEvent.getTimezone() ));

            } else {
                holder.dateLayout.setVisibility( View.GONE );
            }

        } else {
            holder.priceView.setVisibility( View.GONE );
        }
    }

    /**
     * A null business returns before the click listener is attached, so the holder keeps its
     * previous listener and content.
     */
    private void bindBusiness(VoucherViewHolder holder, LocalFeedItem feedItem, int position){
        CyroTor venue = feedItem.getBusiness();
        if (venue == null){
            return;
        }

        holder.itemLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchVenueClick( position, v );
            }
        } );

        // Only the exact string "true" in isTop becomes a true third argument; any other value,
        // including null, becomes false.
        holder.bind(a, venue, "true".equals(feedItem.isTop));
    }

    /**
     * Binds the compact layout used when allList is false. The cast to LocalViewHolder relies on
     * onCreateViewHolder having made LocalViewHolder for every content code in that mode. Each
     * bind sets a fresh tap handler on mainView.
     */
    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int index) {
        LocalViewHolder localViewHolder = (LocalViewHolder) holder;
        localViewHolder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchItemClick( index, v );
            }
        });
        LocalFeedItem feedItem = c.get(index);
        // These five types share the LorbeMex image and title. The type label is set after
        // bindLorbeMex: it appears only for guides and for activities or events, and is hidden
        // for "deal" and "local".
        if ("deal".equals(feedItem.getType()) || "local".equals(feedItem.getType()) ||
                "local_activity".equals(feedItem.getType()) ||
                "local_event".equals(feedItem.getType()) || "local_guide".equals(feedItem.getType())) {
            bindLorbeMex(localViewHolder, feedItem, index);
            localViewHolder.typeView.setVisibility(View.VISIBLE);
            localViewHolder.typeView.setBackgroundResource(R.color.dm_black);
            if ("local_guide".equals(feedItem.getType())) {
                localViewHolder.typeView.setText(AppUtils.isChinese() ? "攻略" : "Guide");
            } else if ("local_activity".equals(feedItem.getType()) || "local_event".equals(feedItem.getType())) {
                localViewHolder.typeView.setText(AppUtils.isChinese() ? "活动" : "Activity");
            } else {
                localViewHolder.typeView.setVisibility(View.GONE);
            }
        }else if ("post".equals(feedItem.getType()) || "guide".equals(feedItem.getType())) {
            bindPost(localViewHolder, feedItem, index);
            localViewHolder.typeView.setVisibility(View.GONE);
        } else if ("local_business".equals(feedItem.getType())) {
            // For businesses, bindVenue sets the label itself with the dm_main background. A type
            // matched by none of these branches gets only the tap handler.
            bindVenue(localViewHolder, feedItem.getBusiness(), index);
        }

    }

    /**
     * onCreateViewHolder in this class builds its holders itself and does not call this method.
     */
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemview) {
        return new LocalViewHolder(itemview);
    }


    @Override
    public int getItemCount() {
        // The footer slot exists whenever a footer is set and enabled, even for an empty list. With
        // no items and a footer the count is 1 and position 0 is the footer.
        int footerCount = this.footer != null && showFooter ? 1 : 0;
        // A null list counts as zero items here.
        return footerCount + (this.c != null ? this.c.size() : 0);
    }

    /**
     * The footer, when counted, always takes the last position. For example, 3 items plus a footer
     * give a count of 4, so position 3 returns 2, and position 1 holding a "post" returns 7.
     * "deal" and "local" share code 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (footer != null && showFooter && position == getItemCount() - 1) {
            return 2;
        }
        // Positions past the list end, or items whose type is unknown, fall through to the report
        // below.
        if (c.size() > 0 && position < c.size()) {
            if ("deal".equals(c.get(position).getType()) || "local".equals(c.get(position).getType())) {
                return 3;
            } else if ("local_activity".equals(c.get(position).getType())) {
                return 4;
            } else if ("local_guide".equals(c.get(position).getType())) {
                return 5;
            } else if ("guide".equals(c.get(position).getType())) {
                return 6;
            } else if ("post".equals(c.get(position).getType())) {
                return 7;
            } else if ("local_event".equals(c.get(position).getType())) {
                return 8;
            } else if ("local_business".equals(c.get(position).getType())) {
                return 9;
            }
        }
        // Unknown type or position out of range: report it and fall back to the default item
        FirebaseCrashlytics.getInstance().recordException(new Throwable("getItemViewType get position:" + position + ",size:" + c.size() + ",type:" + (position < c.size() ? c.get(position).getType() : "null")));
        return 3;
    }

    /**
     * Does not notify the RecyclerView. Set it before any holder is created, since every code then
     * maps to a different holder class.
     */
    public void setAllList(boolean allList) {
        this.allList = allList;
    }

    /**
     * The view type is worked out again from the position instead of using the holder's stored
     * type, so the data must not change between creating and binding a holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        if (!allList) {
            // In compact mode, every content code goes to bindItemViewHolder, which chooses its
            // binder from the item's type string.
            switch (type) {
                case 2:
                    bindFooter((FooterViewHolder) viewHolder);
                    break;
                case 3://deal
                case 4://localeventactivity
                case 5://guide
                case 6://guide
                case 7://post
                case 8://event
                case 9://voucher
                    bindItemViewHolder( viewHolder, position );
                    break;
                default:
                    break;
            }
        } else {
            // Codes 3 to 8 share ActivityViewHolder and are recycled between each other. That is
            // why each case resets priceView and typeView before its binder sets them again.
            ActivityViewHolder activeViewHolder = null;
            switch (type) {
                case 2:
                    bindFooter((FooterViewHolder) viewHolder);
                    break;
                // Code 3 ("deal" or "local") hides the type label.
                case 3:
                    activeViewHolder = (ActivityViewHolder) viewHolder;
                    activeViewHolder.priceView.setVisibility( View.GONE );
                    activeViewHolder.typeView.setVisibility( View.GONE );
                    bindDeal(activeViewHolder, c.get(position), position);
                    break;
                // Code 4 ("local_activity") shows the Activity label and then uses the same binder
                // as deals.
                case 4:
                    activeViewHolder = (ActivityViewHolder) viewHolder;
                    activeViewHolder.priceView.setVisibility( View.GONE );
                    activeViewHolder.typeView.setVisibility( View.VISIBLE );
                    activeViewHolder.typeView.setBackgroundResource( R.color.dm_black);
                    activeViewHolder.typeView.setText( AppUtils.isChinese() ? "活动" : "Activity");
                    bindDeal(activeViewHolder, c.get(position), position);
                    break;


                // Code 9 uses VoucherViewHolder, which onCreateViewHolder makes only in this mode.
                case 9:
                    VoucherViewHolder voucherViewHolder = (VoucherViewHolder) viewHolder;
                    bindBusiness(voucherViewHolder, c.get(position), position);
                    break;

                // Code 5 ("local_guide") shows the Guide label, while codes 6 and 7 ("guide" and
                // "post") hide it. All three use bindGuide.
                case 5:
                case 6:
                case 7:
                    activeViewHolder = (ActivityViewHolder) viewHolder;
                    activeViewHolder.priceView.setVisibility( View.GONE );
                    if(type == 5){
                        activeViewHolder.typeView.setVisibility( View.VISIBLE );
                        activeViewHolder.typeView.setBackgroundResource( R.color.dm_black);
                        activeViewHolder.typeView.setText( AppUtils.isChinese() ? "攻略" : "Guide");
                    }else {
                        activeViewHolder.typeView.setVisibility( View.GONE );
                    }
                    bindGuide(activeViewHolder, c.get(position), position);
                    break;

                // Code 8 ("local_event") sets the Activity label, and bindLocalEvent sets the same
                // text again before binding the date and state.
                case 8:
                    activeViewHolder = (ActivityViewHolder) viewHolder;
                    activeViewHolder.priceView.setVisibility( View.GONE );
                    activeViewHolder.typeView.setVisibility( View.VISIBLE );
                    activeViewHolder.typeView.setBackgroundResource( R.color.dm_black);
                    activeViewHolder.typeView.setText( AppUtils.isChinese() ? "活动" : "Activity");
                    bindLocalEvent(activeViewHolder, c.get(position), position);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Both modes inflate abs_myfooter_layout for the footer. Unmatched codes fall through to the
     * report and fallback below.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View itemview = null;
        if (!allList) {
            switch (type) {
                case 2:
                    itemview = m.inflate(R.layout.abs_myfooter_layout, viewGroup, false);
                    return new FooterViewHolder(itemview);
                case 3: //deal
                case 4://localeventactivity
                case 5://guide
                case 6://guide
                case 7://post
                case 8://event
                case 9://voucher
                    itemview = m.inflate(getItemLayoutId(), viewGroup, false);
                    return new LocalViewHolder(itemview);
                default:
                    break;
            }
        } else {
            switch (type) {
                case 2:
                    itemview = m.inflate(R.layout.abs_myfooter_layout, viewGroup, false);
                    return new FooterViewHolder(itemview);
                case 9: //voucher
                    itemview = m.inflate(R.layout.item_voucher_layout, viewGroup, false);
                    return new VoucherViewHolder(itemview);
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:

                    itemview = m.inflate(R.layout.local_activity_item_layout, viewGroup, false);
                    return new ActivityViewHolder(itemview);

                default:
                    break;
            }
        }

        // The fallback records a non-fatal report and returns a compact LocalViewHolder. In
        // allList mode, a holder made here would not match the casts in onBindViewHolder.
        FirebaseCrashlytics.getInstance().recordException(new Throwable("onCreateViewHolder get viewType:" + type + ",isAllList:" + allList));
        itemview = m.inflate(getItemLayoutId(), viewGroup, false);
        return new LocalViewHolder(itemview);
    }

    /**
     * Replaces the list and refreshes every row. footer and showFooter are kept, so the footer
     * slot reappears after the new items.
     */
    public void replaceData(ArrayList<LocalFeedItem> arrayList) {
        c = arrayList;
        notifyDataSetChanged();
    }

    /**
     * Only stores the footer; the footer slot is counted from the next refresh on.
     */
    public void setFooter(FooterInfo footer) {
        this.footer = footer;
    }

    /**
     * The compact item layout is used for every content code when allList is false, and for the
     * onCreateViewHolder fallback.
     */
    @Override
    protected int getItemLayoutId() {
        return R.layout.may_youlike_item_layout;
    }

    /**
     * The casts must match may_youlike_item_layout. bindImage also depends on mainView being a
     * LinearLayout and imageLayout a RelativeLayout when it sets layout parameters on them and on
     * the image.
     */
    public static class LocalViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout mainView;
        final RelativeLayout imageLayout;
        final ImageView image;
        final TextView typeView;
        final TextView titleView;

        LocalViewHolder(View view) {
            super( view );
            mainView = (LinearLayout) view.findViewById( R.id.like_main_view );
            imageLayout = (RelativeLayout) view.findViewById( R.id.like_img_view );
            image = (ImageView) view.findViewById( R.id.like_img );
            typeView = (TextView) view.findViewById( R.id.like_type );
            titleView = (TextView) view.findViewById( R.id.like_title );
        }
    }

    /**
     * footerContent is hidden as soon as the holder is built, and bindFooter shows it only when
     * footerInfo is present.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout footerContent;
        final TextView loadedInfoView;
        final View loadedBottom;

        public FooterViewHolder(View view) {
            super( view );
            footerContent = (RelativeLayout) view.findViewById( R.id.footer_content );
            loadedInfoView = (TextView) view.findViewById( R.id.tv_loaded_info );
            footerContent.setVisibility( View.GONE );
            loadedBottom = view.findViewById( R.id.loaded_bom );

            // The layout parameters and background are set inside a try block; any exception is
            // printed and ignored, so the holder is still created with the inflated defaults.
            try {
                footerContent.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
                footerContent.setBackgroundResource( R.color.dm_bg );
                loadedInfoView.setLayoutParams( new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the views of local_activity_item_layout for codes 3 to 8 when allList is true. Every
     * field is looked up once, and each binder sets text and visibility on them for every row.
     */
    static class ActivityViewHolder extends RecyclerView.ViewHolder {

        final LinearLayout mainLayout;
        final ImageView image;

        final TextView nameView;

        final TextView priceView;

        final TextView descView;

        final TextView viewedView;

        final TextView favView;

        final TextView sharedView;

        final TextView timeView;

        final TextView typeView;

        final View topLine;


        final View line;

        final TextView distanceView;

        final RelativeLayout dateLayout;

        final TextView stateView;

        final TextView dateView;



        ActivityViewHolder(View view) {
            super( view );
            mainLayout = (LinearLayout) view.findViewById( R.id.main_layout );
            image = (ImageView) view.findViewById( R.id.local_guide_img );
            nameView = (TextView) view.findViewById( R.id.local_guide_name );
            priceView = (TextView) view.findViewById( R.id.item_price );
            descView = (TextView) view.findViewById( R.id.local_guide_desc );
            viewedView = (TextView) view.findViewById( R.id.item_viewed );
            LinearLayout favLayout = (LinearLayout) view.findViewById(R.id.item_fav_layout);
            favView = (TextView) view.findViewById( R.id.item_fav );
            sharedView = (TextView) view.findViewById( R.id.item_shared );
            timeView = (TextView) view.findViewById( R.id.item_time );
            topLine = view.findViewById( R.id.activity_topline );
            typeView = (TextView) view.findViewById( R.id.like_type );
            line = view.findViewById( R.id.activity_line );
            distanceView = (TextView) view.findViewById( R.id.item_distence );

            dateLayout = view.findViewById( R.id.layout_date );
            stateView = view.findViewById( R.id.act_state );
            dateView = view.findViewById( R.id.act_date );


            // displayMode is read when the holder is created. Changing it later does not recolour
            // or resize the dividers of holders that already exist.
            if (displayMode == 10) {
                line.setBackgroundResource( R.color.dm_bg );
            } else {
                line.setBackgroundResource( R.color.dm_line );
            }
            // The divider spans the parent width and is displayMode * App.n tall, truncated to int.
            line.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, (int) ( displayMode * App.n ) ));
        }
    }
}
