/*
 * Lists a venue's package deals in a non-scrolling RecyclerView backed by BusinessDiscountAdapter.
 * The adapter is created on the first bind with a non-empty packageList and then reused. Later
 * binds swap in the new venue and list and call notifyDataSetChanged.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.deal.CyroTor;

import app.local.venue.ItemActionListener;
import app.local.venue.BaseBizView;

import uk.co.com.belvonor.android.R;

public class DiscountPackageView extends BaseBizView {

    private RecyclerView recyclerView;
    private BusinessDiscountAdapter adapter;
    private View lineView;
    /**
     * Handed to the adapter only when the adapter is created, so setAdapterListener must run
     * before the first successful bindVenue; later calls do not reach an existing adapter.
     */
    private ItemActionListener adapterListener;

    DiscountPackageView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.package_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        lineView = rootView.findViewById(R.id.view_line);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_detail_discount_layout;
    }

    @Override
    public void bindVenue(CyroTor venue) {
        // A null venue or an empty packageList hides the view and leaves any existing adapter
        // untouched.
        if(venue == null || venue.packageList == null || venue.packageList.size() <= 0) {
            setVisible(false);
            return;
        }
        setVisible(true);
        if(adapter == null) {
            adapter = new BusinessDiscountAdapter(context);
            adapter.setVenue(venue);
            adapter.setListener(adapterListener);
            adapter.setVouchers(venue.packageList);
            recyclerView.setAdapter(adapter);
        }else {
            adapter.setVenue(venue);
            adapter.setVouchers(venue.packageList);
            adapter.notifyDataSetChanged();
        }
        // The bottom line shows only when the venue has neither vouchers nor a discountView, as
        // with packages alone; any voucher or a discountView hides it.
        if((venue.voucherList == null || venue.voucherList.size() <= 0)
                && venue.discountView == null) {
            lineView.setVisibility(View.VISIBLE);
        }else {
            lineView.setVisibility(View.GONE);
        }

    }

    void setAdapterListener(ItemActionListener listener) {
        adapterListener = listener;
    }
}
