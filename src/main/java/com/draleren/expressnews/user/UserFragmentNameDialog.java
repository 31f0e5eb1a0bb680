/*
 * A confirm dialog bound to its owning UserFragment, whose positive and negative callbacks are
 * empty, so pressing either button adds nothing beyond ConfirmDialog's own behaviour.
 */
package com.draleren.expressnews.user;

import android.content.Context;

import com.mb.library.ui.widget.ConfirmDialog;

class UserFragmentNameDialog extends ConfirmDialog {
    final UserFragment owner;

    UserFragmentNameDialog(UserFragment fragment, Context context, String str) {
        super(context, str);
        owner = fragment;
    }

    @Override
    public void onPositiveClick() {
    }

    @Override
    public void onNegativeClick() {
    }
}
