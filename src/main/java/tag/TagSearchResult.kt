package tag

/**
 * The answer of the aggregation label search.
 */
class TagSearchResult
