/*
 * Shows a bottom sheet with up to three action buttons and a cancel button, and reports which
 * action was picked. show builds a fresh dialog on each call, inflates the layout, hides each
 * button whose flag is false and wires the rest to the private click handlers. Each item handler
 * dismisses the sheet first and then calls the matching listener method, if a listener was given.
 */
package com.draleren.expressnews.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import uk.co.com.belvonor.android.R;

public class BusinessPostDialog {
    private Context context;
    private OnBusinessPostActionListener actionListener;

    public BusinessPostDialog(Context context, OnBusinessPostActionListener listener) {
        this.context = context;
        this.actionListener = listener;
    }

    private void onItem1Click(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        if (actionListener != null) {
            actionListener.onItem1Selected();
        }
    }

    private void onItem2Click(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        if (actionListener != null) {
            actionListener.onItem2Selected();
        }
    }

    private void onItem3Click(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        if (actionListener != null) {
            actionListener.onItem3Selected();
        }
    }

    /**
     * Uses cancel rather than dismiss and calls no listener method, so the host learns nothing
     * when the user backs out this way.
     */
    private static void onCancelClick(BottomSheetDialog dialog, View view) {
        dialog.cancel();
    }

    public void show(boolean showItem1, boolean showItem2, boolean showItem3) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View contentLayout = LayoutInflater.from(context).inflate(R.layout.popup_business_post, null, false);
        View button1 = contentLayout.findViewById(R.id.button_item1);
        View button2 = contentLayout.findViewById(R.id.button_item2);
        View button3 = contentLayout.findViewById(R.id.button_item3);
        // A button that is not requested gets GONE, not INVISIBLE, so it takes no space in the
        // sheet and never gets a click listener.
        if (showItem1) {
            button1.setOnClickListener(view -> onItem1Click(dialog, view));
        } else {
            button1.setVisibility(View.GONE);
        }
        if (showItem2) {
            button2.setOnClickListener(view -> onItem2Click(dialog, view));
        } else {
            button2.setVisibility(View.GONE);
        }
        if (showItem3) {
            button3.setOnClickListener(view -> onItem3Click(dialog, view));
        } else {
            button3.setVisibility(View.GONE);
        }
        contentLayout.findViewById(R.id.btn_cancel).setOnClickListener(view -> BusinessPostDialog.onCancelClick(dialog, view));
        dialog.setContentView(contentLayout);
        // Makes dismissal play the sheet's hide animation instead of removing it at once.
        dialog.setDismissWithAnimation(true);
        dialog.show();
    }

    public interface OnBusinessPostActionListener {
        void onItem1Selected();
        void onItem2Selected();
        void onItem3Selected();
    }

}
