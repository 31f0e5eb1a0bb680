package com.draleren.expressnews.kotlin.impression.base

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.dialog.data.DealListHolder
import bus.EventBus
import com.renvatec.model.deal.DealImpLogBean

/**
 * 曝光 impression 基类: watches which rows of a RecyclerView are on screen (wholly, with
 * fullExpose) and reports each row that comes into view through onItemVisible and each that
 * leaves through onItemRemoved. Rows are the items handed over by onDataLoaded, by position.
 */
abstract class BaseImpression<T>(
    protected val spanCount: Int = 1,
    protected val fullExpose: Boolean = true
) {
    protected val items = ArrayList<T>()
    protected val pendingMap = HashMap<String, DealImpLogBean>()
    protected val exposedIds = HashSet<String>()
    protected val impLogs = ArrayList<DealImpLogBean>()

    private var recyclerView: RecyclerView? = null
    private var positionOffset = 0
    private var abTestInfo: Any? = null
    private val visiblePositions = HashSet<Int>()

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkExposure(recyclerView)
            }
        }
    }

    abstract fun sendImpLogs(impLogBeans: ArrayList<DealImpLogBean>)

    abstract fun onItemVisible(position: Int)

    abstract fun onItemRemoved(id: String)

    open fun getItemId(item: T): String = getImpressionId(item)

    open fun getImpressionId(item: T): String = getImpressionKey(item)

    open fun getImpressionKey(item: T): String = ""

    open fun createImpression(position: Int, item: T): DealImpLogBean? = buildImpressionLog(position, item)

    open fun buildImpressionLog(position: Int, item: T): DealImpLogBean? = null

    fun createImpLog(position: Int, item: T): DealImpLogBean? = createImpression(position, item)

    /** How long (ms) a row must stay in view before its pending log counts. */
    open fun getExposeDuration(): Long = 1000L

    open fun onDataLoaded(dataList: List<T>?) {
        items.clear()
        if (dataList != null) {
            items.addAll(dataList)
        }
    }

    /** Same as onDataLoaded: the rows this impression watches, by position. */
    fun setItems(dataList: List<T>?) = onDataLoaded(dataList)

    /** Rows the list shows before this impression's first item; logged positions count them. */
    open fun setPositionOffset(offset: Int) {
        positionOffset = offset
    }

    fun getPositionOffset(): Int = positionOffset

    /** The A/B test the shown list came from; logs carry it under "abtest". */
    fun setAbTestInfo(info: Any?) {
        abTestInfo = info
    }

    fun getAbTestInfo(): Any? = abTestInfo

    fun getRecyclerView(): RecyclerView? = recyclerView

    fun attachView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    /** Checks again which rows of the attached list are in view. */
    fun refresh() {
        recyclerView?.let { checkExposure(it) }
    }

    /** A page the user no longer sees sends what it gathered; one shown again checks its rows. */
    fun setUserVisible(visible: Boolean) {
        if (visible) refresh() else onStop()
    }

    open fun attachToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView?.removeOnScrollListener(scrollListener)
        attachView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Forgets what was shown, so every row is reported again; with endExpose the rows still in
     * view end their exposure first and the logs gathered are sent.
     */
    open fun onPageChanged(endExpose: Boolean = false) {
        if (endExpose) {
            for (position in visiblePositions) {
                items.getOrNull(position)?.let { onItemRemoved(getItemId(it)) }
            }
            if (impLogs.isNotEmpty()) {
                sendImpLogs(impLogs)
            }
        }
        visiblePositions.clear()
        pendingMap.clear()
        exposedIds.clear()
    }

    open fun onStop() {
        if (impLogs.isNotEmpty()) {
            sendImpLogs(impLogs)
        }
    }

    /** Reports the rows that came into view or left it since the last check, then sends the logs. */
    fun checkExposure(recyclerView: RecyclerView) {
        val now = getVisiblePositions(recyclerView)?.toSet() ?: return
        for (position in visiblePositions - now) {
            items.getOrNull(position)?.let { onItemRemoved(getItemId(it)) }
        }
        for (position in now - visiblePositions) {
            onItemVisible(position)
        }
        visiblePositions.clear()
        visiblePositions.addAll(now)
        if (impLogs.isNotEmpty()) {
            sendImpLogs(impLogs)
        }
    }

    /** The item positions in view, or null while the list has no layout manager it knows. */
    fun getVisiblePositions(recyclerView: RecyclerView): List<Int>? {
        val range: IntRange = when (val manager = recyclerView.layoutManager) {
            is LinearLayoutManager -> if (fullExpose) {
                manager.findFirstCompletelyVisibleItemPosition()..manager.findLastCompletelyVisibleItemPosition()
            } else {
                manager.findFirstVisibleItemPosition()..manager.findLastVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                val first = if (fullExpose) manager.findFirstCompletelyVisibleItemPositions(null)
                else manager.findFirstVisibleItemPositions(null)
                val last = if (fullExpose) manager.findLastCompletelyVisibleItemPositions(null)
                else manager.findLastVisibleItemPositions(null)
                (first.filter { it >= 0 }.minOrNull() ?: -1)..(last.maxOrNull() ?: -1)
            }
            else -> return null
        }
        return range.filter { it >= 0 && it < items.size }
    }

    /** Hands the logs on as they are, to the screen that uploads impressions, and empties them. */
    fun postImpLogs(impLogBeans: ArrayList<DealImpLogBean>) {
        if (impLogBeans.isEmpty()) {
            return
        }
        EventBus.getDefault().post(DealListHolder(ArrayList(impLogBeans)))
        impLogBeans.clear()
    }
}
