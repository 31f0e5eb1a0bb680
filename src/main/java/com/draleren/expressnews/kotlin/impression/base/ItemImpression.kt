/*
 * Logs each item id of a single list at most once through postImpLogs, and lets a parent rerun its
 * exposure check on a given RecyclerView.
 */
package com.draleren.expressnews.kotlin.impression.base

import androidx.recyclerview.widget.RecyclerView
import com.renvatec.model.deal.DealImpLogBean

/**
 * 单一曝光 impression
 */
abstract class ItemImpression<T>(fullExpose: Boolean = true) : BaseImpression<T>(1, fullExpose) {

    override fun sendImpLogs(impLogBeans: ArrayList<DealImpLogBean>) {
        postImpLogs(impLogBeans)
    }

    override fun onItemRemoved(id: String) {
        // Unlike the group version, the id is added to exposedIds rather than removed, so a
        // removed item that met the duration is not logged again.
        if (id.isNotEmpty() && !exposedIds.contains(id)) {
            val created = System.currentTimeMillis()
            pendingMap[id]?.let {
                if (created - it.createTime >= getExposeDuration()) {
                    impLogs.add(it)
                    exposedIds.add(id)
                }
                pendingMap.remove(id)
            }
        }
    }

    override fun onItemVisible(position: Int) {
        val item = items[position]
        val itemId = getItemId(item)
        if (itemId.isNotEmpty() && !exposedIds.contains(itemId)) {
            createImpLog(position + 1, item)?.let {
                it.createTime = System.currentTimeMillis()
                impLogs.add(it)
                exposedIds.add(itemId)
            }
        }
    }

    fun exposeView(recyclerView: RecyclerView, resetHistory: Boolean) {
        // With resetHistory, the page change runs before checkExposure.
        if (resetHistory) onPageChanged()
        checkExposure(recyclerView)
    }
}
