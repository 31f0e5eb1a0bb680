/*
 * Shows the products whose ids were passed in, loads them in one request once the view exists, and
 * returns the tapped product as the host activity's result. newInstance stores the source page and
 * the ids in the arguments. onViewCreated builds an adapter over the products field, then fills
 * that field from the request's callback and redraws. A tap on a row hands that row's product to
 * onProductPicked, which sets the result and finishes the host activity, so the screen closes on
 * the first pick.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.renvatec.api.AbTestInfo;
import com.renvatec.api.sku.ApiSpDataManagerKt;

import java.util.ArrayList;
import java.util.List;

import app.deal.model.SingleProductDetail;
import callback.RequestCallback;
import image.ImageLoader;
import kotlin.Pair;
import paging.PagedResult2;
import uk.co.com.belvonor.android.R;

/**
 * The product tab of the tag search: the products the post already links (spIds), so an image can
 * be tagged with one of them. A picked product goes back to the host's caller as a product tag
 * under "extra_moon_show_tip".
 */
public class SearchTipOfSpFragment extends Fragment {

    private static final String ARG_FROM_PAGE = "from_page";
    private static final String ARG_SP_IDS = "spIds";

    /**
     * Backs the adapter. Each successful load replaces it as a whole, and it stays empty when no
     * ids were given.
     */
    private final List<SingleProductDetail> products = new ArrayList<>();
    private RecyclerView.Adapter<ProductHolder> adapter;

    /**
     * spIds may be null; then no request is made and the list stays empty.
     */
    public static SearchTipOfSpFragment newInstance(String fromPage, @Nullable ArrayList<String> spIds) {
        SearchTipOfSpFragment fragment = new SearchTipOfSpFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FROM_PAGE, fromPage);
        args.putStringArrayList(ARG_SP_IDS, spIds);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_tip_all, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new RecyclerView.Adapter<ProductHolder>() {
            @NonNull
            @Override
            public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_good, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
                SingleProductDetail product = products.get(position);
                ImageLoader.load(requireContext(), R.drawable.deal_placeholder, holder.image, product.imgUrl);
                holder.title.setText(product.getDisplayTitle());
                holder.price.setText(product.getFinalPriceNum());
                // The lambda captures the product bound here, so a recycled holder gets a fresh
                // listener, with its new product, on every bind.
                holder.itemView.setOnClickListener(v -> onProductPicked(product));
            }

            @Override
            public int getItemCount() {
                return products.size();
            }
        };
        recyclerView.setAdapter(adapter);

        // The ids are sent joined by commas, so ["12", "34"] becomes "12,34"; a null or empty list
        // skips the request entirely.
        ArrayList<String> spIds = requireArguments().getStringArrayList(ARG_SP_IDS);
        if (spIds != null && !spIds.isEmpty()) {
            // The callback is observed with the view's lifecycle owner rather than the fragment's,
            // which ties it to this view instance instead of the fragment as a whole.
            new ApiSpDataManagerKt().getSPListByIds(1, TextUtils.join(",", spIds), "")
                    .observe(getViewLifecycleOwner(), new RequestCallbackWrapperForJava<>(null, null,
                            new RequestCallback<Pair<PagedResult2<SingleProductDetail>, AbTestInfo>>() {
                                @Override
                                public void onSuccess(Pair<PagedResult2<SingleProductDetail>, AbTestInfo> data) {
                                    // Clearing first keeps a repeated delivery from duplicating
                                    // rows; a null payload or item list leaves the list empty
                                    // rather than keeping the old rows.
                                    products.clear();
                                    if (data != null && data.getFirst().getItems() != null) {
                                        products.addAll(data.getFirst().getItems());
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }));
        }
    }

    /**
     * Puts the converted tag into the result intent with RESULT_OK and finishes the host, so
     * whoever started it for a result receives the pick; requireActivity throws if the fragment is
     * no longer attached.
     */
    private void onProductPicked(SingleProductDetail product) {
        Activity activity = requireActivity();
        Intent intent = new Intent();
        intent.putExtra("extra_moon_show_tip", TagConverter.toLabelLinkView(product));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Holds one row's image, title and price views, looked up once per inflated row rather than on
     * each bind.
     */
    static class ProductHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView price;

        ProductHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.good_image);
            title = itemView.findViewById(R.id.good_title);
            price = itemView.findViewById(R.id.good_price);
        }
    }
}
