/*
 * Serializable holder of three HotBrand lists, for stores, brands and tags, each starting empty.
 */
package app.deal.model

import dd.HotBrand
import java.io.Serializable

/**
 * 商家、品牌、热门标签排行榜数据类
 */
class HotRankings : Serializable {
    var hotStores: ArrayList<HotBrand> = ArrayList()
    var hotBrands: ArrayList<HotBrand> = ArrayList()
    var hotTags: ArrayList<HotBrand> = ArrayList()
}
