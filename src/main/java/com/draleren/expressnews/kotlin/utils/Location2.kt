package com.draleren.expressnews.kotlin.utils

import android.view.View

/**
 * Hides a view after a delay, fading it out over fadeMillis (0 hides it at once).
 */
class Location2 {

    fun hideDelayed(view: View, delayMillis: Long, fadeMillis: Long) {
        view.postDelayed({
            if (fadeMillis <= 0) {
                view.visibility = View.GONE
            } else {
                view.animate().alpha(0f).setDuration(fadeMillis).withEndAction {
                    view.visibility = View.GONE
                    view.alpha = 1f
                }
            }
        }, delayMillis)
    }
}
