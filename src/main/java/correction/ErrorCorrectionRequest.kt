package correction

import callback.ResponseCallback
import com.draleren.expressnews.kotlin.repository.net.api.ApiServiceLocator
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Asks the search service for corrected keywords when a search found nothing. The type is the
 * search tab's key (0 deals, 1 products, 2 posts, 3 guides). The answer, a PagedListBean, or the
 * error reaches the callback off the main thread, with the given tag.
 */
class ErrorCorrectionRequest {
    private var disposable: Disposable? = null

    fun request(keyword: String, type: Int, tag: Any?, callback: ResponseCallback) {
        cancel()
        val api = ApiServiceLocator.getSearchCorrectionApi()
        val call = when (type) {
            0 -> api.getDealCorrection(keyword)
            1 -> api.getSpCorrection(keyword)
            2 -> api.getPostCorrection(keyword)
            else -> api.getArticleCorrection(keyword)
        }
        callback.onStart(tag)
        disposable = call.subscribeOn(Schedulers.io())
            .subscribe({ callback.onSuccess(it, tag) }, { callback.onFailure(it, tag) })
    }

    /** Drops the answer of a request still running. */
    fun cancel() {
        disposable?.dispose()
        disposable = null
    }
}
