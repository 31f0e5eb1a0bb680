package converter

import com.renvatec.api.BaseBeanV2
import paging.PagedResult2

/**
 * Turns a list response into a page. With [moreRule] 1 the response's hasMore flag tells whether
 * more pages follow; with 2 it is worked out from page, size and total, and the flag is used only
 * when the response gave no total.
 */
fun <T> BaseBeanV2<out List<T>?>.toPagedResult(moreRule: Int): PagedResult2<T> =
    PagedResult2(data, page, size, total, hasMoreAt(moreRule, page))

/** Whether more pages follow [shownPage], by [moreRule] as toPagedResult reads it. */
internal fun BaseBeanV2<*>.hasMoreAt(moreRule: Int, shownPage: Int): Boolean =
    if (moreRule == 2 && total > 0) shownPage * size < total else hasMore

/** The same, with each item paired with the view type that shows it. */
fun <T> BaseBeanV2<out List<T>?>.toPagedResult(viewType: Int, moreRule: Int): PagedResult2<Pair<Int, T>> {
    val paged = toPagedResult(moreRule)
    return PagedResult2(paged.items?.map { viewType to it }, paged.page, paged.size, paged.total, paged.hasMore)
}
