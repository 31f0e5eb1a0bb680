/*
 * Holds one search response: deals, suggestions, single products, guide posts, related tags, hot
 * words and counts. Every field except oc has a private setter, so outside code can only read it.
 * Lists start null and numbers start at zero.
 */
package app.model

import app.deal.model.SingleProductDetail
import com.renvatec.model.deal.DealEntry
import com.renvatec.model.guide.GuidePost
import feed.FeedItem
import feed.HotWordInfo

/**
 * 普通搜索结果集合
 */
class SearchResult {
    var suggesters: List<SuggestionModel>? = null
        private set
    /**
     * These position fields start at zero, and nothing here checks them against the sizes of the
     * lists.
     */
    var ocPosition = 0
        private set
    var spPosition = 0
        private set
    var tagPosition = 0
        private set
    var subscribePosition = 0
        private set
    var deals: List<DealEntry>? = null
        private set
    var correctWord: String? = null
        private set//校正词
    var hots: ArrayList<DealEntry>? = null
        private set
    var recommendsHot: ArrayList<HotWordInfo>? = null
        private set//搜索热词
    var sp: ArrayList<SingleProductDetail>? = null
        private set
    var spList: ArrayList<SingleProductDetail>? = null
        private set
    var relationInfos: ArrayList<FeedItem>? = null
        private set
    var oc: List<GuidePost>? = null
    var relatedTags: ArrayList<String>? = null
        private set
    var subscribeKeyword: String? = null
        private set
    //标题命中的数目
    var titleHitNumber = 0
        private set
    //top数目
    var topHitNumber = 0
        private set
    //单品数目
    var spListCounts = 0
        private set
    //搜索结果的数量
    var counts = 0
        private set
    /**
     * expired starts false and can be changed only inside this class.
     */
    var expired = false
        private set
    //亚马逊链接
    var amazonUrl: String? = null
        private set
}
