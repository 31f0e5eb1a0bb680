/*
 * Search conditions for a post list: a keyword plus HashSets of selected category and seller IDs.
 * equalsFields returns false for a null target and otherwise returns true only when the keyword
 * and both sets match.
 */
package app.deal.model

/**
 * 帖子列表搜索条件
 */
class SearchState {
    /* 搜索关键词 */
    var keyword: String = ""
    /* 搜索品类列表 */
    var selectedCategoryIds: HashSet<String> = HashSet()
    /* 搜索商家列表 */
    var selectedSellerIds: HashSet<String> = HashSet()

    // 搜索区域相同
    fun equalsFields(target: SearchState?): Boolean {
        target ?: return false

        if (keyword != target.keyword) {
            return false
        }
        // Comparing sizes before containsAll gives set equality: {a} against {a, b} would pass
        // containsAll on this side alone.
        if (selectedCategoryIds.size != target.selectedCategoryIds.size) {
            return false
        }
        if (!selectedCategoryIds.containsAll(target.selectedCategoryIds)) {
            return false
        }
        if (selectedSellerIds.size != target.selectedSellerIds.size) {
            return false
        }
        if (!selectedSellerIds.containsAll(target.selectedSellerIds)) {
            return false
        }

        return true
    }
}
