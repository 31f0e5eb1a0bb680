/*
 * Supplies the toast view: a centered TextView with a pill-shaped background, padding and at most
 * three lines. createView reads each style value from open getters, so a subclass can restyle the
 * toast by overriding them.
 */
package com.draleren.expressnews.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import toaststyle.ToastViewFactory

open class ToastTextViewFactory : ToastViewFactory<TextView> {
    override fun createView(context: Context): TextView = TextView(context).apply {
        id = android.R.id.message
        gravity = Gravity.CENTER
        setTextColor(getTextColor())
        setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSizeSp())
        val horizontalPadding = getHorizontalPadding(context)
        val verticalPadding = getVerticalPadding(context)
        setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        // Wrap-content in both directions so the toast fits its text.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        background = createBackground(context)
        z = getElevation(context)
        maxLines = 3
    }

    fun createBackground(context: Context): Drawable = GradientDrawable().apply {
        setColor(getBackgroundColor())
        // The qualifier is needed because inside apply, cornerRadius would mean the drawable's own
        // property. GradientDrawable caps the radius at half the shorter side, so 100dp turns the
        // ends into semicircles.
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this@ToastTextViewFactory.cornerRadius, context.resources.displayMetrics)
    }

    /**
     * Set at construction, so it is ready before createView can run.
     */
    private var cornerRadius: Float = 100F // dp

    open fun getTextColor(): Int = Color.parseColor("#333333")
    open fun getTextSizeSp(): Float = 15f
    /**
     * Alpha EA makes the background slightly translucent.
     */
    open fun getBackgroundColor(): Int = Color.parseColor("#EAEDEDED")
    /**
     * 16dp at density 2.0 gives 32px; toInt drops any fraction.
     */
    open fun getHorizontalPadding(context: Context): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()
    open fun getVerticalPadding(context: Context): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, context.resources.displayMetrics).toInt()
    /**
     * Zero dp is zero pixels at any density, so the toast casts no shadow.
     */
    open fun getElevation(context: Context): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0F, context.resources.displayMetrics) // dp
}
