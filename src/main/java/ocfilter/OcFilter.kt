package ocfilter

import hotkey.HotKeyInfo

/**
 * The filters of a content search: the content types and hot keywords to narrow it by, the tags
 * of the matching contents, and how many contents match.
 */
class OcFilter {
    var totalNum: Int = 0
    var types: ArrayList<HotKeyInfo>? = null
    var hotKeyWords: ArrayList<HotKeyInfo>? = null
    var tags: ArrayList<HotKeyInfo>? = null
}
