/*
 * Shows a follow button whose text, colours, background and icon reflect the relationship with
 * another user. Styling is read once from XML attributes during construction and kept in private
 * fields. bindUser checks the session and feature flag, then passes the user's flags to
 * updateState, which picks one of four display states. setAddIconVisible only stores a flag that
 * updateState reads later, so it has to be called before binding to have any effect.
 */
package com.mb.library.ui.widget.user.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvonor.android.R.styleable
import com.belvonor.android.databinding.UserFollowWidgetLayoutBinding
import com.draleren.expressnews.kotlin.utils.Location2
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import com.draleren.expressnews.user.UserSession
import config.FeatureFlags
import user.UserInfo
import uk.co.com.belvonor.android.R

/**
 * 用户关注组件
 * 
 * 根据用户身份、关注关系自动显示为：已关注、互相关注、关注、解除拉黑等状态
 * 用户为空、未登录、用户本人或功能未开启时不显示
 */
class UserFollowWidget @JvmOverloads constructor(
    context: Context, 
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {
    
    // 直接访问视图
    lateinit var mDataBinding: UserFollowWidgetLayoutBinding
    /**
     * These take their defaults from applyStyledAttributes, also when the widget is built
     * without an AttributeSet.
     */
    private var addBgRes = 0
    /**
     * Background for the followed and mutual states; addBgRes above serves the blocked and
     * not-followed states.
     */
    private var hasAddBgRes = 0
    private var followTextColor = 0
    private var followedTextColor = 0
    private var addIconRes = 0
    private var followedIconRes = 0
    /**
     * When true, the followed branch of updateState passes this widget to Location2().hideDelayed
     * with 2000 and 0.
     */
    private var autoDismiss = false
    /**
     * Read only by the not-followed branch, and false until setAddIconVisible(true), so by default
     * the add icon stays hidden there.
     */
    private var addIconVisible = false
    
    /**
     * Both lazy views read mDataBinding on first access, so they can only be touched after init
     * has inflated the layout.
     */
    private val addIcon: ImageView by lazy {
        mDataBinding.addIcon
    }
    
    val followText: TextView by lazy {
        mDataBinding.followBtn
    }
    
    /**
     * Inflation has to come first because applyStyledAttributes sets size and style on followText,
     * whose lazy getter reads mDataBinding.
     */
    init {
        mDataBinding = UserFollowWidgetLayoutBinding.inflate(LayoutInflater.from(this.context), this, true)
        applyStyledAttributes(context, attributeSet)
    }
    
    private fun applyStyledAttributes(context: Context, attrs: AttributeSet?) {
        attrs.let {
            // The styled attributes are read by position: 0 add background, 1 followed background,
            // 2 add icon, 3 followed icon, 4 autoDismiss, 5 follow colour, 6 followed colour, 7
            // text size, 8 text style. Each read falls back to the default given beside it.
            val typedArray = context.obtainStyledAttributes(it, styleable.UserFollowWidget)
            
            // 按 UserFollowWidget 属性数组中的下标读取
            autoDismiss = typedArray.getBoolean(4, false)
            addBgRes = typedArray.getResourceId(
                0, 
                R.drawable.shape_follow_add_bg
            )
            hasAddBgRes = typedArray.getResourceId(
                1, 
                R.drawable.shape_follow_has_add_bg
            )
            followTextColor = typedArray.getColor(
                5, 
                resources.getColor(R.color.dm_main)
            )
            followedTextColor = typedArray.getColor(
                6, 
                resources.getColor(R.color.color_999)
            )
            addIconRes = typedArray.getResourceId(
                2, 
                R.drawable.user_profile_add_fans_d_red
            )
            followedIconRes = typedArray.getResourceId(
                3, 
                R.drawable.add_followme_icon
            )
            val textStyle = typedArray.getInteger(8, Typeface.BOLD)
            val textSize = typedArray.getInteger(7, 12)
            
            // TextView.textSize is set in sp, so the default of 12 gives 12sp text, and the
            // default style is bold.
            followText.textSize = textSize.toFloat()
            followText.setTypeface(followText.typeface, textStyle)

            // The TypedArray goes back to the system here, after every value has been copied into
            // fields.
            typedArray.recycle()
        }
    }
    
    /**
     * 核心绑定方法
     *
     * @param user 用户信息
     * @param visible 已关注时是否显示
     */
    fun bind(user: UserInfo?, visible: Boolean){
        // bind always passes checkBlack as false, so the blocked state can never be reached
        // through this entry point.
        bindUser(user, visible, false)
    }

    fun bindUser(user: UserInfo?, visible: Boolean, checkBlack: Boolean = false) {
        // 检查可见性：
        // 1. 用户为 null -> 不显示
        // 2. 未登录 -> 不显示
        // 3. 是当前用户 -> 不显示
        // 4. 功能未开启 -> 不显示
        if (user == null || 
            !UserSession.isLoggedIn() || 
            user.id == UserSession.getUserId() || 
            !FeatureFlags.USER_FOLLOW_WIDGET_ENABLE) {
            // The method returns without calling updateState, so the text and icon from any
            // earlier binding stay in place while the view is gone.
            setGone(this)
            return
        }
        
        setVisible(this)
        updateState(
            visible,
            isFollowingMe = user.isFollowingMe,
            isFollowed = user.isFollowed,
            isBlocked = checkBlack && user.isBlack()
        )
    }
    
    /**
     * 更新组件状态
     * 
     * @param isFollowingMe 关注者是否关注我
     * @param isFollowed 是否已关注该用户
     * @param isBlocked 是否是黑名单用户
     */

    fun updateState(
        onlyHasDisplay: Boolean, 
        isFollowingMe: Boolean, 
        isFollowed: Boolean,
         isBlocked: Boolean
    ) {

        // Branch order sets priority. For example, with isBlocked true and isFollowed true, the
        // unblock label is shown, and onlyHasDisplay is never consulted.
        when {
            // 被拉黑状态：显示解除拉黑
            isBlocked -> {
                setGone(addIcon)
                setBackgroundResource(addBgRes)
                followText.text = "解除拉黑"
                followText.setTextColor(followTextColor)
                setVisible(this)
            }
            
            // 未关注状态：显示关注
            !isFollowed -> {
                setBackgroundResource(addBgRes)
                if (addIconVisible) {
                    setVisible(addIcon)
                    addIcon.setImageResource(addIconRes)
                }else
                    setGone(addIcon)
                followText.text = "关注"
                followText.setTextColor(followTextColor)
                setVisible(this)
            }
            
            // 已关注但 onlyHasDisplay 为 false 时隐藏
            !onlyHasDisplay -> {
                setGone(this)
            }
            
            // 已关注状态：显示已关注或互相关注
            else -> {
                setVisible(this)
                followText.setTextColor(followedTextColor)
                setBackgroundResource(hasAddBgRes)
                
                // Mutual follow uses followedIconRes. A one-way follow hides the icon, so a mutual
                // icon left from an earlier state does not carry over.
                if (isFollowingMe) {
                    setVisible(addIcon)
                    addIcon.setImageResource(followedIconRes)
                    followText.text = "相互关注"
                } else {
                    setGone(addIcon)
                    followText.text = "已关注"
                }
                
                // 自动消失处理
                if (autoDismiss) {
                    Location2().hideDelayed(this, 2000, 0)
                }
            }
        }
    }

    /**
     * 调整布局内边距
     */
    fun adjustLayoutPadding() {
        // The !! throws if the inflated layout has no follow_layout. Inside this FrameLayout
        // subclass, LayoutParams refers to FrameLayout.LayoutParams, which fixes the height at
        // 23dp and adds 9dp of padding on each side.
        val layout = findViewById<LinearLayout>(R.id.follow_layout)!!
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, this.viewDpToPxInt(23))
        layout.layoutParams = lp
        val hPadding = layout.viewDpToPxInt(9)
        layout.setPadding(hPadding, 0, hPadding, 0)
    }
    
    /**
     * 设置添加图标可见性
     */
    fun setAddIconVisible(visible: Boolean) {
        // Nothing is redrawn here; the value applies on the next updateState call that reaches the
        // not-followed branch.
        addIconVisible = visible
    }
}
