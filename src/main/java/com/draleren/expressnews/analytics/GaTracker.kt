/*
 * Records analytics events and screen views, always sending a legacy hit through the Google
 * Analytics tracker and then routing the same data by login state: logged-in users go to Firebase
 * Analytics plus the data engine's GA4 call, others only to the data engine's plain trackEvent.
 * Numbered dimensions are copied out of an AnalyticsEvent, mapped to GA4 parameter names and
 * trimmed to length limits. Event calls are queued on a background executor, while screen view
 * calls run on the caller's thread. The tracker, Firebase instance, data engine and executor are
 * shared lazily created singletons.
 */
package com.draleren.expressnews.analytics

import android.os.Bundle
import android.text.TextUtils
import androidx.collection.ArrayMap
import com.google.firebase.analytics.FirebaseAnalytics
import com.mb.library.app.App
import com.draleren.expressnews.dataengine.common.DataEngineTracker
import com.draleren.expressnews.kotlin.utils.logDebugWithTag
import com.draleren.expressnews.kotlin.utils.toJsonString
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.draleren.expressnews.user.UserSession
import login.LoginChecker
import uk.co.com.belvonor.android.R

/**
 * 统一的埋点跟踪入口，对接 GA4 (Firebase) 与数据引擎，保留 Legacy (GA3) 兼容逻辑。
 */
object GaTracker {

    /**
     * Lets Java callers reach the object as GaTracker.instance.
     */
    @JvmField
    val instance: GaTracker = this

    /**
     * The legacy tracker is built on first use, and its "&uid" field is set only at that moment
     * from the current user id.
     */
    private val tracker by lazy {
        GoogleAnalytics.getInstance(App.getInstance()).newTracker(R.xml.analytics).apply {
            set("&uid", UserSession.getUserId())
        }
    }

    private val firebaseAnalytics by lazy { FirebaseAnalytics.getInstance(App.getInstance()) }

    private val dataEngine by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DataEngineTracker.getInstance(App.getInstance())
    }

    /**
     * Used only by trackEventAsync; screen views do not go through it.
     */
    private val executor by lazy { ThreadPools.createExecutor() }

    /**
     * Turns numbered dimensions into GA4 parameter names and values. A null input gives an empty
     * map. The result is mutable so dispatchEvent and sendScreenView can add more keys to it.
     */
    private fun toGa4Dimensions(dimens: Map<Int, String>?): MutableMap<String, String> {
        val result = ArrayMap<String, String>()

        if (dimens != null) {
            val legacyDimens = LinkedHashMap<Int, String>()
            for ((key, value) in dimens) {
                // Numbers above 30 are dropped before mapping.
                if (key <= 30) {
                    legacyDimens[key] = value
                }
            }

            for ((key, value) in legacyDimens) {
                // Each number is looked up in CUSTOM_DIMEN_GA4_MAP; the name is cut to 40
                // characters and the value to 100, so a 150-character value keeps its first 100.
                val mapped = GAConstants.CUSTOM_DIMEN_GA4_MAP[key]
                val safeKey = truncateKey(mapped)
                val safeValue = truncateValue(value)
                result[safeKey] = safeValue
            }
        }

        return result
    }

    /**
     * Converts each number key to its decimal string, e.g. 24 becomes "24", for the data engine;
     * null stays null.
     */
    private fun toStringKeyMap(dimens: Map<Int, String>?): Map<String, String>? {
        if (dimens != null) {
            val stringKeyDimens = ArrayMap<String, String>()
            for ((key, value) in dimens) {
                stringKeyDimens[key.toString()] = value
            }
            return stringKeyDimens
        }

        return null
    }

    /**
     * Sends to Firebase under the category with hyphens turned into underscores, each GA4
     * dimension as a string parameter, then passes the raw category, action, label and both
     * dimension maps to the data engine.
     */
    private fun sendEventHits(
        category: String,
        action: String,
        label: String?,
        ga4Dimens: Map<String, String>,
        stringKeyDimens: Map<String, String>?
    ) {
        val eventName = toFirebaseName(category)
        val bundle = Bundle()
        for ((key, value) in ga4Dimens) {
            bundle.putString(key, value)
        }

        firebaseAnalytics.logEvent(eventName, bundle)
        dataEngine.trackGa4Event(category, action, label, stringKeyDimens, eventName, ga4Dimens, null, null)
    }

    /**
     * Copies each non-empty dimension field into a map keyed by its number; null or empty fields
     * are skipped, as TextUtils.isEmpty treats both as empty.
     */
    private fun collectDimensions(dimensions: AnalyticsEvent): Map<Int, String> {
        val dimens = ArrayMap<Int, String>()
        if (!TextUtils.isEmpty(dimensions.dimension1)) dimens[1] = dimensions.dimension1
        if (!TextUtils.isEmpty(dimensions.dimension24)) dimens[24] = dimensions.dimension24
        if (!TextUtils.isEmpty(dimensions.dimension19)) dimens[19] = dimensions.dimension19
        if (!TextUtils.isEmpty(dimensions.dimension17)) dimens[17] = dimensions.dimension17
        if (!TextUtils.isEmpty(dimensions.dimension15)) dimens[15] = dimensions.dimension15
        if (!TextUtils.isEmpty(dimensions.dimension2)) dimens[2] = dimensions.dimension2
        if (!TextUtils.isEmpty(dimensions.dimension18)) dimens[18] = dimensions.dimension18
        if (!TextUtils.isEmpty(dimensions.dimension13)) dimens[13] = dimensions.dimension13
        if (!TextUtils.isEmpty(dimensions.dimension7)) dimens[7] = dimensions.dimension7
        if (!TextUtils.isEmpty(dimensions.dimension9)) dimens[9] = dimensions.dimension9
        if (!TextUtils.isEmpty(dimensions.dimension8)) dimens[8] = dimensions.dimension8
        if (!TextUtils.isEmpty(dimensions.dimension3)) dimens[3] = dimensions.dimension3
        if (!TextUtils.isEmpty(dimensions.dimension20)) dimens[20] = dimensions.dimension20
        if (!TextUtils.isEmpty(dimensions.dimension30)) dimens[30] = dimensions.dimension30
        if (!TextUtils.isEmpty(dimensions.dimension5)) dimens[5] = dimensions.dimension5
        if (!TextUtils.isEmpty(dimensions.dimension11)) dimens[11] = dimensions.dimension11
        if (!TextUtils.isEmpty(dimensions.dimension14)) dimens[14] = dimensions.dimension14
        if (!TextUtils.isEmpty(dimensions.dimension25)) dimens[25] = dimensions.dimension25
        if (!TextUtils.isEmpty(dimensions.dimension21)) dimens[21] = dimensions.dimension21
        if (!TextUtils.isEmpty(dimensions.dimension4)) dimens[4] = dimensions.dimension4
        if (!TextUtils.isEmpty(dimensions.dimension10)) dimens[10] = dimensions.dimension10
        if (!TextUtils.isEmpty(dimensions.dimension12)) dimens[12] = dimensions.dimension12
        if (!TextUtils.isEmpty(dimensions.dimension23)) dimens[23] = dimensions.dimension23
        if (!TextUtils.isEmpty(dimensions.dimension27)) dimens[27] = dimensions.dimension27
        if (!TextUtils.isEmpty(dimensions.dimension26)) dimens[26] = dimensions.dimension26
        if (!TextUtils.isEmpty(dimensions.dimension29)) dimens[29] = dimensions.dimension29
        if (!TextUtils.isEmpty(dimensions.dimension28)) dimens[28] = dimensions.dimension28
        if (!TextUtils.isEmpty(dimensions.dimension22)) dimens[22] = dimensions.dimension22
        return dimens
    }

    /**
     * Logs the event then dispatches it on the current thread; trackEventAsync calls this from the
     * executor. The default value of -1 means no value is set on the hit.
     */
    @JvmStatic
    fun logAndSend(category: String?, action: String, label: String?, dimensions: AnalyticsEvent?, value: Long = -1L) {
        val dimensionsJson = dimensions?.toJsonString()
        logDebugWithTag(
            "category = $category, action = $action, label = $label, dimensions = $dimensionsJson, value = $value",
            "GATracker.send()"
        )
        dispatchEvent(category, action, label, dimensions, value)
    }

    private fun dispatchEvent(category: String?, action: String, label: String?, dimensions: AnalyticsEvent?, value: Long) {
        // Category, action and label are set on the legacy hit only when non-empty.
        val builder = HitBuilders.EventBuilder()
        if (category != null && category.isNotEmpty()) {
            builder.setCategory(category)
        }
        if (!TextUtils.isEmpty(action)) {
            builder.setAction(action)
        }
        if (label != null && label.isNotEmpty()) {
            builder.setLabel(label)
        }
        // A value of 0 is still sent; only negative values are left out.
        if (value >= 0) {
            builder.setValue(value)
        }

        val mergedDimens: Map<Int, String>? = if (dimensions != null) {
            // This writes into the caller's AnalyticsEvent, so the caller sees dimension22 changed
            // after the call.
            dimensions.dimension22 = "cn"
            val collected = collectDimensions(dimensions)
            for ((key, value2) in collected) {
                builder.setCustomDimension(key, value2)
            }
            collected
        } else {
            null
        }

        // The legacy hit goes out whether or not the user is logged in.
        tracker.send(builder.build())

        val ga4Dimens = toGa4Dimensions(mergedDimens)
        val stringKeyDimens = toStringKeyMap(mergedDimens)

        // Logged-in users get the GA4 path with label parsing; others get only the data engine's
        // trackEvent with string-keyed dimensions.
        if (LoginChecker.isLoggedIn()) {
            // When logged in with a null category, only the legacy hit above is sent.
            if (category != null) {
                ga4Dimens["eventaction"] = truncateValue(action)

                if (label != null) {
                    // label 由 "key:value" 以 "|" 连接而成，拆分后按键值对读取
                    val tokens = label.split("|", ":")
                    var i = 0
                    while (i < tokens.size) {
                        // A trailing token with no partner is skipped instead of reading past the
                        // end.
                        if (i < tokens.size - 1) {
                            when (tokens[i]) {
                                "type" -> ga4Dimens["type"] = tokens[i + 1]
                                "yh" -> ga4Dimens["uid"] = tokens[i + 1]
                                "pgn" -> ga4Dimens["pagename"] = tokens[i + 1]
                                "pf" -> ga4Dimens["platform"] = tokens[i + 1]
                                else -> {
                                }
                            }
                        }

                        // Moves to the next key, skipping the value just read.
                        i += 2
                    }
                }

                sendEventHits(category, action, label, ga4Dimens, stringKeyDimens)
            }
        } else {
            dataEngine.trackEvent(category, action, label, stringKeyDimens)
        }
    }

    /**
     * Only hyphens are replaced; for example "news-click" becomes "news_click".
     */
    private fun toFirebaseName(name: String): String {
        return name.replace('-', '_')
    }

    /**
     * Keeps at most the first 40 characters of a parameter name.
     */
    private fun truncateKey(name: String): String {
        var safe = name
        if (safe.length > 40) {
            safe = safe.substring(0, 40)
        }
        return safe
    }

    /**
     * Keeps at most the first 100 characters of a value.
     */
    private fun truncateValue(value: String): String {
        var safe = value
        if (safe.length > 100) {
            safe = safe.substring(0, 100)
        }
        return safe
    }

    /**
     * The event entry points below all queue work through trackEventAsync, so they return before
     * anything is sent.
     */
    @JvmStatic
    fun trackEvent(category: String?, action: String) {
        trackEventAsync(category, action)
    }

    @JvmStatic
    fun trackEventWithLabel(category: String?, action: String, label: String?) {
        trackEventAsync(category, action, label)
    }

    @JvmStatic
    fun trackEventWithDimensions(category: String?, action: String, label: String?, dimensions: AnalyticsEvent?) {
        trackEventAsync(category, action, label, dimensions)
    }

    /**
     * Same as trackEventWithDimensions, kept as a trackEvent overload for callers.
     */
    @JvmStatic
    fun trackEvent(category: String?, action: String, label: String?, dimensions: AnalyticsEvent?) {
        trackEventWithDimensions(category, action, label, dimensions)
    }

    @JvmStatic
    fun trackEventAsync(category: String?, action: String, label: String? = null, dimensions: AnalyticsEvent? = null, value: Long = -1L) {
        executor.execute { logAndSend(category, action, label, dimensions, value) }
    }

    /**
     * The screen entry points below all call sendScreenView directly on the caller's thread.
     */
    @JvmStatic
    fun trackScreen(screenName: String) {
        sendScreenView(screenName)
    }

    @JvmStatic
    fun trackScreen(screenName: String, dimensions: AnalyticsEvent?) {
        trackScreenWithDimensions(screenName, dimensions)
    }

    @JvmStatic
    fun trackScreenWithDimensions(screenName: String, dimensions: AnalyticsEvent?) {
        sendScreenView(screenName, dimensions)
    }

    /**
     * A non-empty screenClass goes into the "&cd" field; the screen name is then set on the shared
     * tracker, where it stays for later hits, before the hit is sent.
     */
    @JvmStatic
    fun sendScreenView(screenName: String, dimensions: AnalyticsEvent? = null, screenClass: String? = null) {
        val builder = HitBuilders.ScreenViewBuilder()
        if (!TextUtils.isEmpty(screenClass)) {
            builder.set("&cd", screenClass!!)
        }

        val mergedDimens: Map<Int, String>? = if (dimensions != null) {
            dimensions.dimension22 = "cn"
            val collected = collectDimensions(dimensions)
            for ((key, value) in collected) {
                builder.setCustomDimension(key, value)
            }
            collected
        } else {
            null
        }

        tracker.setScreenName(screenName)
        tracker.send(builder.build())

        val ga4Dimens = toGa4Dimensions(mergedDimens)
        val stringKeyDimens = toStringKeyMap(mergedDimens)

        // Logged-in users get a "pt_page_view" event with empty action, the screen name as label
        // and as the pagename parameter; others go to the data engine's trackEvent.
        if (LoginChecker.isLoggedIn()) {
            ga4Dimens["pagename"] = screenName
            sendEventHits("pt_page_view", "", screenName, ga4Dimens, stringKeyDimens)
        } else {
            dataEngine.trackEvent("pt_page_view", "", screenName, stringKeyDimens)
        }
    }

    /**
     * Sets fixed values for dimensions 19 and 17 and a label built from the page name only, then
     * queues the event.
     */
    @JvmStatic
    fun trackPageEvent(category: String, action: String, pageName: String) {
        val dimensions = AnalyticsEvent().apply {
            dimension19 = "sp"
            dimension17 = "dm"
        }
        trackEventAsync(category, action, EventLabelBuilder.buildLabel(pageName), dimensions)
    }

    /**
     * Uses the same fixed dimensions as trackPageEvent, but sends the screen view on the caller's
     * thread.
     */
    @JvmStatic
    fun trackPageView(screenName: String) {
        val dimensions = AnalyticsEvent().apply {
            dimension19 = "sp"
            dimension17 = "dm"
        }
        sendScreenView(screenName, dimensions)
    }
}
