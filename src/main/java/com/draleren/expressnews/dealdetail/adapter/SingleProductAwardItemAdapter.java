/*
 * Binds one page of ranked products. Each card shows an image, a title, a rank number, a price, an
 * optional discount line, a rating bar driven by firePercent and a vote count. The rank depends on
 * pageIndex, which SingleProductAwardCyAdapter sets, so numbering continues from page to page.
 * Buy, image and card clicks call the ItemActionListener directly, so a listener must be set
 * before the user can tap.
 */
package com.draleren.expressnews.dealdetail.adapter;

import app.local.venue.ItemActionListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.ratingBar.CBRatingBar;

import java.util.ArrayList;
import java.util.List;

import app.deal.model.SingleProductDetail;

import image.ImageLoader;
import image.ImageUrlUtils;

import uk.co.com.belvonor.android.R;

public class SingleProductAwardItemAdapter extends BaseSubAdapter {
    private LayoutInflater inflater;
    private ItemActionListener choiceListener;
    /**
     * Zero-based page number set by the paging adapter; page 0 shows ranks 1 to 3.
     */
    private int pageIndex;

    public SingleProductAwardItemAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        inflater = LayoutInflater.from(context);
        pageIndex = 0;
    }

    @Override
    public void setData(List dataList) {
        // The incoming list is copied rather than kept, so this adapter never holds the caller's
        // sublist view. A null argument makes addAll throw a NullPointerException.
        this.dataList = new ArrayList<>();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public int getItemViewType(int position) {
        // One constant view type for every card.
        return 124;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        AwardItemViewHolder viewHolder = (AwardItemViewHolder) holder;
        SingleProductDetail item = (SingleProductDetail) dataList.get(position);
        if (null != item) {
            String url = ImageUrlUtils.resize(item.imgUrl, 300, 2);
            ImageLoader.loadWithPlaceholder(context, R.drawable.deal_placeholder, viewHolder.imageView, url);
            viewHolder.titleText.setText(item.getDisplayTitle());
            // The rank assumes pages of exactly three. For example, pageIndex 1 and position 2
            // give 1 * 3 + 2 + 1 = 6.
            viewHolder.rankText.setText(String.valueOf(pageIndex*3 + position + 1));
            StringBuffer sb = new StringBuffer();
            // The discount price takes priority, then the original price, each prefixed by its
            // currency type when that is non-empty. For example, a discountPrice of "9.99" with an
            // empty discountCurrencyType shows "9.99".
            if (!TextUtils.isEmpty(item.discountPrice)) {
                sb.append(!TextUtils.isEmpty(item.discountCurrencyType) ? item.discountCurrencyType : "");
                sb.append(item.discountPrice);
            } else if (!TextUtils.isEmpty(item.originalPrice)) {
                sb.append(!TextUtils.isEmpty(item.originalCurrencyType) ? item.originalCurrencyType : "");
                sb.append(item.originalPrice);
            } else {
                // With neither price present, the text is still set to empty, so a recycled card
                // does not keep the previous product's price.
                sb.append("");
            }
            viewHolder.priceText.setText(sb.toString());
            // All spaces are removed before the emptiness check, so a description made only of
            // spaces counts as empty; discountDescCn must be non-null or replace throws.
            String discountDesc = item.discountDescCn.replace(" ", "");
            if (!TextUtils.isEmpty(discountDesc)) {
                // The title is held to one line when a discount line is shown and allowed two
                // lines otherwise. Both branches set the visibility, so recycled cards are reset.
                viewHolder.titleText.setMaxLines(1);
                viewHolder.discountText.setText(discountDesc);
                viewHolder.discountText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleText.setMaxLines(2);
                viewHolder.discountText.setVisibility(View.GONE);
            }
            viewHolder.ratingBar.setStarDimensions(
                    context.getResources().getDimensionPixelSize(R.dimen.pad10),
                    context.getResources().getDimensionPixelSize(R.dimen.pad15));
            // firePercent is scaled by 100 before it reaches the bar; for example, 0.85 becomes
            // 85.0.
            viewHolder.ratingBar.setPercent(item.firePercent * 100.0);
            viewHolder.percentText.setText("共" + item.voteNum + "票");
            // The position passed on is the index within this page (0 to 2), not the overall rank,
            // so receivers should rely on the item they are given.
            viewHolder.buyLayout.setOnClickListener((view) -> { onBuyClick(position, item, view); });
            viewHolder.imageView.setOnClickListener((view) -> { onImageClick(position, item, view); });
            viewHolder.itemLayout.setOnClickListener((view) -> { onItemClick(position, item, view); });
        }
    }

    private void onBuyClick(int position, SingleProductDetail item, View view) {
        choiceListener.onBuyClick(position, item);
    }

    private void onImageClick(int position, SingleProductDetail item, View view) {
        // Image taps and card taps both go to onItemClick; only the buy area calls onBuyClick.
        choiceListener.onItemClick(position, item);
    }

    private void onItemClick(int position, SingleProductDetail item, View view) {
        choiceListener.onItemClick(position, item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sp_award, parent, false);
        return new AwardItemViewHolder(view);
    }

    class AwardItemViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        TextView rankText;
        LinearLayout itemLayout;
        TextView titleText;
        TextView discountText;
        TextView priceText;
        CBRatingBar ratingBar;
        TextView percentText;
        LinearLayout buyLayout;
        public AwardItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgSp);
            rankText = itemView.findViewById(R.id.txt_rank);
            itemLayout = itemView.findViewById(R.id.llSp);
            titleText = itemView.findViewById(R.id.txtSpTitle);
            discountText = itemView.findViewById(R.id.txtSpDiscount);
            priceText = itemView.findViewById(R.id.txtSpPrice);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            percentText = itemView.findViewById(R.id.txtPercent);
            buyLayout = itemView.findViewById(R.id.llToBuy);
        }
    }

    public void setOnAwardItemChoiceListener(ItemActionListener listener) {
        // Read at click time rather than at bind time, so the latest listener applies to cards
        // that are already bound.
        choiceListener = listener;
    }
}
