/*
 * Binds SimpleProduct cards for a related-products list in a plain RecyclerView. An optional
 * footer row follows the last product. setData copies the items into the adapter's own list and
 * refreshes. setShowFooter does not notify, so the footer appears or disappears at the next
 * refresh. A click reads the holder's current position, reports it to the tracker listener, then
 * builds a tracking Bundle and opens the product through DeepLinkRouter.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvonor.android.databinding.BuyGoodsRecyclerItemBinding;
import com.mb.library.app.App;
import com.mb.library.ui.widget.FooterViewFactory;
import com.draleren.expressnews.singleproduct.adapter.AwardImageHelper;
import com.renvatec.model.product.SimpleProduct;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;
import image.ImageLoader;
import image.ImageUrlUtils;
import listener.OnDmItemClickListener;
import uk.co.com.belvonor.android.R;

/**
 * The product cards of a post's related-products strip. A tap is reported to the tracker listener
 * and opens the product: warehouse products (type "4") their detail page, others their buy link.
 */
public class BuyLinksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 100;

    private final Context context;
    private final String pageSource;
    private final String pageTag;
    private final String postId;
    private final List<SimpleProduct> products = new ArrayList<>();
    private boolean showFooter;
    private OnDmItemClickListener trackerListener;

    public BuyLinksAdapter(Context context, String pageSource, String pageTag, String postId) {
        this.context = context;
        this.pageSource = pageSource;
        this.pageTag = pageTag;
        this.postId = postId;
    }

    public void setData(List<SimpleProduct> data) {
        products.clear();
        if (data != null) {
            products.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * This does not notify, so the row count changes only after setData or another notify call.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setTrackerListener(OnDmItemClickListener listener) {
        this.trackerListener = listener;
    }

    @Override
    public int getItemCount() {
        // For example, three products with the footer on give four rows, and the footer is at
        // position 3.
        return products.size() + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the row right after the last product is the footer, and only while the footer is
        // on.
        return showFooter && position == products.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer holder is not an ItemHolder, so onBindViewHolder leaves it unbound.
            return new RecyclerView.ViewHolder(new FooterViewFactory(context).createView()) { };
        }
        // The card is inflated against the parent and then given a fixed width of 130 × density,
        // rounded. At density 3 that is 130 × 3 + 0.5 = 390.5, so 390 px.
        BuyGoodsRecyclerItemBinding binding = BuyGoodsRecyclerItemBinding.inflate(LayoutInflater.from(context), parent, false);
        // Cards are 130dp wide, so about two and a half show at once.
        binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams((int) (130 * App.density + 0.5f), ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ItemHolder)) {
            return;
        }
        BuyGoodsRecyclerItemBinding binding = ((ItemHolder) holder).binding;
        SimpleProduct product = products.get(position);
        // The deal_placeholder drawable shows until the resized image URL loads.
        ImageLoader.display(context, R.drawable.deal_placeholder, binding.imgProduct, ImageUrlUtils.getResizedUrl(product.getImageUrl(), 480, 2));
        AwardImageHelper.bindAwards(binding.imgAward, product.getAwards());
        binding.tvStoreName.setText(product.getStoreName());
        binding.tvTitle.setText(product.getTitle());
        binding.discountDesc.setVisibility(View.GONE);
        // Without a current price, the original price takes its place. The original price appears
        // beside a price only when a current price exists, so it is never shown twice. For
        // example, an empty price and "$20" original show "$20" alone. If both are empty, the
        // price layout is hidden.
        String price = !TextUtils.isEmpty(product.getPrice()) ? product.getPrice() : product.getOriginPrice();
        binding.layoutPrice.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);
        binding.tvPrice.setText(price);
        binding.tvOriginPrice.setText(!TextUtils.isEmpty(product.getPrice()) ? product.getOriginPrice() : "");
        // The position is read at click time, not bind time, so a list changed since binding opens
        // the product now at that row. NO_POSITION (-1) is rejected below.
        binding.getRoot().setOnClickListener(v -> onProductClick(holder.getBindingAdapterPosition()));
    }

    private void onProductClick(int position) {
        // This rejects stale positions, the footer position and NO_POSITION.
        if (position < 0 || position >= products.size()) {
            return;
        }
        if (trackerListener != null) {
            // The tracker receives the 0-based position before any navigation starts.
            trackerListener.onItemClick(position);
        }
        SimpleProduct product = products.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("rip", pageSource);
        bundle.putString("rip_value", pageTag);
        // rip_position is 1-based, so the first card sends "1".
        bundle.putString("rip_position", String.valueOf(position + 1));
        bundle.putString("res_id", postId);
        bundle.putString("fromPage", "post_detail");
        // Only products of type "4" that are also warehouse products open the single-product page
        // by spId. All others use the buy URL.
        if ("4".equals(product.getType()) && product.isWareHouseSp()) {
            DeepLinkRouter.openSingleProductDetail(context, product.getSpId(), bundle);
        } else if (!DeepLinkRouter.handleUrlWithBundleOnly(product.getBuyUrl(), context, bundle)) {
            DeepLinkRouter.openWithSimpleParams(product.getBuyUrl(), context);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final BuyGoodsRecyclerItemBinding binding;

        ItemHolder(BuyGoodsRecyclerItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
