/*
 * Binds GuidePost search results into a ListAdapter, which diffs submitted lists with the callback
 * below. getItemViewType sorts each position into a post card (0), a native ad card (1) or, past
 * the end of currentList, a footer (76). onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder routes to bindPostViewHolder, bindAdViewHolder or the inline footer setup. The
 * footer row exists only while showNoMoreItem is true, because getItemCount then reports one row
 * more than currentList holds. mType is only forwarded to the like listener, and mShowAllTitle
 * decides how many title lines a card shows.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBinding
import com.belvonor.android.databinding.GriditemSubPribenexItemBinding
import com.belvonor.android.databinding.ItemPribeNexExploreAdBinding
import com.belvonor.android.databinding.SearchCommonNoMoreItemLayoutBinding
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

internal class SearchPribeNexAdapter(
    private val mType: String? = null,
    private val mShowAllTitle: Boolean = false
) : ListAdapter<GuidePost, ViewBindingViewHolder<ViewBinding>>(object : DiffUtil.ItemCallback<GuidePost>() {

    /**
     * Identity is GuidePost equality, so whether a post counts as the same item across lists
     * depends on its equals.
     */
    override fun areItemsTheSame(oldInfo: GuidePost, newInfo: GuidePost): Boolean {
        return oldInfo == newInfo
    }

    /**
     * Unequal posts still count as unchanged when like state, title, description and like count
     * all match; e.g. a post whose images or author differ but whose four fields match is not
     * rebound.
     */
    override fun areContentsTheSame(oldInfo: GuidePost, newInfo: GuidePost): Boolean {
        return if (oldInfo == newInfo) {
            true
        } else oldInfo.isLike == newInfo.isLike
                && oldInfo.title == newInfo.title
                && oldInfo.description == newInfo.description
                && newInfo.likeNum == oldInfo.likeNum
    }
}) {

    private var showNoMoreItem = false
    private var onItemClickListener: BaseSubAdapter.ItemClickListener? = null
    fun setOnItemClickListener(l: BaseSubAdapter.ItemClickListener?) {
        onItemClickListener = l
    }

    override fun onBindViewHolder(holder: ViewBindingViewHolder<ViewBinding>, position: Int) {
        when (getItemViewType(position)) {
            0 -> bindPostViewHolder(holder, position)
            1 -> bindAdViewHolder(holder, position)
            // The footer is styled in code on every bind, with fixed colors, centered 14sp text
            // and a fixed string.
            76/*noMoreItem*/ -> {
                // The is-check guards the binding type and smart-casts holder.binding for the
                // lines below.
                if (holder.binding !is SearchCommonNoMoreItemLayoutBinding) return
                val binding = holder.binding
                val layoutParams = binding.root.layoutParams
                layoutParams?.let {
                    // In a staggered grid the footer spans every column; in any layout it is
                    // stretched to full width and 100dp high.
                    if (it is StaggeredGridLayoutManager.LayoutParams) {
                        it.isFullSpan = true
                    }
                    it.width = ViewGroup.LayoutParams.MATCH_PARENT
                    it.height = binding.root.viewDpToPxInt(100)
                }
                val textview = binding.noMoreText
                textview.setBackgroundColor("#F5F5F5".parseColorOr())
                textview.gravity = Gravity.CENTER
                textview.setTextColor("#CCCCCC".parseColorOr())
                textview.textSize = 14f
                textview.text = "- 没有更多内容了 -"
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingViewHolder<ViewBinding> {
        // Type 0 falls into else, as would any type that getItemViewType does not produce.
        return when (viewType) {
            1/*ad*/ -> {
                ViewBindingViewHolder(
                    ItemPribeNexExploreAdBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
            76/*noMoreItem*/ -> {
                ViewBindingViewHolder(
                    SearchCommonNoMoreItemLayoutBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
            else -> {
                ViewBindingViewHolder(
                    GriditemSubPribenexItemBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
        }
    }

    // The footer position then equals currentList.size, which getItemViewType maps to 76.
    override fun getItemCount(): Int {
        val count = super.getItemCount()
        if (showNoMoreItem) {
            return count + 1
        }
        return count
    }

    // Any position at or past currentList.size is the footer. A PribeNexAdItem whose advertisement
    // is null falls back to type 0, and bindPostViewHolder then hides it unless isPostOrArticle is
    // true.
    override fun getItemViewType(position: Int): Int {
        if (position < currentList.size) {
            val guidePost = currentList[position]
            // Type 1 needs both a PribeNexAdItem and a non-null advertisement, so bindAdViewHolder
            // can read advertisement without a null check.
            return if (guidePost is PribeNexAdItem
                && guidePost.advertisement != null
            ) {
                1
            } else {
                0
            }
        } else {
            return 76//show noMoreItem
        }
    }

    // Binds nothing when the item is not a PribeNexAdItem or its advertisement carries no
    // nativeAd.
    private fun bindAdViewHolder(holder: ViewBindingViewHolder<ViewBinding>, position: Int) {
        val guidePost = currentList[position]
        if (guidePost !is PribeNexAdItem) {
            return
        }
        val pribeNexAdItem: PribeNexAdItem = guidePost
        val nativeAd = pribeNexAdItem.advertisement.nativeAd
        if (nativeAd != null) {
            // This bare cast smart-casts holder.binding for the next line; it holds because
            // onCreateViewHolder inflates ItemPribeNexExploreAdBinding for type 1.
            holder.binding as ItemPribeNexExploreAdBinding
            bindNativeAd(nativeAd, holder.binding)
        }
    }

    // Cards are reused, so every view whose state depends on the post, visibility included, is set
    // explicitly on each bind.
    private fun bindPostViewHolder(holder: ViewBindingViewHolder<ViewBinding>, position: Int) {
        val guidePost = currentList[position]
        // Items that are neither post nor article collapse to GONE and skip the rest of the
        // binding.
        if (!guidePost.isPostOrArticle()) {
            holder.itemView.visibility = View.GONE
            return
        }
        val binding = holder.binding as GriditemSubPribenexItemBinding
        holder.itemView.visibility = View.VISIBLE
        binding.itemCheck.visibility = View.GONE
        binding.itemTagInfo.visibility = View.GONE
        binding.numberOfViews.visibility = View.GONE
        val pribenexLike = binding.pribenexLike
        // Posts with stateCode 13 or 4 show no like control; others show the like state and the
        // formatted count, left blank when likeNum is 0 or less.
        if (guidePost.stateCode == 13 || guidePost.stateCode == 4) {
            pribenexLike.visibility = View.GONE
        } else {
            pribenexLike.visibility = View.VISIBLE
            pribenexLike.isChecked = guidePost.isLike
            var textNum = ""
            if (guidePost.likeNum > 0) {
                textNum = NumberFormatUtils.formatCount(guidePost.likeNum)
            }
            pribenexLike.text = textNum
        }
        val itemMark = binding.itemMark
        // Only guide items show the article mark; post and every other content type keep the mark
        // INVISIBLE, so it still takes its space.
        if ("guide" == guidePost.contentType) {
            itemMark.visibility = View.VISIBLE
            itemMark.setImageResource(R.drawable.icon_article_type)
        } else if ("post" == guidePost.contentType) {
            itemMark.visibility = View.INVISIBLE
        } else {
            itemMark.visibility = View.INVISIBLE
        }
        val buyRl = binding.buyRl
        val sp = guidePost.sp
        // The buy row shows the number of sp entries, e.g. three entries display 3; a null or
        // empty list hides the row.
        if (sp.isNullOrEmpty()) {
            buyRl.visibility = View.GONE
        } else {
            buyRl.visibility = View.VISIBLE
            val cnt = sp.size
            val strChannel = cnt.toString()
            binding.picPayIcon.text = strChannel
        }

        // These defaults give a 1:1 frame when there is no usable image size.
        var imgUrl: String? = null
        var imgWidth = 1
        var imgHeight = 1
        if ("guide" == guidePost.contentType) {
            // articles always use a 4:3 frame
            imgUrl = guidePost.image?.url
            imgWidth = 4
            imgHeight = 3
        } else if (guidePost.images != null && guidePost.images.isNotEmpty()) {
            val img = guidePost.images[0]
            imgUrl = img.url
            if (img.width != 0 && img.height != 0) {
                imgWidth = img.width
                imgHeight = img.height
            }
        }

        val pribenexImg = binding.pribenexImg
        val ratio = imgHeight.toFloat() / imgWidth
        if (!imgUrl.isNullOrEmpty()) {
            val url = ImageUrlUtils.resizeUrl(imgUrl, 640, 0, 3)
            // When setAspectRatio returns true, a placeholder is shown and the load is posted to
            // the view's queue instead of started here; with no URL, only the frame ratio and a
            // placeholder are set.
            val images = pribenexImg.setAspectRatio(ratio)
            if (images) {
                pribenexImg.setImageResource(R.drawable.dealmoonshow_d)
                pribenexImg.post(Runnable {
                    pribenexImg.loadImage(url)
                })
            } else {
                pribenexImg.loadImage(url)
            }
        } else {
            pribenexImg.setAspectRatio(ratio)
            pribenexImg.setImageResource(R.drawable.deal_placeholder)
        }

        val pribenexDescription = binding.pribenexDescription
        // With mShowAllTitle, a non-empty title is shown whole; otherwise, or when the title is
        // empty, UgcUtils.cleanTitle builds the text from title and description, capped at two
        // lines.
        if (mShowAllTitle && guidePost.title.isNotEmpty()) {
            pribenexDescription.text = guidePost.title
            pribenexDescription.maxLines = Int.MAX_VALUE
        } else {
            pribenexDescription.text = UgcUtils.cleanTitle(guidePost.title, guidePost.description)
            pribenexDescription.maxLines = 2
        }

        val author = guidePost.author
        binding.userIcon.setUserInfo(author)
        // A null author leaves the name blank; setUserInfo receives the author as is.
        binding.userName.text = if (author != null) author.name else ""

        // The click reports the holder's current adapter position.
        holder.itemView.setOnClickListener {
            val currentPosition = holder.adapterPosition
            // NO_POSITION, e.g. for a holder being removed, ends the click with no callback and no
            // navigation. The deep link opens the guidePost captured at bind time.
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onItemClickListener?.onItemClick(currentPosition, null)
            DeepLinkRouter.openPribeNex(holder.itemView.context, guidePost, null)
        }
        // A new like listener is set on every bind, carrying this post, the holder and mType.
        binding.pribenexLikeLayout.setOnClickListener(
            PribeNexLikeClickListener(
                holder.itemView.context,
                guidePost,
                holder,
                mType
            )
        )
    }

    // Fills the ad card from the NativeAd and registers its asset views with NativeAdView before
    // setNativeAd.
    private fun bindNativeAd(
        nativeAd: NativeAd,
        binding: ItemPribeNexExploreAdBinding
    ) {
        // Posted because mediaView.width is only known after layout. Height is width divided by
        // aspectRatio for ratios of 2 or more, otherwise half the width: at width 1000, ratio 2.5
        // gives 400 and ratio 1.5 gives 500. A ratio of 0 or less leaves the height unchanged.
        binding.mediaView.post {
            val mediaContent = nativeAd.mediaContent
            if (mediaContent != null && binding.mediaView.layoutParams != null) {
                val aspectRatio = mediaContent.aspectRatio
                if (aspectRatio > 0.0f) {
                    if (aspectRatio >= 2.0f) {
                        binding.mediaView.layoutParams.height =
                            (binding.mediaView.width / aspectRatio).toInt()
                    } else {
                        binding.mediaView.layoutParams.height = binding.mediaView.width / 2
                    }
                    binding.mediaView.requestLayout()
                }
            }
        }
        binding.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        val nativeAdView: NativeAdView = binding.nativeAdView
        // The media and headline views are registered on NativeAdView here, before setNativeAd is
        // called at the end.
        nativeAdView.mediaView = binding.mediaView
        nativeAdView.headlineView = binding.headlineView
        val headlineView = binding.headlineView as TextView
        headlineView.text = nativeAd.headline
        val mediaContent = nativeAd.mediaContent
        if (mediaContent != null) {
            binding.mediaView.setMediaContent(mediaContent)
        }
        val bodyView = binding.bodyView
        // A missing body leaves the view INVISIBLE, keeping its space, rather than GONE.
        if (nativeAd.body == null) {
            bodyView.visibility = View.INVISIBLE
        } else {
            bodyView.visibility = View.VISIBLE
            (bodyView as TextView).text = nativeAd.body
        }
        binding.nativeAdView.setNativeAd(nativeAd)
    }
}
