/*
 * Serializable content aggregate holding titles, a count, tag strings, a list of UgcProduct items,
 * a refer URL and an optional ShareInfo.
 */
package app.deal.model

import share.ShareInfo
import java.io.Serializable

class ContentAggregate : Serializable {
    var id = ""
    var title = ""
    var subTitle = ""
    var spCount = 0
    var spFromTags = ""
    var dealPrefixTags = ""
    var spList : ArrayList<UgcProduct> = ArrayList()
    var aggregateInfo = ""
    var referUrl = ""
    var share : ShareInfo?= null
}
