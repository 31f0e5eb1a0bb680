/*
 * Binds push-message rows in a RecyclerView. Each MessageBean's type picks a view type, and that
 * view type builds either a local-business card or a shared topic card. Binding fills in titles,
 * time, counts, subtitles and one to three images. getItemViewType maps a message to a MessageType
 * ordinal, and onCreateViewHolder turns that ordinal back into a holder class. onBindViewHolder
 * recomputes the same ordinal to cast the holder and pass it to bindLocalBizViewHolder or
 * bindTopicViewHolder. Both binders end in bindImages, and they wire every clickable area to
 * onItemClick, which logs an event and opens the message's deep link.
 */
package com.draleren.expressnews.push.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import analytics.EventLogger
import app.deeplink.DeepLinkRouter
import app.format.NumberFormatUtils
import com.belvonor.android.databinding.ItemMessageLocalBizBinding
import com.belvonor.android.databinding.ItemMessageTopicNomalBinding
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import viewhelper.MessageItemHelper
import com.draleren.expressnews.more.set.AppPrefs
import com.renvatec.model.deal.CyroTor
import com.renvatec.model.guide.GuidePost
import image.ImageUrlUtils
import message.MessageBean
import message.MessageType
import datetime.DateFormatUtils
import uk.co.com.belvonor.android.R
import kotlin.math.max

/**
 * The adapter only reads the nullable data list. A null list yields zero rows and makes
 * onBindViewHolder return at once. The context inflates layouts and resolves strings, and it is
 * passed to the image helper, the logger and the router.
 */
class PushActivityAdapter(
    private val context: Context,
    private val data: List<MessageBean>?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 专题view
     */
    class TopicViewHolder(val binding: ItemMessageTopicNomalBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The image helper is tied to the item view, created once per holder and reused for every
         * bind of that holder.
         */
        val imageLoader = MessageItemHelper(itemView)
    }

    /**
     * 本地商家view
     */
    class LocalBizViewHolder(val binding: ItemMessageLocalBizBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * This is the same per-holder image helper as in the topic holder, so bindImages can serve
         * both layouts.
         */
        val imageLoader = MessageItemHelper(itemView)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so RecyclerView never asks to bind a row.
        return data?.size ?: 0
    }

    /**
     * The returned id is a MessageType ordinal, which onCreateViewHolder and onBindViewHolder turn
     * back into the enum with values()[id]. Positions past the end of the list fall back to
     * TYPE_UNKNOWN.
     */
    override fun getItemViewType(position: Int): Int {
        if (data != null && position < data.size) {
            val msgData = data[position]
            // A message whose type string equals TYPE_LOCAL_BIZ's, ignoring case, gets the
            // TYPE_LOCAL_BIZ_THREE_PIC id. It is therefore drawn by the topic layout through the
            // three-picture branch of bindTopicViewHolder.
            if (MessageType.TYPE_LOCAL_BIZ.type.equals(msgData.type, true)) {
                return MessageType.TYPE_LOCAL_BIZ_THREE_PIC.ordinal
            }
            return MessageType.fromType(msgData.type).ordinal
        }
        return MessageType.TYPE_UNKNOWN.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):  RecyclerView.ViewHolder {
        // viewType comes from getItemViewType, so it is a valid ordinal. Only the TYPE_LOCAL_BIZ
        // ordinal gets the local-business layout; every other ordinal gets the topic layout.
        val messageType = MessageType.values()[viewType]
        return when (messageType) {
            MessageType.TYPE_LOCAL_BIZ -> {
                val bind = ItemMessageLocalBizBinding.inflate(LayoutInflater.from(context), parent, false)
                LocalBizViewHolder(bind)
            }
            else -> {
                val bind = ItemMessageTopicNomalBinding.inflate(LayoutInflater.from(context), parent, false)
                TopicViewHolder(bind)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (data == null) return
        val messageData = data[position]
        // The type is recomputed with the same mapping used at creation, so the holder cast below
        // matches the class onCreateViewHolder built for this view type.
        val typeID = getItemViewType(position)
        val messageType = MessageType.values()[typeID]
        when (messageType) {
            MessageType.TYPE_LOCAL_BIZ -> {
                bindLocalBizViewHolder(holder as LocalBizViewHolder, messageData)
            }
            else -> {
                bindTopicViewHolder(holder as TopicViewHolder, messageType, messageData)
            }
        }
    }

    private fun bindTopicViewHolder(holder: TopicViewHolder, messageType: MessageType, messageData: MessageBean) {
        // The listener is set on every bind so that a recycled row opens the message it now shows,
        // not the one bound before.
        holder.binding.root.setOnThrottleClickListener {
            onItemClick(messageData)
        }
        // Whether the date uses the China-news option follows the stored app preference; the
        // local-business layout always passes true instead.
        holder.binding.timeLayout.tvTime.text = DateFormatUtils.formatTime(messageData.date, AppPrefs.isChinaNewsEnabled(context))
        holder.binding.tvTitle.text = if (isNotEmpty(messageData.customTitle)) messageData.customTitle else messageData.title
        // Recycled rows may still show subtitle and count views from an earlier type. They are
        // hidden here, and only the branches that need them show them again.
        holder.binding.subTitle.visibility = View.GONE
        holder.binding.ivCountIcon.visibility = View.GONE
        holder.binding.tvCount.visibility = View.GONE
        // tempImages collects the row's pictures, and backupImage is the single picture used when
        // that list ends up empty. Each branch fills the list, swaps in a list from the bean, or
        // clears the fallback to an empty string.
        var tempImages = arrayListOf<String>()
        var backupImage = messageData.image
        when(messageType) {
            MessageType.TYPE_POST -> {
                val post = messageData.post
                post.images.forEach {
                    tempImages.add(it.url)
                }
                holder.binding.tvSource.text = post.author?.name ?: ""
                holder.binding.tvTitle.text = if (isNotEmpty(post.title)) post.title else post.description
                // Below 20 comments, the icon is chosen from favorite, like and share, and a tie
                // keeps the earlier one because each test is strict. For example, favorite 5, like
                // 8, share 3 gives the like icon, while favorite 6, like 6, share 2 keeps the
                // collection icon. At 20 comments or more, the comment icon is used.
                val taImg = holder.binding.ivCountIcon
                taImg.visibility = View.VISIBLE
                // the icon follows the largest of favorite, like and share counts
                val taNeedImageRes = if (post.commentNum < 20) {
                    var topCount = post.favoriteNum
                    var imageRes = R.drawable.home_list_icon_collection
                    if (topCount < post.likeNum) {
                        topCount = post.likeNum
                        imageRes = R.drawable.ic_overseas_top_guide_like
                    }
                    if (topCount < post.shareUserCount) {
                        imageRes = R.drawable.home_list_icon_share
                    }
                    imageRes
                } else {
                    R.drawable.home_list_icon_comment
                }
                taImg.setImageResource(taNeedImageRes)

                val taNum = holder.binding.tvCount
                taNum.visibility = View.VISIBLE
                // The number follows the icon's rule. Under 20 comments it is the largest of the
                // three counts, so 5, 8, 3 shows formatCount(8); otherwise it is the comment
                // count.
                val countValue = if (post.commentNum < 20) {
                    val topCount = max(post.favoriteNum, max(post.likeNum, post.shareUserCount))
                    NumberFormatUtils.formatCount(topCount)
                } else {
                    NumberFormatUtils.formatCount(post.commentNum)
                }
                taNum.text = countValue
                // Posts take pictures only from post.images. Clearing the fallback means a post
                // with no images passes an empty string to bindImages.
                backupImage = ""
            }
            MessageType.TYPE_GUIDE -> {
                // Precondition: guide must be a non-null GuidePost, or this cast throws and the
                // row cannot bind.
                val guide = messageData.guide as GuidePost
                // Non-empty custom images replace the list outright. The guide image, when
                // present, is set as the fallback either way.
                guide.customImages?.let { customImages ->
                    if (customImages.isNotEmpty()) {
                        tempImages = guide.customImages
                    }
                }
                guide.image?.let {
                    backupImage = it.url
                }
                holder.binding.tvSource.text = guide.author?.name ?: ""
                holder.binding.tvTitle.text = if (guide.customTitle != null && !TextUtils.isEmpty(guide.customTitle)) guide.customTitle else guide.title
                // The guide uses the same 20-comment threshold and tie rule as posts, but its like
                // case uses home_list_icon_like rather than the post's like icon.
                val taImg = holder.binding.ivCountIcon
                taImg.visibility = View.VISIBLE
                // the icon follows the largest of favorite, like and share counts
                val taNeedImageRes = if (guide.commentNum < 20) {
                    var topCount = guide.favoriteNum
                    var imageRes = R.drawable.home_list_icon_collection
                    if (topCount < guide.likeNum) {
                        topCount = guide.likeNum
                        imageRes = R.drawable.home_list_icon_like
                    }
                    if (topCount < guide.shareUserCount) {
                        imageRes = R.drawable.home_list_icon_share
                    }
                    imageRes
                } else {
                    R.drawable.home_list_icon_comment
                }
                taImg.setImageResource(taNeedImageRes)

                val taNum = holder.binding.tvCount
                taNum.visibility = View.VISIBLE
                val countValue = if (guide.commentNum < 20) {
                    val topCount = max(guide.favoriteNum, max(guide.likeNum, guide.shareUserCount))
                    NumberFormatUtils.formatCount(topCount)
                } else {
                    NumberFormatUtils.formatCount(guide.commentNum)
                }
                taNum.text = countValue
            }
            MessageType.TYPE_HOT_SP -> {
                holder.binding.tvSource.text = "好货专题"
                val hotSp = messageData.hotSp
                hotSp.customImages?.let { customImages ->
                    if (customImages.isNotEmpty()) {
                        tempImages = hotSp.customImages
                    }
                }
                // The cover URL is used only when the custom images are missing or empty.
                backupImage = hotSp.coverUrl
                holder.binding.tvTitle.text = if (isNotEmpty(hotSp.customTitle)) hotSp.customTitle else hotSp.title
                val subTitleText = holder.binding.subTitle
                subTitleText.visibility = View.VISIBLE
                subTitleText.text = hotSp.subTitle
            }
            MessageType.TYPE_SP_SUBJECT -> {
                holder.binding.tvSource.text = "好货专题"
                val spSubjectDetail = messageData.spSubjectDetail
                spSubjectDetail.customImages?.let { customImages ->
                    if (customImages.isNotEmpty()) {
                        tempImages = spSubjectDetail.customImages
                    }
                }
                backupImage = spSubjectDetail.coverUrl
                holder.binding.tvTitle.text = if (isNotEmpty(spSubjectDetail.customTitle)) spSubjectDetail.customTitle else spSubjectDetail.title
                val subTitleText = holder.binding.subTitle
                subTitleText.visibility = View.VISIBLE
                subTitleText.text = spSubjectDetail.subTitle
                val taImg = holder.binding.ivCountIcon
                taImg.visibility = View.VISIBLE
                taImg.setImageResource(R.drawable.ic_deal_danpin_icon)

                val taNum = holder.binding.tvCount
                taNum.visibility = View.VISIBLE
                // A positive item count is shown as digits; zero or below shows a fixed label
                // instead.
                val countValue = if (spSubjectDetail.spNum > 0) spSubjectDetail.spNum.toString() else "单品"
                taNum.text = countValue
            }
            MessageType.TYPE_PUBLIC_TEST, MessageType.TYPE_PUBLIC_TEST_REPORT -> {
                // Only the free-trial type gets a source label. The report type sets it to null,
                // which the TextView shows as empty text.
                holder.binding.tvSource.text = if (messageType == MessageType.TYPE_PUBLIC_TEST) "免费试用" else null
                val publicTestDetail = messageData.publicTest
                publicTestDetail.customImages?.let { customImages ->
                    if (customImages.isNotEmpty()) {
                        tempImages = publicTestDetail.customImages
                    }
                }
                backupImage = publicTestDetail.image
                holder.binding.tvTitle.text = if (isNotEmpty(publicTestDetail.customTitle)) publicTestDetail.customTitle else publicTestDetail.title
            }

            // Reward rows keep the bean's own image as the fallback, since backupImage is not
            // changed here.
            MessageType.TYPE_REWARD -> {
                holder.binding.tvSource.text = "兑换商城"
                messageData.customImages?.let { customImages ->
                    if (customImages.isNotEmpty()) {
                        tempImages = messageData.customImages
                    }
                }
            }

            MessageType.TYPE_ACTIVITY -> {
                // The label includes topicContentNum only when it is positive, so 12 goes into the
                // with-post string while zero uses the plain string.
                holder.binding.tvSource.text = if (messageData.topicContentNum > 0) {
                    context.getString(R.string.push_activity_with_post, messageData.topicContentNum)
                } else {
                    context.getString(R.string.push_activity_without_post)
                }
                // Custom images win; otherwise the bean's images are used, and a null list becomes
                // an empty one. With the fallback cleared below, an empty result leaves bindImages
                // only an empty string.
                tempImages = if (messageData.customImages.isNullOrEmpty()) {
                    messageData.images ?: arrayListOf()
                } else {
                    messageData.customImages
                }
                backupImage = ""
            }

            MessageType.TYPE_LOCAL_BIZ_THREE_PIC -> {
                val localBiz = messageData.localBiz
                val business = localBiz.business
                // Without custom images, the business head images are appended in order; custom
                // images, when present, replace the list as a whole.
                if (localBiz.customImages == null || localBiz.customImages.isEmpty()) {
                    business.headImages?.forEach {
                        tempImages.add(it.imageUrl)
                    }
                }else{
                    tempImages = localBiz.customImages
                }
                holder.binding.tvTitle.text = if (isNotEmpty(localBiz.customTitle)) {
                    localBiz.customTitle
                } else {
                    // When both names are present they are joined with two spaces. Otherwise only
                    // name is used, even when it is empty.
                    if (isNotEmpty(business.name) && isNotEmpty(business.nameEn)) {
                        business.name + "  " + business.nameEn
                    } else {
                        business.name
                    }
                }
                // bindSubTitle chooses the subtitle's text and style from the business's offers
                // and details.
                bindSubTitle(holder.binding.subTitle, business)
                val taAdress = holder.binding.tvSource
                // The address view is set to GONE rather than given empty text when there is no
                // address.
                if (business != null && isNotEmpty(business.address)) {
                    taAdress.visibility = View.VISIBLE
                    taAdress.text = business.address
                } else {
                    taAdress.visibility = View.GONE
                }
                backupImage = ""
            }
            else -> {
                // Unlisted types clear the source and use only custom images, falling back to the
                // bean's image.
                holder.binding.tvSource.text = ""
                messageData.customImages?.let { customImages ->
                    if (customImages.isNotEmpty()) {
                        tempImages = messageData.customImages
                    }
                }
            }
        }
        // Every branch ends here, so the image layout depends on whatever list and fallback that
        // branch left.
        bindImages(holder.imageLoader, backupImage, tempImages, messageData)
    }

    private fun bindLocalBizViewHolder(holder: LocalBizViewHolder, messageData: MessageBean) {
        // A missing localBiz or business ends the bind before any view is touched.
        val localBiz = messageData.localBiz ?: return
        val business = localBiz.business ?: return
        val binding = holder.binding
        binding.root.setOnThrottleClickListener {
            onItemClick(messageData)
        }
        // A date of zero or less hides the time view instead of formatting it.
        if (messageData.date > 0L) {
            binding.timeLayout.tvTime.visibility = View.VISIBLE
            binding.timeLayout.tvTime.text = DateFormatUtils.formatTime(messageData.date, true)
        } else {
            binding.timeLayout.tvTime.visibility = View.GONE
        }
        // Custom images fill the picture area; with none, the business logo is the single fallback
        // picture.
        bindImages(holder.imageLoader, business?.logo, localBiz.customImages, messageData)
        if (isNotEmpty(localBiz.customTitle)) {
            binding.tvTitle.text = localBiz.customTitle
        } else {
            // The title prefers name, then nameEn, then empty text.
            var title = when {
                isNotEmpty(business.name) -> {
                    business.name
                }
                isNotEmpty(business.nameEn) -> {
                    business.nameEn
                }
                else -> ""
            }

            // A coupon title is added after a full-width colon only when a name exists. For
            // example, name A with coupon B reads A：B, while no name gives just B.
            if (business.coupon != null && isNotEmpty(business.coupon.title)) {
                if (!TextUtils.isEmpty(title)) {
                    title = "$title："
                }
                title += business.coupon.title
            }
            binding.tvTitle.text = title
        }

        // 店铺优惠券
        binding.ivCoupon.isVisible = business.coupon != null
        // 店铺礼包券
        binding.ivVoucher.isVisible = business.voucherList?.isNotEmpty() == true
        // 组合优惠券
        binding.ivPackage.isVisible = business.packageList?.isNotEmpty() == true

        // Each optional detail below is shown only when non-empty and hidden otherwise, so a
        // recycled row drops text left from an earlier business.
        if (business.featureTags.isNullOrEmpty()) {
            binding.tvFeatureTags.isVisible = false
        } else {
            binding.tvFeatureTags.isVisible = true
            binding.tvFeatureTags.text = business.featureTags
        }

        binding.tvShareNum.text = business.getShareNum()

        if (business.distance.isNullOrEmpty()) {
            binding.tvDistance.isVisible = false
        } else {
            binding.tvDistance.isVisible = true
            binding.tvDistance.text = business.distance
        }

        if (business.cityName.isNullOrEmpty()) {
            binding.tvCityName.isVisible = false
        } else {
            binding.tvCityName.isVisible = true
            binding.tvCityName.text = business.cityName
        }
    }

    /**
     * The layout depends on the list size. No images shows the fallback at width 1080, and exactly
     * one image uses that same single-image form. Two images use 640 thumbnails, and three or more
     * use 480 thumbnails of the first three only, so a list of five shows items 0 to 2. Tapping
     * any picture runs onItemClick for the same message, just as a tap on the row does.
     */
    private fun bindImages(imageLoader: MessageItemHelper, backupImage: String?, images: ArrayList<String>?, messageData: MessageBean) {
        if (images.isNullOrEmpty()) {
            val url = ImageUrlUtils.formatUrl(backupImage, 1080, 0, 3)
            imageLoader.showOneImage(context, url) {
                onItemClick(messageData)
            }
        } else {
            if (images.size >= 3) {
                val url1 = ImageUrlUtils.formatThumbUrl(images[0], 480, 1)
                val url2 = ImageUrlUtils.formatThumbUrl(images[1], 480, 1)
                val url3 = ImageUrlUtils.formatThumbUrl(images[2], 480, 1)
                imageLoader.showThreeImages(context, url1, url2, url3, {
                    onItemClick(messageData)
                }, {
                    onItemClick(messageData)
                }, {
                    onItemClick(messageData)
                })
            } else {
                if (images.size == 2) {
                    val url1 = ImageUrlUtils.formatThumbUrl(images[0], 640, 3)
                    val url2 = ImageUrlUtils.formatThumbUrl(images[1], 640, 3)
                    imageLoader.showTwoImages(context, url1, url2, {
                        onItemClick(messageData)
                    }, {
                        onItemClick(messageData)
                    })
                } else {
                    val url = ImageUrlUtils.formatUrl(images[0], 1080, 0, 3)
                    imageLoader.showOneImage(context, url) {
                        onItemClick(messageData)
                    }
                }
            }

        }
    }


    private fun onItemClick(messageData: MessageBean) {
        // Nothing happens unless the bean has a scheme whose scheme value is non-empty. The event
        // is logged before routing and is tagged with the message type, the content id as text,
        // and a fixed list source name.
        if (messageData?.scheme?.let { schema -> isNotEmpty(schema.scheme) } == true) {
            EventLogger(context).logHotPushLeadin(messageData.type, messageData.contentId.toString(), "subscribe_list")
            DeepLinkRouter.routeRequest(context, messageData.scheme)
        }
    }

    /**
     * The method reads only the business passed in. A null business returns before any style is
     * applied, so the view keeps its earlier state.
     */
    private fun bindSubTitle(subTitleText: TextView, venue: CyroTor?) {
        if (venue == null) return

        // Red text, the business icon, 15sp size and visibility are reset first, because the
        // branches below only change what differs from this default.
        val context = subTitleText.context
        val discountTextColor = context.resources.getColor(R.color.color_DE2C2C)
        subTitleText.setTextColor(discountTextColor)
        subTitleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_business_c_new, 0, 0, 0)
        subTitleText.textSize = 15f
        subTitleText.visibility = View.VISIBLE

        // The branches are tried in order: discount title, then package names, then voucher names,
        // then feature tags, then phone. The view is hidden when none of them applies.
        if (venue.discount != null && isNotEmpty(venue.discount.title)) {
            subTitleText.text = venue.discount.title

            // A discount that asks not to show an icon removes the default icon set above.
            if (!venue.discount.showIcon) {
                subTitleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
        } else if (venue.packageList != null && venue.packageList.isNotEmpty()) {
            // Names are joined with a comma and no space, so vouchers X and Y read X,Y.
            val sb = StringBuilder()
            var first = true
            for (coupon in venue.packageList) {
                if (!first) {
                    sb.append(",")
                } else {
                    first = false
                }
                sb.append(coupon.voucherName)
            }
            subTitleText.text = sb.toString()
        } else if (venue.voucherList != null && venue.voucherList.isNotEmpty()) {
            val sb = StringBuilder()
            var first = true
            for (coupon in venue.voucherList) {
                if (!first) {
                    sb.append(",")
                } else {
                    first = false
                }
                sb.append(coupon.voucherName)
            }
            subTitleText.text = sb.toString()
        } else if (isNotEmpty(venue.originFeatureTags)) {
            // Feature tags and phone use grey text without the icon, and the phone text also drops
            // to 12sp.
            subTitleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            subTitleText.text = venue.originFeatureTags
            subTitleText.setTextColor(context.resources.getColor(R.color.text_color_99))
        } else if (isNotEmpty(venue.phone)) {
            subTitleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            subTitleText.text = venue.phone
            subTitleText.textSize = 12f
            subTitleText.setTextColor(context.resources.getColor(R.color.text_color_99))
        } else {
            subTitleText.visibility = View.GONE
        }
    }
}
