/*
 * Binds each comment into a row of the hot-comments wall: author, time, rich-text body, an
 * optional quoted reply with its own pictures, the linked deal card, like and comment counts, and
 * badge labels. convert runs on every bind and sets each view in both branches, because recycled
 * rows keep whatever the previous item left. The three listener fields are handed to the picture
 * views and the like and share taps. Deal-card taps open the deal through DeepLinkRouter and log
 * an event, while taps on the row or the comments area open the comment detail screen.
 */
package com.draleren.expressnews.rank.hot

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import analytics.EventLogger
import app.deeplink.DeepLinkRouter
import app.rx.view.ViewClicks
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ListItemHotCommentsWallItemLayoutBinding
import com.mb.library.utils.UgcUtils
import com.draleren.expressnews.kotlin.business.commonui.widget.CommonDialog
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import image.ImageLoader
import richtext.RichTextHelper
import model.CommentItem2
import java.util.concurrent.TimeUnit
import listener.ItemClickListener
import datetime.DateFormatUtils
import uk.co.com.belvonor.android.R

class HotCommentsWallAdapter(dataList: List<CommentItem2>? = null) : BaseQuickAdapter<CommentItem2, DataBindingViewHolder>(
    R.layout.list_item_hot_comments_wall_item_layout,
    dataList
) {
    init {
        RichTextHelper.init(mContext)
    }

    /**
     * This listener is passed by value to each CommentPicsView during convert, so replacing it
     * only reaches rows bound afterwards. The like and share listeners below are instead read when
     * the tap happens.
     */
    var commentPicsClickListener: ItemClickListener? = null
    var likeClickListener: ItemClickListener? = null
    var shareClickListener: ItemClickListener? = null

    override fun convert(holder: DataBindingViewHolder, item: CommentItem2?) {
        // A null item or a null binding returns before any view is touched.
        val data = item ?: return
        val binding = holder.binding as ListItemHotCommentsWallItemLayoutBinding? ?: return

        binding.divider.visibility = View.VISIBLE

        // This position is captured at bind time and passed to the share and like callbacks. The
        // footer shows only on the last row: with itemCount 5, only position 4 shows it.
        val position = holder.bindingAdapterPosition
        if (position == itemCount - 1) {
            binding.footerView.visibility = View.VISIBLE
        } else {
            binding.footerView.visibility = View.GONE
        }

        binding.root.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))

        data.author?.let { author ->
            binding.tvAuthorName.text = author.name
            binding.authorAvatar.bind(author)
        }

        binding.tvTime.text = DateFormatUtils.formatTime(data.time, true)

        // 评论span
        val spanContent = SpannableStringBuilder()
        // URLs in the message are linkified first, then formatted by RichTextHelper with a 15dp
        // size plus the view's current text size in pixels.
        spanContent.append(UgcUtils.linkifyUrls(mContext, data.msg))
        val contentInitialTextSize = binding.tvContent.textSize.toInt()
        binding.tvContent.text = RichTextHelper.getInstance().format(
            spanContent,
            binding.tvContent.viewDpToPxInt(15),
            contentInitialTextSize
        )

        if (data.images.isNullOrEmpty()) {
            binding.layoutCommentPics.root.visibility = View.GONE
        } else {
            binding.layoutCommentPics.root.visibility = View.VISIBLE
            val picsView = CommentPicsView(mContext, binding.layoutCommentPics.root)
            picsView.setOnCommentPicsClickListener(commentPicsClickListener)
            picsView.bind(data)
        }

        // Reply pictures share the same click listener as the comment's own pictures.
        if (data.replyComment != null) {
            binding.layoutReply.visibility = View.VISIBLE
            val builder = SpannableStringBuilder()
            // The reply reads "@author", then, when a reply target exists, blank, reply label,
            // blank and target name, then ":" , blank and the message. For author A replying to B
            // that gives "@A", the reply label between blanks, "B:" and the message.
            builder.append("@").append(data.replyComment.author.name)
            if (!TextUtils.isEmpty(data.replyComment.replyToAuthorName)) {
                builder.append(mContext.getString(R.string.dm_blank_place))
                    .append(mContext.getString(R.string.dm_reply))
                    .append(mContext.getString(R.string.dm_blank_place))
                    .append(data.replyComment.replyToAuthorName)
            }
            builder.append(":").append(mContext.getString(R.string.dm_blank_place)).append(data.replyComment.msg)
            val replyInitialTextSize = binding.tvReplyContent.textSize.toInt()
            val replySpanContent = RichTextHelper.getInstance().format(
                builder,
                binding.tvReplyContent.viewDpToPxInt(13),
                replyInitialTextSize
            )
            binding.tvReplyContent.text = replySpanContent

            if (data.replyComment.images.isNullOrEmpty()) {
                binding.layoutReplyPics.root.visibility = View.GONE
            } else {
                binding.layoutReplyPics.root.visibility = View.VISIBLE
                val replyPicsView = CommentPicsView(mContext, binding.layoutReplyPics.root)
                replyPicsView.setOnCommentPicsClickListener(commentPicsClickListener)
                replyPicsView.bind(data.replyComment)
            }
        } else {
            binding.layoutReply.visibility = View.GONE
        }

        val dealInfo = data.dealInfo
        if (dealInfo != null) {
            // A null, empty or "0" count shows the fixed text label instead of a number.
            binding.tvCommentNum.text = if (dealInfo.nComment.isNullOrEmpty() || "0" == dealInfo.nComment) "评论" else dealInfo.nComment
            // isExpired is a string compared to "true" ignoring case. Expired titles turn grey at
            // alpha 89 of 255 with strikethrough; otherwise both are reset to full opacity and no
            // strikethrough.
            if ("true".equals(dealInfo.isExpired, ignoreCase = true)) {
                binding.tvDealTitle.setTextColor(Color.argb(89, 51, 51, 51))
                binding.tvDealTitle.paint.isStrikeThruText = true
            } else {
                binding.tvDealTitle.setTextColor(Color.argb(255, 51, 51, 51))
                binding.tvDealTitle.paint.isStrikeThruText = false
            }
            val sb = StringBuilder()
            val hasTitleEx = dealInfo.titleEx.isNotEmpty()
            val hasTitle = dealInfo.title.isNotEmpty()
            // With both titles, the text is titleEx, a space, then title. With only titleEx, it is
            // that alone. With only title, the price and a space come first when price is present.
            // With neither, the text is empty.
            if (hasTitleEx && hasTitle) {
                sb.append(dealInfo.titleEx).append(" ").append(dealInfo.title)
            } else if (hasTitleEx) {
                sb.append(dealInfo.titleEx)
            } else if (hasTitle) {
                if (!TextUtils.isEmpty(dealInfo.price)) {
                    sb.append(dealInfo.price).append(" ")
                }
                sb.append(dealInfo.title)
            }
            binding.tvDealTitle.text = sb
            ImageLoader.displayImage(
                mContext,
                R.drawable.deal_placeholder,
                binding.ivDealImage,
                dealInfo.imgUrl
            )
        } else {
            binding.tvCommentNum.text = "评论"
        }

        // The tap captures this row's dealInfo; when it is null the tap does nothing. Navigation
        // happens before the click event is logged.
        binding.layoutDealInfo.setOnThrottleClickListener {
            if (dealInfo != null) {
                DeepLinkRouter.openDealById(mContext, dealInfo.dealId, null)

                val trackingParams = mapOf(
                    "rip" to "deal_hotcomment",
                    "fromPage" to "deal_hotcomment",
                    "type" to "deal",
                    "id" to dealInfo.dealId,
                    "dealId" to dealInfo.dealId
                )
                EventLogger.logEvent(mContext, "uk.hot_deal", "deal_click", trackingParams, null, null, null)
            }
        }

        binding.ivLike.setImageResource(if (data.isLike) R.drawable.ic_bestcmt_liked else R.drawable.ic_bestcmt_like)
        // A like count of zero or below shows the fixed text label instead of a number.
        binding.tvLikeNum.text = data.likeNum.takeIf { it > 0 }?.toString() ?: "点赞"

        // The share listener gets the position and item captured when the row was bound.
        binding.layoutShareInfo.setOnThrottleClickListener {
            shareClickListener?.onItemClick(position, data)
        }

        binding.layoutCommentsInfo.setOnThrottleClickListener {
            val intent = DeepLinkRouter.buildCommentsIntent(mContext, "deal")
            dealInfo?.let {
                intent.putExtra("dealId", it.dealId)
            }
            intent.putExtra("commentId", data.id)
            intent.putExtra("isDetail", true)
            intent.putExtra("openKeyboard", false)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (mContext !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            mContext.startActivity(intent)
        }

        // throttleFirst lets the first tap through and drops further taps within the next 5
        // seconds. Errors from the click stream are only printed.
        ViewClicks.clicks(binding.layoutLikeInfo)
            .throttleFirst(5, TimeUnit.SECONDS)
            .subscribe({
                likeClickListener?.onItemClick(position, data)
            }, { throwable ->
                throwable.printStackTrace()
            })

        // Tapping anywhere else on the row builds the same comment-detail intent as the comments
        // area.
        binding.root.setOnThrottleClickListener {
            val intent = DeepLinkRouter.buildCommentsIntent(mContext, "deal")
            dealInfo?.let {
                intent.putExtra("dealId", it.dealId)
            }
            intent.putExtra("commentId", data.id)
            intent.putExtra("isDetail", true)
            intent.putExtra("openKeyboard", false)
            if (mContext !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            mContext.startActivity(intent)
        }

        binding.layoutCommentExtra.apply {
            if (data.tip.isNullOrEmpty()) {
                tvRewardLabel.visibility = View.GONE
            } else {
                tvRewardLabel.visibility = View.VISIBLE
                tvRewardLabel.text = data.tip
                // The tip label opens an information dialog built from fixed title and string
                // resources.
                tvRewardLabel.setOnThrottleClickListener {
                    CommonDialog.CommonDialogBuilder(mContext)
                        .setTitle("评论官方打赏")
                        .setMessage(mContext.resources.getString(R.string.hot_comment_notify_dialog_msg))
                        .setPositiveButton(mContext.resources.getString(R.string.i_know))
                        .show()
                }
            }

            // The bought and complaint badges are shown or hidden independently from their flags.
            tvBoughtLabel.visibility = if (data.isBought) View.VISIBLE else View.GONE
            tvComplainFixLabel.visibility = if (data.isComplainFix) View.VISIBLE else View.GONE
        }
    }
}
