/*
 * Turns row visibility into impression logs and posts each batch as one DealListHolder on the
 * EventBus, expanding combined "list" entries into per-item logs through transformImpLog. It owns
 * child ItemImpression objects in a sparse array and passes page changes, RecyclerView attachment
 * and exposure checks down to them. Rows move through the inherited pendingMap, impLogs and
 * exposedIds. When sendImmediately is false, exposeVisibleItems holds logs in pendingImpLogs until
 * onStop sends them.
 */
package com.draleren.expressnews.kotlin.impression.base

import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView
import app.dialog.data.DealListHolder
import com.renvatec.model.deal.DealImpLogBean
import bus.EventBus

/**
 * 合并曝光 impression
 */
abstract class GroupImpression<T>(
    spanCount: Int = 1,
    fullExpose: Boolean = true
) : BaseImpression<T>(spanCount, fullExpose) {

    /**
     * An empty batch returns at once, so no empty holder is posted. Otherwise the caller's list,
     * impLogs or pendingImpLogs, is emptied at the end.
     */
    override fun sendImpLogs(impLogBeans: ArrayList<DealImpLogBean>) {
        if (impLogBeans.isEmpty()) {
            return
        }
        val dealImpLogList = arrayListOf<DealImpLogBean>()
        for (bean in impLogBeans) {
            if (bean.logType == "list") {
                // A "list" bean carries several ids joined by "|". For id "a|b|c", transformImpLog
                // is called with indexes 0, 1 and 2, and any null result is dropped, so with the
                // default transformImpLog nothing survives for that bean.
                bean.id.split("|").forEachIndexed { index, itemId ->
                    transformImpLog(index, itemId, bean)?.let { dealImpLog ->
                        dealImpLogList.add(dealImpLog)
                    }
                }
            } else {
                dealImpLogList.add(bean)
            }
        }
        EventBus.getDefault().post(DealListHolder(dealImpLogList))
        dealImpLogList.clear()
        impLogBeans.clear()
    }

    override fun onItemRemoved(id: String) {
        if (id.isEmpty()) {
            return
        }
        val created = System.currentTimeMillis()
        pendingMap[id]?.let {
            // Queued only if the entry was pending for at least the expose duration: created at
            // 1000 and removed at 2500 with a duration of 1000 gives 1500 >= 1000. The entry
            // leaves pendingMap either way.
            if (created - it.createTime >= getExposeDuration()) {
                impLogs.add(it)
            }
            pendingMap.remove(id)
        }
        // Forgetting the id lets the item be logged again when it next becomes visible.
        exposedIds.remove(id)
    }

    override fun onItemVisible(position: Int) {
        val item = items[position]
        exposeChildImpression(item, false)
        val itemId = getItemId(item)
        // Positions are passed 1-based. A null log ends the call before the pending entry is
        // checked, so that entry stays in pendingMap.
        val impLogBean = createImpLog(position + 1, item) ?: return
        val pendingLogBean = pendingMap[itemId]
        pendingLogBean?.let {
            if (!exposedIds.contains(itemId)) {
                impLogs.add(pendingLogBean)
                exposedIds.add(itemId)
            }
            pendingMap.remove(itemId)
        } ?: run {
            if (!exposedIds.contains(itemId)) {
                impLogBean.createTime = System.currentTimeMillis()
                impLogs.add(impLogBean)
                exposedIds.add(itemId)
            }
        }
    }

    override fun onPageChanged(endExpose: Boolean) {
        super.onPageChanged(endExpose)
        for (i in 0 until childImpressions.size()) {
            childImpressions.valueAt(i).onPageChanged()
        }
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView) {
        super.attachToRecyclerView(recyclerView)
        for (i in 0 until childImpressions.size()) {
            childImpressions.valueAt(i).attachView(recyclerView)
        }
    }

    private fun exposeChildImpression(item: T, resetHistory: Boolean) {
        val childImpression = getChildImpression(item)
        childImpression?.let {
            it.getRecyclerView()?.let { recyclerView ->
                it.exposeView(recyclerView, resetHistory)
            }
        }
    }

    /**
     * Keys from addImpression and addImpressionByType (the string's hashCode) share this one
     * array, and adding under an existing key replaces the earlier child.
     */
    private val childImpressions: SparseArrayCompat<ItemImpression<*>> = SparseArrayCompat()
    private val pendingImpLogs: ArrayList<DealImpLogBean> = arrayListOf()
    private val pendingIds: ArrayList<String> = arrayListOf()
    var tag: String = ""
    /**
     * 是否立即发送日志
     */
    var sendImmediately: Boolean = false

    open fun exposeVisibleItems(recyclerView: RecyclerView) {
        // The page change runs first, for this impression and every child, before visible rows are
        // logged.
        onPageChanged(true)
        val visibleItems = items
        getVisiblePositions(recyclerView)?.forEach { position ->
            val item = visibleItems[position]
            createImpLog(position + 1, item)?.also {
                it.createTime = System.currentTimeMillis()
                val itemId = getItemId(item)
                // In immediate mode the log is queued on every call. Otherwise pendingIds keeps
                // one log per item id until onStop.
                if (sendImmediately) {
                    impLogs.add(it)
                    exposedIds.add(itemId)
                } else {
                    if (!pendingIds.contains(itemId)) {
                        pendingIds.add(itemId)
                        pendingImpLogs.add(it)
                        exposedIds.add(itemId)
                    }
                }
            }
            exposeChildImpression(item, true)
        }
        sendImpLogs(impLogs)
    }

    override fun onStop() {
        if (pendingImpLogs.size > 0) {
            sendImpLogs(pendingImpLogs)
            // sendImpLogs has already emptied pendingImpLogs, and clearing pendingIds lets the
            // same ids be deferred again.
            pendingIds.clear()
        }
    }

    open fun transformImpLog(
        index: Int,
        itemId: String,
        oldImpLogBean: DealImpLogBean
    ): DealImpLogBean? {
        return null
    }

    open fun getChildImpression(item: T): ItemImpression<*>? {
        return null
    }

    fun addImpression(key: Int, impression: ItemImpression<*>) {
        childImpressions.append(key, impression)
    }

    fun getImpressionByKey(key: Int): ItemImpression<*>? {
        return childImpressions.get(key)
    }

    fun addImpressionByType(type: String, impression: ItemImpression<*>) {
        childImpressions.append(type.hashCode(), impression)
    }

    fun getImpressionByType(type: String): ItemImpression<*>? {
        return childImpressions.get(type.hashCode())
    }

    fun clearChildImpressions() {
        for (i in 0 until childImpressions.size()) {
            childImpressions.valueAt(i).getRecyclerView()?.clearOnScrollListeners()
        }
        childImpressions.clear()
    }
}
