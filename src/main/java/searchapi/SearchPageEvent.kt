package searchapi

import callback.ResponseCallback
import com.draleren.expressnews.kotlin.repository.net.api.ApiServiceLocator
import correction.ErrorCorrectionRequest
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The keyword requests of a search page: suggestions while typing (the search history is sent
 * along) and corrected keywords when a search found nothing. The type is the search tab's key
 * (0 deals, 1 products, 2 posts, 3 guides). Answers (PagedListBean) reach the callback's onResult,
 * failures its onError, off the main thread, with the given tag.
 */
class SearchPageEvent {
    private val correction = ErrorCorrectionRequest()
    private var suggestions: Disposable? = null

    fun loadSuggestions(keyword: String, history: List<String>, type: Int, tag: Any?, callback: ResponseCallback) {
        suggestions?.dispose()
        val api = ApiServiceLocator.getSearchCorrectionApi()
        val words = history.joinToString(",")
        val call = when (type) {
            0 -> api.getDealSuggestion(keyword, words)
            1 -> api.getSpSuggestion(keyword, words)
            else -> api.getArticleSuggestion(keyword, words)
        }
        suggestions = call.subscribeOn(Schedulers.io())
            .subscribe({ callback.onResult(it, tag) }, { callback.onError(it, tag) })
    }

    fun loadErrorCorrection(keyword: String, type: Int, tag: Any?, callback: ResponseCallback) {
        correction.request(keyword, type, tag, object : ResponseCallback {
            override fun onSuccess(result: Any?, tag: Any?) = callback.onResult(result, tag)

            override fun onFailure(error: Any?, tag: Any?) = callback.onError(error, tag)
        })
    }

    /** Drops the answers of the requests still running. */
    fun release() {
        correction.cancel()
        suggestions?.dispose()
        suggestions = null
    }
}
