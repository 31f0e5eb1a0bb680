/*
 * Binds SimpleProduct items into two-column grid cells: image, awards, store name and title, then
 * a price and discount layout chosen by item.type. setDiscountVisibility keeps the pairedVisible
 * field between convert calls, so the right cell of a row can follow the decision made for the
 * left cell. This relies on the left cell being bound just before the right one. A click on a cell
 * reports the position captured at bind time to mTrackerListener.
 */
package com.draleren.expressnews.pribenex.detail

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.BuyGoodsRecyclerItemBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.singleproduct.adapter.AwardImageHelper
import com.renvatec.model.product.SimpleProduct
import image.ImageLoader
import image.ImageUrlUtils
import listener.OnDmItemClickListener
import uk.co.com.belvonor.android.R

class BuyGoodsRecyclerAdapter(dataList: List<SimpleProduct>? = null) : 
    BaseQuickAdapter<SimpleProduct, DataBindingViewHolder>(
        R.layout.buy_goods_recycler_item,
        dataList
    ) {

    /**
     * Set from outside. Its onItemClick receives the adapter position captured when the cell was
     * bound.
     */
    var mTrackerListener: OnDmItemClickListener? = null
    
    /**
     * Set to true when an even-position bind forced the discount bar visible. It is cleared by the
     * next bind that reads it.
     */
    private var pairedVisible = false

    /**
     * Example: position 4 has an empty desc and item 5 has a discount. Position 4 becomes visible
     * and sets pairedVisible. Position 5 then sees the flag, shows its bar and clears the flag.
     */
    private fun setDiscountVisibility(tv: TextView, position: Int, desc: String?) {
        tv.text = desc
        
        val resetPaired = {
            pairedVisible = false
            tv.visibility = View.GONE
        }
        
        // 同一行（索引为0和1为同行）的两个item，只要其中一个有折扣，两个都显示折扣栏
        if (pairedVisible) {
            tv.visibility = View.VISIBLE
            pairedVisible = false
        } else {
            // 索引为0和1为同行
            if (position % 2 == 0) { // 当前item在第一列，检测后一个item
                val nextIndex = position + 1
                // An even-position last item with no neighbour skips this block and falls through
                // to the previous-item check.
                if (itemCount > nextIndex) {
                    val nextDiscount = data[nextIndex]?.discountDescCn
                    if (isNotEmpty(desc) || isNotEmpty(nextDiscount)) {
                        pairedVisible = true
                        tv.visibility = View.VISIBLE
                    } else {
                        resetPaired()
                    }
                    return
                }
            }
            
            val prevIndex = position - 1
            if (prevIndex >= 0) { // 检测前一个item
                // For an even position the previous item belongs to another row, so only this
                // item's desc counts. For example, a last item at position 6 with an empty desc is
                // hidden.
                val prevDiscount = if (position % 2 == 1) data[prevIndex]?.discountDescCn else null
                if (isNotEmpty(desc) || isNotEmpty(prevDiscount)) {
                    pairedVisible = false
                    tv.visibility = View.VISIBLE
                } else {
                    resetPaired()
                }
            }
        }
    }

    override fun convert(holder: DataBindingViewHolder, item: SimpleProduct?) {
        item ?: return
        
        (holder.binding as BuyGoodsRecyclerItemBinding?)?.let { binding ->
            val adapterPosition = holder.bindingAdapterPosition
            
            binding.root.setOnThrottleClickListener {
                mTrackerListener?.onItemClick(adapterPosition)
            }
            
            val thumbUrl = ImageUrlUtils.sizedUrl(item.imageUrl, 480, 2)
            ImageLoader.display(mContext, R.drawable.deal_placeholder, binding.imgProduct, thumbUrl)
            
            AwardImageHelper.bindAwards(binding.imgAward, item.awards)
            
            binding.tvStoreName.text = item.storeName
            binding.tvTitle.text = item.title
            
            val productType = item.type
            
            // Type "2": the discount bar is always hidden, and the price row appears only if
            // titleEx or price is non-empty. For example, titleEx "a" with price "b" shows "a" and
            // blanks the origin price.
            if ("2" == productType) {
                binding.discountDesc.visibility = View.GONE
                binding.layoutPrice.visibility = View.GONE
                binding.tvPrice.textSize = 14f
                
                if (!item.titleEx.isNullOrEmpty() || !item.price.isNullOrEmpty()) {
                    binding.layoutPrice.visibility = View.VISIBLE
                    // titleEx为显示用的价格，优先于price显示
                    val displayPrice = if (!item.titleEx.isNullOrEmpty()) item.titleEx else item.price
                    binding.tvPrice.text = displayPrice
                    
                    if (!item.titleEx.isNullOrEmpty()) {
                        binding.tvOriginPrice.text = ""
                    } else {
                        binding.tvOriginPrice.text = item.originPrice
                    }
                }
                // Measures the price view with unspecified size specs after its text and size have
                // changed.
                binding.tvPrice.measure(0, 0)
                
            } else if ("4" == productType) {
                binding.tvPrice.textSize = 18f
                
                // Type "4": when price is empty, originPrice moves into the main price and the
                // origin line is blanked. For example, price "" and originPrice "99" shows "99"
                // alone.
                val hasPrice = !item.price.isNullOrEmpty() || !item.originPrice.isNullOrEmpty()
                if (hasPrice) {
                    binding.layoutPrice.visibility = View.VISIBLE
                    
                    if (!item.price.isNullOrEmpty()) {
                        binding.tvPrice.text = item.price
                        binding.tvOriginPrice.text = item.originPrice
                    } else {
                        binding.tvPrice.text = item.originPrice
                        binding.tvOriginPrice.text = ""
                    }
                } else {
                    binding.layoutPrice.visibility = View.GONE
                }
                
                // Only type "4" items take part in row pairing. Other types hide the bar directly
                // and leave pairedVisible untouched.
                setDiscountVisibility(binding.discountDesc, adapterPosition, item.discountDescCn)
            } else {
                // Any type other than "2" or "4" hides both the price row and the discount bar.
                binding.layoutPrice.visibility = View.GONE
                binding.discountDesc.visibility = View.GONE
            }
        }
    }
}
