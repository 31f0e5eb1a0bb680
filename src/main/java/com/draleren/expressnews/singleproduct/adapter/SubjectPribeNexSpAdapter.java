/*
 * Binds SpItem entries into cards that pair a product image, title and prices with the user post
 * attached to the item (author name, level, avatar and shown image). bindItemViewHolder drives
 * each card: it can force a square image size, fills the author block or blanks it through
 * bindEmptyAuthor, loads images through ImageLoader with ImageUrlUtils-sized URLs, and delegates
 * the price text to bindPrices. Each of the three clickable areas reports the position to the
 * inherited trackerListener and then opens the product detail through openSpDetail, passing the
 * source tags from setSourceTags. setLayoutMode doesn't notify, so it only affects later binds.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import g5.BaseSpItem;
import g5.SpItem;

import hh.DealNavigator;

import image.ImageLoader;
import image.ImageUrlUtils;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class SubjectPribeNexSpAdapter  extends BaseRecyclerAdapter<SpItem> {

    /**
     * Ends as the pad140 dimension in pixels once the constructor finishes, and only layout mode 0
     * applies it.
     */
    private int itemSize;
    /**
     * These source tags are passed to the detail screen on every click, and setSourceTags replaces
     * them.
     */
    private String spSourceTag = "spaggregatesp";
    private String ugcSourceTag = "ugcpicsp";
    /**
     * Defaults to 1, so the square sizing in bindItemViewHolder stays off unless setLayoutMode(0)
     * is called.
     */
    private int layoutMode = 1;
    private final Context mContext;
    /**
     * getItemCount and binding read only this reference, which setItems replaces.
     */
    private ArrayList<SpItem> mList;

    public SubjectPribeNexSpAdapter(Context context, ArrayList<SpItem> items) {
        super(context, items);
        mContext = context;
        mList = items;
        itemSize = App.screenWidth / 2;

        String imageUrlSuffix = "_"+itemSize+"_"+itemSize+"_1";

        String paddingString = String.valueOf(context.getResources().getDimensionPixelSize(R.dimen.pad80));

        itemSize = context.getResources().getDimensionPixelSize(R.dimen.pad140);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_subject_pribenex_sp;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new SubjectMoonItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SubjectMoonItemViewHolder viewHolder = (SubjectMoonItemViewHolder) holder;
        final SpItem spItem = mList.get(position);
        // A single fixed pixel width is used for both the post image crop and the product image
        // URL, independent of itemSize.
        int width = 300;
        if (spItem != null) {
            // Layout mode 0 uses a fixed square item size
            if (layoutMode == 0) {
                ViewGroup.LayoutParams lp = viewHolder.imageLayout.getLayoutParams();
                lp.width = itemSize;
                lp.height = itemSize;
                viewHolder.imageLayout.setLayoutParams(lp);
            }

            // Without post data or an author, bindEmptyAuthor clears the texts and loads empty
            // URLs, so a recycled card doesn't keep an earlier item's author or image.
            if (spItem.getUgcInfo() != null) {
                if (spItem.getUgcInfo().getAuthor() != null) {
                    viewHolder.userName.setText(spItem.getUgcInfo().getAuthor().getName());
                    viewHolder.userLevel.setText(String.valueOf(spItem.getUgcInfo().getAuthor().getLevel()));
                    ImageLoader.loadImage(mContext, R.drawable.account_avatar, viewHolder.userIcon, spItem.getUgcInfo().getAuthor().getAvatar());

                    String imageUrl = spItem.getUgcInfo().getShowImage();

                    // Requests a 300 by 300 crop of the post image.
                    imageUrl = ImageUrlUtils.getCropUrl(imageUrl, width, width, 3, true);
                    ImageLoader.loadImage(mContext, R.drawable.deal_placeholder, viewHolder.moonImage, imageUrl);

                } else {
                    bindEmptyAuthor(viewHolder);
                }
            } else {
                bindEmptyAuthor(viewHolder);
            }

            // The lambdas capture the position and item from this bind, so a click reports the
            // index the card had when it was last bound.
            viewHolder.moonImage.setOnClickListener(view -> onImageClick(position, spItem, view));
            viewHolder.userContainer.setOnClickListener(view -> onAvatarClick(position, spItem, view));

            String url = spItem.imgUrl;
            url = ImageUrlUtils.getWidthUrl(url, width, 2);

            ImageLoader.loadImage(mContext, R.drawable.deal_placeholder, viewHolder.spImage, url);

            String title = spItem.getDisplayTitle();
            viewHolder.spNameText.setText(title);

            bindPrices(viewHolder, spItem);

            viewHolder.spLayout.setOnClickListener(view -> onActionClick(position, spItem, view));

        }
    }

    public void setSourceTags(String spSourceTag, String ugcSourceTag) {
        this.spSourceTag = spSourceTag;
        this.ugcSourceTag = ugcSourceTag;
    }

    private void bindEmptyAuthor(SubjectMoonItemViewHolder viewHolder) {
        viewHolder.userName.setText("");
        viewHolder.userLevel.setText("0");
        ImageLoader.loadImage(mContext, R.drawable.account_avatar, viewHolder.userIcon, "");
        ImageLoader.loadImage(mContext, R.drawable.deal_placeholder, viewHolder.moonImage, "");
    }

    /**
     * With a discount, priceText shows the discounted price and oldPriceText the original: for
     * example, "$" with "9.99" and "$" with "19.99" give "$9.99" and "$19.99". Without a discount,
     * oldPriceText is removed with GONE and the original price moves to priceText. An empty
     * original price hides its view with INVISIBLE, which keeps its space.
     */
    private void bindPrices(SubjectMoonItemViewHolder viewHolder, BaseSpItem spItem) {
        String originalPrice = spItem.originalPrice;
        String discountPrice = spItem.discountPrice;
        if (TextUtils.isEmpty(discountPrice)) {
            viewHolder.oldPriceText.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(originalPrice)) {
                viewHolder.priceText.setVisibility(View.VISIBLE);
                viewHolder.priceText.setText(spItem.originalCurrencyType + originalPrice);
            }else{
                viewHolder.priceText.setVisibility(View.INVISIBLE);
            }
        }else{
            viewHolder.priceText.setVisibility(View.VISIBLE);
            viewHolder.priceText.setText(spItem.discountCurrencyType + discountPrice);

            if (!TextUtils.isEmpty(originalPrice)) {
                viewHolder.oldPriceText.setVisibility(View.VISIBLE);
                viewHolder.oldPriceText.setText(spItem.originalCurrencyType + originalPrice);
            }else{
                viewHolder.oldPriceText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The image, avatar and product-block handlers all do the same two steps: tracking first, then
     * navigation.
     */
    private void onImageClick(int position, SpItem spItem, View view) {
        trackerListener.onItemClick(position);
        openSpDetail(spItem,position);
    }

    private void onAvatarClick(int position, SpItem spItem, View view) {
        trackerListener.onItemClick(position);
        openSpDetail(spItem, position);
    }

    private void openSpDetail(SpItem spItem, int position) {
        // The detail screen gets a 1-based index as text, so the card at position 0 sends "1".
        int index = position + 1;
        DealNavigator.openSpDetail(mContext, spItem.spId, spSourceTag, ugcSourceTag, index+"");
    }

    private void onActionClick(int position, SpItem spItem, View view) {
        trackerListener.onItemClick(position);
        openSpDetail(spItem, position);
    }


    public void setItems(ArrayList<SpItem> items) {
        this.mList = items;
        notifyDataSetChanged();
    }

    /**
     * There is no refresh here, so cards already on screen keep their size until they are rebound.
     */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }


}
