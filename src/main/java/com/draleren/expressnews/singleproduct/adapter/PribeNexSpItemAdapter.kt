/*
 * Shows single-product cards, each combining the author strip, a square image and a product cover
 * with name and price; every card opens the product detail page. Tracking values (rip, ripValue,
 * fromPage) and the image size mode are set through the setters, kept in fields and read each time
 * a card binds or is clicked, so they should be set before the list renders. convert fills each
 * row, bindPrice picks which price views show, and each of the three tap targets calls the tracker
 * listener and then openSpPage.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSubjectPribenexSpBinding
import com.belvonor.android.databinding.LayoutPostUserBinding
import com.mb.library.ui.widget.StrikeThroughTextView
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.dpToPxInt
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import image.ImageLoader
import image.ImageUrlUtils
import listener.OnDmItemClickListener
import app.deal.model.UgcProduct
import app.deeplink.DeepLinkRouter
import uk.co.com.belvonor.android.R

class PribeNexSpItemAdapter(
    dataList: MutableList<UgcProduct>? = null,
) : BaseQuickAdapter<UgcProduct, DataBindingViewHolder>(R.layout.item_subject_pribenex_sp, dataList) {

    /**
     * Optional callback given the clicked position before the detail page opens; null skips
     * tracking.
     */
    private var trackerListener: OnDmItemClickListener? = null
    private var dataList: MutableList<UgcProduct>? = dataList
    /** rip */
    private var rip: String = "spaggregatesp"
    /** rip_value */
    private var ripValue: String? = null

    /** 列表页数据来源 */
    private var fromPage: String = "spaggregatesp"

    /**
     * 图片尺寸的样式
     * 0,图片区域固定为140dp
     */
    private var imageSizeMode: Int = 1

    /**
     * Builds the tracking bundle from the current fields. rip_position is 1-based, so adapter
     * position 0 is sent as "1"; a detached holder reports RecyclerView.NO_POSITION (-1), which
     * gives "0". fromPage is added only when non-empty, while rip_value is put even when null.
     */
    private fun openSpPage(spId: String, position: Int) {
        val trackBundle = Bundle()
        trackBundle.putString("rip", rip)
        trackBundle.putString("rip_value", ripValue)
        if (isNotEmpty(fromPage)) {
            trackBundle.putString("fromPage", fromPage)
        }
        trackBundle.putString("rip_position", (position + 1).toString())
        DeepLinkRouter.openSingleProductDetail(mContext, spId, trackBundle)
    }

    /**
     * Every row reports the same view type, so all rows share one holder pool and layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 511
    }

    /**
     * Discount present: the main view shows discount currency plus amount, and the strike-through
     * view shows the original price or goes INVISIBLE. Discount empty: the strike-through view is
     * GONE and the main view shows the original price or goes INVISIBLE. Example: discountPrice
     * empty, originalPrice "20", currency "£" gives "£20" and no old price. INVISIBLE keeps the
     * row height; GONE collapses the view.
     */
    private fun bindPrice(priceTv: TextView, oldPriceTv: StrikeThroughTextView, item: UgcProduct) {
        val originalPrice = item.originalPrice
        val discountPrice = item.discountPrice
        // 折扣价为空
        if (discountPrice.isNullOrEmpty()) {
            oldPriceTv.visibility = View.GONE
            if (isNotEmpty(originalPrice)) {
                priceTv.visibility = View.VISIBLE
                priceTv.text = "${item.originalCurrencyType}$originalPrice"
            } else {
                priceTv.visibility = View.INVISIBLE
            }
        // 折扣价不为空
        } else {
            priceTv.visibility = View.VISIBLE
            priceTv.text = "${item.discountCurrencyType}$discountPrice"
            // 原价
            if (isNotEmpty(originalPrice)) {
                oldPriceTv.visibility = View.VISIBLE
                oldPriceTv.text = "${item.originalCurrencyType}$originalPrice"
            } else {
                oldPriceTv.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Rows with a null item or an unexpected binding type are skipped and keep whatever they
     * showed before.
     */
    override fun convert(holder: DataBindingViewHolder, item: UgcProduct?) {
        item ?: return
        val binding = holder.binding as ItemSubjectPribenexSpBinding? ?: return
        // Mode 0 forces the image area to 140dp square. Any other value leaves the layout's own
        // size, and layout params changed for mode 0 are not undone here.
        if (imageSizeMode == 0) {
            binding.layoutImgMoon.apply {
                val layoutParams: ViewGroup.LayoutParams = binding.layoutImgMoon.layoutParams
                layoutParams.height = mContext.dpToPxInt(140)
                layoutParams.width = mContext.dpToPxInt(140)
                binding.layoutImgMoon.layoutParams = layoutParams
            }
        }

        // 用户信息
        val showContent = item.ugcInfo
        // The square image loads from showImage only when ugcInfo and its author are both present.
        // In every other case the user strip is reset and the image is loaded with an empty URL
        // and the placeholder.
        showContent?.let {
            if (it.author != null) {
                binding.llPostUser.apply {
                    userName.text = it.author.name
                    userLevel.text = it.author.level
                    ImageLoader.loadImage(mContext, R.drawable.account_avatar, userIcon, it.author.avatar)
                }
                // 图片
                val imgUrl = ImageUrlUtils.getSizedImageUrl(
                    it.showImage,
                    640,
                    640,
                    1,
                    true,
                )
                ImageLoader.loadImage(mContext, R.drawable.deal_placeholder, binding.imgMoon, imgUrl)
            } else {
                bindEmptyUser(binding.llPostUser)
                ImageLoader.loadImage(mContext, R.drawable.deal_placeholder, binding.imgMoon, "")
            }
        } ?: apply {
            bindEmptyUser(binding.llPostUser)
            ImageLoader.loadImage(mContext, R.drawable.deal_placeholder, binding.imgMoon, "")
        }

        // The position is read at click time, so clicks report the current position even if
        // items moved without a rebind.
        val clickPos = { holder.bindingAdapterPosition }
        // The image, the user strip and the product block each do the same two steps: notify the
        // tracker, then open the detail page.
        setOnThrottleClickListener(binding.imgMoon) {
            trackerListener?.onDmItemClick(clickPos())
            openSpPage(item.spId, clickPos())
        }
        setOnThrottleClickListener(binding.llPostUser.root) {
            trackerListener?.onDmItemClick(clickPos())
            openSpPage(item.spId, clickPos())
        }

        // sp cover
        val imgUrl = ImageUrlUtils.getScaledImageUrl(item.imgUrl, 300, 2)
        ImageLoader.loadImage(mContext, R.drawable.deal_placeholder, binding.ivSpCover, imgUrl)
        // sp name
        binding.tvSpName.text = item.displayTitle
        val priceTv = binding.txtPrice
        val oldPriceTv = binding.txtPriceOld
        bindPrice(priceTv, oldPriceTv, item)

        // 跳转
        setOnThrottleClickListener(binding.llSp) {
            trackerListener?.onDmItemClick(clickPos())
            openSpPage(item.spId, clickPos())
        }
    }

    /**
     * Resets the author strip so a recycled row does not show the previous user: the name is
     * blank, the level is "0" and the avatar load gets an empty URL with the avatar drawable.
     */
    private fun bindEmptyUser(userBinding: LayoutPostUserBinding) {
        userBinding.userName.text = ""
        userBinding.userLevel.text = "0"
        ImageLoader.loadImage(mContext, R.drawable.account_avatar, userBinding.userIcon, "")
    }

    fun getTrackerListener(): OnDmItemClickListener? {
        return trackerListener
    }

    fun setTrackerListener(trackerListener: OnDmItemClickListener?) {
        this.trackerListener = trackerListener
    }

    fun setFromPage(fromPage: String) {
        this.fromPage = fromPage
    }

    fun setRip(rip: String) {
        this.rip = rip
    }

    fun setRipValue(ripValue: String?) {
        this.ripValue = ripValue
    }

    fun setImageSizeMode(imageSizeMode: Int) {
        this.imageSizeMode = imageSizeMode
    }

    /**
     * Sets both tracking values at once; unlike setRipValue, ripValue cannot be null here.
     */
    fun setRipInfo(rip: String, ripValue: String) {
        this.rip = rip
        this.ripValue = ripValue
    }
}
