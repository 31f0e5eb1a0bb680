/*
 * Keeps the latest gatekeeper list for each app id in memory, with each list stored as a map keyed
 * by gatekeeper name. Reads return that app's values, or null if nothing was ever saved for it.
 */
package gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperCache {
    private val gateKeepersByApp = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    fun getGateKeepers(appId: String): List<GateKeeper>? =
        gateKeepersByApp[appId]?.run {
            this.entries.map {
                it.value
            }
        }

    /**
     * The new map is filled completely before the single put, so readers see either the old map or
     * the new one and never a half-filled one. Saving again replaces the app's whole set rather
     * than merging into it.
     */
    fun saveGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val gateKeeperMap = ConcurrentHashMap<String, GateKeeper>()
        // If the list has duplicate names, the later entry wins.
        gateKeeperList.forEach {
            gateKeeperMap[it.name] = it
        }
        gateKeepersByApp[appId] = gateKeeperMap
    }
}
