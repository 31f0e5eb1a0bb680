/*
 * Stretches a Material bottom sheet to fill the screen and opens it fully expanded.
 */
package com.mb.library.ui.widget.dmdialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet that opens over the whole screen, fully expanded.
 */
public class FullScreenDialog extends BottomSheetDialog {

    public FullScreenDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The sheet container exists only after super.onStart has installed the content, so this
        // lookup has to follow that call. If it is missing, the dialog keeps the default
        // bottom-sheet layout.
        View sheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null) return;
        ViewGroup.LayoutParams lp = sheet.getLayoutParams();
        // Without MATCH_PARENT the container wraps its content, and expanding would only reach the
        // content's height.
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        sheet.setLayoutParams(lp);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        // Skipping the collapsed state means a downward drag hides the sheet rather than stopping
        // at the peek height.
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
