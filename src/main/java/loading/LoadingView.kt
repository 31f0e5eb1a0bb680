package loading

/**
 * What shows a request's state on screen: loading, done, whether more pages can be loaded, and
 * an error.
 */
interface LoadingView {
    fun showLoading() {}

    fun hideLoading() {}

    fun setLoadMore(hasMore: Boolean) {}

    fun showError(code: Int, message: String?) {}
}
