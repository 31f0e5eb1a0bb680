/*
 * Shows a tab label with a left and a right icon, inflated through a view binding in the
 * constructor and filled from XML attributes. setText picks one of two looks. With empty text it
 * shows the default title with a gray arrow and the checkable text color. Otherwise it shows the
 * text, cut to four characters plus an ellipsis, with a red arrow and the main color. setSelected
 * pushes the selected state into all three child views so their selectors follow the tab.
 */
package com.draleren.expressnews.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.belvonor.android.R
import com.belvonor.android.databinding.ViewCenterTabLayoutBinding

/**
 * 功能描述:
 * 其中包含
 * mIvIconLeft
 * mTvTitle
 * mIvIconRight
 */
class CenterTabViewLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
    ) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * Assigned first in applyAttributes; the lazy view fields below read it, so none of them may
     * be touched before inflation.
     */
    private lateinit var mViewBinding: ViewCenterTabLayoutBinding
    private val mTvTitle by lazy { mViewBinding.label }
    private val mIvIconLeft by lazy { mViewBinding.leftIcon }
    private val mIvIconRight by lazy { mViewBinding.rightIcon }

    private var title: String = ""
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
        mViewBinding = ViewCenterTabLayoutBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        if (attributeSet != null) {
            val typedArray = context.obtainStyledAttributes(
                attributeSet,
                R.styleable.CenterTabViewLayout
            )
            // The default title is read before setText runs because the empty-text branch of
            // setText displays it.
            title = typedArray.getString(R.styleable.CenterTabViewLayout_ctvl_default_title) ?: ""
            text = typedArray.getString(R.styleable.CenterTabViewLayout_ctvl_title) ?: ""
            setText(text)
            // 右边图标, 覆盖 setText 设置的默认图标
            typedArray.getDrawable(1).let { drawable ->
                drawable?.let { mIvIconRight.setImageDrawable(it) }
            }
            typedArray.recycle()
        }
    }

    /**
     * 功能描述:
     * 设置右边图标
     * @param res
     */
    private fun setDrawableRight(
        @DrawableRes res: Int
    ) {
        mIvIconRight.setImageResource(res)
    }

    override fun setSelected(selected: Boolean) {
        // Each child mirrors the selected flag so its state-based drawables and color lists switch
        // together with the tab.
        mTvTitle.isSelected = selected
        mIvIconLeft.isSelected = selected
        mIvIconRight.isSelected = selected
        super.setSelected(selected)
    }

    /**
     * 功能描述:
     * 获取文本
     */
    fun getText(): String {
        // Returns what the label shows, not the stored text: the default title when text is empty,
        // or for "abcdefg" the shortened "abcd...".
        return mTvTitle.text.toString()
    }

    /**
     * 功能描述:
     * 设置文本标题
     * @param text
     */
    @SuppressLint("UseCompatLoadingForColorStateLists")
    fun setText(text: String) {
        this.text = text
        // Empty text falls back to the default title. A text of exactly four characters is shown
        // whole, and a longer one keeps its first four characters followed by "...".
        val shownText = if (text.isEmpty()){
            setDrawableRight(uk.co.com.belvonor.android.R.drawable.tab_local_arrow_gray_selector)
            mTvTitle.setTextColor(context.resources.getColorStateList(uk.co.com.belvonor.android.R.color.common_checkable_text_color))
            title
        } else {
            setDrawableRight(uk.co.com.belvonor.android.R.drawable.tab_local_arrow_red_selector)
            mTvTitle.setTextColor(context.resources.getColorStateList(uk.co.com.belvonor.android.R.color.dm_main))
            if (text.length > 4) {
                val headText = text.substring(0, 4)
                "${headText}..."
            } else text
        }
        mTvTitle.text = shownText
    }

}
