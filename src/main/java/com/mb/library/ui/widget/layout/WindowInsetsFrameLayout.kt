/*
 * Frame layout that passes the same window insets to every child in turn and asks for insets again
 * whenever a child is added. Children attached after the first inset pass therefore also receive
 * them.
 */
package com.mb.library.ui.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout

class WindowInsetsFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs) {

    init {
        setOnHierarchyChangeListener(object : OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                // Without this, a child added later would get no insets until the next inset
                // dispatch.
                requestApplyInsets()
            }

            override fun onChildViewRemoved(parent: View, child: View) {
                // no op
            }
        })
    }

    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        val childCount = childCount
        for (i in 0 until childCount) {
            getChildAt(i).dispatchApplyWindowInsets(insets)
        }
        // The insets are returned unchanged, so this layout consumes none of them itself.
        return insets!!
    }
}
