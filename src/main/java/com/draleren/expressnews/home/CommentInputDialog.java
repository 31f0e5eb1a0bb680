package com.draleren.expressnews.home;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog that holds the comment input; its listener hears when the input is closed.
 */
public class CommentInputDialog extends Dialog {

    public interface OnInputDismissListener {
        void onInputDismissed();
    }

    public CommentInputDialog(Context context) {
        super(context);
    }

    public void setOnInputDismissListener(OnInputDismissListener listener) {
        setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.onInputDismissed();
            }
        });
    }
}
