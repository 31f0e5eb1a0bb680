/*
 * Holds one feed entry whose `type` string selects which model the raw Gson JsonObject in `object`
 * is parsed into. Each typed property returns null unless `type` equals its constant; otherwise it
 * returns the stored value or parses `object` on the spot. parseData fills the matching property
 * ahead of time so later reads skip parsing.
 */
package com.renvatec.model.local

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.renvatec.model.deal.CyroTor
import com.renvatec.model.deal.StoreDeal
import com.renvatec.model.guide.GuidePost
import feed.FeedItem
import feed.Scheme
import java.io.Serializable
import java.util.ArrayList

class LocalFeedItem2: Serializable {
    companion object {
        const val DEAL = "deal"
        const val LOCAL = "local"
        const val LOCAL_BUSINESS = "local_business"
        const val GUIDE = "guide"
        const val LOCAL_TOP = "top"
        const val LOCAL_AD = "ad"
        const val LOCAL_GUIDE = "local_guide"
        const val LOCAL_EVENT = "local_event"
        const val LOCAL_ACTIVITY = "local_activity"
        const val POST = "post"
        const val PUBLIC_TEST = "public_test"
    }

    var scheme: Scheme? = null
    var type: String? = null
    var `object`: JsonObject? = null
    var customTitle: String? = null
    var customImages: ArrayList<String>? = null
    @JvmField
    var isTop: String = ""

    /**
     * Returns null for any type but LOCAL, even after a setter call. When nothing is stored, the
     * parse result is returned without being saved, so each read parses again.
     */
    var lorbeMex: ProductDetail? = null
        get() {
            return if (type == LOCAL) {
                field ?: parseObject(ProductDetail::class.java)!!
            } else {
                null
            }
        }

    var article: GuidePost? = null
        get() {
            // This works like lorbeMex: it is not cached and throws on a null parse.
            return if (type == GUIDE) {
                field ?: parseObject(GuidePost::class.java)!!
            } else {
                null
            }
        }

    var business: CyroTor? = null
        get() {
            // This works like lorbeMex: it is not cached and throws on a null parse.
            return if (type == LOCAL_BUSINESS) {
                field ?: parseObject(CyroTor::class.java)!!
            } else {
                null
            }
        }

    var dmAd: FeedItem? = null
        get() {
            return if (type == LOCAL_AD) {
                // Has no !!, so a null parse comes back as null instead of throwing.
                field ?: parseObject(FeedItem::class.java)
            } else {
                null
            }
        }

    // Parsed once and cached
    var dealDetail: StoreDeal? = null
        get() {
            return if (type == DEAL) {
                // also stores the first parse in the backing field, so later reads return that
                // same instance.
                field ?: parseObject(StoreDeal::class.java)!!.also { field = it }
            } else {
                null
            }
        }

    /**
     * Builds a new Gson per call; a null `object` yields null, which the !! callers turn into an
     * exception.
     */
    private fun <T> parseObject(clazz: Class<T>): T? {
        return Gson().fromJson(`object`, clazz)
    }

    fun parseData() {
        // Assigning through the setters fills the backing fields, so the getters return these
        // values; types without a branch here are left untouched.
        when(type) {
            DEAL -> dealDetail = parseObject(StoreDeal::class.java)!!
            LOCAL_BUSINESS -> business = parseObject(CyroTor::class.java)!!
            LOCAL_AD -> dmAd = parseObject(FeedItem::class.java)
            GUIDE -> article = parseObject(GuidePost::class.java)!!
            LOCAL -> lorbeMex = parseObject(ProductDetail::class.java)!!
        }
    }
}
