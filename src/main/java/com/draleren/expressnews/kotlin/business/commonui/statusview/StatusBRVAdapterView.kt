/*
 * Keeps one FrameLayout as the adapter's empty view and swaps its single child for the view the
 * factory builds for a status code: 1 for loading, 3 for error, 4 for empty and 0 for none. Each
 * show call rebuilds the child and hands the container to the adapter again. hide only clears the
 * container.
 */
package com.draleren.expressnews.kotlin.business.commonui.statusview

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import loading.LoadingView
import statusview.StatusView
import statusview.StatusViewFactory

/**
 * The loading, error and empty states of a list, shown as its adapter's empty view: the adapter shows
 * them only while it holds no items. The error view's retry button calls the builder's retry.
 */
class StatusBRVAdapterView private constructor(
    context: Context,
    private val adapter: BaseQuickAdapter<*, *>,
    private val factory: StatusViewFactory,
    private var retry: (() -> Unit)?,
) : StatusView, StatusView.RetryAware, LoadingView {

    private val container = FrameLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override var status: Int = 0
        private set

    private fun show(status: Int) {
        this.status = status
        container.removeAllViews()
        val view = factory.createView(status, container)
        (view as? StatusView.RetryAware)?.setRetryListener { retry?.invoke() }
        container.addView(view)
        adapter.setEmptyView(container)
    }

    override fun showLoading() = show(1)

    override fun showEmpty(itemCount: Int, hint: String) {
        // A non-zero count means the list has rows of its own, so the status is cleared instead of
        // showing the empty view.
        if (itemCount == 0) show(4) else hide()
    }

    override fun showError(code: Int, message: String?) = show(3)

    /**
     * Ending a load falls through to the empty check with the adapter's current item count. With
     * no items the empty view shows; otherwise the status is cleared.
     */
    override fun hideLoading() = showEmpty(adapter.data.size, "")

    /**
     * The container stays set as the empty view, only without a child.
     */
    override fun hide() {
        status = 0
        container.removeAllViews()
    }

    override fun setRetryListener(listener: (() -> Unit)?) {
        retry = listener
    }

    class Builder(
        private val context: Context,
        private val adapter: BaseQuickAdapter<*, *>,
        private val factory: StatusViewFactory,
        private val retry: (() -> Unit)? = null,
    ) {
        fun build() = StatusBRVAdapterView(context, adapter, factory, retry)
    }
}
