/*
 * Holds one entry of a content feed, where the `type` string says which payload field (deal,
 * guide, post, banner, activity, public test and others) carries its content. `parseArray` builds
 * a list of these from a JSON array string using fastjson, and `isValid` then tells whether an
 * item's type is one the code accepts. The Google native ad sits in a transient field, so it is
 * dropped whenever an item is serialized.
 */
package feed

import app.deal.model.Category
import com.alibaba.fastjson.JSON
import com.google.android.gms.ads.nativead.NativeAd
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.renvatec.model.deal.DealEntry
import com.renvatec.model.deal.CyroTor
import com.renvatec.model.guide.GuidePost
import com.renvatec.model.guide.PublicTestInfo
import com.renvatec.model.local.City
import com.renvatec.model.local.ProductDetail
import com.renvatec.api.user.ActivityInfo2
import java.io.Serializable

/**
 * Java serialization of an instance throws NotSerializableException if any non-transient field
 * holds an object whose class is not Serializable, which is why `nativeAd` is marked transient.
 */
class FeedItem : Serializable {
    var adStyleType: String? = null
    var slotShowType: String? = null
    var showImgType: String? = null
    var adSlotNum = 0
    var adSlotType: String? = null
    var scheme: Scheme? = null
    var isAdvertiser = false
    var isAdvertiserPromoted: Boolean = false
    var ugcTagList: ArrayList<UgcTag>? = null
    var localCity: City? = null
    var fromData: String? = null
    var guide: GuidePost? = null
    var post: GuidePost? = null
    var deal: DealEntry? = null
    var lorbeMex: ProductDetail? = null
    var banner: BannerItem? = null
    var activity: ActivityInfo2? = null
    var publicTest: PublicTestInfo? = null
    /**
     * These string fields start as empty strings, so when the JSON lacks the key the item keeps ""
     * instead of null.
     */
    var id = ""
    var title = ""
    var images: List<String> = ArrayList()
    var type = ""
    var description = ""
    var storeName = ""
    var priceDes = ""
    var tag: String? = null
    var resData: String? = null
    var resType: String? = null
    var objList: ArrayList<AdGuideItem>? = null

    // Google 广告
    @Transient
    var nativeAd: NativeAd? = null
    var spTagList: List<Category>? = null
    var clickRankAdVoList: ArrayList<ClickRankAd>? = null
    /**
     * Only read by `isValid` for Google ad items, where it must be non-empty for the item to pass.
     */
    var unitId = ""
    var localAdType = 0
    var localBusiness: CyroTor? = null
    var position = 0


    /**
     * Returns true only when `type` exactly matches an accepted constant, and the match is
     * case-sensitive, so "Deal" fails. For example, with type "google_ad_android",
     * supportGoogleAds = false gives false. With true but unitId "", it also gives false.
     * `TYPE_CAREFULLY_CHOSEN_SP` is not in the accepted set, so such items return false.
     */
    fun isValid(supportGoogleAds: Boolean): Boolean {
        // Kotlin `==` on strings compares content, and putting the constant first is just style,
        // since `type` is non-null.
        return TYPE_DEAL == type || TYPE_POST == type || TYPE_SUBJECT == type
                || TYPE_ACTIVITY == type || TYPE_LOCAL == type || TYPE_PROMOTION == type
                || TYPE_TAG == type || TYPE_GUIDE == type || TYPE_GUIDE_GROUP == type
                || TYPE_PUBLIC_TEST == type || TYPE_PUBLIC_TEST_GROUP == type
                || TYPE_DISCLOSURE_GROUP == type || TYPE_SP_SUBJECT == type
                || TYPE_BASK_STRATEGY == type || TYPE_UGC_HOT_TOPIC == type
                || TYPE_GROUP_BUY_GROUP == type || TYPE_PUBLIC_TEST_REPORT == type
                || TYPE_LOCAL_BUSINESS == type
                || (supportGoogleAds && TYPE_GOOGLE_AD == type && isNotEmpty(unitId))
                || TYPE_CLICK_RANK == type
                || TYPE_CREDIT_CARD_GROUP == type
                || TYPE_HIGH_QUALITY_RECOMMEND == type
                || TYPE_GEO_NEARBY == type
                || TYPE_MAY_YOU_LIKE == type
    }

    companion object {
        const val TAG_RECOMMEND_REPLACE = "recommend_replace"
        const val TYPE_DEAL = "deal"
        const val TYPE_POST = "post"
        const val TYPE_SUBJECT = "subject"
        const val TYPE_ACTIVITY = "activity"
        const val TYPE_PROMOTION = "promotion"
        const val TYPE_GUIDE = "guide"
        const val TYPE_TAG = "tag"
        const val TYPE_LOCAL = "local"
        const val TYPE_LOCAL_BUSINESS = "local_business"
        const val TYPE_GUIDE_GROUP = "guide_group"
        const val TYPE_PUBLIC_TEST = "public_test"
        const val TYPE_PUBLIC_TEST_GROUP = "public_test_group"
        const val TYPE_PUBLIC_TEST_REPORT = "public_test_report" //公测报告
        const val TYPE_DISCLOSURE_GROUP = "disclosure_group"
        const val TYPE_SP_SUBJECT = "sp_subject"
        const val TYPE_CAREFULLY_CHOSEN_SP = "carefully_chosen_sp"
        const val TYPE_BASK_STRATEGY = "bask_strategy"
        const val TYPE_UGC_HOT_TOPIC = "hot_topic"
        const val TYPE_GROUP_BUY_GROUP = "group_buy_group"
        const val TYPE_GOOGLE_AD = "google_ad_android"
        const val TYPE_CLICK_RANK = "click_rank"
        const val TYPE_CREDIT_CARD_GROUP = "credit_card_group"
        const val TYPE_HIGH_QUALITY_RECOMMEND = "high_quality_recommend" //高品质推荐
        const val TYPE_GEO_NEARBY = "geo_nearby" //附近
        const val TYPE_MAY_YOU_LIKE = "may_you_like" //你可能感兴趣
        const val SHOW_IMAGE_TYPE_SQUARE = "square"
        const val SHOW_IMAGE_TYPE_BIG = "big"

        /**
         * Two of these strings equal `TYPE_LOCAL` and `TYPE_SP_SUBJECT`, so only the field a value
         * is compared against tells them apart.
         */
        const val AD_SLOT_TYPE_GOOGLE = "google_ad"
        const val AD_SLOT_TYPE_LOCAL = "local"
        const val AD_SLOT_TYPE_SP_SUBJECT = "sp_subject"
        const val AD_SLOT_TYPE_PERSONAL = "personal"
        const val AD_SLOT_TYPE_ALL = "all"

        const val STYLE_TYPE_ONE_LINE = "one_line"
        const val STYLE_TYPE_TWO_LINE = "two_line"

        const val SLOT_SHOW_TYPE_RANDOM = "random"
        const val SLOT_SHOW_TYPE_TIMING = "timing"

        /**
         * Null or empty input returns an empty list without parsing. Malformed JSON such as "[{"
         * prints the stack trace and also returns an empty list, so callers cannot tell a parse
         * failure from a feed with no items.
         */
        fun parseArray(jsonStr: String?): List<FeedItem> {
            // Starts as an empty list so that the empty-input and exception paths both return a
            // list rather than null.
            var list: List<FeedItem> = ArrayList()
            if (isNotEmpty(jsonStr)) {
                try {
                    list = JSON.parseArray(jsonStr, FeedItem::class.java)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            return list
        }
    }
}
