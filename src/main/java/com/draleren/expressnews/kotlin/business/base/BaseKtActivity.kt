/*
 * Gives subclassing activities a shared creation sequence and a swipe-to-go-back frame. onCreate
 * clears a fixed orientation for translucent windows on API 26 and wraps the window content in a
 * SlideBackLayout. It then builds the view through createContentView and runs initData3 followed
 * by loadData4. The slide callbacks fade the dark backdrop while the page moves and close the
 * activity without animation once the swipe completes, and pending work posted to handler is
 * dropped in onDestroy.
 */
package com.draleren.expressnews.kotlin.business.base

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.mb.library.ui.activity.BaseActivity
import com.mb.library.ui.slideback.SlideBackLayout
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.logInfo
import com.draleren.expressnews.utils.ToastUtils

abstract class BaseKtActivity : BaseActivity(), BaseKtPage, SlideBackLayout.OnSlideBackListener {
  private val contextLazy: Context by lazy {
    this
  }

  // Clears the requested orientation of this activity through reflection
  @TargetApi(Build.VERSION_CODES.O)
  private fun resetOrientation(): Boolean {
    // Stays false when the field is missing or inaccessible, because every exception is caught and
    // only printed.
    var result = false
    try {
      val field = Activity::class.java.getDeclaredField("mActivityInfo")
      field.isAccessible = true
      val acticityInfo = field.get(this) as ActivityInfo
      acticityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
      field.isAccessible = false
      result = true
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return result
  }

  private lateinit var slideBackLayout: SlideBackLayout

  private lateinit var contentView: View

  // Wraps the window content in a SlideBackLayout
  private fun setupSlideBack() {
    slideBackLayout = SlideBackLayout(this)
    slideBackLayout.setOnSlideBackCompleteListener(this)
    // Must run after super.onCreate and before setContentView: the decor view's first child, which
    // contains android.R.id.content, is moved inside slideBackLayout, so content set afterwards
    // lands inside the sliding frame.
    val childLayout = window.decorView as ViewGroup
    val contentLayout = childLayout.getChildAt(0)
    childLayout.removeView(contentLayout)
    slideBackLayout.addView(contentLayout)
    childLayout.addView(slideBackLayout)
    // Black at alpha 0xA0 (160 of 255) sits behind the content, and onSlide fades it out. The
    // window's background goes onto the content, so the black shows only while the page slides.
    val windowBackground = childLayout.background
    childLayout.background = ColorDrawable(Color.argb(0xA0, 0, 0, 0))
    contentLayout.background = windowBackground
    // Sliding starts off; subclasses turn it on through setSlideBackEnabled.
    setSlideBackEnabled(false)
  }

  // Asks the hidden ActivityInfo.isTranslucentOrFloating for the window style
  private fun isTranslucentWindow(): Boolean {
    // Any reflection failure leaves false, so on error the orientation is kept as declared.
    var result = false
    var typedArray: TypedArray? = null
    try {
      val styleableClass = Class.forName("com.android.internal.R\$styleable")
      val fieldWindow = styleableClass.getField("Window")
      val stylable = fieldWindow.get(null) as IntArray
      typedArray = this.obtainStyledAttributes(stylable)
      val activityOptionsClass = ActivityInfo::class.java
      val getActivityOptions = activityOptionsClass.getMethod("isTranslucentOrFloating", TypedArray::class.java)
      getActivityOptions.isAccessible = true
      result = (getActivityOptions.invoke(null, typedArray) as Boolean)
      getActivityOptions.isAccessible = false
    } catch (e: Exception) {
      e.printStackTrace()
    } finally {
      // Recycled in finally so the styled attributes are released even when the reflective call
      // throws.
      typedArray?.recycle()
    }
    return result
  }

  /**
   * Both toggles go through slideBackLayout, so calling either before setupSlideBack has run
   * throws because the lateinit field is still unset.
   */
  open fun setSlideBackEnabled(enabled: Boolean) {
    slideBackLayout.setSlideEnabled(enabled)
  }

  open fun setSlideBackEdgeOnly(edgeOnly: Boolean) {
    slideBackLayout.setEdgeOnly(edgeOnly)
  }

  /**
   * Bound to the main looper, so posted work runs on the UI thread; its queue is cleared in
   * onDestroy.
   */
  protected val handler = Handler(Looper.getMainLooper())

  val activityContext: Context
    get() = contextLazy

  override fun onSlide(f: Float) {
    val childLayout = window.decorView as ViewGroup
    // ColorDrawable scales its 0xA0 by this: f = 0 keeps 160, f = 0.5 gives 80, f = 1 gives 0.
    childLayout.background.alpha = (0xFF * (1 - f)).toInt()
  }

  override fun onSlideBackComplete() {
    finish()
    // Zero for both animations, so no exit transition plays after the page has already slid off
    // screen.
    overridePendingTransition(0, 0)
  }

  override fun onSlideBackCancel() {

  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    logDebug("BaseActivity.onActivityResult: requestCode = $requestCode, resultCode = $resultCode")
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Runs before super.onCreate, and only on API 26 with a translucent or floating window style.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentWindow()) {
      resetOrientation()
    }
    super.onCreate(savedInstanceState)
    setupSlideBack()
    // createContentView sits outside the try block, so its exceptions escape onCreate instead of
    // closing the page.
    contentView = createContentView(layoutInflater, findViewById(android.R.id.content), savedInstanceState)
    setContentView(contentView)
    try {
      initData3(savedInstanceState)
      loadData4()
    } catch (e: java.lang.Exception) {
      e.printStackTrace()
      logInfo(e.message)
      finish()
      ToastUtils.showStyled("页面加载异常")
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Drops all pending callbacks and messages on mainHandler and handler so none run after destroy.
    mainHandler.removeCallbacksAndMessages(null)
    handler.removeCallbacksAndMessages(null)
  }

  override fun onStop() {
    super.onStop()
  }

  override fun onPause() {
    super.onPause()
  }

  override fun onStart() {
    super.onStart()
  }

  override fun onResume() {
    super.onResume()
  }
}
