/*
 * Inflates the load-more footer layout once, at construction, and exposes its binding so a caller
 * can place the root view, whose loading indicator is already spinning.
 */
package com.draleren.expressnews.singleproduct

import android.content.Context
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.belvonor.android.databinding.LoadDetailMoreBinding

class LoadMoreView2(mContext: Context) {
    /**
     * Inflated with no parent, so the caller must add binding.root to a container itself;
     * getBinding returns this same instance on every call.
     */
    private var binding:LoadDetailMoreBinding = LoadDetailMoreBinding.inflate(LayoutInflater.from(mContext))

    /**
     * Spins loadingBar about its own centre at one turn per 800 ms, indefinitely, starting as
     * soon as the view is built.
     */
    init {
        val rotate = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotate.interpolator = LinearInterpolator()
        rotate.duration = 800
        rotate.repeatCount = Animation.INFINITE
        rotate.repeatMode = Animation.RESTART
        binding.loadingBar.startAnimation(rotate)
    }

    fun getBinding(): LoadDetailMoreBinding {
        return binding
    }
}
