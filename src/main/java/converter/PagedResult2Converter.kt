package converter

import com.renvatec.api.BaseBeanV2
import paging.PagedResult2

/**
 * As toPagedResult, with the page asked for standing in when the response names no page (also in
 * rule 2's page * size < total).
 */
fun <T> BaseBeanV2<out List<T>?>.toPagedResult2(moreRule: Int, requestedPage: Int): PagedResult2<T> {
    val shownPage = if (page <= 0) requestedPage else page
    return PagedResult2(data, shownPage, size, total, hasMoreAt(moreRule, shownPage))
}
