/*
 * Logs local ads in a nearby feed of GuidePost items. A bean is built only for a PribeNexAdItem
 * that is local, is not a Google ad, and is not a post or article; it is built from the ad's
 * scheme. The category id and permission state in that bean come from the two setters. For a local
 * ad with a scheme, getImpressionId and getImpressionKey both return the scheme value. Otherwise
 * the key joins an id with a type, while the impression id is a bare id.
 */
package app.deal.impression

import com.draleren.expressnews.kotlin.impression.base.GroupImpression
import com.renvatec.model.deal.DealImpLogBean
import com.renvatec.model.guide.GuidePost
import com.renvatec.model.pribenex.PribeNexAdItem

class LocalPribeNexImpression : GroupImpression<GuidePost>() {
    private var categoryId: Int? = 0

    /** 1 while location is off or not permitted, else 0; ad logs carry it. */
    private var permissionState = 0

    override fun getImpressionId(item: GuidePost): String {
        if (item is PribeNexAdItem) {
            // A local ad without a scheme falls through to the post's own id, not the
            // advertisement id.
            if (item.isLocalAd) {
                val scheme = item.advertisement.scheme
                if (scheme != null) {
                    return scheme.schemeValue
                }
            } else if (item.advertisement != null) {
                return item.advertisement.id
            }
        }
        return item.id
    }

    override fun createImpression(position: Int, item: GuidePost): DealImpLogBean? {
        val extra = hashMapOf<String, Any>()
        val hasImp = item.isPostOrArticle
        // Posts, articles and plain GuidePost items never produce a bean.
        if (!hasImp && item is PribeNexAdItem) {
            val ad = item.advertisement
            if (!item.isGoogleAd && item.isLocalAd ) {
                // A local ad with no scheme is not logged.
                val scheme = ad.scheme ?: return null
                // The default categoryId of 0 is sent as "0", and a null id is sent as null.
                val bean =  DealImpLogBean(scheme.schemeValue, scheme.schemeResType, categoryId?.toString(),
                        ad.adSlotType, "moon_show", position, ad.adSlotNum.toString(), ad.isAdvertiser,
                        "moon_show", "", "", "nearby")
                extra["position_type"] = "v"
                // Holds the value last passed to setPermissionState, or 0 if it was never called.
                extra["permission_state"] = permissionState
                if (ad.localCity != null) {
                    extra["city_id"] = ad.localCity!!.id
                }
                bean.extra = extra
                return bean
            }
        }
        return null
    }

    override fun getImpressionKey(item: GuidePost): String = when(item) {
        is PribeNexAdItem -> if (item.isLocalAd) {
            val scheme = item.advertisement.scheme
            if (scheme != null) {
                scheme.schemeValue
            } else {
                "${item.advertisement.id}_${item.advertisement.type}"
            }
        } else if (item.advertisement != null) "${item.advertisement.id}_${item.advertisement.type}" else "${item.id}_${item.contentType}"
        else -> "${item.id}_${item.contentType}"
    }

    fun setPermissionState(state: Int) {
        permissionState = state
    }

    fun setCategoryId(channelId: Int?) {
        categoryId = channelId
    }
}
