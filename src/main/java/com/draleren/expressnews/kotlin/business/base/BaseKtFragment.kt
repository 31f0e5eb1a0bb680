/*
 * Gives Kotlin fragments a view that survives view recreation, one-time setup and a deferred first
 * load. onCreateView builds the root once and reuses it, and onViewCreated runs initLoadingDialog
 * and initData3 only the first time. onResume calls loadData4 through tryLoadData while
 * pendingLoad is still true.
 */
package com.draleren.expressnews.kotlin.business.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mb.library.ui.activity.BaseActivity
import com.mb.library.ui.widget.LoadingDialog
import com.draleren.expressnews.kotlin.utils.logDebug

abstract class BaseKtFragment : Fragment(), BaseKtPage {
  var rootView: View? = null
    get() = field
    private set

  var isViewInitialized = false
    get() = field
    private set

  /**
   * True until the first load, so the first onResume loads data; later resumes pass false and load
   * nothing unless a subclass calls tryLoadData(true).
   */
  private var pendingLoad: Boolean = true

  protected lateinit var hostContext: Context

  protected lateinit var hostActivity: BaseActivity

  protected var isFragmentResumed = false
    private set


  override fun onAttach(context: Context) {
    super.onAttach(context)
    hostContext = context
    // Throws ClassCastException if the host context is not a BaseActivity.
    hostActivity = context as BaseActivity
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View? {
    logDebug("BaseKtFragment.onCreateView:")
    if (rootView == null) {
      rootView = createContentView(inflater, container, savedInstanceState)
    }
    return rootView
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    logDebug("BaseKtFragment.onViewCreated:")
    // rootView is kept, so a second onViewCreated on the same view must not rebuild the dialog or
    // rerun initData3.
    if (isViewInitialized) return
    isViewInitialized = true
    initLoadingDialog()
    initData3(savedInstanceState)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    logDebug("BaseKtFragment.onActivityCreated:")
    super.onActivityCreated(savedInstanceState)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    logDebug("BaseFragment.onActivityResult: requestCode = $requestCode, resultCode = $resultCode")
  }

  private var loadingDialog: LoadingDialog? = null

  private fun initLoadingDialog() {
    loadingDialog = LoadingDialog.create(hostActivity)
  }

  fun dismissLoadingDialog() {
    // Both dialog helpers do nothing until onViewCreated has created the dialog.
    loadingDialog?.dismiss()
  }

  fun showLoadingDialog(message: String? = null) {
    loadingDialog?.apply {
      setCancelable(true)
      setMessage(message)
      show()
    }
  }

  /**
   * Passing false changes nothing and leaves pendingLoad set.
   */
  open fun tryLoadData(isReady: Boolean) {
    if (isReady) {
      pendingLoad = false
      loadData4()
    }
  }

  override fun onResume() {
    logDebug("BaseKtFragment.onResume:")
    super.onResume()
    isFragmentResumed = true
    tryLoadData(pendingLoad)
  }

  override fun onPause() {
    super.onPause()
    isFragmentResumed = false
  }
}
