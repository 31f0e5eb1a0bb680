/*
 * Holds the discount part of a search: a type code, a text and min/max bounds kept as strings;
 * equalsFields returns false for a null target and otherwise requires all four fields to match
 * exactly.
 */
package app.deal.model

import java.io.Serializable

class DealFilter : Serializable {
    @JvmField var dealType = 0
    @JvmField var dealStr = ""
    @JvmField var minDeal = ""
    @JvmField var maxDeal = ""

    /**
     * 比较搜索区域的折扣搜索信息是否相同
     * @param target 需要比较的折扣信息
     * @return true:相同 false:不同
     */
    fun equalsFields(target: DealFilter?): Boolean {
        target?: return false

        return dealType == target.dealType
                && dealStr == target.dealStr
                && minDeal == target.minDeal
                && maxDeal == target.maxDeal
    }
}
