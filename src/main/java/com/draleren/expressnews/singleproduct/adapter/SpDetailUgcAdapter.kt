/*
 * Renders user posts and guides as cards in a vlayout sub-adapter. Each card gets an author
 * header, an optional title and description, a picture grid, and a click that logs an analytics
 * event and opens the item's detail page. onBindViewHolder collects the pictures (all images of a
 * post, or the single image otherwise) and hands them to bindImageGrid, which picks a layout by
 * count and builds each cell through addPictureItem. A click on a picture cell or its buy overlay
 * goes to the ItemBuyListener set through setItemBuyListener, with the item's content type; with
 * no listener set, those clicks do nothing.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.ItemSpDetailUgcBinding
import com.belvonor.android.databinding.ItemSpDetailUgcPicBinding
import com.mb.library.app.App
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.utils.dpToPxInt
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.renvatec.model.guide.GuidePost
import com.renvatec.model.pribenex.PribeNexImage
import app.deeplink.DeepLinkRouter
import image.ImageLoader
import image.ImageUrlUtils
import uk.co.com.belvonor.android.R

class SpDetailUgcAdapter(context: Context, private val layoutHelper: LayoutHelper) :
    BaseSubAdapter<GuidePost>(context, layoutHelper) {

    /**
     * Receives buy clicks from picture cells. It is read at click time, so a listener set after
     * binding still takes effect.
     */
    private var itemBuyListener: ItemBuyListener? = null

    companion object {
        /**
         * Pixel thresholds for resizing picture URLs: a cell wider than SINGLE_PICTURE_MAX
         * requests SINGLE_PICTURE_MAX_HIGH, and any narrower cell requests SINGLE_PICTURE_MAX.
         */
        private const val SINGLE_PICTURE_MAX = 480
        private const val SINGLE_PICTURE_MAX_HIGH = 640
        /**
         * Branch keys in bindImageGrid: three pictures fill one row, and PICTURE_MAX_COUNT caps
         * how many cells are built.
         */
        private const val MULTI_PICTURE_COLUMN = 3
        private const val PICTURE_MAX_COUNT = 4
    }

    inner class FanShareViewHolder(val mBinding: ItemSpDetailUgcBinding) :
        RecyclerView.ViewHolder(mBinding.root)

    /**
     * Gap between grid cells, and also the unit for the top padding between cards.
     */
    private val spacing: Int = mContext.dpToPxInt(5)
    /**
     * Width available to a grid row: the screen width less 15dp on each side. For example, a
     * 1080px screen where 15dp is 45px gives 990.
     */
    private val contentWidth: Int = App.screenWidth - mContext.dpToPxInt(15) * 2

    /**
     * Every position reports the same view type, so all cards share one holder layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 405
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSpDetailUgcBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return FanShareViewHolder(binding)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Entries in dataList may be null; a null entry returns before any view is touched.
        val data = dataList[position] ?: return
        val binding = (holder as FanShareViewHolder).mBinding

        // Holders are recycled, so the picture count and the second grid row are hidden first.
        // Only a post with more than four pictures, or the four-picture grid, shows them again.
        binding.tvPicNum.visibility = View.GONE
        binding.llImage2.visibility = View.GONE

        // Every card except the first gets a top padding of three spacings.
        if (position > 0) {
            binding.root.setPadding(0, spacing * 3, 0, 0)
        } else {
            binding.root.setPadding(0, 0, 0, 0)
        }

        if (position == dataList.size - 1) {
            binding.viewDivider.setBackgroundColor(mContext.resources.getColor(R.color.white))
        } else {
            binding.viewDivider.setBackgroundColor(mContext.resources.getColor(R.color.common_divider))
        }

        val binderTemp = binding.postUser

        // Without an author, the header is set to an empty name, level 0 and the default avatar,
        // so a recycled holder does not show an earlier author.
        if (data.author != null) {
            binderTemp.userName.text = data.author.name
            binderTemp.userLevel.text = data.author.level.toString()

            ImageLoader.load(
                mContext,
                R.drawable.account_avatar,
                binderTemp.userIcon,
                data.author.avatar
            )
        } else {
            binderTemp.userName.text = ""
            binderTemp.userLevel.text = "0"
            ImageLoader.load(
                mContext,
                R.drawable.account_avatar,
                binderTemp.userIcon, ""
            )
        }


        if (data.title.isNullOrEmpty()) {
            binding.tvTitle.visibility = View.GONE
        }
        if (data.description.isNullOrEmpty()) {
            binding.tvDesc.visibility = View.GONE
        }

        // Text and visibility are both set on each bind, so a recycled card that hid its title
        // shows it again when this item has one.
        binding.tvTitle.run {
            text = data.title
            visibility = if (data.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        binding.tvDesc.run {
            text = data.description
            visibility = if (data.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        val pictures = mutableListOf<PribeNexImage>()
        // A post contributes all its images. The counter formats the full total into txt_pic_num,
        // while the grid shows at most four.
        if (data.isPost) {
            val postImages = data.images
            pictures.addAll(postImages)

            if (pictures.size > 4) {
                binding.tvPicNum.visibility = View.VISIBLE
                val format = mContext.resources.getString(R.string.txt_pic_num)
                binding.tvPicNum.text = format.format(pictures.size)
            }
        } else {
            // Any other item contributes exactly one image, which leads to the single-picture
            // layout.
            pictures.add(data.image)
        }

        if (pictures.isNotEmpty()) {
            bindImageGrid(binding.llImage, binding.llImage2, pictures, data.contentType)
        }

        // A tap logs a post or guide event, tags the bundle with source spDetail and a value of
        // ugcpic or ugcguide, and opens the item's detail page with that bundle.
        binding.root.setOnThrottleClickListener {
            val bundle = Bundle()
            if (data.isPost) {
                GaTracker.instance.logAndSend(
                    "dm-sp-click-ugc",
                    "click-dm-spdetail-ugcpic",
                    EventLabelBuilder.build("spdetail"), null
                )
                bundle.putString("rip_value", "ugcpic")
            } else {
                GaTracker.instance.logAndSend(
                    "dm-sp-click-guide",
                    "click-dm-spdetail-ugcguide",
                    EventLabelBuilder.build("spdetail"), null
                )
                bundle.putString("rip_value", "ugcguide")
            }
            bundle.putString("rip", "spDetail")
            DeepLinkRouter.openPribeNexDetail(mContext, data, null, bundle)
        }
    }


    /**
     * Builds up to four cells across two rows. One picture spans the full width; two or four use
     * half-width squares; three use third-width squares. Both rows are emptied first because a
     * recycled holder may still hold cells from an earlier item. The buy overlay goes on the last
     * cell of the first row for one to three pictures, and on the last cell of the second row for
     * four.
     */
    private fun bindImageGrid(
        firstLayout: LinearLayout,
        secondLayout: LinearLayout,
        mediaList: List<PribeNexImage>,
        type: String
    ) {
        firstLayout.removeAllViews()
        secondLayout.removeAllViews()
        // Counts above four are capped, so seven pictures build the four-cell layout. A count of
        // zero matches no branch and adds nothing.
        val loadSize = mediaList.size.coerceAtMost(PICTURE_MAX_COUNT)
        when (loadSize) {
            1 -> {
                val itemWidth = contentWidth
                // A guide's single picture is 16:9; for example, a width of 990 gives a height of
                // 556 by integer division. Other content is square.
                val itemHeight =
                    if ("guide" == type) (itemWidth * 9 / 16) else itemWidth
                val c_parms = LinearLayout.LayoutParams(itemWidth, itemHeight)
                addPictureItem(firstLayout, c_parms, mediaList[0], type, true)
            }
            2 -> {
                // Half the row less one gap: for example, (990 - 15) / 2 = 487 with a 15px gap.
                val itemWidth = (contentWidth - spacing) / 2
                val itemHeight = itemWidth
                for (i in 0 until loadSize) {
                    val c_parms = LinearLayout.LayoutParams(itemWidth, itemHeight)
                    if (i == 1) {
                        c_parms.leftMargin = spacing
                        addPictureItem(firstLayout, c_parms, mediaList[i], type, true)
                    } else {
                        addPicture(firstLayout, c_parms, mediaList[i], type)
                    }
                }
            }
            MULTI_PICTURE_COLUMN -> {
                // A third of the row less two gaps: for example, (990 - 30) / 3 = 320. Cells after
                // the first get a left gap.
                val itemWidth = (contentWidth - spacing * 2) / 3
                val itemHeight = itemWidth
                for (i in 0 until loadSize) {
                    val c_parms = LinearLayout.LayoutParams(itemWidth, itemHeight)
                    if (i > 0) {
                        c_parms.leftMargin = spacing
                    }
                    if (i == 2) {
                        addPictureItem(firstLayout, c_parms, mediaList[i], type, true)
                    } else {
                        addPicture(firstLayout, c_parms, mediaList[i], type)
                    }
                }
            }
            PICTURE_MAX_COUNT -> {
                // two rows of two; the last picture shows the buy mask
                secondLayout.visibility = View.VISIBLE

                val itemWidth = (contentWidth - spacing) / 2
                val itemHeight = itemWidth
                for (i in 0 until 2) {
                    val c_parms = LinearLayout.LayoutParams(itemWidth, itemHeight)
                    if (i == 1) {
                        c_parms.leftMargin = spacing
                    }
                    addPicture(firstLayout, c_parms, mediaList[i], type)
                }
                for (i in 2 until loadSize) {
                    val c_parms = LinearLayout.LayoutParams(itemWidth, itemHeight)
                    if (i == 3) {
                        c_parms.leftMargin = spacing
                        addPictureItem(secondLayout, c_parms, mediaList[i], type, true)
                    } else {
                        addPicture(secondLayout, c_parms, mediaList[i], type)
                    }
                }
            }
        }
    }

    private fun addPicture(
        linearLayout: LinearLayout,
        parms: LinearLayout.LayoutParams,
        image: PribeNexImage,
        type: String
    ) {
        addPictureItem(linearLayout, parms, image, type, false)
    }

    private fun addPictureItem(
        linearLayout: LinearLayout,
        parms: LinearLayout.LayoutParams,
        image: PribeNexImage,
        type: String,
        showMask: Boolean
    ) {
        // The cell is inflated without a parent and added to the given row at the end. The passed
        // layout params go on the inner picture container, not on the root.
        val bind = ItemSpDetailUgcPicBinding.inflate(LayoutInflater.from(mContext))
        bind.llBuy.visibility = if (showMask) View.VISIBLE else View.GONE

        bind.llPic.layoutParams = parms
        // Wide cells fetch a larger image: a 487px half-width cell exceeds 480 and requests 640,
        // while a 320px third-width cell requests 480.
        val maxWidth = if(parms.width> SINGLE_PICTURE_MAX) SINGLE_PICTURE_MAX_HIGH else SINGLE_PICTURE_MAX
        val resizedUrl = ImageUrlUtils.getResizedUrl(image.url, maxWidth, 3)

        ImageLoader.load(mContext, R.drawable.deal_placeholder, bind.imgFan, resizedUrl)
        // Both the picture and its buy overlay report the item's content type to the listener, and
        // do nothing when no listener is set.
        bind.imgFan.setOnThrottleClickListener {
            if (itemBuyListener!=null){
                itemBuyListener!!.onBuy(type)
            }
        }

        bind.llBuy.setOnThrottleClickListener {
            if (itemBuyListener!=null){
                itemBuyListener!!.onBuy(type)
            }
        }

        linearLayout.addView(bind.root)
    }

    fun getItemBuyListener(): ItemBuyListener? {
        return itemBuyListener
    }

    /**
     * Passing null removes the listener, after which picture clicks are ignored.
     */
    fun setItemBuyListener(itemBuyListener: ItemBuyListener?) {
        this.itemBuyListener = itemBuyListener
    }

    /**
     * Callback for buy clicks on picture cells. Its type is the content type passed into
     * bindImageGrid, such as "guide".
     */
    interface ItemBuyListener {
        fun onBuy(type: String)
    }
}
