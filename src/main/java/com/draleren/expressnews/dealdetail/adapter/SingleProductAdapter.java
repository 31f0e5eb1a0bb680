/*
 * A product grid whose row layout and binding are reused by SPVoteDialogAdapter through the static
 * createRowHolder and bindRow. bindData replaces the owned items and records targetSpId.
 * onBindViewHolder binds the shared fields, bolds the target's title and forwards taps with the
 * current adapter position. relatedSkus is set at construction or later and is matched against
 * each product's spId to find the first related product.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.renvatec.model.deal.Deal;

import java.util.ArrayList;

import aa.SpClickListener;
import app.deal.model.SingleProductDetail;
import image.ImageLoader;
import image.ImageUrlUtils;
import uk.co.com.belvonor.android.R;

/**
 * The products of a deal, two to a row; the target product's title is bold, and getHeaderCount
 * finds the first of the products the opener named (related SKUs). A tap goes to the SP click listener as type "sp".
 */
public class SingleProductAdapter extends BaseSubAdapter<SingleProductDetail> {
    /**
     * The base class's dataList is this same list, set in the constructor. getItems and getSpList
     * both return it, so a caller that changes it changes the adapter's data.
     */
    private final ArrayList<SingleProductDetail> items = new ArrayList<>();
    private ArrayList<String> relatedSkus;
    private String targetSpId;
    private SpClickListener listener;

    public SingleProductAdapter(Context context, LayoutHelper helper, ArrayList<String> relatedSkus) {
        super(context, helper);
        this.relatedSkus = relatedSkus;
        dataList = items;
    }

    public void setOnDealSPItemClickListener(SpClickListener listener) {
        this.listener = listener;
    }

    public void setRelatedSkus(ArrayList<String> relatedSkus) {
        this.relatedSkus = relatedSkus;
    }

    public ArrayList<SingleProductDetail> getItems() {
        return items;
    }

    public ArrayList<SingleProductDetail> getSpList() {
        return items;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void bindData(ArrayList<SingleProductDetail> list, Deal deal, String targetSpId, ArrayList<String> spLabels) {
        this.targetSpId = targetSpId;
        items.clear();
        // A null list throws in addAll after items has already been cleared.
        items.addAll(list);
        notifyDataSetChanged();
    }

    private boolean isRelated(SingleProductDetail sp) {
        // Matches on spId, the same field the target uses; a null relatedSkus means no product is
        // related.
        return relatedSkus != null && relatedSkus.contains(sp.spId);
    }

    /**
     * The position of the first related SKU (0 when there is none).
     */
    public int getHeaderCount() {
        // Example: related SKUs at positions 2 and 5 give 2. A result of 0 comes both from a match
        // at position 0 and from no match at all.
        for (int i = 0; i < items.size(); i++) {
            if (isRelated(items.get(i))) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowHolder(context, parent);
    }

    /** The product row (item_deal_detail_sp) that this list and the vote dialog show. */
    static RecyclerView.ViewHolder createRowHolder(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_deal_detail_sp, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /** Shows the product's image, title and price in a row made by createRowHolder. */
    static void bindRow(Context context, RecyclerView.ViewHolder holder, SingleProductDetail sp) {
        ImageView imageView = holder.itemView.findViewById(R.id.sp_image);
        TextView titleView = holder.itemView.findViewById(R.id.sp_title);
        TextView priceView = holder.itemView.findViewById(R.id.sp_price);
        // Requests a 300-wide image variant, with the deal placeholder shown meanwhile.
        ImageLoader.loadWithPlaceholder(context, R.drawable.deal_placeholder, imageView, ImageUrlUtils.resize(sp.imgUrl, 300, 2));
        titleView.setText(sp.titleCn);
        // A discount price, when present, wins over the original price. Each price is prefixed by
        // its own currency type with no space, so type "£" and price "9.99" show as "£9.99".
        priceView.setText(TextUtils.isEmpty(sp.discountPrice) ? sp.originalCurrencyType + sp.originalPrice : sp.discountCurrencyType + sp.discountPrice);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SingleProductDetail sp = items.get(position);
        bindRow(context, holder, sp);
        TextView titleView = holder.itemView.findViewById(R.id.sp_title);
        // Set to false as well as true so a recycled row does not stay bold; an empty targetSpId
        // bolds nothing.
        titleView.getPaint().setFakeBoldText(!TextUtils.isEmpty(targetSpId) && targetSpId.equals(sp.spId));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, and the type argument is always "sp" from this
                // list.
                listener.onSpClick(holder.getAdapterPosition(), sp, "sp");
            }
        });
    }
}
