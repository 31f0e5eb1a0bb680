/*
 * Shows a full-width drop-down list of sort options under the parent view. The selection is kept
 * as an id string on the adapter. Callers move the highlight with setSortType, read it back with
 * getSelectedSortOption and open the window with show.
 */
package com.draleren.expressnews.singleproduct.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvonor.android.databinding.PopSpSortBinding
import com.mb.library.ui.widget.MenuPopupWindow
import com.mb.library.utils.DeviceUtils
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.singleproduct.adapter.ResultCallback
import com.draleren.expressnews.singleproduct.adapter.SPSortAdapter
import model.SortOption

class SortPopup(
    private val mContext: Context,
    private val parent: ViewGroup,
    private val isShowMult: Boolean = true,
    val mOnSeclectListener: ResultCallback? = null,
) :
    MenuPopupWindow(mContext) {

    /**
     * Declared above the init block, so the binding is already inflated when initView runs.
     */
    private var binding = PopSpSortBinding.inflate(LayoutInflater.from(mContext), parent, false)

    private val adapter by lazy {
        SPSortAdapter(null).apply {

            selectedId = "hot"
            onSeclectListener = mOnSeclectListener
            dismiss()
        }
    }

    init {
        initView()
        initData()
    }

    private fun initData() {
        val datas = arrayListOf<SortOption>()
        datas.addSortOption("hot", "热门排序")
        // Both conditions must hold, otherwise only five options are listed.
        if (DeviceUtils.isMultSortAvailable(mContext) && isShowMult) {
            datas.addSortOption("mult", "推荐排序")
        }
        datas.addSortOption("new", "最新排序")
        datas.addSortOption("discount", "折扣力度")
        datas.addSortOption("desc", "价格降序")
        datas.addSortOption("asc", "价格升序")
        adapter.replaceData(datas)
    }

    private fun ArrayList<SortOption>.addSortOption(key: String, value: String) {
        add(SortOption().also {
            it.id = key
            it.name = value
        })
    }

    private fun initView() = binding.run {
        rvItems.apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@SortPopup.adapter
        }

        // Outside touches and focus are turned off below, so tapping outside does not close the
        // window, and this empty area dismisses it instead.
        emptyView.apply {
            setOnThrottleClickListener { dismiss() }
        }

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = false
        isFocusable = false
        contentView = root
    }

    fun getSelectedSortOption(): SortOption? {
        for (option in adapter.data) {
            // The elvis binds before ==, so an option with a null id is compared as "". The first
            // match in list order is returned.
            if (adapter.selectedId == option?.id ?: "") {
                return option
            }
        }
        return null
    }

    /**
     * For a "price" list, sortType picks the option and an empty sortType falls back to "desc":
     * ("price", "") selects "desc", and ("price", "asc") selects "asc". Any other listType, such
     * as "new", is used as the id and sortType is ignored.
     */
    fun setSortType(listType: String, sortType: String) {
        if (listType == "price") {
            if (sortType.isEmpty()) {
                adapter.selectedId = "desc"
            } else {
                adapter.selectedId = sortType
            }
        } else {
            adapter.selectedId = listType
        }
        // Redraws every row so the old highlight is cleared.
        adapter.notifyDataSetChanged()
    }

    fun show() {
        showAsDropDown(parent)
    }
}
