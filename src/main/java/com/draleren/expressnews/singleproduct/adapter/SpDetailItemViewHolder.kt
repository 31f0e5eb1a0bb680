/*
 * Sets up the nested list and title bar of one product detail section once, when the holder is
 * created, based on its type string. The init block chooses the scroll direction, item spacing and
 * nested adapter. It then resets the title bar to a default state and applies overrides for each
 * type. SpDetailItemAdapter relies on the adapter chosen here matching the type, and at bind time
 * it only adjusts the title for type_same and type_fans.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemSpDetailProductEachBinding
import com.mb.library.ui.widget.CustomItemDecoration
import com.draleren.expressnews.kotlin.utils.dpToPxInt
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import uk.co.com.belvonor.android.R

class SpDetailItemViewHolder(val binding: ItemSpDetailProductEachBinding,
                             private val mContext: Context,
                             private val type: String) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Horizontal by default; only type_subject switches to vertical, with 1dp spacing instead
        // of 10dp.
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val itemDecoration = when (type) {
            "type_subject" -> {
                layoutManager.orientation = LinearLayoutManager.VERTICAL
                CustomItemDecoration(dpToPxInt(mContext, 1))
            }
            "type_fans" -> {
                // Only type_fans shows the subtitle, which SpDetailItemAdapter fills from
                // pribeNexInfo.
                binding.layoutTitle.subTitle.visibility = View.VISIBLE
                CustomItemDecoration(dpToPxInt(mContext, 10))
            }
            else -> {
                CustomItemDecoration(dpToPxInt(mContext, 10))
            }
        }

        binding.container.setDefaultOrientation(RecyclerView.HORIZONTAL)
        // type_subject gets SpDetailItemSubjectAdapter, type_fans gets PribeNexSpItemAdapter, and
        // every other type, unknown ones included, gets HorizontalSPsAdapter. SpDetailItemAdapter
        // checks for exactly these choices when binding.
        binding.recyclerView.adapter = when {
            "type_subject" == type -> {
                SpDetailItemSubjectAdapter()
            }
            "type_fans" == type -> {
                PribeNexSpItemAdapter().apply {
                    setImageSizeMode(0)
                }
            }
            else -> {
                HorizontalSPsAdapter(mContext)
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addItemDecoration(itemDecoration)
        // Default title state before the overrides below: clickable, view-all shown, filter
        // hidden.
        binding.apply {
            layoutTitle.root.isEnabled = true
            layoutTitle.viewAllRelatePost.visibility = View.VISIBLE
            layoutTitle.filterCategory.visibility = View.GONE
        }
        when (type) {
            "type_subject" -> {
                binding.layoutTitle.title.text = (getTypeTitle(type))
            }
            "type_new", "type_seen" -> {
                binding.layoutTitle.root.isEnabled = true
                binding.layoutTitle.viewAllRelatePost.visibility = View.GONE
                styleDivider(binding.viewGap)
                binding.layoutTitle.title.text = (getTypeTitle(type))
            }
            "type_hot" -> {
                binding.layoutTitle.title.text = (getTypeTitle(type))
            }
            "type_like" -> {
                binding.layoutTitle.viewAllRelatePost.visibility = View.GONE
                binding.layoutTitle.filterCategory.visibility = View.VISIBLE
                binding.layoutTitle.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrows_a, 0)
                binding.layoutTitle.title.textSize = 19f
                styleDivider(binding.viewGap)
                binding.layoutTitle.title.text = (getTypeTitle(type))
            }
            "type_third" -> {
                binding.layoutTitle.title.text = (getTypeTitle(type))
                styleDivider(binding.viewGap)
            }
            "type_fans" -> {
                // The subtitle was already made visible above. The title set here is replaced at
                // bind time from pribeNexInfo.
                binding.viewGap.visibility = View.GONE
                binding.layoutTitle.root.isEnabled = true
                binding.layoutTitle.viewAllRelatePost.visibility = View.GONE
                binding.layoutTitle.title.text = (getTypeTitle(type))
            }
            else -> {
                binding.layoutTitle.title.text = (getTypeTitle(type))
            }
        }
    }

    /**
     * Turns the gap view into a 1px divider inset 15dp on both sides. The cast needs the view's
     * layout params to be LinearLayout.LayoutParams, and any other kind throws ClassCastException.
     */
    private fun styleDivider(view: View) {
        view.visibility = View.VISIBLE
        view.setBackgroundColor(mContext.resources.getColor(R.color.common_divider))
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = 1
        layoutParams.topMargin = 0
        layoutParams.leftMargin = viewDpToPxInt(view, 15)
        layoutParams.rightMargin = viewDpToPxInt(view, 15)
        view.layoutParams = layoutParams
    }

    /**
     * Types with no entry, such as type_third and type_fans, get an empty title; type_fans later
     * receives its real title from pribeNexInfo.
     */
    private fun getTypeTitle(type: String?): String {
        return when (type) {
            "type_hot" -> "大家都在抢"
            "type_same" -> "相似同款"
            "type_seen" -> "我看过的"
            "type_like" -> "您可能喜欢的商品"
            "type_new" -> "最新"
            "type_subject" -> "推荐专题"
            else -> ""
        }
    }
}
