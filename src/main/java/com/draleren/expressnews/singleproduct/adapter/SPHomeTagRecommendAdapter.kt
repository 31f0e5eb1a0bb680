/*
 * Feeds a vlayout linear section with a title row, tag rows and, while collapsed, a trailing
 * "more" row. getItemCount and getItemViewType apply the same rule, based on dataList size and the
 * expanded flag, to decide how many rows exist and which position is the "more" row.
 * onCreateViewHolder and onBindViewHolder follow that mapping. Tapping a tag logs analytics and
 * opens SPTagActivity. Tapping "more" sets expanded and refreshes the whole section.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import analytics.EventLogger
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemTagRecommendBinding
import com.belvonor.android.databinding.ItemTagRecommendMoreBinding
import com.belvonor.android.databinding.ItemTagRecommendTitleBinding
import com.mb.library.app.App
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.singleproduct.SPTagActivity
import com.draleren.expressnews.singleproduct.entry.TagRecommend
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.mb.library.utils.DensityUtils
import image.ImageUrlUtils
import image.ImageLoader
import uk.co.com.belvonor.android.R

class SPHomeTagRecommendAdapter(context: Context) :
    BaseSubAdapter<TagRecommend>(context, LinearLayoutHelper()) {

    /**
     * View-type ids: position 0 is always the title, so only the tag and "more" types depend on
     * data size.
     */
    private val ITEM_TYPE_TITLE = 518
    private val ITEM_TYPE_TAG = 519
    private val ITEM_TYPE_MORE = 520

    /**
     * Each bound tag row stores this value plus 1 in itemView.tag, and tag clicks report it plus 1
     * as set_position.
     */
    var setIndex = 0
    /**
     * Once true, every tag gets a row and no "more" row is produced; within this class only the
     * "more" row's click sets it.
     */
    var expanded: Boolean = false

    override fun getItemCount(): Int {
        if (isHidden || dataList.isNullOrEmpty() || dataList.size < 4) {
            return 0
        }
        // 4 or 6 tags are always shown in full; otherwise the collapsed list shows 4 or 6 tags plus a "more" item
        if (expanded || (dataList.size == 4 || dataList.size == 6)) {
            // Exactly 4 or 6 tags are shown in full, so getItemViewType never gives them a "more" row.
            return dataList.size + 1
        }
        // Collapsed counts include the title and the "more" row: 5 tags give 1 + 4 + 1 = 6 rows,
        // and 7 or more give 1 + 6 + 1 = 8 rows, so only the first 4 or 6 tags are bound.
        return if (dataList.size == 5) {
            6
        } else {
            8
        }

    }

    /**
     * Must agree with getItemCount: with 5 collapsed tags itemCount is 6, so position 5 is "more"
     * and positions 1 to 4 are tags.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ITEM_TYPE_TITLE
        } else if (position == itemCount - 1 && !expanded && dataList.size != 4 && dataList.size != 6) {
            ITEM_TYPE_MORE
        } else {
            ITEM_TYPE_TAG
        }
    }

    /**
     * Only tag rows are bound here; the title and "more" rows keep what their layout or init block
     * sets.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_TYPE_TAG) {
            // Row 0 is the title, so tag rows map to dataList index position - 1.
            val i = position - 1
            if (i >= dataList.size) {
                return
            }
            val recommend = dataList[i] ?: return
            val viewHolder = holder as ItemViewHolder
            viewHolder.itemView.tag = setIndex + 1
            val binding = viewHolder.binding
            // The listener captures this row's recommend and i, so it is set again on every bind
            // to match the current data.
            binding.root.setOnThrottleClickListener {
                trackGuessMoreClick("click-dm-sphome-guesslikemoretag")
                // The position and set index are reported one-based.
                reportTag(recommend.recommendationTag, i + 1, setIndex + 1)
                openTagPage(recommend)
            }
            binding.tvTagName.text = recommend.recommendationTagShow
            binding.tvSpCount.text = "${recommend.spNums}个商品正在打折"

            // 等分屏幕，宽度减去父布局的边距，再减去两张图片之间的间距，再除以 2, 计算图片高度
            val imgHeight =
                ((App.screenWidth - DensityUtils.dp2px(context, 45.0)) / 2 - DensityUtils.dp2px(context, 27.0)) / 2
            // Example: if dp2px gives 135 px for 45 dp and 81 px for 27 dp on a 1080 px screen,
            // then ((1080 - 135) / 2 - 81) / 2 = (472 - 81) / 2 = 195 px, using integer division.
            binding.ivFirst.run {
                (layoutParams as LinearLayout.LayoutParams).height = imgHeight
                // The two images read imgUrls[0] and imgUrls[1], so each tag must carry at least
                // two URLs; each URL goes through resizeUrl with 200 and 2 before it loads over a
                // placeholder.
                val url200 = ImageUrlUtils.resizeUrl(recommend.imgUrls[0], 200, 2)
                ImageLoader.loadImage(this@SPHomeTagRecommendAdapter.context, R.drawable.deal_placeholder, this, url200)
            }

            binding.ivSecond.run {
                (layoutParams as LinearLayout.LayoutParams).height = imgHeight
                val url200 = ImageUrlUtils.resizeUrl(recommend.imgUrls[1], 200, 2)
                ImageLoader.loadImage(this@SPHomeTagRecommendAdapter.context, R.drawable.deal_placeholder, this, url200)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_TITLE -> {
                val binding = ItemTagRecommendTitleBinding.inflate(LayoutInflater.from(context), parent, false)
                TitleViewHolder(binding)
            }
            ITEM_TYPE_MORE -> {
                val binding = ItemTagRecommendMoreBinding.inflate(LayoutInflater.from(context), parent, false)
                MoreViewHolder(binding)
            }
            else -> {
                val binding = ItemTagRecommendBinding.inflate(LayoutInflater.from(context), parent, false)
                ItemViewHolder(binding)
            }
        }
    }

    inner class TitleViewHolder(private val binding: ItemTagRecommendTitleBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class MoreViewHolder(private val binding: ItemTagRecommendMoreBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // The listener is set once per holder, because this row does not depend on its
            // position.
            binding.root.setOnThrottleClickListener {
                this@SPHomeTagRecommendAdapter.trackGuessMoreClick("click-dm-sphome-guesslikemoretag-more")
                // The view is hidden before the refresh. With expanded true, getItemCount returns
                // size + 1 and no position maps to the "more" type, so this row is not shown
                // again.
                binding.root.visibility = View.GONE
                expanded = true
                notifyDataSetChanged()
                // Passes -1 as the position and the new expanded value to the base adapter's
                // itemClickListener.
                itemClickListener.onItemClick(-1, expanded)
            }
        }
    }

    inner class ItemViewHolder(val binding: ItemTagRecommendBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Builds one click event that uses the tag as both id and category_value, with fixed type,
     * page and module values and the one-based position and set index supplied by the click
     * handler.
     */
    private fun reportTag(id: String?, position: Int, setIndex: Int) {
        val dataMap: MutableMap<String, Any?> = HashMap()
        dataMap["id"] = id
        dataMap["category_value"] = id
        dataMap["type"] = "rec_tag"
        dataMap["page"] = "sphome"
        dataMap["module"] = "rec_tags"
        dataMap["position"] = position
        dataMap["set_position"] = setIndex
        EventLogger(context).logEventClick(dataMap, null)
    }

    private fun trackGuessMoreClick(moduleType: String) {
        GaTracker.trackPageEvent("dm-sp-click", moduleType, "sphome")
    }

    /**
     * Starts SPTagActivity from this adapter's context, passing the tag's display name, raw tag
     * and topSpIds.
     */
    private fun openTagPage(recommend: TagRecommend) {
        val intent = Intent(context, SPTagActivity::class.java)
        intent.putExtra("mCategoryId", "TagRecommend")
        intent.putExtra("name", recommend.recommendationTagShow)
        intent.putExtra("recommendationTags", recommend.recommendationTag)
        intent.putExtra("topSpIds", recommend.topSpIds)
        intent.putExtra("prePage", "dm-sp-home")
        context.startActivity(intent)
    }
}
