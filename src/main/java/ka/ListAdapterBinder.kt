package ka

import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import statusview.StatusView

/**
 * A refresh layout over a list: besides ending refresh and load-more, it shows the loading or
 * empty state over the list while the adapter holds no items.
 */
class ListAdapterBinder(
    refreshLayout: RefreshLayout?,
    private val statusView: StatusView?,
    private val adapter: RecyclerView.Adapter<*>,
) : RefreshLayoutCallback(refreshLayout) {

    override fun showLoading() {
        if (adapter.itemCount == 0) {
            statusView?.showLoading()
        }
    }

    override fun hideLoading() {
        super.hideLoading()
        statusView?.showEmpty(adapter.itemCount, "")
    }

    override fun showError(code: Int, message: String?) {
        super.showError(code, message)
        statusView?.showEmpty(adapter.itemCount, message ?: "")
    }
}
