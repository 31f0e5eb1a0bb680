/*
 * Shows a venue's vouchers as a vertical list, or hides itself when there are none. bindVenue
 * creates the adapter on the first bind that has vouchers and after that only refreshes it.
 * setVoucherListener must be called before that first bind, because the listener reaches the
 * adapter only when it is created.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.local.venue.BaseBizView;
import app.local.venue.ItemActionListener;

import com.renvatec.model.deal.CyroTor;

import uk.co.com.belvonor.android.R;

public class BusinessVoucherView extends BaseBizView {

    private RecyclerView voucherRecycler;
    private BusinessVoucherAdapter voucherAdapter;
    private ItemActionListener voucherListener;
    private View lineView;

    BusinessVoucherView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        voucherRecycler = rootView.findViewById(R.id.voucher_list);
        // Vertical scrolling is disabled in the manager, so the list does not scroll on its own.
        LinearLayoutManager phoneLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        voucherRecycler.setLayoutManager(phoneLayoutManager);
        lineView = rootView.findViewById(R.id.view_line);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_detail_venue_layout;
    }

    @Override
    public void bindVenue(CyroTor venue) {
        boolean hasVoucher = venue != null
                && venue.voucherList != null
                && venue.voucherList.size() > 0;

        // A null venue, a null list or an empty list hides the section and leaves any existing
        // adapter holding its old data.
        if (!hasVoucher) {
            showView(false);
            return;
        }

        showView(true);
        if (voucherAdapter == null) {
            voucherAdapter = new BusinessVoucherAdapter(context);
            voucherAdapter.setVenue(venue);
            voucherAdapter.setItemActionListener(voucherListener);
            voucherAdapter.setVouchers(venue.voucherList);
            voucherRecycler.setAdapter(voucherAdapter);
        } else {
            voucherAdapter.setVenue(venue);
            voucherAdapter.setVouchers(venue.voucherList);
            voucherAdapter.notifyDataSetChanged();
        }
        // The divider line is shown only for venues without a discountView.
        if (venue.discountView == null) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
    }

    void setVoucherListener(ItemActionListener listener) {
        voucherListener = listener;
    }
}
