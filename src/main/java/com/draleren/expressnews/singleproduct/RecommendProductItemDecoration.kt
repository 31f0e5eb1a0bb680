/*
 * Sets spacing for items in a RecyclerView backed by a ConcatAdapter. Items of types 511, 512 and
 * 519 are laid out as two columns, and every other type gets a single bottom gap. The column of an
 * item is found by the parity of its position relative to a base position. For 511 and 512 the
 * base comes from the product count of the SPHomeSPListAdapter; for 519 it comes from an Int
 * stored in the view's tag.
 */
package com.draleren.expressnews.singleproduct

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.draleren.expressnews.singleproduct.adapter.SPHomeSPListAdapter

/**
 * 普号商城推荐商品流间隔
 */
class RecommendProductItemDecoration(
    // 标题/轮播 等流类型间距
    private val subjectSpacingVertical: Int,
    // 商品项左右间距（两列流项间距）
    private val spacingHorizontal: Int,
    // 商品项上下间距
    private val spacingVertical: Int
) : RecyclerView.ItemDecoration() {
    /**
     * Returns early, leaving the offsets unchanged, when the view has no adapter position or the
     * parent has no adapter. A non-null adapter must be a ConcatAdapter, or the cast throws.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemPosition = parent.getChildAdapterPosition(view)
        if (itemPosition == RecyclerView.NO_POSITION) return
        val wrapper = (parent.adapter as ConcatAdapter?) ?: return

        // Keeps the list size of the last SPHomeSPListAdapter found, or 0 if there is none.
        var productCount = 0
        for (adapter in wrapper.adapters) {
            if (adapter is SPHomeSPListAdapter) {
                productCount = adapter.currentList.size
            }
        }

        val itemViewType = wrapper.getItemViewType(itemPosition)
        when (itemViewType) {
            511, 512 -> {
                // Base = total items minus product count. With 10 items and 6 products the base is
                // 4, so position 4 is left, 5 is right, 6 is left and so on.
                val number = wrapper.itemCount - productCount
                // 按奇偶位置区分左右列
                val isLeft = (itemPosition - number) % 2 == 0
                // The outer edge gets the full spacing and the inner edge gets half. With
                // spacingHorizontal 20, left is 20/10 and right is 10/20, so the gap between
                // columns is 20.
                outRect.left = if (isLeft) spacingHorizontal else spacingHorizontal / 2
                outRect.right = if (isLeft) spacingHorizontal / 2 else spacingHorizontal
                outRect.top = 0
                outRect.bottom = spacingVertical
            }

            519 -> {
                // Expects the view's tag to hold an Int base position; any other tag makes this
                // cast throw.
                val firstPosition = view.tag as Int
                val isLeft = (itemPosition - firstPosition) % 2 == 0
                outRect.left = if (isLeft) spacingHorizontal else spacingHorizontal / 2
                outRect.right = if (isLeft) spacingHorizontal / 2 else spacingHorizontal
                outRect.top = 0
                outRect.bottom = spacingVertical
            }

            else -> {
                // Items outside the two columns span the full width, with only
                // subjectSpacingVertical below them.
                outRect.left = 0
                outRect.right = 0
                outRect.bottom = subjectSpacingVertical
            }
        }


    }


}
