package com.draleren.expressnews.comment;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import uk.co.com.belvonor.android.R;

/**
 * Asks whether to report a problem with the deal (price, stock, link) as a comment. The confirm
 * listener hears both buttons; which is BUTTON_POSITIVE for confirm.
 */
public class CommentPopup {

    private final Context context;
    private DialogInterface.OnClickListener onConfirmListener;

    public CommentPopup(Context context) {
        this.context = context;
    }

    public CommentPopup setOnConfirmListener(DialogInterface.OnClickListener listener) {
        this.onConfirmListener = listener;
        return this;
    }

    public void showPopup() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.comment_report_error_prompt)
                .setPositiveButton(R.string.comment_report_error_confirm, onConfirmListener)
                .setNegativeButton(R.string.str_cancel, onConfirmListener)
                .show();
    }
}
