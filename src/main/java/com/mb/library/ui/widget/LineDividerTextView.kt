/*
 * Text view that draws a drawable across every text line. The drawable and its thickness are read
 * once from styled attributes at construction, and onDraw places one copy under each line after
 * the text is painted.
 */
package com.mb.library.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.belvonor.android.R

/**
 * 在TextView每行下方画一条线
 */
class LineDividerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Thickness in pixels, taken from divideHeight. It is 0 when the attribute is unset, which
     * gives each divider zero-height bounds.
     */
    private var dividerHeight = 0
    private var divider: Drawable? = null
    private val lineBounds = Rect() // reused in onDraw

    init {
        val styledAttributes =
            context.theme.obtainStyledAttributes(attrs, R.styleable.LineDividerTextView, defStyleAttr, defStyleAttr)
        dividerHeight = styledAttributes.getDimensionPixelSize(R.styleable.LineDividerTextView_divideHeight, 0)
        // Null when the divide attribute is absent, in which case onDraw draws no lines.
        divider = styledAttributes.getDrawable(R.styleable.LineDividerTextView_divide)
        styledAttributes.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // The text is drawn first, so each divider is painted on top of it.
        super.onDraw(canvas)
        val count = lineCount
        for (i in 0 until count) {
            getLineBounds(i, lineBounds)
            divider?.let {
                // The divider is centred half of lineSpacingExtra above the line's bottom. For
                // example, bottom 100, extra 8 and height 2 give bounds from 95 to 97.
                val top = lineBounds.bottom - lineSpacingExtra / 2 - dividerHeight * 0.5F
                it.setBounds(
                    lineBounds.left,
                    top.toInt(),
                    lineBounds.right,
                    (lineBounds.bottom - lineSpacingExtra / 2 + dividerHeight * 0.5F).toInt()
                )
                canvas?.apply {
                    it.draw(this)
                }

            }
        }
    }
}
