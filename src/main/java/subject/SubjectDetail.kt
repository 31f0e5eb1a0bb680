package subject

import app.deal.model.HashTag
import app.deal.model.SubjectInfo
import feed.BannerItem
import share.ShareInfo

/**
 * A subject page: the subject itself, its product groups, and on an ad subject ("ad" subjectType)
 * the banners and the ad block shown above the products.
 */
class SubjectDetail : SubjectInfo() {
    var subjectType: String? = null
    var group: ArrayList<SubjectInfo>? = null
    var banners: ArrayList<BannerItem>? = null
    var adTitle: String? = null
    var ads: ArrayList<BannerItem>? = null
    var tags: ArrayList<HashTag?>? = null
    var share: ShareInfo? = null
}
