/*
 * Feeds a RecyclerView list of recommended single products, paired by even and odd position, in
 * which one entry whose id is "spTagRecommend" is drawn as a row of four recommendation tags.
 * Items arrive through ListAdapter's submitted list. getItemViewType splits them into 512 for the
 * tag row and 511 for products, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder casts it back and dispatches to bindTagGroup or bindProduct. The tag row takes
 * its content from tagRecommends rather than from the item, and product rows read sortType and
 * abTest, so these fields need to be set before the rows are bound. Clicks log analytics and then
 * open either a product detail deep link or SPTagActivity.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import app.deal.model.SingleProductDetail
import app.deeplink.DeepLinkRouter
import analytics.EventLogger
import com.belvonor.android.databinding.ItemSingleProductRecommendBinding
import com.belvonor.android.databinding.ItemSpTagRecommendBinding
import com.belvonor.android.databinding.LayoutSpTagRecommendItemBinding
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.more.set.AppPrefs
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import com.draleren.expressnews.singleproduct.SPTagActivity
import com.draleren.expressnews.singleproduct.entry.TagRecommend
import com.renvatec.api.AbTestInfo
import image.ImageLoader
import image.ImageUrlUtils
import datetime.DateFormatUtils
import uk.co.com.belvonor.android.R

class SPHomeSPListAdapter(val mContext: Context) :
    ListAdapter<SingleProductDetail, ViewBindingViewHolder<ViewBinding>>(object :
        DiffUtil.ItemCallback<SingleProductDetail>() {
        /**
         * Both checks compare only spId, so an entry that keeps its spId but changes its price or
         * text counts as unchanged, and its row is not rebound when a new list is submitted.
         */
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: SingleProductDetail, newItem: SingleProductDetail): Boolean =
            oldItem.spId.equals(newItem.spId)

        override fun areItemsTheSame(oldItem: SingleProductDetail, newItem: SingleProductDetail): Boolean =
            oldItem.spId.equals(newItem.spId)
    }) {

    // Supplies the tag row; when it is not empty it needs at least four entries, because
    // bindTagGroup reads indices 0 to 3. Assigning it does not refresh the list by itself.
    var tagRecommends: java.util.ArrayList<TagRecommend> = arrayListOf()
    // Read once when the adapter is built; under the "hot" sort, a product's view count is shown
    // only when it is strictly above this value.
    private val hotViewThreshold: Int = AppPrefs.getInterestNumShowThreshold(mContext)
    // "hot" shows view counts, "new" shows publish times, and any other value, including the empty
    // default, hides the time line.
    var sortType: String = ""
    // Added to each product detail launch as the "abtest" extra, and may stay null.
    var abTest:AbTestInfo? = null

    /** 埋点：点击 推荐 tag 图标 */
    private fun trackRecommendTag(tagName: String, posInGroup: Int, pos: Int) {
        // position and set_position arrive already 1-based, because bindTagItem adds one to both
        // indices.
        val params = HashMap<String, Any>().apply {
            put("id", tagName)
            put("category_value",tagName)
            put("type", "rec_tag")
            put("page", "sphome")
            put("module", "recommendsp")
            put("position", posInGroup)
            put("set_position", pos)
        }
        EventLogger(mContext).logEventClick(params, null)
    }

    private fun sendClickAnalytics(label: String?) {
        GaTracker.trackPageEvent("dm-sp-click", label ?: "", "sphome")
    }

    override fun getItemViewType(position: Int): Int {
        // Matching on the item's id lets one entry in the product list stand in for the whole tag
        // row.
        return if (getItem(position).id == "spTagRecommend") 512 else 511
    }


    @SuppressLint("SetTextI18n")
    private fun bindDescription(tvDes: TextView, position: Int, content: String) {
        tvDes.text = content

        // Each cell decides from its own pair, which keeps both cells of a row the same height,
        // even when one text is empty.
        // 左列时，检查右列是否也有内容；右列时，检查左列是否也有内容
        val adjacentPosition = when {
            // An even position pairs with the next item, an odd one with the previous item. A
            // trailing even position, such as 4 in a 5-item list, has no partner and gets -1.
            position % 2 == 0 && currentList.size > position + 1 -> position + 1 // 左列 -> 右列
            position % 2 == 1 -> position - 1  // 右列 -> 左列
            else -> -1
        }
        if (adjacentPosition != -1) {
            val old = currentList[adjacentPosition]

            if (content.isNotEmpty() || old.discountDescCn.isNotEmpty()) {
                tvDes.visibility = VISIBLE
            } else {
                tvDes.visibility = GONE
            }
        } else {
            // A trailing item with no partner, such as index 4 of five, shows the text only when
            // it has one of its own.
            tvDes.visibility = if (content.isNotEmpty()) VISIBLE else GONE
        }
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    private fun bindProduct(binding: ItemSingleProductRecommendBinding, product: SingleProductDetail, position: Int) {
        binding.tvOriginPrice.visibility = View.VISIBLE
        AwardImageHelper.bindAwards(binding.imgAward,product.awards)

        ImageLoader.load(
            mContext,
            R.drawable.deal_placeholder,
            binding.imgSp,
            ImageUrlUtils.resize(product.imgUrl, 480, 2),
        )
        // With a discount, tvOriginPrice shows the discount price and tvPrice the original price;
        // without one, only tvOriginPrice is used and it holds the original price. For a discount
        // of "19", an original of "29" and currency "$", tvOriginPrice reads "$19" and tvPrice
        // reads "$29".
        val originPrice = product.originalPrice
        val price = product.discountPrice
        // 更新价格
        if (price.isNullOrEmpty()) {
            binding.tvPrice.visibility = GONE
            if (originPrice.isNotEmpty()) {
                binding.tvOriginPrice.visibility = VISIBLE
                binding.tvOriginPrice.text = product.originalCurrencyType + originPrice
            } else {
                binding.tvOriginPrice.visibility = GONE
            }
        } else {
            binding.tvOriginPrice.visibility = VISIBLE
            binding.tvOriginPrice.text = product.discountCurrencyType + price
            if (originPrice.isNotEmpty()) {
                binding.tvPrice.visibility = VISIBLE
                binding.tvPrice.text = product.originalCurrencyType + originPrice
            } else {
                binding.tvPrice.visibility = GONE
            }
        }

        binding.tvTitle.text = product.displayTitle
        bindDescription(binding.productDescription, position, product.discountDescCn)
        binding.tvStore.text = product.storeName
        if (sortType == "hot") {
            // With a threshold of 100, a count of 100 hides the line and a count of 101 shows it.
            if (product.viewNum > hotViewThreshold) {
                binding.tvTime.visibility = VISIBLE
                binding.tvTime.text = "${DateFormatUtils.formatNum(product.viewNum)}人感兴趣"
            } else {
                binding.tvTime.visibility = GONE
            }
        } else if(sortType == "new"){
            binding.tvTime.visibility = VISIBLE
            DateFormatUtils.showPublishedTime(binding.tvTime, product.publishedTime, mContext)
        }else{
            binding.tvTime.visibility = GONE
        }
        // The listener captures position at bind time, and rip_position sends it 1-based, so the
        // third row sends "3".
        binding.root.setOnThrottleClickListener {
            sendClickAnalytics("click-dm-sphome-today-recommendsp-spdetail")
            val bundle = Bundle()
            bundle.putString("rip", "sphome")
            bundle.putString("rip_value", "recommendsp")
            bundle.putString("rip_position", (position + 1).toString())
            bundle.putString("fromPage", "sphome")
            bundle.putSerializable("abtest",abTest)
            DeepLinkRouter.openSingleProductDetail(mContext, product.spId, bundle)
        }
    }

    // position is only forwarded for analytics, because the tags always come from tagRecommends.
    // An empty list hides the whole row.
    private fun bindTagGroup(binding: ItemSpTagRecommendBinding, position: Int) {
        if (tagRecommends.isEmpty()) {
            binding.root.visibility = GONE
            return
        }
        binding.root.visibility = VISIBLE
        bindTagItem(binding.layoutSpTag1, tagRecommends[0], 0, position)
        bindTagItem(binding.layoutSpTag2, tagRecommends[1], 1, position)
        bindTagItem(binding.layoutSpTag3, tagRecommends[2], 2, position)
        bindTagItem(binding.layoutSpTag4, tagRecommends[3], 3, position)
    }

    @SuppressLint("SetTextI18n")
    private fun bindTagItem(
        tagBinding: LayoutSpTagRecommendItemBinding,
        recommend: TagRecommend,
        posInGroup: Int,
        position: Int
    ) {
        // img 用父容器高度 resize（宽高相同，避免变形）
        tagBinding.root.post {
            // This runs inside post so that the root has been laid out and its height is known.
            // The image is then made a square of that height before the first URL in imgUrls is
            // loaded.
            val lp = tagBinding.tagImage.layoutParams as LinearLayout.LayoutParams
            lp.height = tagBinding.root.height
            lp.width = tagBinding.root.height

            ImageLoader.load(mContext, R.drawable.deal_placeholder, tagBinding.tagImage,
                ImageUrlUtils.resize(recommend.imgUrls[0], 200, 2))
        }
        tagBinding.root.setOnThrottleClickListener {
            sendClickAnalytics("click-dm-sphome-recommendsp-guesslikemoretag")
            // Both indices are sent 1-based, so the first tag in the row reports position 1.
            trackRecommendTag(recommend.recommendationTag, posInGroup + 1, position + 1)
            openTagActivity(recommend)
        }
        tagBinding.tagName.text = recommend.recommendationTagShow
    }

    private fun openTagActivity(recommend: TagRecommend) {
        // The extras mark this as the tag-recommendation entry and pass the tag key, the display
        // name and topSpIds.
        mContext.startActivity(
            Intent(mContext, SPTagActivity::class.java).apply {
                putExtra("mCategoryId", "TagRecommend")
                putExtra("name", recommend.recommendationTagShow)
                putExtra("recommendationTags", recommend.recommendationTag)
                putExtra("topSpIds", recommend.topSpIds)
                putExtra("prePage", "dm-sp-home")
            }
        )
    }

    override fun onBindViewHolder(holder: ViewBindingViewHolder<ViewBinding>, position: Int) {
        // The cast relies on onCreateViewHolder having inflated ItemSpTagRecommendBinding for the
        // same type 512; any other type is treated as a product row.
        if (getItemViewType(position) == 512) {
            bindTagGroup(holder.binding as ItemSpTagRecommendBinding, position)
        } else {
            bindProduct(holder.binding as ItemSingleProductRecommendBinding, getItem(position), position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingViewHolder<ViewBinding> {
        val viewBinding = if (viewType == 512) {
            ItemSpTagRecommendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        } else {
            ItemSingleProductRecommendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }
        return ViewBindingViewHolder(viewBinding)
    }
}
