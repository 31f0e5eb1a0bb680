/*
 * Confirmation dialog for the collection edit bar. Confirming deletes the fragment's selected
 * items when the activity's pageType is 1, and removes them in any other page type. Cancelling
 * does nothing.
 */
package com.draleren.expressnews.user.collection;

import android.content.Context;

import com.mb.library.ui.widget.ConfirmDialog;

class AlbumActionDialog extends ConfirmDialog {

    final UserCollectionFragment collectionFragment;
    final UserCollectionActivity activity;

    AlbumActionDialog(UserCollectionActivity activity, Context context, UserCollectionFragment fragment) {
        super(context);
        this.activity = activity;
        this.collectionFragment = fragment;
    }

    @Override
    public void onConfirmClick() {
        if (this.activity.pageType == 1) {
            this.collectionFragment.deleteSelected();
        } else {
            this.collectionFragment.removeSelected();
        }
    }

    @Override
    public void onCancelClick() {
    }
}
