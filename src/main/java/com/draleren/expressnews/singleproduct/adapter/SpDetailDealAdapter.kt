/*
 * Shows deal entries as rows of an image and a one-line styled title, used as a sub-adapter with a
 * supplied layout helper. onCreateViewHolder only builds DealViewHolder, which onBindViewHolder
 * relies on when it casts. bindDeal then loads the image and builds the title spans. A null entry
 * keeps its slot but its row is hidden, and a click reports the position with the deal's id rather
 * than the entry itself.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.ViewPostMentionDealItemBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.renvatec.model.deal.DealEntry
import image.ImageLoader
import image.ImageUrlUtils

open class SpDetailDealAdapter(context: Context, layoutHelper: LayoutHelper) :
    BaseSubAdapter<DealEntry?>(context, layoutHelper) {
    private fun bindDeal(binding: ViewPostMentionDealItemBinding, deal: DealEntry?) {
        // Callers pass only non-null deals, because onBindViewHolder returns early on null.
        val imgUrl = ImageUrlUtils.getDealImageUrl(deal!!.imgUrl, 320, 2)
        ImageLoader.loadImage(context, binding.dealImage, imgUrl)
        var title = deal.title
        // isExpired is a string: parseBoolean treats only "true", in any letter case, as expired,
        // and treats null as not expired. Expired rows are dimmed to 40% and prefixed; the else
        // branch restores full opacity on reused holders.
        if (java.lang.Boolean.parseBoolean(deal.isExpired)) {
            title = "[已过期] $title"
            binding.dealTitle.alpha = 0.4f
            binding.dealImage.alpha = 0.4f
        } else {
            binding.dealTitle.alpha = 1f
            binding.dealImage.alpha = 1f
        }
        // The title is followed either by titleEx in red, or by the price in red plus, when
        // present, the list price in grey with a strikethrough. Each part is preceded by a plain
        // space.
        val sb = SpannableStringBuilder()
        var colorSpan: ForegroundColorSpan
        sb.append(title)

        if (isNotEmpty(deal.titleEx)) {
            //如果存在titleEx字段则拼接titleEx
            val titleExText = SpannableString(deal.titleEx)
            colorSpan = ForegroundColorSpan(
                    context.resources.getColor(uk.co.com.belvonor.android.R.color.color_red_de2c2c)
            )
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span to its own text, so text appended after it
            // is not coloured.
            titleExText.setSpan(colorSpan, 0, deal.titleEx.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.append(" ").append(titleExText)
        } else {
            val text = deal.price
            val priceText = SpannableString(text)
            colorSpan = ForegroundColorSpan(
                    context.resources.getColor(uk.co.com.belvonor.android.R.color.color_red_de2c2c)
            )
            priceText.setSpan(colorSpan, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.append(" ").append(priceText)
            val listPrice = deal.listPrice

            if (isNotEmpty(listPrice)) {
                val listPriceText = SpannableString(listPrice)
                val scSpan = ForegroundColorSpan(
                        context.resources.getColor(uk.co.com.belvonor.android.R.color.color_b3b3b3)
                )
                val strikeSpan = StrikethroughSpan()
                listPriceText.setSpan(scSpan, 0, listPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                listPriceText.setSpan(strikeSpan, 0, listPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sb.append(" ").append(listPriceText)
            }
        }
        binding.dealTitle.text = sb
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dealHolder = holder as DealViewHolder
        val deal = dataList[position]
        if (deal == null) {
            // The null entry keeps its position and only its row is hidden; a later non-null bind
            // on the same holder makes it visible again.
            dealHolder.binding.root.visibility = View.GONE
            return
        }
        dealHolder.binding.root.visibility = View.VISIBLE
        bindDeal(dealHolder.binding, deal)
        dealHolder.binding.root.setOnThrottleClickListener {
            // The listener captures this position and the deal's id when the row is bound.
            itemClickListener.onItemClick(position, deal.dealId)
        }
    }

    class DealViewHolder(val binding: ViewPostMentionDealItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The gap view is made visible once, when each deal row holder is created, rather than
            // on every bind.
            binding.gap.visibility = View.VISIBLE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ViewPostMentionDealItemBinding.inflate(LayoutInflater.from(context),parent,false)
        return DealViewHolder(binding)
    }
}
