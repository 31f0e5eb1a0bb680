package handler

import android.app.Activity
import android.content.Context
import com.mb.library.ui.widget.LoadingDialog
import loading.LoadingView

/**
 * Shows a request's loading state (showLoading to hideLoading) as a spinner dialog over the activity
 * the context belongs to. Without an activity, or once it is finishing, nothing is shown.
 */
class ActivityHolder(private val context: Context?) : LoadingView {

    private var dialog: LoadingDialog? = null

    /**
     * A load of a screen that shows its loads in its own list and ends none of them here begins:
     * nothing is put over the screen.
     */
    fun show() {
    }

    override fun showLoading() {
        val activity = context as? Activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        val loading = dialog ?: LoadingDialog(activity).also { dialog = it }
        if (!loading.isShowing) {
            loading.show()
        }
    }

    fun hide() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }

    /** Drops the dialog, so the next showLoading starts afresh. */
    fun reset() {
        hide()
        dialog = null
    }

    override fun hideLoading() = hide()

    override fun showError(code: Int, message: String?) = hide()
}
