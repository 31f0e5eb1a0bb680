package ka

import loading.LoadingView

/**
 * Hands a request's states to several views at once, so that one request can end a refresh layout
 * and update a status view together.
 */
class ErrorHandler(vararg views: LoadingView) : LoadingView {

    private val views: List<LoadingView> = views.toList()

    override fun showLoading() {
        views.forEach { it.showLoading() }
    }

    override fun hideLoading() {
        views.forEach { it.hideLoading() }
    }

    override fun setLoadMore(hasMore: Boolean) {
        views.forEach { it.setLoadMore(hasMore) }
    }

    override fun showError(code: Int, message: String?) {
        views.forEach { it.showError(code, message) }
    }
}
