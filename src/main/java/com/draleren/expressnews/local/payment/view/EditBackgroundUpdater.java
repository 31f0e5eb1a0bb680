/*
 * Swaps a field's background drawable between normal and error styles whenever the field reports a
 * change in its error state.
 */
package com.draleren.expressnews.local.payment.view;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.Nullable;

import uk.co.com.belvonor.android.R;

class EditBackgroundUpdater implements StripeEditText.ErrorStateListener {

    @Nullable private View backgroundView;
    private final int colorBgCardEdit;
    private final int colorMain;

    EditBackgroundUpdater(View backgroundView) {
        this.backgroundView = backgroundView;
        Resources resources = backgroundView.getResources();
        colorBgCardEdit = resources.getColor(R.color.color_bg_card_edit);
        colorMain = resources.getColor(R.color.dm_main);
    }

    @Override
    public void onErrorStateChanged(@Nullable String error) {
        // Disabled views keep their current background; a null error restores the normal drawable,
        // and any non-null error, even an empty one, sets the error drawable.
        if (backgroundView != null && backgroundView.isEnabled()) {
            if(error == null){
                backgroundView.setBackgroundResource(R.drawable.payment_edit_bg_normal);
            }else{
                backgroundView.setBackgroundResource(R.drawable.payment_edit_bg_error);
            }
        }
    }
}
