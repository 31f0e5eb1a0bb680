package ka

import com.scwang.smart.refresh.layout.api.RefreshLayout
import loading.LoadingView

/**
 * Ends a pull-to-refresh layout's refresh or load-more when the request is done, and lets it load
 * more only while pages follow.
 */
open class RefreshLayoutCallback(private val refreshLayout: RefreshLayout?) : LoadingView {

    override fun hideLoading() {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    override fun setLoadMore(hasMore: Boolean) {
        refreshLayout?.setEnableLoadMore(hasMore)
    }

    override fun showError(code: Int, message: String?) {
        refreshLayout?.finishRefresh(false)
        refreshLayout?.finishLoadMore(false)
    }
}
