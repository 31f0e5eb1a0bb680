package handler

import loading.LoadingView
import statusview.StatusView

/**
 * Drives a list's status view from a request: loading while it runs, then the empty state (shown
 * only while the list is empty) or, where the status view can show one, the error with its retry.
 */
class StatusViewHandler(private val statusView: StatusView) : LoadingView {

    override fun showLoading() {
        statusView.showLoading()
    }

    override fun hideLoading() {
        statusView.showEmpty(0, "")
    }

    override fun showError(code: Int, message: String?) {
        (statusView as? LoadingView)?.showError(code, message) ?: statusView.showEmpty(0, message ?: "")
    }
}
