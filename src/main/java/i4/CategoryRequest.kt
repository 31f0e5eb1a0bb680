package i4

import android.content.Context
import api.SpFavListResponse
import callback.ResponseCallback
import com.renvatec.api.sku.ApiServiceHolder
import com.renvatec.api.sku.ApiSpDataManagerKt
import g5.GuessLikeResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Single-product list requests; each answer reaches the callback on the main thread, tagged with
 * the caller's key.
 */
class CategoryRequest(context: Context) {

    /** One page (from 1) of the user's favourite products, as an SpFavListResponse. */
    fun loadFavList(page: Int, size: Int, callback: ResponseCallback, key: String) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val bean = ApiServiceHolder().getConditionsSpList(mapOf("page" to page, "size" to size, "listType" to "myfav"))
                callback.sendResult(SpFavListResponse(GuessLikeResponse(bean.total, null, ArrayList(bean.data ?: emptyList()))), key)
            } catch (e: Exception) {
                callback.sendFailure(e, key)
            }
        }
    }

    /** One page (from 1) of all subjects, as a SubjectsResponse. */
    fun loadSubjects(page: Int, limit: Int, callback: ResponseCallback, key: String) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val subjects = ApiSpDataManagerKt().getSubjectList(page, limit)
                callback.sendResult(SubjectsResponse(subjects), key)
            } catch (e: Exception) {
                callback.sendFailure(e, key)
            }
        }
    }
}
