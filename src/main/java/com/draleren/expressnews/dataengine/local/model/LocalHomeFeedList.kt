package com.draleren.expressnews.dataengine.local.model

import com.renvatec.model.guide.GuidePost
import com.renvatec.model.local.LocalFeedItem2

/**
 * The local home's two streams, loaded together: the city's local feed and the first page of its
 * user posts.
 */
class LocalHomeFeedList(feedRecd: List<LocalFeedItem2>?, ugcRecd: List<GuidePost>?) {
    val localList: List<LocalFeedItem2>? = feedRecd
    val ugcList: List<GuidePost>? = ugcRecd
}
