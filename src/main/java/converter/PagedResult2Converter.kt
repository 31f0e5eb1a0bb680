package converter

import com.renvatec.api.BaseBeanV2
import paging.PagedResult2

/**
 * As toPagedResult, with the page asked for standing in when the response names no page (also in
 * rule 2's page * size < total).
 */
fun <T> BaseBeanV2<out List<T>?>.toPagedResult2(moreRule: Int, requestedPage: Int): PagedResult2<T> {
    val paged = toPagedResult(moreRule)
    if (page <= 0) paged.page = requestedPage
    if (moreRule == 2 && total > 0) paged.hasMore = paged.page * size < total
    return paged
}
