/*
 * Root layout for the error state that stores the retry callback given through
 * StatusView.RetryAware. ErrPlaceholder's retry button invokes it, and passing null clears it.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import statusview.StatusView

/**
 * @description 出错时的UI布局
 */
class ErrViewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    StatusView.RetryAware {
    
    var mRetryListener: (() -> Unit)? = null
    
    override fun setRetryListener(listener: (() -> Unit)?) {
        mRetryListener = listener
    }
}
