package statusview

interface StatusView {
    fun showLoading()
    fun showEmpty(itemCount: Int, hint: String)
    val status: Int
    fun hide()

    /** A status view whose retry button calls back. */
    interface RetryAware {
        fun setRetryListener(listener: (() -> Unit)?)
    }
}
