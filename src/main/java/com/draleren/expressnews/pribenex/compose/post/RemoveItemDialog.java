/*
 * Confirmation dialog for removing a linked deal from the post. On confirm it removes the stored
 * position from the activity's selectedDeals and the item's dealId from selectedDealIds, then
 * refreshes the deal adapter and deal views.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.content.Context;

import com.mb.library.ui.widget.ConfirmDialog;
import com.renvatec.model.deal.DealEntry;

/**
 * 删除关联item的提示框
 */
class RemoveItemDialog extends ConfirmDialog {
    final PribeNexPostActivity activity;
    final int position;
    final Object item;

    RemoveItemDialog(PribeNexPostActivity activity, Context context, int position, Object item) {
        super(context);
        this.activity = activity;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        activity.selectedDeals.remove(position);
        // The item is cast to DealEntry, so the caller must pass one.
        activity.selectedDealIds.remove(((DealEntry) item).dealId);
        activity.dealAdapter.notifyDataSetChanged();
        activity.refreshDealViews();
    }
}
