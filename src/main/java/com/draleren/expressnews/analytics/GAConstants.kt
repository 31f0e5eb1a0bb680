package com.draleren.expressnews.analytics

object GAConstants {

    /**
     * The GA4 parameter name of each legacy custom dimension, indexed by the dimension's number
     * (1..30), after the groups of AnalyticsEvent.
     */
    val CUSTOM_DIMEN_GA4_MAP = arrayOf(
        "",
        "category", "categoryid", "categorypath", "itemid", "contenttype",
        "dimension6", "itemtitle", "store", "channelid", "channel",
        "author", "page", "source", "position", "label",
        "dimension16", "platform", "device", "module", "city",
        "distance", "dimension22", "keyword", "subcategory", "content",
        "action", "url", "tags", "campaign", "region"
    )
}
