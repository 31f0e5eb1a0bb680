/*
 * Popup that is neither focusable nor touchable. Its content layout is inflated and measured once
 * at construction, so showAboveView can centre it horizontally over a view with its bottom edge at
 * that view's top.
 */
package com.mb.library.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import uk.co.com.belvonor.android.R

class TopPopupWindow @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null): PopupWindow(context, attributes) {

    private val context : Context = context
    private val attributes: AttributeSet? = attributes

    /**
     * Content size cached by setupContentView and read by showAboveView. Calling setupContentView
     * again re-inflates the layout and refreshes these values.
     */
    private var popupWidth = 0
    private var popupHeight = 0

    init {
        setupContentView()
    }

    fun setupContentView() {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_window_show_at_view_top_layout, null)
        isFocusable = false
        isTouchable = false
        isOutsideTouchable = true
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        contentView = view
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Measuring with no constraints gives the content's natural size before it is shown, which
        // showAboveView needs to compute its offsets.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupHeight = view.measuredHeight
        popupWidth = view.measuredWidth
    }

    fun showAboveView(view: View) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)// 获取控件位置

        // For example, a view at x 100 and 200 wide with a popup 80 wide gives x = 100 + 100 - 40
        // = 160. The popup's y is the view's top minus popupHeight.
        showAtLocation(view, Gravity.NO_GRAVITY,location[0] + view.width/2 - popupWidth/2, location[1] - popupHeight)
    }

}
