/*
 * Base for bottom sheet dialogs whose window fills the screen. A subclass supplies its content
 * view and its view setup, and onCreate first sizes the window, then sets that content, then calls
 * initView.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import uk.co.com.belvonor.android.R

abstract class BelvonorBaseBottomDialog(
    context: Context,
    themeResId: Int = R.style.BelvonorDialogBottomTheme
) : BottomSheetDialog(context, themeResId) {
    
    val hostContext: Context = context
    
    /**
     * createContentView runs while this base class is being constructed, before any subclass
     * property initializers, so an implementation must not depend on subclass fields.
     */
    private val contentView: View = createContentView()
    
    protected abstract fun createContentView(): View
    
    protected abstract fun initView()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        setContentView(contentView)
        // Runs after setContentView, so the content views are already attached when subclasses set
        // them up.
        initView()
    }
    
    private fun setupWindow() {
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            // A failure here is only printed, so the window is still sized and the content is
            // still set.
            try {
                setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        setWindowSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
    
    private fun setWindowSize(width: Int, height: Int) {
        window?.apply {
            val lp = attributes
            lp.width = width
            lp.height = height
            lp.gravity = Gravity.BOTTOM
            attributes = lp
        }
    }
}
