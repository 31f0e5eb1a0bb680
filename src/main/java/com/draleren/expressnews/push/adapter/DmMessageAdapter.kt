/*
 * Shows a list of DmMessage notifications as rows of a vlayout BaseSubAdapter with a
 * LinearLayoutHelper, choosing one of five row layouts from each message's msgType and optionally
 * adding a no-more-data footer. onCreateViewHolder and onBindViewHolder share the same msgType
 * groups, and each bind method casts the holder to the class created for its group. Comment, like
 * and followed rows get an unread background and red dot from the server isNew flag combined with
 * the local readMessageIds list. Clicks on those rows go through handleItemClick, which records
 * the id, repaints the row, logs analytics and routes the message scheme. Fixation rows open a
 * detail list using the value stored by setMode, and companion helpers let same-module code reach
 * the context, read ids, read-state painting and click path.
 */
package com.draleren.expressnews.push.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import analytics.EventLogger
import app.deeplink.DeepLinkRouter
import app.norvalix.UserItem
import com.belvonor.android.databinding.ItemMessageNomalBinding
import com.belvonor.android.databinding.LayoutCommentPicBinding
import com.belvonor.android.databinding.LayoutCommentTxtIconBinding
import com.belvonor.android.databinding.MessageItemCommentBinding
import com.belvonor.android.databinding.MessageItemFixationBinding
import com.belvonor.android.databinding.MessageItemFollowedBinding
import com.belvonor.android.databinding.MessageItemLikeBinding
import com.belvonor.android.databinding.MessageItemNoMoreDataBinding
import com.mb.library.app.App
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.widget.user.view.AvatarWidget
import com.mb.library.utils.UgcUtils
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.utils.dpToPxInt
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import com.draleren.expressnews.more.set.AppPrefs
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.model.push.DmMessage
import image.ImageLoader
import image.ImageUrlUtils
import com.bumptech.glide.Glide
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import datetime.DateFormatUtils
import uk.co.com.belvonor.android.R
import java.util.regex.Pattern

/**
 * Keeps the message list and the read-id cache for the adapter's lifetime; the list is replaced
 * only by the constructor and setMessages.
 */
class DmMessageAdapter(context: Context, dmMessages: List<DmMessage>?) :
    BaseSubAdapter<RecyclerView.ViewHolder>(context, LinearLayoutHelper()) {
    /**
     * Nullable, and a null or empty list yields zero rows. Other methods dereference it with !!
     * and rely on RecyclerView asking only for positions below getItemCount.
     */
    private var dmMessages: List<DmMessage>?
    private var mode = 0

    /** 本地缓存已点击过的消息 ID，避免列表刷新时红点复现 */
    private val readMessageIds = ArrayList<String>()

    init {
        this.dmMessages = dmMessages
    }

    fun getMode(): Int {
        return mode
    }

    /**
     * Stores the value passed to openMessageDetailList when a fixation row is clicked. The click
     * lambda reads it at click time, so a change applies to later clicks without rebinding.
     */
    fun setMode(mode: Int) {
        this.mode = mode
    }

    /**
     * Replaces the list without notifying RecyclerView, so callers must request a refresh
     * themselves. readMessageIds is kept, so ids already clicked stay read if they appear in the
     * new list.
     */
    fun setMessages(messages: List<DmMessage>?) {
        this.dmMessages = messages
    }

    override fun getItemCount(): Int {
        val messages = dmMessages
        if (messages.isNullOrEmpty()) {
            return 0
        }
        val lastMsg = messages[messages.size - 1]
        // A footer row is added only when the last message has msgType 40. Example: five messages
        // ending in type 40 give six rows, and position 5 becomes view type 1000 in
        // getItemViewType.
        return if (lastMsg.msgType == 40) {
            messages.size + 1
        } else {
            messages.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Positions inside the list report the message's own msgType as view type. The single
        // position past the end exists only for the footer row added after a trailing type 40
        // message.
        return if (position < dmMessages!!.size) {
            dmMessages!![position].msgType
        } else {
            // 有可能position == dmMessages.size，处理无更多数据的情况
            1000
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // These groups must match onCreateViewHolder exactly, because each bind method casts the
        // holder to the class built for that group; a type listed in one place and not the other
        // would throw ClassCastException. The footer type 1000 needs no binding.
        when (val msgType = getItemViewType(position)) {
            1000 -> {
            }

            1, 2, 3, 4, 20, 21, 23, 24, 30, 31, 32, 33, 34, 35, 36, 37, 41, 42, 43 -> bindCommentMessage(
                holder,
                dmMessages!![position],
                msgType,
                position
            )

            // Types 5, 19 and 44 share the like layout; bindLikeMessage picks the heart, star or
            // zan drawable from msgType.
            5, 19, 44 -> bindLikeMessage(holder, dmMessages!![position], position)
            DM_ITEM_TYPE_DM_ITEM_FOLLOW -> bindFollowedMessage(holder, dmMessages!![position], position)
            // Fixation rows are bound without a position because their clicks don't pass through
            // handleItemClick and never mark anything read.
            40 -> bindFixationMessage(holder, dmMessages!![position])
            else -> bindNormalMessage(holder, dmMessages!![position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any msgType outside the listed groups falls through to the normal layout, so unlisted
        // types still get a row instead of failing.
        return when (viewType) {
            1000 -> {
                // 最后一个有可能是无更多数据
                val view = MessageItemNoMoreDataBinding.inflate(
                    LayoutInflater.from(mContext),
                    parent,
                    false
                ).root
                // The footer holds only inflated static content, so an anonymous ViewHolder is
                // enough.
                object : RecyclerView.ViewHolder(view) {}
            }

            1, 2, 3, 4, 20, 21, 23, 24, 30, 31, 32, 33, 34, 35, 36, 37, 41, 42, 43 -> {
                val commentBinding = MessageItemCommentBinding.inflate(
                    LayoutInflater.from(mContext), parent, false
                )
                CommentViewHolder(commentBinding)
            }

            5, 19, 44 -> {
                val commentBinding = MessageItemLikeBinding.inflate(
                    LayoutInflater.from(mContext), parent, false
                )
                LikeViewHolder(commentBinding)
            }

            DM_ITEM_TYPE_DM_ITEM_FOLLOW -> {
                val followBinding = MessageItemFollowedBinding.inflate(
                    LayoutInflater.from(
                        mContext
                    ), parent, false
                )
                FollowedViewHolder(followBinding)
            }

            40 -> {
                val fixationBinding = MessageItemFixationBinding.inflate(
                    LayoutInflater.from(
                        mContext
                    ), parent, false
                )
                FixationViewHolder(fixationBinding)
            }

            else -> {
                val normalBinding = ItemMessageNomalBinding.inflate(
                    LayoutInflater.from(mContext), parent, false
                )
                NormalMessageViewHolder(normalBinding)
            }
        }
    }

    /** 处理消息项点击：标记已读、GA、跳转 */
    private fun handleItemClick(
        dmMessage: DmMessage,
        itemViewType: Int,
        position: Int,
        root: View,
        imgRed: ImageView
    ) {
        // 点击后记录已读并隐藏红点
        if (dmMessage.isNew) {
            // Adding the id makes isUnread return false on later binds even though dmMessage.isNew
            // stays true. applyReadState repaints at once, and notifyItemChanged rebinds the row
            // at the position captured when it was bound. Clicking the same isNew message again
            // adds its id again.
            readMessageIds.add(dmMessage.id)
            applyReadState(root, imgRed, false)
            notifyItemChanged(position)
        }

        // 上传ga时间
        if (itemViewType == 24) {
            // Only type 24 sends this GA event, and it is sent before the hidden check, so clicks
            // on hidden messages are counted too.
            GaTracker.instance.trackEvent(
                "dm-message-click",
                "click-dm-message-ugcpicat"
            )
        }
        // Hidden messages stop here after being marked read: the hidden reason, or an empty string
        // when it is null, is shown as a toast and no route is taken.
        if (dmMessage.isHidden) {
            ToastUtils.showStyled(dmMessage.hiddenReason.orEmpty())
            return
        }

        val scheme = dmMessage.scheme

        // Routing happens only when a scheme is present; a message without one is still marked
        // read but opens nothing.
        if (scheme != null) {
            //上传deal-leadin
            if (DM_ITEM_TYPE_DM_ITEM_FOLLOW == itemViewType) {
                // Deal-leadin logging runs only for the follow item type. Example: a URI with host
                // deal, path /show or /show/, and query id=42 logs 42 with source subscribe_list,
                // while a path such as /show/42 fails the full-string match and logs nothing.
                val uri = Uri.parse(scheme.scheme)

                if (uri != null && "deal" == uri.host) {

                    val pattern = Pattern.compile("/show/?")
                    val matcher = pattern.matcher(uri.path!!)

                    if (matcher.matches()) {
                        val idParam = uri.getQueryParameter("id")

                        if (isNotEmpty(idParam)) {
                            EventLogger(mContext).logDealLeadinClick(
                                idParam, "subscribe_list", ""
                            )
                        }
                    }
                }
            }

            // 统一使用 DeepLink 路由器处理跳转
            DeepLinkRouter.routeRequest(mContext, scheme)
        }

    }

    /** 判断消息是否应显示为未读：服务端 isNew 为 true 且未被本地缓存标记为已读 */
    private fun isUnread(messageId: String, isNew: Boolean): Boolean {
        // Example: isNew true with id "a" not yet clicked gives true; after a click adds "a", the
        // same message gives false. isNew false always gives false, whatever the cache holds.
        return isNew && !readMessageIds.contains(messageId)
    }

    /**
     * Fills the shared comment layout for all comment-like types. The optional blocks are given a
     * visibility on each branch because holders are reused across rows with different content.
     */
    @SuppressLint("SetTextI18n")
    private fun bindCommentMessage(
        holder: RecyclerView.ViewHolder,
        dmMessage: DmMessage,
        itemViewType: Int,
        position: Int
    ) {
        val viewHolder = holder as CommentViewHolder
        val binding = viewHolder.binding
        applyReadState(binding.root, binding.imgRed, isUnread(dmMessage.id, dmMessage.isNew))

        val userList = dmMessage.users
        // Fallback name shown when there is no usable first user; it is also the prefix that is
        // stripped from the title below.
        var userName = "匿名用户"

        var atUserList: List<UserItem>? = null

        // The avatar is hidden and the name made unclickable first, so a reused holder doesn't
        // keep the previous row's user when this message has none.
        binding.avatar.visibility = View.INVISIBLE
        binding.userName.setOnClickListener(null)
        binding.userName.isClickable = false
        if (userList != null && userList.isNotEmpty()) {
            // Only the first user is shown; the null check on it covers lists that hold null
            // entries.
            val userItem = dmMessage.users!![0]

            if (userItem != null) {
                userName = userItem.name ?: "匿名用户"
                binding.avatar.visibility = View.VISIBLE
                binding.avatar.setAvatar(userItem)

                binding.avatar.setOnThrottleClickListener {
                    DeepLinkRouter.openUserProfileById(mContext, userItem.id)
                }
                binding.userName.setOnThrottleClickListener {
                    DeepLinkRouter.openUserProfileById(mContext, userItem.id)
                }
            }
        }

        binding.userName.text = userName

        var title = dmMessage.title

        // Removes a leading copy of the user name from the title. Example: name Ann and title 'Ann
        // replied to you' leave ' replied to you' beside the separate name view; a title that
        // doesn't start with the name is kept whole.
        if (title != null && title.startsWith(userName)) {
            title = title.substring(userName.length)
        }

        binding.nameText.text = title

        if (dmMessage.commentResInfo != null) {
            val commentResInfo = dmMessage.commentResInfo
            // 图片信息
            val comment = commentResInfo?.comment
            // The picture strip appears only for a comment with a non-empty image list;
            // bindCommentPics fills at most four slots.
            if (comment?.images != null && comment.images.isNotEmpty()) {
                binding.layoutCommentPic.root.visibility = View.VISIBLE
                bindCommentPics(binding.layoutCommentPic, comment.images!!)
            } else {
                binding.layoutCommentPic.root.visibility = View.GONE
            }
            // 老评论信息
            atUserList = comment?.atUsers

            // The quoted earlier comment starts with the author name joined with the dm_at,
            // dm_colon and dm_blank_place strings when the author has a name, followed by the
            // message with its links colored text_color_99.
            comment?.replyComment?.let {
                binding.layoutOldComment.root.visibility = View.VISIBLE
                val msgBuffer = StringBuilder()
                if (it.author != null && isNotEmpty(it.author.name)) {
                    msgBuffer.append(mContext.getString(R.string.dm_at) + it.author.name)
                    msgBuffer.append(mContext.getString(R.string.dm_colon))
                    msgBuffer.append(mContext.getString(R.string.dm_blank_place))
                }
                msgBuffer.append(
                    UgcUtils.linkifyUrls(
                        mContext,
                        it.msg,
                        mContext.resources.getColor(R.color.text_color_99),
                        false
                    )
                )
                // With no images the trailing view is cleared, so a reused row drops a previous
                // icon; otherwise an icon view showing the picture count, e.g. 3 for three images,
                // is attached.
                if (it.images == null || it.images.isEmpty()) {
                    binding.layoutOldComment.txtResMsg.setView(null)
                } else {
                    val txtIconView =
                        LayoutCommentTxtIconBinding.inflate(LayoutInflater.from(mContext))
                    val picCount = it.images.size
                    txtIconView.text.text = "${picCount}张图片"
                    binding.layoutOldComment.txtResMsg.setView(txtIconView.root)
                }
                binding.layoutOldComment.txtResMsg.setFirstText(msgBuffer)
            } ?: run {
                binding.layoutOldComment.root.visibility = View.GONE
            }

            // 图标、标题和跳转
            val resTitle = dmMessage.commentResInfo?.resTitle
            val resImageUrl = dmMessage.commentResInfo?.resImageUrl
            // The referenced-resource block needs both a title and an image URL. Its click routes
            // the scheme directly rather than through handleItemClick, so it doesn't mark the
            // message read.
            if (isNotEmpty(resTitle) && isNotEmpty(resImageUrl)) {
                binding.llRes.visibility = View.VISIBLE
                binding.llRes.setOnThrottleClickListener {
                    dmMessage.scheme?.let { DeepLinkRouter.routeRequest(mContext, it) }
                }
                binding.replyText.text = resTitle
                val url = ImageUrlUtils.getResizedUrl(resImageUrl, 120, 120, 1)
                ImageLoader.loadImage(
                    mContext,
                    R.drawable.deal_placeholder,
                    binding.avatarImage,
                    url
                )
            } else {
                binding.llRes.visibility = View.GONE
            }

        } else {
            // Without commentResInfo all three optional blocks are hidden, so a reused holder
            // shows none of the previous row's attachments.
            binding.layoutCommentPic.root.visibility = View.GONE
            binding.layoutOldComment.root.visibility = View.GONE
            binding.llRes.visibility = View.GONE
        }

        // A deleted comment overrides the type rules below: for any comment type the fixed deleted
        // text is shown in text_color_99 and the icon is hidden.
        if (dmMessage.isCommentDeleted) {
            binding.commentInput.visibility = View.VISIBLE
            binding.commentInput.setFormatText("评论已删除")
            binding.commentInput.setTextColor(binding.commentInput.resources.getColor(R.color.text_color_99))
            binding.icon.visibility = View.GONE
        } else {
            when (itemViewType) {
                // Types 24 and 43 show neither the content line nor its icon.
                24, 43 -> {
                    binding.icon.visibility = View.GONE
                    binding.commentInput.visibility = View.GONE
                }

                else -> {
                    binding.icon.visibility = View.VISIBLE
                    binding.commentInput.visibility = View.VISIBLE
                    // atUserList is non-null only when commentResInfo carried a comment with
                    // atUsers; otherwise setMatchUserList is not called.
                    if (atUserList != null) {
                        binding.commentInput.setMatchUserList(atUserList)
                    }
                    binding.commentInput.setFormatText(
                        UgcUtils.linkifyContent(
                            mContext,
                            dmMessage.content
                        )
                    )
                    binding.commentInput.setTextColor(binding.commentInput.resources.getColor(R.color.text_color_33))
                }
            }
        }

        // Both the quoted comment and the whole row call handleItemClick, so either one marks the
        // row read and follows the same routing.
        binding.layoutOldComment.txtResMsg.setOnThrottleClickListener {
            handleItemClick(dmMessage, itemViewType, position, binding.root, binding.imgRed)
        }

        binding.root.setOnThrottleClickListener {
            handleItemClick(dmMessage, itemViewType, position, binding.root, binding.imgRed)
        }

        // publishedTime is multiplied by 1000 before formatting, e.g. 90 becomes 90000, and the
        // isChinaNewsEnabled preference is read at bind time.
        binding.timeText.text = DateFormatUtils.formatTime(
            dmMessage.publishedTime * 1000, AppPrefs.isChinaNewsEnabled(
                mContext
            )
        )
    }

    /**
     * Builds a like row: a type icon followed by extra avatars, and a title whose leading user
     * name is colored.
     */
    private fun bindLikeMessage(
        holder: RecyclerView.ViewHolder,
        dmMessage: DmMessage,
        position: Int
    ) {
        val viewHolder = holder as LikeViewHolder
        val binding = viewHolder.binding
        applyReadState(binding.itemMain, binding.imgRed, isUnread(dmMessage.id, dmMessage.isNew))

        // 点赞图标
        binding.iconsLayout.removeAllViews()
        // The icons row is emptied first because the icon and any extra avatars are added as new
        // child views on every bind.
        val imageView = ImageView(mContext)

        // Five dp of padding on each side of a 25 dp square leaves a 15 dp area, and CENTER_INSIDE
        // keeps the drawable within it without upscaling.
        imageView.setPadding(
            imageView.viewDpToPxInt(5),
            imageView.viewDpToPxInt(5),
            imageView.viewDpToPxInt(5),
            imageView.viewDpToPxInt(5)
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        when (dmMessage.msgType) {
            5 -> imageView.setImageResource(R.drawable.svg_ic_heart_press)
            19 -> imageView.setImageResource(R.drawable.svg_ic_star_press)
            44 -> imageView.setImageResource(R.drawable.svg_ic_zan_press)
            else -> imageView.setImageResource(0) // Fallback for undefined msgTypes
        }
        imageView.setBackgroundResource(R.drawable.bg_like_star_collection_check)
        val layoutParams =
            LinearLayout.LayoutParams(imageView.viewDpToPxInt(25), imageView.viewDpToPxInt(25))
        binding.iconsLayout.addView(imageView, layoutParams)

        // Both views are re-enabled here and disabled below when there is no named first user, so
        // a reused holder doesn't carry over a disabled or enabled state.
        binding.avatar.isEnabled = true
        binding.itemName.isEnabled = true

        val userList = dmMessage.users
        var userName = "匿名用户"
        if (userList != null && userList.isNotEmpty()) {
            val userItem = dmMessage.users!![0]
            // Unlike the comment row, a first user with a null or empty name counts as no user
            // here: the name stays the anonymous label, and avatar and name are disabled.
            if (!userItem.name.isNullOrEmpty()) {
                userName = userItem.name
                binding.avatar.setAvatar(userItem)
                binding.avatar.setOnThrottleClickListener {
                    DeepLinkRouter.openUserProfileById(mContext, userItem.id)
                }
                binding.itemName.setOnThrottleClickListener {
                    DeepLinkRouter.openUserProfileById(mContext, userItem.id)
                }
                // Users after the first are added as small avatars (display style 9) with a 5 dp
                // left gap. Example: three likers give the type icon plus two avatars, while the
                // first liker fills the main avatar view.
                if (dmMessage.users!!.size > 1) {
                    // 多人点赞显示一堆头像
                    for ((index, userInfo) in dmMessage.users!!.withIndex()) {
                        if (index > 0) {
                            val view = AvatarWidget(mContext)
                            view.setDisplayStyle(9)
                            view.setAvatar(userInfo)
                            val lp = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            lp.leftMargin = view.viewDpToPxInt(5)
                            binding.iconsLayout.addView(view, lp)
                        }
                    }
                }
            } else {
                binding.avatar.isEnabled = false
                binding.itemName.isEnabled = false
            }
        } else {
            binding.avatar.isEnabled = false
            binding.itemName.isEnabled = false
        }
        val title = dmMessage.title
        val colorSpan = ForegroundColorSpan(mContext.resources.getColor(R.color.color_message_name))
        // Name and title are joined with a space and only the name part is colored. Example: name
        // Bob and title 'liked your post' give 'Bob liked your post' with the color on indices 0
        // to 3; an empty name yields a zero-length span.
        val spannableString = SpannableString(userName + " " + title)
        spannableString.setSpan(
            colorSpan,
            0,
            if (userName.isEmpty()) 0 else userName.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.itemName.text = spannableString

        binding.timeText.text = DateFormatUtils.formatTime(
            dmMessage.publishedTime * 1000, AppPrefs.isChinaNewsEnabled(
                mContext
            )
        )

        // Passes the message's own msgType, which here is 5, 19 or 44, so neither the type 24 GA
        // event nor the deal-leadin check runs from this row.
        binding.itemMain.setOnThrottleClickListener {
            handleItemClick(dmMessage, dmMessage.msgType, position, binding.itemMain, binding.imgRed)
        }

        // 显示图片或者展示箭头
        if (isNotEmpty(dmMessage.imageUrl)) {
            // An image replaces the arrow. With no image, the arrow shows only when there is a
            // scheme and is otherwise INVISIBLE, which keeps its layout space.
            binding.arrow.visibility = View.GONE
            binding.image.visibility = View.VISIBLE

            var messageImageUrl = dmMessage.imageUrl
            var imageSize = 200
            val url = ImageUrlUtils.getScaledUrl(messageImageUrl, imageSize, 2)
            ImageLoader.loadImage(
                mContext,
                R.drawable.deal_placeholder,
                binding.image,
                url
            )
        } else {
            binding.image.visibility = View.GONE
            binding.arrow.visibility = if (dmMessage.scheme == null) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Same pattern as the like row, but the leading icon is always the check mark, and the whole
     * avatars row is hidden when there is no named first user.
     */
    private fun bindFollowedMessage(
        holder: RecyclerView.ViewHolder,
        dmMessage: DmMessage,
        position: Int
    ) {
        val viewHolder = holder as FollowedViewHolder
        val binding = viewHolder.binding
        applyReadState(binding.itemMain, binding.imgRed, isUnread(dmMessage.id, dmMessage.isNew))

        // 清空之前的状态，避免重用导致的脏数据
        binding.avatarsLayout.removeAllViews()
        binding.avatar.isEnabled = true
        binding.itemName.isEnabled = true

        val userList = dmMessage.users
        // Starts empty rather than as the anonymous label, so without a named user the text is a
        // space plus the title with no colored part.
        var userName = ""
        if (userList != null && userList.isNotEmpty()) {
            val userItem = dmMessage.users!![0]
            if (userItem.name != null && userItem.name.isNotEmpty()) {
                userName = userItem.name
                binding.avatarsLayout.visibility = View.VISIBLE
                binding.avatar.setAvatar(userItem)
                binding.avatar.setOnThrottleClickListener {
                    DeepLinkRouter.openUserProfileById(mContext, userItem.id)
                }
                binding.itemName.setOnThrottleClickListener {
                    DeepLinkRouter.openUserProfileById(mContext, userItem.id)
                }

                // 关注标记图标
                val imageView = ImageView(mContext)
                imageView.setPadding(
                    imageView.viewDpToPxInt(5),
                    imageView.viewDpToPxInt(5),
                    imageView.viewDpToPxInt(5),
                    imageView.viewDpToPxInt(5)
                )
                imageView.setImageResource(R.drawable.svg_ic_check_select)
                imageView.setBackgroundResource(R.drawable.bg_like_star_collection_check)
                val layoutParams =
                    LinearLayout.LayoutParams(
                        imageView.viewDpToPxInt(25),
                        imageView.viewDpToPxInt(25)
                    )
                binding.avatarsLayout.addView(imageView, layoutParams)

                if (dmMessage.users!!.size > 1) {
                    // 多人关注显示一堆头像
                    for ((index, userInfo) in dmMessage.users!!.withIndex()) {
                        if (index > 0) {
                            val view = AvatarWidget(mContext)
                            view.setDisplayStyle(9)
                            view.setAvatar(userInfo)
                            val lp = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            lp.leftMargin = view.viewDpToPxInt(5)
                            binding.avatarsLayout.addView(view, lp)
                        }
                    }
                }
            } else {
                binding.avatarsLayout.visibility = View.GONE
                binding.avatar.isEnabled = false
                binding.itemName.isEnabled = false
            }
        } else {
            binding.avatarsLayout.visibility = View.GONE
            binding.avatar.isEnabled = false
            binding.itemName.isEnabled = false
        }
        val title = dmMessage.title
        val colorSpan = ForegroundColorSpan(mContext.resources.getColor(R.color.color_message_name))
        val spannableString = SpannableString(userName + " " + title)
        spannableString.setSpan(
            colorSpan,
            0,
            if (userName.isEmpty()) 0 else userName.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.itemName.text = spannableString

        binding.timeText.text = DateFormatUtils.formatTime(
            dmMessage.publishedTime * 1000, AppPrefs.isChinaNewsEnabled(
                mContext
            )
        )

        binding.itemMain.setOnThrottleClickListener {
            handleItemClick(dmMessage, DM_ITEM_TYPE_DM_ITEM_FOLLOW, position, binding.itemMain, binding.imgRed)
        }
    }

    /**
     * Normal rows have no unread state or read tracking; a click only routes the scheme when one
     * exists.
     */
    private fun bindNormalMessage(
        holder: RecyclerView.ViewHolder,
        dmMessage: DmMessage,
        position: Int
    ) {
        val viewHolder = holder as NormalMessageViewHolder
        val binding = viewHolder.binding
        binding.titleText.text = dmMessage.title
        if (isNotEmpty(dmMessage.content)) {
            binding.contentText.visibility = View.VISIBLE
            binding.contentText.setFormatText(dmMessage.content)
        } else {
            binding.contentText.visibility = View.GONE
        }
        binding.timeText.text = DateFormatUtils.formatTime(
            dmMessage.publishedTime * 1000, AppPrefs.isChinaNewsEnabled(
                mContext
            )
        )
        if (isNotEmpty(dmMessage.imageUrl)) {
            binding.image.visibility = View.VISIBLE
            var messageImageUrl = dmMessage.imageUrl
            var imageSize = 200
            val url = ImageUrlUtils.getScaledUrl(messageImageUrl, imageSize, 2)
            ImageLoader.loadImage(
                mContext,
                R.drawable.deal_placeholder,
                binding.image,
                url
            )
        } else {
            binding.image.visibility = View.GONE
        }
        binding.arrow.visibility =
            if (!isNotEmpty(dmMessage.imageUrl)) {
                if (dmMessage.scheme == null) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            } else {
                View.GONE
            }

        // The icon is whatever getResIcon returns when given the information-notice drawable,
        // loaded through Glide into the reused view.
        Glide.with(mContext)
            .load(dmMessage.getResIcon(R.drawable.svg_ic_information_notice))
            .into(binding.icon)
        val root = binding.root

        // Only the row bound at adapter position 3 gets a top padding of 5 pixels, since
        // setPadding takes pixels; every other position is reset to zero so recycled holders lose
        // it.
        when (position) {
            3 -> {
                root.setPadding(0, 5, 0, 0)
            }

            else -> {
                root.setPadding(0, 0, 0, 0)
            }
        }

        root.setOnThrottleClickListener {
            dmMessage.scheme?.let { DeepLinkRouter.routeRequest(mContext, it) }
        }
    }

    /**
     * Sizes four fixed slots to a quarter of the screen width left after 122 dp is reserved.
     * Example: if dpToPxInt(122) gives 366 px on a 1080 px screen, 714 remains and each slot is
     * 178 px after integer division. Slot n shows images[n-1] resized to 240 by 240, slots past
     * the list size are hidden, and images beyond the fourth are not shown.
     */
    private fun bindCommentPics(binding: LayoutCommentPicBinding, images: ArrayList<String>) {
        val widthSpace = mContext.dpToPxInt(122)
        val picSize = (App.screenWidth - widthSpace) / 4
        var picImageView = binding.pic1Image
        picImageView.layoutParams.width = picSize
        picImageView.layoutParams.height = picSize
        if (images.size > 0) {
            binding.pic1Image.visibility = View.VISIBLE
            val url = ImageUrlUtils.getResizedUrl(images[0], 240, 240, 1)
            ImageLoader.loadImage(
                mContext,
                R.drawable.deal_placeholder,
                binding.pic1Image,
                url
            )
        } else {
            binding.pic1Image.visibility = View.GONE
        }
        picImageView = binding.pic2Image
        picImageView.layoutParams.width = picSize
        picImageView.layoutParams.height = picSize
        if (images.size > 1) {
            binding.pic2Image.visibility = View.VISIBLE
            val url = ImageUrlUtils.getResizedUrl(images[1], 240, 240, 1)
            ImageLoader.loadImage(
                mContext,
                R.drawable.deal_placeholder,
                binding.pic2Image,
                url
            )
        } else {
            binding.pic2Image.visibility = View.GONE
        }
        picImageView = binding.pic3Image
        picImageView.layoutParams.width = picSize
        picImageView.layoutParams.height = picSize
        if (images.size > 2) {
            binding.pic3Image.visibility = View.VISIBLE
            val url = ImageUrlUtils.getResizedUrl(images[2], 240, 240, 1)
            ImageLoader.loadImage(
                mContext,
                R.drawable.deal_placeholder,
                binding.pic3Image,
                url
            )
        } else {
            binding.pic3Image.visibility = View.GONE
        }
        picImageView = binding.pic4Image
        picImageView.layoutParams.width = picSize
        picImageView.layoutParams.height = picSize
        if (images.size > 3) {
            binding.pic4Image.visibility = View.VISIBLE
            val url = ImageUrlUtils.getResizedUrl(images[3], 240, 240, 1)
            ImageLoader.loadImage(
                mContext,
                R.drawable.deal_placeholder,
                binding.pic4Image,
                url
            )
        } else {
            binding.pic4Image.visibility = View.GONE
        }
    }

    /** 根据未读状态切换整行背景和红点可见性 */
    private fun applyReadState(root: View, imgRed: ImageView, unread: Boolean) {
        // Background and dot are both set on each call, so the same helper turns a row read after
        // a click and restores the unread look when a reused holder binds an unread message.
        root.setBackgroundColor(
            mContext.resources.getColor(if (unread) R.color.color_FAFAFA else R.color.white)
        )
        imgRed.visibility = if (unread) View.VISIBLE else View.GONE
    }

    /**
     * Fixation rows summarize a category: comment_or_at rows show a count, other types a red dot,
     * and a click opens that category's detail list with the current mode.
     */
    private fun bindFixationMessage(holder: RecyclerView.ViewHolder, dmMessage: DmMessage) {
        val viewHolder = holder as FixationViewHolder
        val binding = viewHolder.binding
        binding.titleText.text = dmMessage.title
        if (dmMessage.content.isNullOrEmpty()) {
            binding.contentText.visibility = View.GONE
        } else {
            binding.contentText.visibility = View.VISIBLE
            binding.contentText.text = UgcUtils.linkifyUrls(
                mContext, dmMessage.content!!,
                mContext.resources.getColor(R.color.text_color_99), false
            )
        }

        Glide.with(mContext)
            .load(dmMessage.getResIcon(R.drawable.svg_ic_information_notice))
            .into(binding.icon)

        // 如果是评论类型，显示数字和右侧箭头
        if ("comment_or_at" == dmMessage.type) {
            binding.countText.visibility = View.VISIBLE
            binding.arrow.visibility = View.GONE
            binding.redDot.visibility = View.GONE
            binding.countText.text = dmMessage.newMessageCount.toString()

            if (dmMessage.newMessageCount > 0) {
                binding.countText.visibility = View.VISIBLE
                binding.arrow.visibility = View.GONE
            } else {
                binding.countText.visibility = View.GONE
                binding.arrow.visibility = View.VISIBLE
            }
        } else {
            // Other types use isHasNewMessage: true puts the red dot in the arrow's place, false
            // shows the arrow.
            binding.countText.visibility = View.GONE
            if (dmMessage.isHasNewMessage) {
                binding.arrow.visibility = View.GONE
                binding.redDot.visibility = View.VISIBLE
            } else {
                binding.arrow.visibility = View.VISIBLE
                binding.redDot.visibility = View.GONE
            }
        }

        binding.root.setOnThrottleClickListener {
            DeepLinkRouter.openMessageDetailList(
                mContext,
                dmMessage.type,
                mode
            )
        }
    }

    /**
     * Each holder keeps its generated binding so the bind methods reach views directly after
     * casting the holder.
     */
    inner class CommentViewHolder(val binding: MessageItemCommentBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class LikeViewHolder(val binding: MessageItemLikeBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class FollowedViewHolder(val binding: MessageItemFollowedBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class FixationViewHolder(val binding: MessageItemFixationBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class NormalMessageViewHolder(val binding: ItemMessageNomalBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Followed rows pass this value as itemViewType into handleItemClick, and only this value
         * enables the deal-leadin logging. It is the same number as followed msgType 6.
         */
        private const val DM_ITEM_TYPE_DM_ITEM_FOLLOW = 6

        /**
         * Same-module helpers reach private members. getReadMessageIds returns the live list
         * itself, so changes to it affect isUnread on later binds.
         */
        internal fun getAdapterContext(adapter: DmMessageAdapter): Context = adapter.mContext

        internal fun getReadMessageIds(adapter: DmMessageAdapter): ArrayList<String> = adapter.readMessageIds

        internal fun applyReadState(adapter: DmMessageAdapter, root: View, imgRed: ImageView, unread: Boolean) =
            adapter.applyReadState(root, imgRed, unread)

        /**
         * Runs the full click path, including marking read and notifyItemChanged at the given
         * position, so the position must be valid for this adapter.
         */
        internal fun dispatchItemClick(
            adapter: DmMessageAdapter,
            dmMessage: DmMessage,
            itemViewType: Int,
            position: Int,
            root: View,
            imgRed: ImageView
        ) = adapter.handleItemClick(dmMessage, itemViewType, position, root, imgRed)
    }
}
