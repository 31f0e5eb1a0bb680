/*
 * Builds, once on first access, the list of search tab titles plus a SparseIntArray filled
 * alongside it; the first two tabs are always present, while the post and guide tabs depend on
 * FeatureFlags.
 */
package app.search

import android.util.SparseIntArray
import config.FeatureFlags

object SearchTabs {
    // Maps a tab type to its position in the tab list
    val tabTypes = SparseIntArray()

    val tabTitles = ArrayList<String>()

    init {
        var index = 0
        tabTitles.add("折扣")
        tabTypes.put(index, 0)
        tabTitles.add("抢好货")
        tabTypes.put(++index, 1)
        if (FeatureFlags.showPostTab) {
            if (FeatureFlags.postTabWithoutGuide) {
                tabTitles.add("晒晒圈")
            } else {
                tabTitles.add("晒晒圈/攻略")
            }
            tabTypes.put(++index, 2)
        }
        if (!FeatureFlags.hideGuideTab) {
            tabTitles.add("攻略")
            tabTypes.put(3, ++index)
        }
    }
}
