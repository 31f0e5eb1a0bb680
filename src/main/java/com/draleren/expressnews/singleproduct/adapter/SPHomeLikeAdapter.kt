/*
 * Shows one row with a title, a preference-filter entry and a horizontal product list taken from a
 * SubjectInfo. setPersonalized stores the subject and collects its product ids. onBindViewHolder
 * then fills in the title, the filter label and the HorizontalSPsAdapter that the holder already
 * contains. Clicks on the title and on "more" report through onClickEventListener and open
 * SPTagActivity with the collected ids, and the filter entry forwards to sortViewOnClickListener.
 * setFilterText rebinds the row, while setPersonalized and updateFilterModel only take effect on
 * the next bind.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemSpDetailProductEachBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.utils.RecyclerUtils
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.singleproduct.SPTagActivity
import com.renvatec.api.AbTestInfo
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import app.deal.impression.SpGradeImpression
import app.deal.model.SingleProductDetail
import app.deal.model.SubjectInfo
import uk.co.com.belvonor.android.R

class SPHomeLikeAdapter(context: Context, private val index: Int, val impression: SpGradeImpression) :
    BaseSubAdapter<SingleProductDetail>(context, LinearLayoutHelper()) {

    /**
     * Set through setPersonalized; binding before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPersonalized: SubjectInfo
    private var filterModel: AbTestInfo? = null
    /**
     * Product ids of the current subject, refilled by setPersonalized and joined into the "ids"
     * extra by openTagPage.
     */
    private val spIds = ArrayList<String>()
    /**
     * A non-null, non-empty value means preferences are set, and it drives the filter label and
     * icon.
     */
    private var filterText: StringBuffer? = null
    /**
     * One-shot flag: a bind that finds it true clears it and scrolls the inner list back to the
     * start.
     */
    private var scrollPending = false

    var onClickEventListener: TrackingListener? = null
    var sortViewOnClickListener: SelectionListener? = null

    /**
     * getItemCount returns 1, so position is always 0 here and the position + 1 reported below is
     * 1.
     */
    override fun getItemViewType(position: Int): Int = 506

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSpDetailProductEachBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return SpDetailItemViewHolder(binding, mContext, "type_like")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindPersonalized(holder as SpDetailItemViewHolder, position)
    }

    override fun getItemCount(): Int = 1

    private fun bindPersonalized(h: SpDetailItemViewHolder, position: Int) {
        val binding = h.binding
        // Hides the divider only when this module is the first one (index 0).
        binding.viewDivider.visibility = if (index == 0) View.GONE else View.VISIBLE

        val personalized = mPersonalized
        val title = personalized.title
        binding.layoutTitle.title.text = title
        
        // filter entry shows whether preferences are set
        bindFilterView(binding.layoutTitle.filterCategory, "h")
        
        binding.layoutTitle.title.setOnThrottleClickListener {
            trackClick("click-dm-sphome-today-personalizedsp-title")
            onClickEventListener?.onTrackEvent("", "title", title, position + 1)
            openTagPage()
        }

        // toList makes a separate list, so later changes to the subject's list do not reach the
        // inner adapter.
        val copy = personalized.spList?.toList()
        impression.attachToRecyclerView(binding.recyclerView)
        // Assumes the holder already installed a HorizontalSPsAdapter on this RecyclerView; any
        // other adapter makes this cast throw.
        val adapter = binding.recyclerView.adapter as HorizontalSPsAdapter
        adapter.fromPage = "sphome"
        adapter.setRipSource("sphome", "personalizedsp")
        adapter.listType = "type_like"
        adapter.setSpList(copy)
        adapter.abTest = filterModel
        adapter.setOnItemMoreListener(object : HorizontalSPsAdapter.OnItemMoreListener {
            override fun onMoreClick(area: String?) {
                trackClick("click-dm-sphome-today-personalizedsp-more")
                onClickEventListener?.onTrackEvent("", "more", title, position + 1)
                openTagPage()
            }
            override fun onProductClick(listType: String?, rips: String?, pos: Int) {
                // Only items from the "type_like" list are tracked, with a 1-based key: pos 0
                // gives "...personalizedsp-1".
                if ("type_like" == listType) {
                    trackClick("click-dm-sphome-today-personalizedsp-${pos + 1}")
                }
            }
        })
        if (scrollPending) {
            scrollPending = false
            RecyclerUtils.scrollToPosition(binding.recyclerView, 0)
        }
    }

    private fun bindFilterView(view: TextView, listScanStatue: String) {
        // Both checks are needed: a null buffer and an empty one both show the unset label and the
        // plain icon.
        val isFilter = filterText != null && filterText!!.isNotEmpty()
        view.text = if (isFilter) "修改偏好" else "偏好设置"
        val drawableRes = if (isFilter) R.drawable.ic_filtrate_ed else R.drawable.ic_filtrate
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0)
        view.setOnThrottleClickListener {
            // Passes the status string as given, which is "h" when called from bindPersonalized.
            sortViewOnClickListener?.onTextSelected(listScanStatue)
        }
    }

    /**
     * Does not notify the adapter; the new value reaches the inner adapter on the next bind.
     */
    fun updateFilterModel(model: AbTestInfo?) {
        filterModel = model
    }

    fun setFilterText(text: StringBuffer?) {
        this.filterText = text
        // Rebinds so the filter label and icon reflect the new text.
        notifyDataSetChanged()
    }

    /**
     * Does not notify the adapter; callers must trigger a rebind to show the new subject.
     */
    fun setPersonalized(personalized: SubjectInfo) {
        mPersonalized = personalized
        spIds.clear()
        if (personalized.spList.isNotEmpty()) {
            for (item in personalized.spList) {
                spIds.add(item.spId)
            }
        }
    }

    private fun openTagPage() {
        val intent = Intent(mContext, SPTagActivity::class.java)
        intent.putExtra("mCategoryId", "GuessLike")
        intent.putExtra("name", "您可能喜欢的商品")
        if (spIds.isNotEmpty()) {
            // ArrayList.toString gives "[a, b]", and stripping brackets and spaces leaves "a,b",
            // so ids 12 and 34 become "12,34". With no ids the extra is omitted.
            intent.putExtra("ids", spIds.toString().replace("[", "").replace("]", "").replace(" ", ""))
        }
        mContext.startActivity(intent)
    }

    private fun trackClick(trackKey: String) {
        GaTracker.trackPageEvent("dm-sp-click", trackKey, "sphome")
    }
}
