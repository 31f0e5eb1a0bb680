/*
 * Mutable, serializable category node: each instance carries its key, display name, optional type,
 * sort value, level, two image URLs, optional scheme and a gender-label flag, and holds child
 * nodes of the same class in subCategories, so a whole category tree serializes together. The
 * companion object adds fixed display names and fixed IDs for special categories.
 */
package app.deal.model

import java.io.Serializable

/**
 * Every non-null field starts with a default (empty strings, level 0, an empty child list,
 * showGenderLabel false), so an instance built with no arguments holds no null except type and
 * scheme.
 */
class Category : Serializable {
    /**
     * 品类key
     */
    var id: String = ""
    /**
     * 品类名称
     */
    var name: String = ""
    /**
     * 品类类型
     */
    var type: String? = null
    /**
     * 品类排序
     */
    var sortNum: String = ""
    /**
     * 品类层级
     */
    var level: Int = 0
    /**
     * 品类icon URL
     */
    var imageUrl: String = ""
    /**
     * 品类图片 URL（imageUrl 为空时使用）
     */
    var imgUrl: String = ""
    /**
     * 跳转 scheme
     */
    var scheme: String? = null
    /**
     * 子类目列表
     */
    var subCategories: ArrayList<Category> = ArrayList()
    /**
     * 是否显示性别标签
     */
    var showGenderLabel: Boolean = false

    /**
     * The name constants and ID constants are paired only by their doc comments, not by code;
     * ContentAgg, UgcContentAgg and price have an ID but no name constant, and IDs mix letter case
     * ("Good" next to "new"), so a comparison against them must match case exactly.
     * serialVersionUID is a const in the companion, so it compiles to a static field of Category,
     * where Java serialization reads it as the class version.
     */
    companion object {
        private val TAG = Category::class.java.simpleName

        /*** 精选好货  */
        const val VALUE_CATEGORY_GOOD = "精选好货"
        /*** 推荐好货  */
        const val VALUE_CATEGORY_RECOMMEND = "推荐好货"
        /*** 今日推荐  */
        const val VALUE_CATEGORY_TODAY = "今日推荐"
        /*** 最新  */
        const val VALUE_CATEGORY_NEW = "最新"
        /*** 我看过的  */
        const val VALUE_CATEGORY_SEEN = "我看过的"
        /*** 单品收藏  */
        const val VALUE_CATEGORY_MYFAV = "单品收藏"
        /*** 相似同款  */
        const val VALUE_CATEGORY_SAME = "相似同款"
        /*** 商家  */
        const val VALUE_CATEGORY_STORE = "商家"
        /*** 品牌  */
        const val VALUE_CATEGORY_BRAND = "品牌"
        /*** 标签推荐  */
        const val VALUE_CATEGORY_TAGRECOMMEND = "标签推荐"
        /*** 飙升榜  */
        const val VALUE_CATEGORY_SP_TRENDING = "飙升榜"
        /*** 您可能喜欢的商品  */
        const val VALUE_CATEGORY_SP_GUESSLIKE = "您可能喜欢的商品"
        /*** 全部分类  */
        const val VALUE_CATEGORY_ALLCATEGORY = "全部分类"
        /*** top榜  */
        const val VALUE_CATEGORY_HOT = "Top榜"


        /*** 精选好货  */
        const val VALUE_CATEGORY_ID_GOOD = "Good"
        /*** 推荐好货  */
        const val VALUE_CATEGORY_ID_RECOMMEND = "Recommend"
        /*** 今日推荐  */
        const val VALUE_CATEGORY_ID_TODAY = "Today"
        /*** 最新  */
        const val VALUE_CATEGORY_ID_NEW = "new"
        /*** 我看过的  */
        const val VALUE_CATEGORY_ID_SEEN = "Seen"
        /*** 单品收藏  */
        const val VALUE_CATEGORY_ID_MYFAV = "myfav"
        /*** 相似同款  */
        const val VALUE_CATEGORY_ID_SAME = "Same"
        /*** 内容聚合  */
        const val VALUE_CATEGORY_ID_CONTENTAGG = "ContentAgg"
        /*** 晒单聚合  */
        const val VALUE_CATEGORY_ID_UGCCONTENTAGG = "UgcContentAgg"
        /*** 商家  */
        const val VALUE_CATEGORY_ID_STORE = "store"
        /*** 品牌  */
        const val VALUE_CATEGORY_ID_BRAND = "brand"
        /*** 标签推荐  */
        const val VALUE_CATEGORY_ID_TAGRECOMMEND = "TagRecommend"
        /*** 飙升榜  */
        const val VALUE_CATEGORY_ID_SP_TRENDING = "spTrending"
        /*** 您可能喜欢的商品  */
        const val VALUE_CATEGORY_ID_SP_GUESSLIKE = "GuessLike"

        /*** 价格值  */
        const val VALUE_CATEGORY_ID_PRICE = "price"
        /*** 全部分类ID  */
        const val VALUE_CATEGORY_ID_ALLCATEGORY = "allcategory"
        /*** Top榜  */
        const val VALUE_CATEGORY_ID_HOT = "hot"
        /*** serialVersionUID  */
        private const val serialVersionUID = 1L
    }
}
