package paging

/**
 * One page of a list from the server: its items, which page it is, and whether more follow.
 */
open class PagedResult<T>(
    var items: List<T>? = null,
    var page: Int = 1,
    var size: Int = 0,
    var total: Int = 0,
    var hasMore: Boolean = false,
) {
    /** Page 0 and page 1 both count as the first page. */
    val isFirstPage: Boolean
        get() = page <= 1

    fun isMorePage(): Boolean = hasMore
}
