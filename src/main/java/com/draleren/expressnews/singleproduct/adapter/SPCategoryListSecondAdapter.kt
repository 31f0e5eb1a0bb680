/*
 * Shows one linear section in one of two forms, picked by displayMode. In mode 514 the rows come
 * from nearScanData and each shows an image and a name. In any other mode the rows come from the
 * base-class data list, and each row holds a nested three-column grid run by
 * SPCategoryListThirdAdapter; one divider row follows the data. getItemCount, getItemViewType,
 * onCreateViewHolder and onBindViewHolder must agree on the type numbers 513, 514 and 515.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.belvonor.android.databinding.ItemBottomBinding
import com.belvonor.android.databinding.ItemNearScanCategoryBinding
import com.belvonor.android.databinding.ItemSpCategoryListSecondBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.widget.GridSpacingItemDecoration
import com.draleren.expressnews.kotlin.utils.dpToPxInt
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import image.ImageLoader
import image.ImageUrlUtils
import app.deal.model.Category
import hotlist.HotImage
import uk.co.com.belvonor.android.R

class SPCategoryListSecondAdapter(private val mContext: Context) : BaseSubAdapter<Category>(mContext, LinearLayoutHelper()) {
    /**
     * Near-scan rows read this at click time. The nested grid adapters copy it only when
     * SecondCategoryViewHolder is built, so a listener set after holders exist does not reach
     * those grids.
     */
    var onSecondItemClickListener: SubjectActionListener? = null
    /**
     * Read only when displayMode is 514.
     */
    var nearScanData: ArrayList<HotImage>? = null
    // 513: 普通二级分类, 514: 附近扫描分类, 515: 底部分割线
    var displayMode: Int = 513
    /**
     * With 4 categories in a non-514 mode this returns 5, and the fifth row is the divider. An
     * empty list returns 0, so no divider is drawn alone.
     */
    override fun getItemCount(): Int {
        if (displayMode == 514) {
            return if (nearScanData.isNullOrEmpty()) {
                0
            } else {
                nearScanData?.size ?: 0
            }
        } else {
            val count = super.getItemCount() //真实数据
            return if (count > 0) {
                count + 1 //底部分割线
            } else {
                count
            }
        }
    }

    /**
     * Data rows report displayMode itself as their type, so onCreateViewHolder maps any value
     * other than 514 or 515 to a second-level row. Example: with 4 categories, position 4 is past
     * the data and gets 515.
     */
    override fun getItemViewType(position: Int): Int {
        return if (displayMode == 514) {
            514
        } else {
            if (position < super.getItemCount()) { //真实数据
                displayMode
            } else 515 //底部分割线
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            514 -> {
                val viewBinding = ItemNearScanCategoryBinding.inflate(LayoutInflater.from(mContext), parent, false)
                NearScanCategoryViewHolder(viewBinding)
            }
            515 -> {
                val viewBinding = ItemBottomBinding.inflate(LayoutInflater.from(mContext), parent, false)
                BottomViewHolder(viewBinding)
            }
            else -> {
                val viewBinding = ItemSpCategoryListSecondBinding.inflate(LayoutInflater.from(mContext), parent, false)
                SecondCategoryViewHolder(viewBinding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast assumes the holder came from onCreateViewHolder for the same type number.
        when (getItemViewType(position)) {
            514 -> {
                bindNearScanItem((holder as NearScanCategoryViewHolder).binding, position)
            }
            515 -> {
                // 底部分割线无需绑定数据
            }
            else -> {
                bindSecondItem((holder as SecondCategoryViewHolder).binding, position)
            }
        }
    }

    private fun bindNearScanItem(viewBinding: ItemNearScanCategoryBinding, position: Int) {
        // Returns without binding when the list or the item at this position is null.
        val nearData = nearScanData ?: return
        val data = nearData[position] ?: return
        // Uses the first image URL, or an empty string when there is none, and resizes it before
        // loading it with a placeholder.
        val imgUrl = data.imageUrl?.getOrNull(0) ?: ""
        val url = ImageUrlUtils.resize(imgUrl, 200, 2)
        ImageLoader.load(mContext, R.drawable.deal_placeholder, viewBinding.ivImage, url)
        // The name stands alone only when tagKey splits on "|" into more than two parts, so
        // "a|b|c" shows the bare name and "a|b" gets the 全部 prefix.
        viewBinding.tvName.text = if (!data.tagKey.isNullOrEmpty() && data.tagKey?.contains("|") == true && (data.tagKey?.split("|")?.size
                ?: 0) > 2
        ) {
            data.name
        } else {
            "全部" + data.name
        }
        viewBinding.root.setOnThrottleClickListener {
            // The click is sent only when tagKey is non-null, and a null name becomes an empty
            // string.
            val tagKey = data.tagKey
            if (tagKey != null) onSecondItemClickListener?.onStringsChanged(tagKey, data.name ?: "")
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    private fun bindSecondItem(viewBinding: ItemSpCategoryListSecondBinding, position: Int) {
        val data = dataList[position] ?: return
        viewBinding.tvName.text = data.name

        val adapter = viewBinding.recyclerView.adapter
        adapter as SPCategoryListThirdAdapter
        // The grid starts with a built "all" cell that has the parent's id and a 全部-prefixed name,
        // followed by the subcategories. Example: a parent with 2 subcategories gives 3 cells.
        val newList = mutableListOf<Category>()
        val item = Category()
        item.id = data.id
        item.name = "全部" + data.name
        newList.add(item)
        newList.addAll(data.subCategories)
        // Set before replaceData so the cells bound by that call report this parent.
        adapter.selectedCategory = data
        adapter.replaceData(newList)
    }

    /**
     * Each holder builds its own grid adapter once, and bindSecondItem relies on this when it
     * casts the adapter.
     */
    inner class SecondCategoryViewHolder(val binding: ItemSpCategoryListSecondBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            val rv = binding.recyclerView
            rv.layoutManager = GridLayoutManager(mContext, 3)
            val space = mContext.dpToPxInt(9)
            rv.addItemDecoration(GridSpacingItemDecoration(3, space, false))
            val adapter = SPCategoryListThirdAdapter()
            adapter.onThirdItemClickListener = onSecondItemClickListener
            rv.adapter = adapter
        }
    }

    inner class NearScanCategoryViewHolder(val binding: ItemNearScanCategoryBinding) : RecyclerView.ViewHolder(binding.root)

    class BottomViewHolder(private val binding: ItemBottomBinding) : RecyclerView.ViewHolder(binding.root)
}
