/*
 * Shows up to three matched products as fixed-width cards, each with an image, a price and a title
 * whose matching keywords are coloured red. updateMatches is the entry point: it swaps in the new
 * product list, optionally replaces the highlight keywords and redraws. After that, convert reads
 * those keywords for every bound title. Card taps go to the ItemClickListener set through
 * setOnItemClickListener, which must be assigned before a tap because the handler dereferences it
 * with !!.
 */
package com.draleren.expressnews.push.adapter

import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemPushMessageSpBinding
import com.mb.library.app.App
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import app.deal.model.SingleProductDetail
import image.ImageLoader
import image.ImageUrlUtils
import uk.co.com.belvonor.android.R
import listener.ItemClickListener
import java.util.ArrayList
import java.util.Locale

class PushMessageSpAdapter @JvmOverloads constructor(
    private val dataList: List<SingleProductDetail>? = null
) : BaseQuickAdapter<SingleProductDetail, DataBindingViewHolder>(
    R.layout.item_push_message_sp, dataList
) {
    var itemClickListener: ItemClickListener? = null
        private set
    private val highlightTips = ArrayList<String>()
    /**
     * Three cards share the screen width minus 54dp. For example, 1080px at density 3 gives (1080
     * - 162) / 3 = 306px per card.
     */
    private val itemWidth = ((App.screenWidth - App.density * 54) / 3).toInt()

    override fun convert(holder: DataBindingViewHolder, item: SingleProductDetail?) {
        val binding = holder.binding as ItemPushMessageSpBinding?
        binding ?: return
        item ?: return
        binding.root.setOnThrottleClickListener { itemClickListener!!.onItemClick(holder.bindingAdapterPosition, item) }
        val params = binding.itemContainer.layoutParams
        params.width = itemWidth

        val imgUrl = ImageUrlUtils.getResizedUrl(item.imgUrl, 300, 2)
        ImageLoader.loadImage(mContext, R.drawable.image_placeholder_d7_asp178, binding.ivImage, imgUrl)
        // With a discount, both prices show and the original is struck through. Without one, only
        // the original price shows, and the price row hides when that is empty too.
        if (item.discountPrice.isNotEmpty()) {
            val price = item.discountCurrencyType + item.discountPrice
            val originalPrice = item.originalCurrencyType + item.originalPrice
            binding.tvOriginalPrice.apply {
                visibility = View.VISIBLE
                text = originalPrice
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            binding.tvPrice.visibility = View.VISIBLE
            binding.tvPrice.text = price
        } else {
            binding.tvOriginalPrice.visibility = View.GONE
            if (item.originalPrice.isNullOrEmpty()) {
                binding.tvPrice.visibility = View.GONE
            } else {
                binding.tvPrice.visibility = View.VISIBLE
                binding.tvPrice.text = item.originalCurrencyType + item.originalPrice
            }
        }
        val title = item.displayTitle
        val textView = binding.tvTitle
        val spannableString = SpannableString(title)
        // Colour the first case-insensitive match of each tip in red
        highlightTips.forEach { tip ->
            val index = title.lowercase(Locale.getDefault()).indexOf(tip.lowercase(Locale.getDefault()))
            if (index != -1) {
                spannableString.setSpan(
                    ForegroundColorSpan(Color.RED), index, index + tip.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        textView.text = spannableString
    }

    override fun getItemCount(): Int {
        // Caps the list at three rows even when more products are supplied; a null list counts as
        // zero.
        return mData?.size?.coerceAtMost(3) ?: 0
    }

    fun updateMatches(matchedSps: ArrayList<SingleProductDetail>, tips: ArrayList<String>?) {
        this.replaceData(matchedSps)
        // A null tips list keeps the previous highlight keywords rather than clearing them.
        tips?.let {
            highlightTips.clear()
            highlightTips.addAll(it)
        }
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
    }
}
