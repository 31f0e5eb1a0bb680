/*
 * Hides the picker's letter toast when its fade-out ends. Without a fill-after, an alpha animation
 * reverts at its end, so without this step the toast would reappear fully opaque.
 */
package com.draleren.expressnews.user;

import android.view.View;
import android.view.animation.Animation;

class ToastHideAnimationListener implements Animation.AnimationListener {
    final CountryCodePicker picker;

    ToastHideAnimationListener(CountryCodePicker p) {
        picker = p;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        picker.letterToast.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
