/*
 * Scales and fades each ViewPager2 page according to its distance from the centre, and the effect
 * stops growing once a page is one full page away.
 */
package com.draleren.expressnews.more.set

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Shrinks and fades the previews beside the centred one.
 */
class SkinPageTransformer : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // For example, position 0.5 gives scale 0.925 and alpha 0.8. A page one or more positions
        // away stays at scale 0.85 and alpha 0.6.
        val distance = abs(position).coerceAtMost(1f)
        val scale = 1f - MIN_SCALE_DROP * distance
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 1f - MIN_ALPHA_DROP * distance
    }

    private companion object {
        const val MIN_SCALE_DROP = 0.15f
        const val MIN_ALPHA_DROP = 0.4f
    }
}
