/*
 * Fills a horizontal strip of posts, each pairing a user's image post with the product it
 * features. The upper part shows the author, the author's level and the post image; the lower part
 * shows the product image, title and prices. The subjects adapter creates this adapter empty and
 * supplies each header's posts through setPosts. Tapping the post image, the author area or the
 * product block opens the product's detail deep link with a one-based rank, and only the product
 * block also logs a tracking event.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.utils.DensityUtils;

import java.util.ArrayList;

import app.deal.model.PribeNexPost;
import app.deal.model.SingleProductDetail;

import app.deeplink.DeepLinkRouter;
import com.draleren.expressnews.analytics.GaTracker;
import image.ImageLoader;
import image.ImageUrlUtils;

import uk.co.com.belvonor.android.R;

public class SubjectDetailPribeNexSpAdapter extends BaseRecyclerAdapter<PribeNexPost> {

    /**
     * Binding and the item count read this list, not the one passed to the constructor, so rows
     * appear only after setPosts.
     */
    private ArrayList<PribeNexPost> items = new ArrayList<>();
    public SubjectDetailPribeNexSpAdapter(Context context, ArrayList<PribeNexPost> list) {
        super(context, list);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_subject_pribenex_sp;
    }

    /**
     * A post without a product opens nothing. The rank passed on is one-based, so position 0 is
     * sent as 1.
     */
    private void openSpDetail(SingleProductDetail sp, int position) {
        if(sp == null) {
            return;
        }
        DeepLinkRouter.openDealWithTrack(context,sp.spId,"spadtopicdetail","ugcpicsp",String.valueOf(position + 1));
    }
    /**
     * Post image taps and author taps both lead to the product, not to the post.
     */
    private void onMoonImageClick(PribeNexPost post,int position, View view) {
        openSpDetail(post.getSp(),position);
    }

    private void onUserContainerClick(PribeNexPost post,int position, View view) {
        openSpDetail(post.getSp(), position);
    }

    private void onSpItemClick(PribeNexPost post,int position, View view) {
        trackClick("click-dm-adtopicdetail-ugcpic-spdetail");
        openSpDetail(post.getSp(), position);
    }

    private void trackClick(String label) {
        GaTracker.instance.trackPageEvent("dm-sp-click", label, "sptopicdetail");
    }

    /**
     * Missing prices mostly use INVISIBLE, which keeps the price line's height. When only an
     * original price exists, it goes into priceText and the old-price view is removed. When a
     * discount price exists, it is the main price, and the old-price view either shows the
     * original price or stays blank while keeping its space.
     */
    private void bindPrices(SubjectMoonItemViewHolder holder, SingleProductDetail sp) {
        String originalPrice = sp.originalPrice;
        String discountPrice = sp.discountPrice;
        if(TextUtils.isEmpty(discountPrice)) {
            holder.oldPriceText.setVisibility(View.GONE);
            //没有折扣价，只显示原价
            if (!TextUtils.isEmpty(originalPrice)) {
                holder.priceText.setVisibility(View.VISIBLE);
                holder.priceText.setText(sp.originalCurrencyType + originalPrice);
            }else {
                holder.priceText.setVisibility(View.INVISIBLE);
            }
        }else {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(sp.discountCurrencyType + sp.discountPrice);
            if (!TextUtils.isEmpty(originalPrice)) {
                holder.oldPriceText.setVisibility(View.VISIBLE);
                holder.oldPriceText.setText(sp.originalCurrencyType + originalPrice);
            }else {
                holder.oldPriceText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubjectMoonItemViewHolder itemViewHolder = (SubjectMoonItemViewHolder)holder;
        // A null post returns early and leaves the recycled holder showing whatever it held
        // before.
        PribeNexPost post = items.get(position);
        if(post == null) {
            return;
        }
        //用户信息
        if(post.getPost() != null) {
            if(post.getPost().getAuthor() != null) {
                itemViewHolder.userName.setText(post.getPost().getAuthor().getName());
                itemViewHolder.userLevel.setText(String.valueOf(post.getPost().getAuthor().getLevel()));
                ImageLoader.loadImage(context, R.drawable.account_avatar, itemViewHolder.userIcon, post.getPost().getAuthor().getAvatar());
            }
            //ugc封面
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = DensityUtils.dpToPx(context, 140);
            lp.height = DensityUtils.dpToPx(context, 140);
            itemViewHolder.imageLayout.setLayoutParams(lp);

            String moonImage = ImageUrlUtils.buildScaledUrl(post.getPost().getShowPostImage(), 480, 1);
            ImageLoader.loadImage(context, R.drawable.deal_placeholder, itemViewHolder.moonImage, moonImage);

            itemViewHolder.moonImage.setOnClickListener(v -> {
                onMoonImageClick(post, position, v);
            });
            itemViewHolder.userContainer.setOnClickListener(v -> {
                onUserContainerClick(post, position, v);
            });
        } else {
            ImageLoader.loadImage(context, R.drawable.deal_placeholder, itemViewHolder.moonImage, "");
            itemViewHolder.moonImage.setOnClickListener(null);
            itemViewHolder.userContainer.setOnClickListener(null);
        }
        //商品信息
        if(post.getSp() != null) {
            String spImage = ImageUrlUtils.buildScaledUrl(post.getSp().imgUrl, 320, 2);
            ImageLoader.loadImage(context, R.drawable.deal_placeholder, itemViewHolder.spImage, spImage);
            itemViewHolder.spNameText.setText(post.getSp().getDisplayTitle());
            bindPrices(itemViewHolder,post.getSp());
            itemViewHolder.spLayout.setOnClickListener(v -> {
                onSpItemClick(post, position, v);
            });
        } else {
            // Without a product, the price is made INVISIBLE while the old price is made GONE, and
            // the product block stops reacting to taps.
            ImageLoader.loadImage(context, R.drawable.deal_placeholder, itemViewHolder.spImage, "");
            itemViewHolder.spNameText.setText("");
            itemViewHolder.priceText.setVisibility(View.INVISIBLE);
            itemViewHolder.oldPriceText.setVisibility(View.GONE);
            itemViewHolder.spLayout.setOnClickListener(null);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new SubjectMoonItemViewHolder(view);
    }

    /**
     * Stores the given list reference and redraws everything; a null list shows no rows.
     */
    public void setPosts(ArrayList<PribeNexPost> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null?0:items.size();
    }
}
