/*
 * Search-area state: keyword and price bounds as strings, a DealFilter, and three HashSets of
 * selected category, seller and brand IDs. equalsFields returns false for a null target and
 * otherwise requires every part to match, checking the strings first, then the DealFilter, then
 * each set.
 */
package app.deal.model

import java.io.Serializable

class SearchParams : Serializable {
    // 关键词搜索
    var mKeyword = ""
    // 价格搜索
    var minPrice = ""
    var maxPrice = ""
    // 折扣搜索
    var spFilterDeal = DealFilter()
    // 已选择的类目ID列表
    var mSelectedSPCIds: HashSet<String> = HashSet()
    // 已选择的商家ID列表
    var mSelectedSpSIds: HashSet<String> = HashSet()
    // 已选择的品牌ID列表
    var mSelectedSpBIds: HashSet<String> = HashSet()

    /**
     * 搜索区域相同
     */
    fun equalsFields(target: SearchParams?): Boolean {
        target?: return false

        if (mKeyword != target.mKeyword) {
            return false
        }

        if (minPrice != target.minPrice) {
            return false
        }

        if (maxPrice != target.maxPrice) {
            return false
        }

        if (!spFilterDeal.equalsFields(target.spFilterDeal)) {
            return false
        }

        // Equal sizes plus containsAll give set equality, because a HashSet holds no duplicates;
        // for example, {a, b} against {a} passes containsAll but fails here on size.
        if (mSelectedSPCIds.size != target.mSelectedSPCIds.size) {
            return false
        }

        // With sizes equal, {a, b} against {a, c} fails on c, so any differing element returns
        // false.
        if (!mSelectedSPCIds.containsAll(target.mSelectedSPCIds)) {
            return false
        }

        if (mSelectedSpSIds.size != target.mSelectedSpSIds.size) {
            return false
        }

        if (!mSelectedSpSIds.containsAll(target.mSelectedSpSIds)) {
            return false
        }

        if (mSelectedSpBIds.size != target.mSelectedSpBIds.size) {
            return false
        }

        if (!mSelectedSpBIds.containsAll(target.mSelectedSpBIds)) {
            return false
        }

        return true
    }
}
