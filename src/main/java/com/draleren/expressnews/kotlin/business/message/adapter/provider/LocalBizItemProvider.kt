/*
 * Binds a local-business MessageBean, registered under the TYPE_LOCAL_BIZ ordinal, to a reused row
 * layout. convert first hides the date and address views, then reveals each one only when its data
 * is present, so a recycled row never keeps the previous item's values. The title, the deal line
 * and the cover image are each picked from a chain of fallbacks on bean.localBiz and its business.
 * Taps on the picture and on the root both go to the inherited onItemClick. Long-press preview is
 * wired only when a cover URL exists.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.graphics.Color.parseColor
import android.text.TextUtils
import com.belvonor.android.databinding.ItemViewTopicV2LocalBizLayoutBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.parseColorOr
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setVisible
import image.ImageUrlUtils
import message.MessageBean
import message.MessageType
import uk.co.com.belvonor.android.R

/**
 * 本地商家消息Item
 */
class LocalBizItemProvider : BaseTopicItemProvider<MessageBean, DataBindingViewHolder>() {

    /**
     * The enum ordinal is the view-type key, so reordering the MessageType entries changes this
     * value.
     */
    override fun viewType(): Int = MessageType.TYPE_LOCAL_BIZ.ordinal

    override fun layout(): Int = R.layout.item_view_topic_v2_local_biz_layout

    override fun convert(dvh: DataBindingViewHolder, bean: MessageBean, position: Int) {

        // A null binding skips all binding, while a binding of another layout class makes this
        // cast throw.
        val binding = dvh.binding as ItemViewTopicV2LocalBizLayoutBinding?
        binding?.run {

            // 重置控件显示状态
            tvDateStr.setGone()
            tvCity.setGone()

            // 设置时间
            bean.localBiz?.business?.also { business ->
                if (bean.date > 0 && !TextUtils.isEmpty(bean.dateFormatStr)) {
                    // The date is shown only when business is non-null, date is positive and a
                    // formatted string exists.
                    tvDateStr.setVisible()
                    tvDateStr.text = bean.dateFormatStr
                    logDebug("消息-攻略TAB-Local商家 Item 显示了时间")
                }
            }

            // 地址
            bean.localBiz?.business?.also { business ->
                if (!TextUtils.isEmpty(business.address)) {
                    tvCity.setVisible()
                    tvCity.text = business.address
                }
            }

            // 标题/商家名称
            run title@{
                // A non-empty customTitle replaces the whole business-derived title, including any
                // coupon text.
                if (bean.localBiz?.customTitle.isNotEmpty()) {
                    tvTitle.text = bean.localBiz?.customTitle
                    return@title
                }

                // The fallback order is name, then nameEn, then an empty string.
                var title = ""
                bean.localBiz?.business?.also { business ->
                    title = if (business.name.isNotEmpty()) {
                        business.name
                    } else if (business.nameEn.isNotEmpty()) {
                        business.nameEn
                    } else {
                        ""
                    }

                    business.coupon?.also { coupon ->
                        if (coupon.title.isNotEmpty()) {
                            // A non-empty coupon title is appended after a full-width colon when a
                            // name exists. For example, name "Cafe" with coupon "Half price" gives
                            // "Cafe：Half price", and with no name the result is just "Half price".
                            title = "${title.let {
                                if (it.isNotEmpty()) "$it："  else it
                            }}${business.coupon.title}"
                        }
                    }
                }
                tvTitle.text = title
            }

            // 副标题（特惠信息）
            tvBizDeal.setGone()
            // discountText holds whichever strategy wins. The first match returns from bizDeal, so
            // later strategies never override it. If none matches, the view stays hidden from the
            // setGone above.
            var discountText = ""  // 初始化为空字符串
            run bizDeal@{
                bean.localBiz?.business?.also { business ->

                    // 策略1：显示图标的优惠信息（最高优先级）
                    business.discount?.also { discount ->
                        if (discount.showIcon && discount.title.isNotEmpty()) {
                            // Order matters here: a discount flagged showIcon beats the package
                            // and voucher lists. An unflagged discount applies only when both
                            // lists are null or empty.
                            discountText = discount.title
                            tvBizDeal.setVisible()
                            tvBizDeal.text = discountText
                            tvBizDeal.setTextColor(parseColor("#FFDE2D2D"))
                            return@bizDeal
                        }
                    }

                    // 策略2：检查候选列表（套餐或代金券）
                    val sourceList = business.packageList?.takeIf { it.isNotEmpty() } 
                        ?: business.voucherList?.takeIf { it.isNotEmpty() }

                    sourceList?.also { list ->
                        if (list.isNotEmpty()) {
                            val sb = StringBuilder()
                            var isFirst = true

                            // Names are joined with a plain comma and no space, so vouchers "A"
                            // and "B" give "A,B".
                            list.forEach { item ->
                                if (!isFirst) {
                                    sb.append(",")
                                } else {
                                    isFirst = false
                                }

                                sb.append(item.voucherName)
                            }

                            discountText = sb.toString()

                            // 更新 UI
                            tvBizDeal.setVisible()
                            tvBizDeal.text = discountText
                            tvBizDeal.setTextColor(parseColor("#FFDE2D2D"))
                            return@bizDeal
                        }
                    }

                    // 策略3：不显示图标的优惠信息
                    business.discount?.also { discount ->
                        if (!discount.showIcon && discount.title.isNotEmpty()) {
                            discountText = discount.title
                            tvBizDeal.setVisible()
                            tvBizDeal.text = discountText
                            tvBizDeal.setTextColor(parseColor("#FFDE2D2D"))
                            return@bizDeal
                        }
                    }
                    
                    // 策略4：检查 originFeatureTags
                    business.originFeatureTags.also { tags ->
                        if (tags.isNotEmpty()) {
                            discountText = tags
                            tvBizDeal.setVisible()
                            tvBizDeal.text = discountText
                            // Tags and phone use a different text color from the three deal
                            // strategies above.
                            tvBizDeal.setTextColor(parseColor("#FF999999"))
                            return@bizDeal
                        }
                    }
                    
                    // 策略5：检查 phone
                    business.phone.also { phone ->
                        if (phone.isNotEmpty()) {
                            discountText = phone
                            tvBizDeal.setVisible()
                            tvBizDeal.text = discountText
                            tvBizDeal.setTextColor(parseColor("#FF999999"))
                            return@bizDeal
                        }
                    }
                } ?: run {
                    // 商家为空时清空副标题
                    tvBizDeal.text = ""
                }
            }

            // 图片：优先使用 customImages[0]，其次使用 headImages[0]
            val customImages = bean.localBiz?.customImages
            val headImages = bean.localBiz?.business?.headImages
            
            // customImages holds plain URL strings while headImages holds objects, hence imageUrl
            // on the second branch. An empty string means there is no cover.
            val tmpImage = when {
                !customImages.isNullOrEmpty() -> customImages[0]
                !headImages.isNullOrEmpty() -> headImages[0].imageUrl
                else -> ""
            }

            val coverImage = tmpImage.let { image ->
                if (image.isNotEmpty()) {
                    // The long-press preview opens this converted URL, not the raw one.
                    val imageUrl = ImageUrlUtils.convertImageUrlEx(image, 320, 320, 1)
                    ivPic.setOnThrottleClickListener { onItemClick(bean) }

                    // 长按预览图片
                    ivPic.setOnLongClickListener {
                        previewImage(imageUrl)
                        true
                    }

                    imageUrl
                } else {
                    ivPic.setOnThrottleClickListener { onItemClick(bean) }
                    // Clearing the long-press listener stops a recycled row from previewing the
                    // previous item's image.
                    ivPic.setOnLongClickListener(null)
                    image
                }
            }

            // loadImage runs on every bind, including when coverImage is empty.
            ivPic.loadImage(coverImage)

            // 默认点击事件
            root.setOnThrottleClickListener {
                // The whole row triggers the same onItemClick as the picture.
                onItemClick(bean)
            }

        }
    }
}
