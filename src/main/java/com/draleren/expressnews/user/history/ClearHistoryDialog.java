/*
 * Confirmation dialog that, when confirmed, tells the activity's history fragment to clear its
 * history; cancelling does nothing.
 */
package com.draleren.expressnews.user.history;

import android.content.Context;

import com.mb.library.ui.widget.ConfirmDialog;

class ClearHistoryDialog extends ConfirmDialog {
    final UserHistoryActivity activity;
    ClearHistoryDialog(UserHistoryActivity activity, Context context) {
        super(context);
        this.activity = activity;

    }

    @Override
    public void onCancelClick() {

    }

    @Override
    public void onConfirmClick() {
        // The fragment is assigned in initTitleAndFragment, and this check skips clearing while it
        // is still unset.
        if (activity.historyFragment != null) {
            activity.historyFragment.clearHistory();
        }

    }
}
