/*
 * Confirmation dialog for deleting one comment: confirming shows the fragment's deleting dialog
 * and starts the delete for the stored id, while cancel does nothing.
 */
package com.draleren.expressnews.comment.fragment;

import android.content.Context;

import com.mb.library.ui.widget.ConfirmDialog;

import uk.co.com.belvonor.android.R;

class DeleteCommentDialog extends ConfirmDialog {
    final BaseCommentFragment fragment;
    final String commentId;

    DeleteCommentDialog(BaseCommentFragment fragment, Context context, String commentId) {
        super(context);
        this.fragment = fragment;
        this.commentId = commentId;
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void onConfirmClick() {
        this.fragment.setLoadingMessage(this.fragment.getString(R.string.dm_comment_deleting));
        this.fragment.showProgressDialog();
        this.fragment.deleteComment(this.commentId);
    }
}
