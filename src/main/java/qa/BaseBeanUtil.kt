package qa

import com.renvatec.api.BaseBeanV2
import converter.toPagedResult
import paging.PagedResult2

/**
 * Turns list responses into pages (see toPagedResult for moreRule) or into lists, optionally
 * pairing each item with the view type (businessKey) that shows it.
 */
object BaseBeanUtil {

    @JvmStatic
    fun <T> toPagedResult(bean: BaseBeanV2<out List<T>?>, moreRule: Int): PagedResult2<T> =
        bean.toPagedResult(moreRule)

    @JvmStatic
    fun <T> toPagedResult(bean: BaseBeanV2<out List<T>?>, businessKey: Int, moreRule: Int): PagedResult2<Pair<Int, T>> =
        bean.toPagedResult(businessKey, moreRule)

    @JvmStatic
    fun <T> toListResult(items: List<T>, businessKey: Int): List<Pair<Int, T>> =
        items.map { businessKey to it }
}
