/*
 * Lays out a text label between optional left and right icons, inflating its children through a
 * view binding in the constructor and configuring them from XML attributes. Attribute parsing sets
 * the text, size and color, shows or hides each icon depending on whether a drawable is given, and
 * optionally tints both. It then sizes the icons and finally applies the gap between icons and
 * text as margins. The public setters change the same pieces at runtime, and setSelected forwards
 * the selected state to all three children.
 */
package com.draleren.expressnews.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.belvonor.android.R
import com.belvonor.android.databinding.ViewDrawableCenterTextViewLayoutBinding
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.kotlin.utils.tintDrawableWithList

/**
 * 属性
 *
 * leftDrawable
 * rightDrawable
 * label
 * textSize
 * drawableSize
 * drawableTint
 * drawablePadding
 * textColor
 */
class DrawableCenterTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
    ) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * Must be assigned before any of the lazy views below is read; applyAttributes does this as
     * its first step.
     */
    private lateinit var mViewBinding: ViewDrawableCenterTextViewLayoutBinding
    private val mTvTitle by lazy { mViewBinding.label }
    private val mIvIconLeft by lazy { mViewBinding.leftIcon }
    private val mIvIconRight by lazy { mViewBinding.rightIcon }

    private var text: String = ""

    init {
        applyAttributes(attributeSet)
    }

    /**
     * 功能描述:
     * 解析属性
     * @param attributeSet
     */
    private fun applyAttributes(attributeSet: AttributeSet?) {
        mViewBinding = ViewDrawableCenterTextViewLayoutBinding.inflate(
            LayoutInflater.from(context),this,true
        )
        if (attributeSet != null) {
            val typedArray = context.obtainStyledAttributes(
                attributeSet,
                R.styleable.DrawableCenterTextView
            )
            // text 文本
            val titleText = typedArray.getString(R.styleable.DrawableCenterTextView_dct_text) ?: ""
            setText(titleText)

            // 文本字体大小
            val textSize = typedArray.getDimension(8, 13.0f )
            // The fallback of 13.0f is treated as pixels because the size is applied with
            // COMPLEX_UNIT_PX, matching getDimension, which returns pixel values.
            setTitleTextSize(TypedValue.COMPLEX_UNIT_PX,textSize)

            // Only overrides the label color when a color list is set; otherwise the color from
            // the inflated layout stays.
            typedArray.getColorStateList(7)?.let {
                setTextColor(it)
            }

            // 左边图
            typedArray.getDrawable(4)?.let { drawable ->
                mIvIconLeft.setImageDrawable(drawable)
                mIvIconLeft.setVisible()
            } ?: mIvIconLeft.setGone()

            // 右边图
            typedArray.getDrawable(5)?.let { drawable ->
                mIvIconRight.setImageDrawable(drawable)
                mIvIconRight.setVisible()
            } ?: mIvIconRight.setGone()

            // The tint is applied to whatever drawable each icon holds after the steps above.
            val tintColorStateList = typedArray.getColorStateList(1)
            tintColorStateList?.let { colorStateList ->
                mIvIconLeft.drawable.tintDrawableWithList(colorStateList)
                mIvIconRight.drawable.tintDrawableWithList(colorStateList)
            }

            // 尺寸
            val iconSize = typedArray.getDimension(3, 0f).let {
                // A size of zero or less counts as unset, so both icons fall back to wrap content;
                // a size of 24.6px becomes 24 because toInt truncates.
                if (it > 0) {
                    it.toInt()
                } else null
            }
            iconSize?.let { size ->
                val layoutParams = LayoutParams(size,size)
                mIvIconLeft.layoutParams = layoutParams
                // The right icon gets its own LayoutParams instance, separate from the left one,
                // so the margins set later on each stay independent.
                mIvIconRight.layoutParams = LayoutParams(size,size)
            } ?: kotlin.run {
                val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
                mIvIconLeft.layoutParams = layoutParams
                mIvIconRight.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
            }

            // icon text 的 padding/margin
            val paddingOrMargin = typedArray.getDimension(0, 0F)
            // This runs after the layout params are replaced, because new params would drop any
            // margins set earlier.
            setDrawablePadding(paddingOrMargin.toInt())
            // Recycled once all attributes are read; the typed array must not be used afterward.
            typedArray.recycle()
        }
    }
    /**
     * 功能描述:
     * 设置文本大小
     */
    fun setTitleTextSize(unit: Int,size: Float) {
        // Unlike setTextSize, the caller chooses the unit here; attribute parsing passes pixels.
        mTvTitle.setTextSize(unit,size)
    }

    /**
     * 功能描述:
     * 获取文本
     */
    fun getText(): String {
        // Reads the label directly, so it reflects any text set through setText.
        return mTvTitle.text.toString()
    }

    /**
     * 功能描述:
     * 设置左边图标
     * @param res
     */
    fun setDrawableLeft(
        @DrawableRes res: Int
    ) {
        mIvIconLeft.setImageResource(res)
        // A resource id of 0 hides the icon; any other id shows it.
        if (res == 0) {
            mIvIconLeft.setGone()
        } else {
            mIvIconLeft.setVisible()
        }
    }

    /**
     * 功能描述:
     * drawable和text的间隙
     * @param padding
     */
    fun setDrawablePadding(
        padding: Int
    ) {
        (mIvIconLeft.layoutParams as MarginLayoutParams).rightMargin = padding
        (mIvIconRight.layoutParams as MarginLayoutParams).leftMargin = padding
    }

    /**
     * 功能描述:
     * 设置右边图标
     * @param res
     */
    fun setDrawableRight(
        @DrawableRes res: Int
    ) {
        mIvIconRight.setImageResource(res)
        // Same rule as setDrawableLeft: an id of 0 hides the right icon.
        if (res == 0) {
            mIvIconRight.setGone()
        } else {
            mIvIconRight.setVisible()
        }
    }

    override fun setSelected(selected: Boolean) {
        // Each child mirrors the selected flag so selector drawables and color lists switch
        // together with this view.
        mTvTitle.isSelected = selected
        mIvIconLeft.isSelected = selected
        mIvIconRight.isSelected = selected
        super.setSelected(selected)
    }

    /**
     * 功能描述:
     * 设置文本标题
     * @param text
     */
    fun setText(text: String) {
        this.text = text
        mTvTitle.text = text
    }

    /**
     * 功能描述:
     * 设置文本字体颜色
     * @param color
     */
    fun setTextColor(color: Int) {
        // Takes a resolved color value, not a resource id; the ColorStateList overload below
        // covers per-state colors.
        mTvTitle.setTextColor(color)
    }

    /**
     * 功能描述:
     * 设置字体大小
     * @param size
     */
    fun setTextSize(size: Float) {
        // This setter reads size as scaled pixels, so 13f here differs from the 13f pixel default
        // used during attribute parsing.
        mTvTitle.textSize = size
    }

    /**
     * 功能描述:
     * 设置文本颜色
     * @param colors
     */
    fun setTextColor(colors: ColorStateList) {
        mTvTitle.setTextColor(colors)
    }

}
