package paging

/**
 * A page of the newer list APIs; handled everywhere a PagedResult is.
 */
class PagedResult2<T>(
    items: List<T>? = null,
    page: Int = 1,
    size: Int = 0,
    total: Int = 0,
    hasMore: Boolean = false,
) : PagedResult<T>(items, page, size, total, hasMore)
