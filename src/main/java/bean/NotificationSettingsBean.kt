package bean

import com.renvatec.model.category.Category3

/**
 * The push settings the server keeps for the user; a missing value means the server has none.
 */
class NotificationSettingsBean {
    var allowSystemNotification: Boolean? = null
    var allowHotDealNotification: Boolean? = null
    var allowPersonalizedNotification: Boolean? = null
    var allowActivityNotification: Boolean? = null
    var hotDealNotificationExcludedCategoryIds: List<String> = ArrayList()
    var categoryList: MutableList<Category3>? = null
}
