/*
 * Renders the single header row above the recommended product list inside a vlayout
 * LinearLayoutHelper section. The row holds a preferences button, a title and, depending on a
 * device feature check, either a tappable title that opens the guess-like tag page or a sort
 * button. Its state lives in sortLabel and filterCondition, whose setters call
 * notifyDataSetChanged, so assigning either one redraws the header through showProductsTitle. Taps
 * are passed on through sortViewOnClickListener: the sort button calls onDismiss and the
 * preferences button calls onTextSelected with "v".
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deal.model.Category
import com.belvonor.android.databinding.ItemSingleProductTitleBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.utils.DeviceUtils
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.singleproduct.SPTagActivity
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import uk.co.com.belvonor.android.R

/**
 * bind 只管 UI，状态变化通过 notifyDataSetChanged 刷新。
 */
class SPHomeSPTitleAdapter(context: Context) :
    BaseSubAdapter<Category>(context, LinearLayoutHelper()) {

    /**
     * Receives both header taps; while it is null, taps do nothing because both calls go through
     * ?.
     */
    var sortViewOnClickListener: SelectionListener? = null

    // ── sort 选中文案 ──────────────────────────────────────────────────────────────────────────────────
    var sortLabel: String = "推荐"
        set(value) { field = value; notifyDataSetChanged() }

    // ── filter condition ──────────────────────────────────────────────────────────────────────────────
    var filterCondition: StringBuffer? = null
        set(value) { field = value; notifyDataSetChanged() }

    /**
     * There is always exactly one header row, with the fixed view type 510.
     */
    override fun getItemCount() = 1

    override fun getItemViewType(position: Int) = 510

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        RecommendTitleViewHolder(
            ItemSingleProductTitleBinding.inflate(LayoutInflater.from(mContext), parent, false)
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        showProductsTitle(holder as RecommendTitleViewHolder)
    }

    // ── bind ─────────────────────────────────────────────────────────────────────────────────────────

    private fun showProductsTitle(holder: RecommendTitleViewHolder) {
        with(holder.binding) {
            bindFilterButton(tvFilterCategory, "v")

            // When the check passes, the sort button is hidden and the title itself becomes the
            // entry to the guess-like tag page.
            if (DeviceUtils.isFeatureEnabled(mContext)) {
                tvTitle.text = "您可能喜欢的商品"
                tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.ic_arrows, 0
                )
                tvTitle.setOnThrottleClickListener { launchGuessLikeTags() }
                tvSortCategory.visibility = GONE
            } else {
                tvTitle.text = "推荐好货"
                tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                tvSortCategory.visibility = VISIBLE
                // Both price sort labels show the text "价格" and differ only in the end icon,
                // ic_money_a for ascending and ic_money_b for descending. Any other label is shown
                // as given.
                when (sortLabel) {
                    "价格升序" -> {
                        tvSortCategory.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_sort, 0, R.drawable.ic_money_a, 0
                        )
                        tvSortCategory.text = "价格"
                    }
                    "价格降序" -> {
                        tvSortCategory.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_sort, 0, R.drawable.ic_money_b, 0
                        )
                        tvSortCategory.text = "价格"
                    }
                    else -> {
                        tvSortCategory.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_sort, 0, 0, 0
                        )
                        tvSortCategory.text = sortLabel
                    }
                }
                tvSortCategory.setOnThrottleClickListener { sortViewOnClickListener?.onDismiss() }
            }
        }
    }

    private fun bindFilterButton(view: TextView, listScanStatue: String) {
        // A null or empty filterCondition counts as no filter, which selects the text "偏好设置" and
        // the plain filter icon.
        val hasFilter = !filterCondition.isNullOrEmpty()
        view.text = if (hasFilter) "修改偏好" else "偏好设置"
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (hasFilter) R.drawable.ic_filtrate_ed else R.drawable.ic_filtrate,
            0, 0, 0
        )
        // listScanStatue is passed on unchanged, and showProductsTitle always sends "v".
        view.setOnThrottleClickListener { sortViewOnClickListener?.onTextSelected(listScanStatue) }
    }

    // ── guess-like 推荐 tags 入口 ─────────────────────────────────────────────────────────────────────

    private fun launchGuessLikeTags() {
        // Unlike the tag-row entry in the list adapter, this launch sends only the category id and
        // the name, with no tag keys or topSpIds.
        mContext.startActivity(
            Intent(mContext, SPTagActivity::class.java).apply {
                putExtra("mCategoryId", "GuessLike")
                putExtra("name", "您可能喜欢的商品")
            }
        )
    }

    // ── ViewHolder ────────────────────────────────────────────────────────────────────────────────────

    inner class RecommendTitleViewHolder(val binding: ItemSingleProductTitleBinding) :
        RecyclerView.ViewHolder(binding.root)
}
