/*
 * The popup's own view hears every layout pass. onGlobalLayout compares the window's visible
 * bottom with the largest bottom seen so far and passes the difference to the listener, which is 0
 * while the keyboard is closed. show must be called for the popup to exist and start measuring.
 */
package com.draleren.expressnews.comment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * A zero-width, full-height popup that resizes with the soft input; the shrink of its visible
 * frame below the first one it saw is the keyboard height (for devices without IME insets).
 */
class KeyboardPopup(context: Context, private val listener: Listener) : PopupWindow(context),
    ViewTreeObserver.OnGlobalLayoutListener {

    interface Listener {
        fun onKeyboardHeightChanged(height: Int)
    }

    private val layoutView = View(context)
    /**
     * This field holds the largest visible bottom seen so far. It is 0 until the first layout
     * pass.
     */
    private var baseBottom = 0

    init {
        contentView = layoutView
        layoutView.viewTreeObserver.addOnGlobalLayoutListener(this)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = INPUT_METHOD_NEEDED
    }

    fun show(parent: View) {
        // Posting to the parent defers the show until the parent's queue runs. The checks then
        // skip an already showing popup and a finishing or destroyed activity.
        parent.post {
            val context = parent.context
            if (!isShowing && !(context is Activity && (context.isFinishing || context.isDestroyed))) {
                showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
            }
        }
    }

    override fun onGlobalLayout() {
        val bounds = Rect()
        layoutView.getWindowVisibleDisplayFrame(bounds)
        // A larger bottom replaces the base, so the reported height is never negative. With a base
        // of 2000 and a visible bottom of 1200, the height is 800.
        if (baseBottom == 0 || bounds.bottom > baseBottom) {
            baseBottom = bounds.bottom
        }
        // The listener is called on every layout pass, even when the height has not changed.
        listener.onKeyboardHeightChanged(baseBottom - bounds.bottom)
    }
}
