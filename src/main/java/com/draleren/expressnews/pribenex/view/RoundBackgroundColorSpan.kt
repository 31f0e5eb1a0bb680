/*
 * A text span that draws its characters inside a filled, outlined rounded rectangle, using the
 * given text, fill, stroke colors, stroke width and corner radius. getSize reserves the text width
 * plus horizontal padding and a margin on each side. draw fills and outlines the rectangle with
 * the span's own paint, then draws the text with the layout's paint and restores that paint's
 * color. The five constructor values are also written to and read back from a Parcel in a fixed
 * order.
 */
package com.draleren.expressnews.pribenex.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import android.text.style.ReplacementSpan
import com.mb.library.utils.DensityUtils

class RoundBackgroundColorSpan(
    private val mTextColor: Int,
    private val mBgColor: Int,
    private val mStrokeColor: Int,
    private val mStrokeSize: Int,
    private val mRadius: Float
) : ReplacementSpan(), Parcelable {

    // 水平方向padding
    private val paddingHorizontal by lazy { DensityUtils.dpToPx(6f) }
    // 左侧边距
    private val marginStart by lazy { DensityUtils.dpToPx(5f) }

    // 垂直方向padding
    private val paddingVertical by lazy { DensityUtils.dpToPx(1f) }

    // 画笔
    private val paint by lazy { Paint().apply {
        this.isAntiAlias = true
        // This paint is separate from the layout's text paint, so changing its style for the fill
        // and stroke passes does not affect the text. This width applies to the outline pass.
        this.strokeWidth = mStrokeSize.toFloat()
    } }

    /**
     * 获取strokeSize
     */
    fun getStrokeSize(): Int = mStrokeSize

    /**
     * 这个需要返回整个span的宽度，包括padding
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Example: text measuring 40 px, with paddingHorizontal 12 and marginStart 10, gives 40 +
        // 24 + 20 = 84. The font metrics argument is left unchanged.
        val width = paint.measureText(text, start, end)
        return width.toInt() + paddingHorizontal * 2 + marginStart * 2
    }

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

        // The layout passes in a shared paint, so its color is saved here and put back after the
        // text is drawn.
        val previousTextColor = paint.color
        val fontMetrics = paint.fontMetrics
        val baseline = fontMetrics.descent

        // Calculate top and bottom, the top roundRect cannot be overflow the row spacing
        val actualTop = Math.max(top.toFloat(), y - paddingVertical + fontMetrics.ascent)
        // Ascent is negative, so y - paddingVertical + ascent lies above the baseline, and max
        // keeps it at or below the line's top. The bottom is pulled up by the stroke width so the
        // outline stays inside the line.
        val actualBottom = Math.min(bottom - getStrokeSize().toFloat(), paddingVertical + y + fontMetrics.descent)

        // The box starts marginStart in from x and is the text width plus both paddings wide. The
        // second marginStart reserved in getSize is left empty on the right.
        val rectBackground = RectF(x + marginStart, actualTop, x + marginStart + (paint.measureText(text, start, end).toInt() + paddingHorizontal * 2), actualBottom)

        // Draw the background of rectBackground
        this.paint.color = mBgColor
        // The fill pass is drawn first and the outline second, so the stroke sits on top of the
        // fill's edge.
        this.paint.style = Paint.Style.FILL_AND_STROKE
        canvas.drawRoundRect(rectBackground, mRadius, mRadius, this.paint)

        // Draw the stroke of rectBackground
        this.paint.color = mStrokeColor
        this.paint.style = Paint.Style.STROKE
        canvas.drawRoundRect(rectBackground, mRadius, mRadius, this.paint)

        // Draw the text
        paint.color = mTextColor
        // The x offset matches the box's left edge plus its inner padding, and the text is drawn
        // on the line's baseline y.
        canvas.drawText(text, start, end, x + paddingHorizontal + marginStart, y.toFloat(), paint)

        // Restore the paint color
        paint.color = previousTextColor
    }

    /**
     * The reads must follow the order used in writeToParcel: text color, background color, stroke
     * color, stroke size, radius.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readFloat()) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mTextColor)
        parcel.writeInt(mBgColor)
        parcel.writeInt(mStrokeColor)
        parcel.writeInt(mStrokeSize)
        parcel.writeFloat(mRadius)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<RoundBackgroundColorSpan> {
        override fun createFromParcel(parcel: Parcel): RoundBackgroundColorSpan {
            return RoundBackgroundColorSpan(parcel)
        }

        override fun newArray(size: Int): Array<RoundBackgroundColorSpan?> {
            return arrayOfNulls(size)
        }
    }
}
