/*
 * Confirmation dialog that holds a reference to the post activity and hands the message to the
 * base dialog; its cancel and confirm hooks run no code of their own.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.content.Context;

import com.mb.library.ui.widget.ConfirmDialog;

class PostActivityDialog extends ConfirmDialog {
    final PribeNexPostActivity activity;

    PostActivityDialog(PribeNexPostActivity activity, Context context, String message) {
        super(context, message);
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {

    }
}
