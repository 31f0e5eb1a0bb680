/*
 * Feeds a staggered grid from a list of GuidePost, drawing each entry as a post card or a native
 * ad card, with an optional footer row at the end. getItemViewType picks the layout from the
 * item's class and whether it has an advertisement. onCreateViewHolder inflates the matching
 * binding, and onBindViewHolder sends each position to the ad binder, the post binder or the
 * footer setup. Post cards load their first image at a computed aspect ratio and pass like taps to
 * PribeNexLikeClickListener. A tap on a card notifies the optional listener, then opens the post
 * through DeepLinkRouter.
 */
package com.draleren.expressnews.pribenex.main.explore

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBinding
import com.belvonor.android.databinding.GriditemSubPribenexItemBinding
import com.belvonor.android.databinding.ItemPribeNexExploreAdBinding
import com.belvonor.android.databinding.SearchCommonNoMoreItemLayoutBinding
import com.belvonor.base.widget.FixedAspectRatioImageView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.utils.UgcUtils
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.parseColorOr
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import com.renvatec.model.guide.GuidePost
import com.renvatec.model.pribenex.PribeNexAdItem
import app.deeplink.DeepLinkRouter
import app.format.NumberFormatUtils
import image.ImageUrlUtils
import app.pribenex.PribeNexLikeClickListener
import uk.co.com.belvonor.android.R

class PribeNexStaggeredGridAdapter(
    private val type: String? = null,
    private val showAllTitle: Boolean = false
) :
    ListAdapter<GuidePost, ViewBindingViewHolder<ViewBinding>>(object : DiffUtil.ItemCallback<GuidePost>() {
        override fun areItemsTheSame(oldInfo: GuidePost, newInfo: GuidePost): Boolean {
            return oldInfo == newInfo
        }

        override fun areContentsTheSame(oldInfo: GuidePost, newInfo: GuidePost): Boolean {
            // Equal posts return true at once; otherwise the like state, title, description and
            // like count must all match, because && binds tighter than ||.
            return oldInfo == newInfo || oldInfo.isLike == newInfo.isLike
                    && oldInfo.title == newInfo.title
                    && oldInfo.description == newInfo.description
                    && newInfo.likeNum == oldInfo.likeNum

        }
    }) {

    // When true, getItemCount adds one footer position after the last list item.
    private var showNoMore = false

    // This listener is optional; onItemClick notifies it before routing, and a null listener just
    // skips that step.
    private var itemClickListener: BaseSubAdapter.ItemClickListener? = null

    private fun bindAdItem(holder: ViewBindingViewHolder<ViewBinding>, position: Int) {
        val data = getItem(position)
        // Only a PribeNexAdItem whose advertisement holds a NativeAd gets bound; otherwise the
        // inflated ad layout is left untouched.
        if (data is PribeNexAdItem) {
            val nativeAd: NativeAd? = data.advertisement.nativeAd
            if (nativeAd != null) {
                val binding = holder.binding as ItemPribeNexExploreAdBinding
                bindNativeAd(nativeAd, binding)
            }
        }
    }

    private fun bindPostItem(holder: ViewBindingViewHolder<ViewBinding>, position: Int) {
        val postItem = getItem(position)

        if (!postItem.isPostOrArticle) {
            // Entries that are neither post nor article are hidden instead of removed, so
            // positions stay aligned with currentList.
            holder.itemView.visibility = View.GONE
            return
        }

        val binding = holder.binding as GriditemSubPribenexItemBinding
        // A recycled holder may have been hidden by the branch above, so visibility is restored on
        // every post bind.
        holder.itemView.visibility = View.VISIBLE
        binding.itemCheck.visibility = View.GONE
        binding.itemTagInfo.visibility = View.GONE
        binding.numberOfViews.visibility = View.GONE

        val tvPribenexLike: CheckedTextView = binding.pribenexLike
        // For these two state codes the like control is hidden; otherwise it shows the liked state
        // and a formatted count, left blank when the count is zero or less.
        if (postItem.stateCode == 13 || postItem.stateCode == 4) {
            tvPribenexLike.visibility = View.GONE
        }else{
            tvPribenexLike.visibility = View.VISIBLE
            tvPribenexLike.isChecked = postItem.isLike
            tvPribenexLike.text = if (postItem.likeNum > 0) { NumberFormatUtils.formatCount(postItem.likeNum) } else ""
        }

        val itemMark = binding.itemMark
        // Only guides get the article badge; INVISIBLE keeps the badge's space reserved in the
        // other cases.
        if ("guide" == postItem.contentType) {
            itemMark.visibility = View.VISIBLE
            itemMark.setImageResource(R.drawable.icon_article_type)
        } else if ("post" == postItem.contentType) {
            itemMark.visibility = View.INVISIBLE
        } else {
            itemMark.visibility = View.INVISIBLE
        }

        val rlBuy = binding.buyRl
        val sp = postItem.sp
        // The purchase row shows how many entries sp has, and is hidden when sp is null or empty.
        if (sp == null || sp.isEmpty()) {
            rlBuy.visibility = View.GONE
        } else {
            rlBuy.visibility = View.VISIBLE
            binding.picPayIcon.text = sp.size.toString()
        }

        val imageView = binding.pribenexImg

        /*获取图片url与宽高比*/
        var url: String? = null
        var aspectRatio = 1f
        // Guides use their cover image at a fixed 3:4 ratio (0.75); other posts use the first
        // entry of images.
        if ("guide" == postItem.contentType) {
            url = postItem.image?.url
            aspectRatio = 3f / 4f
        } else {
            val images = postItem.images
            if (!images.isNullOrEmpty()) {
                val image = images[0]
                url = image.url
                // 默认 1:1, 有则按实际宽高比显示
                if (image.width != 0 && image.height != 0) {
                    // The ratio is height over width, so a 600x900 image gives 1.5; a zero
                    // dimension keeps the 1:1 default.
                    aspectRatio = image.height.toFloat() / image.width
                }
            }
        }

        if (!url.isNullOrEmpty()) {
            url = ImageUrlUtils.getSizedUrl(url, 640, 0, 3)
            // 先显示默认占位图, 布局后再加载图片
            if (imageView.setAspectRatio(aspectRatio)) {
                imageView.setImageResource(R.drawable.dealmoonshow_d)
                // The posted load runs after layout. It first checks that currentList at the
                // holder's current position is still this same post object, so a holder rebound or
                // removed in the meantime (getOrNull returns null for -1) never gets a stale
                // image.
                imageView.post {
                    if (currentList.getOrNull(holder.bindingAdapterPosition) === postItem) {
                        loadImage(imageView, url)
                    }
                }
            } else {
                loadImage(imageView, url)
            }
        } else {
            // Without a URL the ratio is still applied, so the placeholder takes the card's shape.
            imageView.setAspectRatio(aspectRatio)
            imageView.setImageResource(R.drawable.deal_placeholder)
        }

        val title = binding.pribenexDescription
        // With showAllTitle, a non-empty title is shown in full; otherwise UgcUtils.cleanTitle
        // builds the text from title and description, clipped to two lines.
        if (showAllTitle && postItem.title.isNotEmpty()) {
            title.text = postItem.title
            title.maxLines = Int.MAX_VALUE
        } else {
            title.text = UgcUtils.cleanTitle(postItem.title, postItem.description)
            title.maxLines = 2
        }

        val user = postItem.author
        binding.userIcon.setUser(user)
        val userName: TextView = binding.userName
        userName.text = if (user != null) user.name else ""

        // The click reports the holder's current adapter position.
        holder.itemView.setOnClickListener { onItemClick(holder.bindingAdapterPosition, holder, postItem, it) }
        // Like taps go to PribeNexLikeClickListener along with the post, the holder and this
        // adapter's type.
        binding.pribenexLikeLayout.setOnClickListener(
            PribeNexLikeClickListener(
                holder.itemView.context,
                postItem,
                holder,
                type
            )
        )

    }

    private fun loadImage(view: FixedAspectRatioImageView, url: String?) {
        view.loadImage(url)
    }

    private fun onItemClick(
        position: Int,
        viewHolder: ViewBindingViewHolder<ViewBinding>,
        item: GuidePost,
        view: View
    ) {
        // The listener gets only the position; the post opens through DeepLinkRouter whether or
        // not a listener is set.
        itemClickListener?.onItemClick(position, null)
        DeepLinkRouter.openPribeNex(
            viewHolder.itemView.context,
            item,
            null
        )
    }

    private fun bindNativeAd(
        nativeAd: NativeAd,
        binding: ItemPribeNexExploreAdBinding
    ) {
        // Set the media view.
        val mediaView: MediaView = binding.mediaView
        // The height is adjusted in a posted runnable so that mediaView.width has been measured
        // first.
        mediaView.post { adjustMediaHeight(nativeAd, mediaView) }
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

        // Set other ad assets.
        val adView: NativeAdView = binding.nativeAdView
        adView.mediaView = binding.mediaView
        adView.headlineView = binding.headlineView
        binding.headlineView.text = nativeAd.headline
        if (nativeAd.mediaContent != null) {
            binding.mediaView.mediaContent = nativeAd.mediaContent!!
        }
        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        val bodyView: TextView = binding.bodyView
        if (nativeAd.body == null) {
            // INVISIBLE rather than GONE keeps the body's space reserved when the ad has no body
            // text.
            bodyView.visibility = View.INVISIBLE
        } else {
            bodyView.visibility = View.VISIBLE
            bodyView.text = nativeAd.body
        }


        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        binding.nativeAdView.setNativeAd(nativeAd)
    }

    private fun adjustMediaHeight(nativeAd: NativeAd, mediaView: MediaView) {
        // 按媒体宽高比调整高度, 宽高比小于 2 时按 2:1 显示
        val mediaContent = nativeAd.mediaContent
        if (mediaContent != null && mediaView.layoutParams != null && mediaContent.aspectRatio > 0) {
            // Here aspectRatio is width over height. At 2 or more the height follows it, so width
            // 1000 at ratio 2.5 gives 400. Narrower media gets a 2:1 box instead, so width 1000
            // gives 500, where ratio 1.5 would have needed 667.
            if (mediaContent.aspectRatio >= 2) {
                mediaView.layoutParams.height =
                    (mediaView.width / mediaContent.aspectRatio).toInt()
            } else {
                mediaView.layoutParams.height = (mediaView.width / 2)
            }
            mediaView.requestLayout()
        }
    }

    override fun onBindViewHolder(holder: ViewBindingViewHolder<ViewBinding>, position: Int) {
        // The footer branch also checks the binding's type and does nothing if it does not match.
        when (getItemViewType(position)) {
            TYPE_AD -> bindAdItem(holder, position)
            TYPE_POST -> bindPostItem(holder, position)

            TYPE_NO_MORE -> {
                val binding = holder.binding
                if (binding !is SearchCommonNoMoreItemLayoutBinding) {
                    return
                }

                val rootView = binding.root
                val layoutParams = rootView.layoutParams
                if (layoutParams != null) {
                    // Full span stretches the footer across every column of the staggered grid,
                    // and its height is fixed at 100dp.
                    if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                        layoutParams.isFullSpan = true
                    }
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = rootView.viewDpToPxInt(100)
                }

                binding.noMoreText.apply {
                    setBackgroundColor("#F5F5F5".parseColorOr())
                    gravity = Gravity.CENTER
                    setTextColor("#CCCCCC".parseColorOr())
                    textSize = 14.0f
                    text = "- 没有更多内容了 -"
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingViewHolder<ViewBinding> {
        // Any view type other than ad or footer inflates the post card.
        return if (viewType == TYPE_AD) {
            ViewBindingViewHolder(
                ItemPribeNexExploreAdBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else if (viewType == TYPE_NO_MORE) {
            ViewBindingViewHolder(
                SearchCommonNoMoreItemLayoutBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            ViewBindingViewHolder(
                GriditemSubPribenexItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return super.getItemCount() + (if (showNoMore) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        // Positions at or past currentList.size can only be the footer; a PribeNexAdItem without
        // an advertisement falls back to the post layout.
        return if (position < currentList.size) {
            val item = currentList[position]
            if (item is PribeNexAdItem && item.advertisement != null) {
                TYPE_AD
            } else TYPE_POST
        } else TYPE_NO_MORE
    }

    fun setOnItemClickListener(listener: BaseSubAdapter.ItemClickListener?) {
        itemClickListener = listener
    }

    companion object {
        private const val TYPE_POST = 0
        private const val TYPE_AD = 1
        private const val TYPE_NO_MORE = 76
    }
}
