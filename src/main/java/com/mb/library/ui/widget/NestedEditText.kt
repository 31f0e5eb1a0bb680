package com.mb.library.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit text that can scroll inside a nested scrollview.
 * If the the text in the view is scrollable, then user interaction will cause the text to scroll.
 * Otherwise, the touch event will be passed on to the parent views.
 */
class NestedEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatEditText(context, attrs, defStyleAttr) {

    private fun isScrollable(editText: EditText): Boolean {
        val scrollPosition = editText.scrollY
        val totalHeight = editText.layout.height
        val textHeight = editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom

        // This is negative when the text is shorter than the visible text area.
        val maxScroll = totalHeight - textHeight

        // Text that exactly fits has nothing to scroll, so the parents keep the gesture.
        if (maxScroll == 0) return false

        // This is true when scrolled off the top or short of the bottom. For example, maxScroll
        // 200 with scrollY 0 gives true, and maxScroll -50 with scrollY 0 gives false.
        return (scrollPosition > 0 || scrollPosition < maxScroll - 1)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val touchY = event.y

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The gesture is claimed at touch down so the following moves reach this view
                // before a scrolling parent can take them.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_UP -> {
                // The claim is released when the finger lifts.
                parent.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_MOVE -> {
                if (isScrollable(this)) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }

        return super.onTouchEvent(event)
    }
}
