package app.deal.model

/**
 * 帖子搜索条件: the keyword with the content types and hot keywords chosen in the post search's
 * filter drawer.
 */
class FilterConditionsCache {
    var keyword: String = ""
    val selectedTypeIds: HashSet<String> = HashSet()
    val selectedKeyWordIds: HashSet<String> = HashSet()

    /** Same keyword and the same chosen ids, in any order; a null target never matches. */
    fun equalsFields(target: FilterConditionsCache?): Boolean {
        target ?: return false
        return keyword == target.keyword && selectedTypeIds == target.selectedTypeIds &&
                selectedKeyWordIds == target.selectedKeyWordIds
    }
}
