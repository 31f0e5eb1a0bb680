/*
 * Shows a horizontal, scrollable row of PushCondition items inside a vertical LinearLayout and
 * brings one chosen item to the horizontal centre of the screen. Every constructor calls
 * initViews, which builds the RecyclerView, attaches the adapter that already exists, and adds
 * item spacing. updateData then swaps the adapter's list and picks the item to centre. When condId
 * matches an item, that item is also reported as a click; otherwise the first item flagged
 * selected is centred without notifying the listener.
 */
package com.draleren.expressnews.push.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mb.library.utils.DensityUtils
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import com.draleren.expressnews.push.adapter.PushMessageHeaderAdapter
import message.PushCondition
import listener.ItemClickListener

class PushMessageHeaderLayout : LinearLayout {
    var recyvle: RecyclerView? = null
    /**
     * The setter passes only non-null listeners on to the adapter. Assigning null clears this
     * field, but the adapter keeps whatever listener it was given before.
     */
    var onItemClickListener: ItemClickListener? = null
        set(value) {
            if (value != null) {
                pushMessageHeaderAdapter.setOnItemClickListener(value)
            }
            field = value
        }
    var mData: List<PushCondition> = arrayListOf()
    /**
     * Property initializers run before the body of any secondary constructor, so this adapter
     * already exists when initViews attaches it.
     */
    var pushMessageHeaderAdapter: PushMessageHeaderAdapter = PushMessageHeaderAdapter(mData)

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private  fun initViews(context: Context) {
        orientation = VERTICAL
        recyvle = RecyclerView(context)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyvle?.layoutManager = linearLayoutManager
        recyvle?.adapter = pushMessageHeaderAdapter

        // Computed once here and captured by the decoration below, which reuses these values on
        // every layout pass.
        val left = recyvle!!.viewDpToPxInt(15)
        val right = recyvle!!.viewDpToPxInt(14)
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // leading space before the first item, trailing space after every item
                outRect.left = if (parent.getChildAdapterPosition(view) == 0) left else 0
                outRect.right = right
            }
        }.let {
            recyvle!!.addItemDecoration(it)
        }
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(recyvle, params)
    }

    fun updateData(data: List<PushCondition>, condId: String?) {
        mData = data
        pushMessageHeaderAdapter.replaceData(mData)
        // A condId that parses to a positive number selects an item by id. Anything else,
        // including null or empty, falls back to the item already flagged isSelected.
        if (isNotEmpty(condId) && condId!!.toInt() > 0) {
            for (i in 0 until mData.size) {
                if (condId == mData[i].condId) {
                    // Only the first matching index is reported to the listener, and this happens
                    // before scrolling; the break below ends the search.
                    onItemClickListener!!.onItemClick(i, mData[i])
                    val position = i // 选中的位置  需要固定滑动到中间
                    val layoutManager = recyvle?.layoutManager as LinearLayoutManager
                    val view: View? = layoutManager.findViewByPosition(position)
                    view?.let {
                        // Moves the item's centre onto the screen's centre. For example, an item
                        // spanning 400 to 600px on a 1080px-wide screen gives dx = 500 − 540 =
                        // −40, which scrolls 40px back toward the start. findViewByPosition
                        // returns null for an item that is not currently laid out, and then
                        // nothing scrolls.
                        val dx = (view.left + view.right) / 2 - DensityUtils.getScreenWidth(context) / 2 //目标item距离RecyclerView左边距离，也就是左侧滑动出去的距离，相对于RecyclerView左边的，即可知道要做移动的距离
                        recyvle?.scrollBy(dx, 0)
                    }
                    break
                }
            }
        } else {
            for (i in 0 until mData.size) {
                // Uses the same centring as above but does not notify onItemClickListener. Only a
                // flag equal to true counts as selected.
                if (data[i].isSelected == true) {
                    val position = i // 选中的位置  需要固定滑动到中间
                    val layoutManager = recyvle?.layoutManager as LinearLayoutManager
                    val view: View? = layoutManager.findViewByPosition(position)
                    view?.let {
                        val dx = (view.left + view.right) / 2 - DensityUtils.getScreenWidth(context) / 2 //目标item距离RecyclerView左边距离，也就是左侧滑动出去的距离，相对于RecyclerView左边的，即可知道要做移动的距离
                        recyvle?.scrollBy(dx, 0)
                    }
                    break
                }
            }
        }
    }
}
