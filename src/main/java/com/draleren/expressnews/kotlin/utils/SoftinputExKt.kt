/*
 * Shows or hides the soft keyboard for a view and reports keyboard visibility changes for an
 * activity. listenSoftInput picks a path by SDK level. On Android R and later it reads IME window
 * insets on the content view; below that it compares the visible display frame with the content
 * view height on every global layout. Both paths remove their listener when the activity is
 * destroyed.
 */
package com.draleren.expressnews.kotlin.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The view must take focus first, or the keyboard request is skipped with a warning. A positive
 * delay posts the request to the view; zero or less shows it at once.
 */
fun View.showSoftInput2(delayMillis: Long) {
    if (!this.requestFocus()) {
        logWarningMessage("showSoftInput() can not get focus")
        return
    }

    if (delayMillis > 0) {
        postDelayed({
            showSoftInputNow()
        }, delayMillis)
    } else {
        val imm: InputMethodManager? =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    }
}

/**
 * 隐藏软件盘
 */
fun View.hideSoftInput() {
    // A hard cast, unlike the show helpers, which tolerate a null service.
    val imm = context.getSystemService(
        Context.INPUT_METHOD_SERVICE
    ) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * 顯示軟件盤
 */
private fun View.showSoftInputNow() {
    val imm: InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.showSoftInput(this, InputMethodManager.SHOW_FORCED)

}



/**
 * 监听传入View所在Activity，判断软键盘显隐
 *
 * - Android 11(R)及以上通过contentView的OnApplyWindowInsetsListener判断软键盘显隐
 * - 低版本通过changeView的可见区域高度变化判断软键盘显隐
 * - Activity销毁时移除监听
 *
 * @param changeView 用于计算可见区域的View
 * @param listener 输入法状态变化回调
 * @receiver FragmentActivity
 */
fun FragmentActivity.listenSoftInput(
    changeView: ViewGroup,
    listener: OnSoftInputChangedListener,
) {
    // The non-null assertion throws if the activity has no content view.
    val contentView: ViewGroup = this.findViewById(android.R.id.content)!!
    if (SdkVersion.isAndroidROrLater()) {
        // Setting this replaces any insets listener already on contentView, since a view holds
        // only one.
        contentView.setOnApplyWindowInsetsListener { v, insets ->
            onApplyInsets(listener, v, insets)
        }
        lifecycle.addObserver(object: LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        logDebug("Activity destroy 移除监听(android R+)")

                        // Clearing on destroy drops the reference to the caller's listener.
                        contentView.setOnApplyWindowInsetsListener(null)
                    }

                    else -> {}
                }
            }
        })
    } else {
        // Holds state across layouts: a reused Rect, the last reported visibility and a pixel
        // threshold.
        val keyboardLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            private val visibleFrame = Rect()
            private var keyboardVisible = false
            // 100dp in pixels for this activity, for example 300 at density 3.0.
            private val threshold = dpToPxInt(100) // 键盘阈值（约100dp转换为px）

            override fun onGlobalLayout() {
                changeView.getWindowVisibleDisplayFrame(visibleFrame)
                val screenHeight = contentView.height
                // Example: content height 2000 and visible frame height 1200 give a diff of 800.
                // That is above a threshold of 300, so the keyboard counts as shown with height
                // 800.
                val diff = screenHeight - visibleFrame.height()
                val isKeyboardVisible = diff > threshold

                // Only changes are reported. Since keyboardVisible starts false, a hidden keyboard
                // on the first layout reports nothing.
                if (keyboardVisible == isKeyboardVisible) return // 状态未变化直接返回
                keyboardVisible = isKeyboardVisible

                listener.onSoftInputChanged(isKeyboardVisible,diff)
            }
        }

        changeView.viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener)

        // Only onDestroy does work; the other overrides just call super.
        lifecycle.addObserver(object :DefaultLifecycleObserver{
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                logDebug("Activity destroy 移除监听(android R-)")

                changeView.viewTreeObserver.removeOnGlobalLayoutListener(keyboardLayoutListener)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }
        })

    }
}

/**
 * 使用WindowInsets 查看Ime的可见性和大小，例如它的高度
 * @param listener OnSoftInputChangedListener 输入法状态变化回调
 */
private fun onApplyInsets(
    listener: OnSoftInputChangedListener,
    v: View,
    insets: WindowInsets,
): WindowInsets {
    // Unlike the pre-R path, this reports on every insets dispatch, even if visibility has not
    // changed. The height is the IME bottom inset, 0 while hidden.
    listener.onSoftInputChanged(insets.isVisible(WindowInsets.Type.ime()), insets.getInsets(WindowInsets.Type.ime()).bottom)
    // Passing the insets on to the view's own handling keeps the default inset behaviour after
    // notifying the listener.
    return v.onApplyWindowInsets(insets)
}
