/*
 * Supplies a MagicIndicator CommonNavigator with one title per item and one line indicator.
 * getCount sizes the strip from the items list. getTitleView builds each title from the item's
 * toString, the given size and colors, and a click listener bound to that index. A click switches
 * the ViewPager to that page and then runs the optional callback. getIndicator draws a
 * fixed-color, rounded line whose width comes from lineWidth.
 */
package com.draleren.expressnews.kotlin.utils

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.draleren.expressnews.kotlin.business.commonui.widget.indicator.CustomCenterTitleView
import com.draleren.expressnews.kotlin.business.commonui.widget.indicator.CustomLinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class TitleIndicatorAdapter(
    private val items: ArrayList<out Any>,
    private val textSize: Int,
    private val selectedColor: Int,
    private val normalColor: Int,
    private val viewPager: ViewPager,
    private val onItemClick: ((Int) -> Unit)?,
    private val lineWidth: Int
): CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return items.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return CustomCenterTitleView(context).apply {
            // textSize is in sp and is converted to px here, then set with the px unit so Android
            // does not scale it a second time. The qualified this selects the adapter's field
            // rather than the view's own textSize.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, viewSpToPx(this@TitleIndicatorAdapter.textSize).toFloat())
            setSelectedColor(selectedColor)
            setNormalColor(normalColor)

            setPadding(viewDpToPx(12.5f), 0, viewDpToPx(12.5f), 0)
            text = items[index].toString()
            setOnClickListener(TitleClickListener(viewPager, index, onItemClick))
        }
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        return CustomLinePagerIndicator(context).apply {
            //设置指示器样式
            setColors("#F75243".parseColorOr())
            setLineHeight(viewDpToPxInt(5))
            // lineWidth is given in dp and converted to px here.
            setLineWidth(viewDpToPxInt(this@TitleIndicatorAdapter.lineWidth))
            setRoundRadius(viewDpToPxInt(4))
            setMode(LinePagerIndicator.MODE_EXACTLY)
        }
    }

    /**
     * A nested class, not an inner one, so each listener holds only its pager, index and callback,
     * not the adapter.
     */
    class TitleClickListener(
        private val viewPager: ViewPager,
        private val index: Int,
        private val onItemClick: ((Int) -> Unit)?,
    ): View.OnClickListener  {
        override fun onClick(v: View?) {
            // The page changes before the callback runs, so the callback sees the new current
            // item.
            viewPager.currentItem = index
            onItemClick?.let { it(index) }
        }
    }
}
