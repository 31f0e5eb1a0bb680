/*
 * Horizontal linear layout that, after a normal measure pass, narrows one target child so it fits
 * the width its visible siblings leave. The target id comes from the wrapTarget attribute, falling
 * back to R.id.user_name, and is resolved in onFinishInflate. onMeasure then measures the other
 * children and subtracts their widths and margins from the inner width. If the target does not
 * fit, it is remeasured against the remainder, with a floor of 10 × App.density. The layout's
 * height is raised to the tallest child only when the height spec is unspecified.
 */
package com.mb.library.ui.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.mb.library.app.App
import uk.co.com.belvonor.android.R

/**
 * 当布局中wrap_content时，固定某个View占用宽度
 */
open class WrapParentLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Used when there are no attrs or no wrapTarget attribute.
     */
    private var wrapTargetId:Int = R.id.user_name
    private var wrapTarget: View? = null

    init {
        attrs?.also {
            val styleAttr = context!!.obtainStyledAttributes(it, com.belvonor.android.R.styleable.wrapParent)
            wrapTargetId = styleAttr.getResourceId(com.belvonor.android.R.styleable.wrapParent_wrapTarget, R.id.user_name)
            styleAttr.recycle()
        }
        // Forced horizontal because onMeasure treats all children as sharing one row.
        orientation = HORIZONTAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Null if no child has this id, and in that case onMeasure keeps the plain LinearLayout
        // result.
        wrapTarget = findViewById(wrapTargetId)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (wrapTarget == null) {
            return
        }
        val layoutWidth = measuredWidth - paddingLeft - paddingRight
        var availableWidth = layoutWidth
        val childCount = childCount
        var maxChildHeight = -1
        // With zero or one child, no siblings share the row.
        if (childCount <= 1) {
            return
        }
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            val childLp: MarginLayoutParams = child.layoutParams as MarginLayoutParams
            if (wrapTarget != child) {
                if (child.visibility != View.GONE) {
                    // Siblings are measured with the layout's own specs, not with the width left
                    // over.
                    measureChild(child, widthMeasureSpec, heightMeasureSpec)
                    // For example, an inner width of 300 and a visible sibling 80 wide with 10 of
                    // margins leaves 210 for the target. GONE children take nothing.
                    availableWidth -= child.measuredWidth + childLp.rightMargin + childLp.leftMargin
                    val childHeight: Int = child.measuredHeight + childLp.topMargin + childLp.bottomMargin
                    if (maxChildHeight < childHeight) {
                        maxChildHeight = childHeight
                    }
                }
            }
        }
        val wrapTargetLp: MarginLayoutParams = wrapTarget!!.layoutParams as MarginLayoutParams
        // The target shrinks only when its width plus margins exceeds availableWidth; a target
        // that fits keeps its first-pass size.
        if (availableWidth < wrapTarget!!.measuredWidth + wrapTargetLp.rightMargin + wrapTargetLp.leftMargin) {
            var width: Int = availableWidth - wrapTargetLp.rightMargin - wrapTargetLp.leftMargin
            // The floor applies even when it makes the target wider than the space left.
            if (width < 10 * App.density) {
                width = Math.round((10 * App.density).toDouble()).toInt()
            }
            // Padding is added back because measureChild subtracts the layout's padding again, so
            // the target's spec is based on width itself.
            val makeWidth = View.MeasureSpec.makeMeasureSpec(width + paddingLeft + paddingRight, View.MeasureSpec.EXACTLY)
            measureChild(wrapTarget, makeWidth, heightMeasureSpec)
            var height: Int = measuredHeight
            val wrapTargetHeight: Int = wrapTarget!!.measuredHeight + wrapTargetLp.topMargin + wrapTargetLp.bottomMargin
            if (maxChildHeight < wrapTargetHeight) {
                maxChildHeight = wrapTargetHeight
            }
            // Height grows to the tallest child only under an UNSPECIFIED height spec. Otherwise
            // the first-pass height stands.
            if (height < maxChildHeight && MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
                height = maxChildHeight
                setMeasuredDimension(measuredWidth, height)
            }
        }
    }
}
