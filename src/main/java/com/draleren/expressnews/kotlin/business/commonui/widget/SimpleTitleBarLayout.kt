/*
 * A title bar that inflates its layout into itself and styles it from XML attributes. It has a
 * title, a back icon and back text that both call onBackPressed, two optional right icons and an
 * optional right text. Attributes are read once in init, and after that code changes the parts
 * through the exposed views. When no attributes are given, the inflated layout keeps its own
 * defaults and no back click listeners are set.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.belvonor.android.R
import com.belvonor.android.databinding.ViewTitleBarSimpleBinding
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.kotlin.utils.tintDrawableWithList

/**
 * @description 简单标题栏布局
 */
class SimpleTitleBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    
    lateinit var mDataBinding: ViewTitleBarSimpleBinding
    
    init {
        // Inflated with attachToRoot true, so the bar's views become children of this FrameLayout.
        mDataBinding =
            ViewTitleBarSimpleBinding.inflate(LayoutInflater.from(context), this, true)
        
        // Everything below, including the back click handlers, happens only when attrs is
        // non-null, as when the bar is declared in XML.
        if (attrs != null) {
            //获取自定义属性
            val a = context.obtainStyledAttributes(attrs, R.styleable.SimpleTitleBarLayout)
            mDataBinding.run {
                // When the attributes are absent, the title color defaults to black and the title
                // text to null.
                tvNavTitle.setTextColor(a.getColor(R.styleable.SimpleTitleBarLayout_stbl_title_color, Color.BLACK))
                tvNavTitle.text = a.getString(R.styleable.SimpleTitleBarLayout_stbl_title)
                
                //显示左侧返回按钮
                if (a.getBoolean(R.styleable.SimpleTitleBarLayout_stbl_back_icon_visible, true)) {
                    ivNavLeft.setVisible()
                    a.getDrawable(R.styleable.SimpleTitleBarLayout_stbl_back_icon)?.let {
                        ivNavLeft.setImageDrawable(it)
                    }
                    a.getColorStateList(R.styleable.SimpleTitleBarLayout_stbl_back_icon_tint)?.let {
                        ivNavLeft.drawable.tintDrawableWithList(it)
                    }
                } else {
                    ivNavLeft.setGone()
                }
                // The cast requires the view's context to be an Activity itself; any other
                // context, such as a wrapper, throws ClassCastException on click.
                ivNavLeft.setOnThrottleClickListener { (context as Activity).onBackPressed() }
                
                //显示左侧返回文字
                tvNavLeft.run {
                    // The back text is visible by default, and its color defaults to #666666 when
                    // no color is given.
                    visibility = if (a.getBoolean(R.styleable.SimpleTitleBarLayout_stbl_sub_text_visible, true)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    text = a.getString(R.styleable.SimpleTitleBarLayout_stbl_sub_text_value)
                    setTextColor(a.getColor(R.styleable.SimpleTitleBarLayout_stbl_sub_text_color, Color.parseColor("#666666")))
                    // The style integer is passed to Typeface.defaultFromStyle, so it should be
                    // one of the Typeface style constants; it falls back to NORMAL when absent.
                    typeface = Typeface.defaultFromStyle(a.getInteger(R.styleable.SimpleTitleBarLayout_stbl_sub_text_style, Typeface.NORMAL))
                    setOnThrottleClickListener { (context as Activity).onBackPressed() }
                }
                
                //显示右侧图片按钮
                ivNavRight2.run {
                    // Both right icons and the right text stay hidden unless their visible
                    // attribute is true.
                    if (a.getBoolean(R.styleable.SimpleTitleBarLayout_stbl_right_icon2_visible, false)) {
                        setVisible()
                        a.getDrawable(R.styleable.SimpleTitleBarLayout_stbl_right_icon2)?.let {
                            ivNavRight2.setImageDrawable(it)
                        }
                        a.getColorStateList(R.styleable.SimpleTitleBarLayout_stbl_right_icon2_tint)?.let {
                            ivNavRight2.drawable.tintDrawableWithList(it)
                        }
                    } else {
                        setGone()
                    }
                }
                
                //显示右侧图片按钮
                ivNavRight.run {
                    if (a.getBoolean(R.styleable.SimpleTitleBarLayout_stbl_right_visible, false)) {
                        setVisible()
                        a.getDrawable(R.styleable.SimpleTitleBarLayout_stbl_right_icon)?.let {
                            ivNavRight.setImageDrawable(it)
                        }
                        a.getColorStateList(R.styleable.SimpleTitleBarLayout_stbl_right_tint)?.let {
                            ivNavRight.drawable.tintDrawableWithList(it)
                        }
                    } else {
                        setGone()
                    }
                }
                
                //显示右侧文字按钮
                tvNavRightText.run {
                    if (a.getBoolean(R.styleable.SimpleTitleBarLayout_stbl_right_text_visible, false)) {
                        setVisible()
                        text = a.getString(R.styleable.SimpleTitleBarLayout_stbl_right_text_value)
                        setTextColor(a.getColor(R.styleable.SimpleTitleBarLayout_stbl_right_text_color, Color.parseColor("#666666")))
                        typeface = Typeface.defaultFromStyle(a.getInteger(R.styleable.SimpleTitleBarLayout_stbl_right_text_style, Typeface.NORMAL))
                    } else {
                        setGone()
                    }
                }
            }
            // Recycled only after every read, since a TypedArray must not be used once it is
            // recycled.
            a.recycle()
        }
    }
    
    /**
     * These lazy accessors return the same views held by mDataBinding, which init has already set.
     */
    val tvTitle: TextView by lazy { mDataBinding.tvNavTitle }
    val ivLeft: ImageView by lazy { mDataBinding.ivNavLeft }
    val tvLeft: TextView by lazy { mDataBinding.tvNavLeft }
    val ivRight: ImageView by lazy { mDataBinding.ivNavRight }
    val ivRight2: ImageView by lazy { mDataBinding.ivNavRight2 }
    val tvRightText: TextView by lazy { mDataBinding.tvNavRightText }
}
