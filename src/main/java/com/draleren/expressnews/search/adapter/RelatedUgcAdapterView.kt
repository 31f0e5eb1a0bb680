/*
 * Shows a horizontal list of guide posts as one section of a detail page, and hides parts of
 * itself depending on how many posts there are. bindView builds the adapter and finds the list,
 * divider and title views. setData then sets what is visible and refreshes the enclosing
 * sub-adapter, and setImpressionTracker hooks impression tracking onto the list. Item clicks go
 * from the adapter's listener to the ItemClickListener last passed to setOnItemClickListener. The
 * recyclerView field is only filled in bindView, so a tracker is attached only if bindView has
 * already run.
 */
package com.draleren.expressnews.search.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.home.UgcRecommendedAdAdapter
import com.draleren.expressnews.home.viewholder.OnDealSpClickListener
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.pribenex.detail.BaseDetailSection
import com.renvatec.model.guide.GuidePost
import app.deal.impression.GuideImpression
import uk.co.com.belvonor.android.R

class RelatedUgcAdapterView(context: Context, parent: ViewGroup?) :
    BaseDetailSection<ArrayList<GuidePost>?>(context,parent) {
    /**
     * Holder that keeps its section next to the row view, so callers can reach setData and the
     * other setters through the holder.
     */
    class UgcViewHolder(itemView: View, val adapterView: RelatedUgcAdapterView) :
        RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Each call to create builds a new section and returns that section's root view wrapped in a
     * holder that keeps the section.
     */
    companion object Factory {
        @JvmStatic
        fun create(context: Context, parent: ViewGroup?): UgcViewHolder {
            RelatedUgcAdapterView(context, parent).also {
                return UgcViewHolder(it.itemView, it)
            }
        }
    }

    @LayoutRes
    override fun getLayoutRes(): Int {
        return R.layout.item_ad_ugc_layout
    }

    private var recyclerView: RecyclerView? = null
    private var titleView: TextView?= null
    private var dividerView: View?= null
    private var adapter: UgcRecommendedAdAdapter<GuidePost>? = null
    private var itemClickListener: BaseSubAdapter.ItemClickListener? = null
    private var impressionTracker: GuideImpression? = null
    override fun bindView(rootView: View) {
        adapter = UgcRecommendedAdAdapter<GuidePost>(context).apply {

            setTitleVisible(true)
            // The forwarded listener is read when a click happens, not when binding, so a listener
            // set after bindView still receives clicks.
            setOnDmItemClickListener(object : OnDealSpClickListener {
                override fun onItemClick(pos: Int, o: Any?) {
                    this@RelatedUgcAdapterView.itemClickListener?.onItemClick(pos, o)
                }

                override fun onSearchMoreClick() {
                }
            })
            setLoadingEnabled(false)
        }
        dividerView = rootView.findViewById(R.id.view)
        recyclerView = rootView.findViewById<RecyclerView>(R.id.ugc_recycler_view)?.apply {
            val layoutManager = LinearLayoutManager(this@RelatedUgcAdapterView.context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            setLayoutManager(layoutManager)
            adapter = this@RelatedUgcAdapterView.adapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                private val spacing = context.resources.getDimensionPixelSize(R.dimen.dip15)
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    // A single item gets no side spacing
                    val disablePadding = this@RelatedUgcAdapterView.adapter?.itemCount == 1
                    if(!disablePadding){
                        // Example with three items: the first gets spacing on both sides and the
                        // other two only on the right, so each gap between cards is one spacing
                        // wide.
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.left = spacing
                        }

                        outRect.right = spacing
                    }

                }
            })
        }
        titleView = rootView.findViewById<TextView>(androidx.media.R.id.title)?.apply {
            text = "相关晒晒圈"
            setCompoundDrawables(null,null,null,null)
        }
    }

    fun setOnItemClickListener(listener: BaseSubAdapter.ItemClickListener) {
        itemClickListener = listener
    }

    fun setData(list: java.util.ArrayList<GuidePost>?) {
        // A null list counts as zero items. With zero or one post the divider and title are
        // hidden, and with two or more both are shown.
        if((list?.size?:0)<=1){
            dividerView?.setGone()
            titleView?.setGone()
        }else{
            dividerView?.setVisible()
            titleView?.setVisible()
        }
        adapter?.setData(list)
        // 无数据隐藏ui
        setVisible(!(list.isNullOrEmpty()))
        if (subAdapter != null) {
            // The refresh is posted to the item view's message queue, so it runs later rather than
            // inside this call.
            itemView.post{subAdapter.notifyDataSetChanged()}

        }
    }

    fun setImpressionTracker(value: GuideImpression?) {
        // A null tracker skips attaching and refreshing, but it still replaces the stored tracker.
        value?.apply {
            this@RelatedUgcAdapterView.recyclerView?.let { attachToRecyclerView(it) }
            refresh()
        }
        impressionTracker = value
    }

}
