/*
 * Draws an image span centered vertically in its line of text. getSize reports the drawable's
 * width and, when metrics are requested, rewrites the line's font metrics so the line is tall
 * enough for the image. draw then shifts the canvas so the drawable sits midway between the line's
 * top and bottom.
 */
package com.draleren.expressnews.kotlin.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

class CenteredImageSpan(context: Context, resourceId: Int) : ImageSpan(context, resourceId) {
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = drawable
        // Save and restore keep the translation from shifting whatever is drawn on this canvas
        // later.
        canvas.save()
        //drawable.bounds 为图片大小
        //bottom-top 为行高
        val transY = top + (bottom - top - drawable.bounds.bottom) / 2
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val drawable = drawable
        val rect = drawable.bounds
        if (fm != null) {
            val fmPaint = paint.fontMetricsInt
            val fontHeight = fmPaint.bottom - fmPaint.top
            val drHeight = rect.bottom - rect.top
            // For example, with a drawable 40 tall and font height 20, ascent = -20 - 5 = -25 and
            // descent = 20 - 5 = 15, so the image's center sits 5 px above the baseline.
            fm.ascent = -drHeight / 2 - fontHeight / 4
            fm.descent = drHeight / 2 - fontHeight / 4
            fm.bottom = fm.descent
            fm.top = fm.ascent
        }
        return rect.right
    }
}
