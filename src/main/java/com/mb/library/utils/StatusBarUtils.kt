/*
 * setTransparentStatusBar lays an activity's content out under a transparent status bar drawn by
 * the window. isTranslucentStatusBar finds the activity behind a context and checks its window for
 * the translucent-status flag or the layout-fullscreen UI flag.
 */
package com.mb.library.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * Lets an activity draw under a transparent status bar.
 */
object StatusBarUtils {

    @JvmStatic
    fun setTransparentStatusBar(activity: Activity) {
        val window = activity.window
        // The translucent flag is cleared because, while it is set, the system draws its own scrim
        // and statusBarColor is ignored. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
        // statusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Or-ing keeps the UI flags already set. LAYOUT_STABLE keeps the insets steady when bars
        // show or hide.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Whether the activity of context draws under the status bar.
     */
    @JvmStatic
    fun isTranslucentStatusBar(context: Context): Boolean {
        var c: Context? = context
        // Unwraps ContextWrappers, such as themed wrappers, until an Activity is found. Any other
        // context ends the loop and gives false.
        while (c is ContextWrapper && c !is Activity) {
            c = c.baseContext
        }
        val window = (c as? Activity)?.window ?: return false
        return window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0 ||
                window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0
    }
}
