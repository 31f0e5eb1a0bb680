/*
 * Supplies the layout for tab-and-pager fragments. createContentView inflates the binding.
 * initData3 then stores its ViewPager2 in viewPager, asks the subclass for titles and binds them
 * to magicIndicator. createPageTitles therefore runs with viewPager already set, and the indicator
 * is linked right after it returns.
 */
package com.draleren.expressnews.pribenex.compose.post.selectdeal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.belvonor.android.databinding.FragmentUgcTabSearchBinding
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.mb.library.utils.setupTextTitles
import display.DisplayUtils

/**
 * Title tabs over a pager. Subclasses set the pager's adapter in createPageTitles and return the
 * tab titles in page order.
 */
abstract class BaseUgcSelectFragment : BaseKtFragment() {

    /**
     * This is lateinit. It is set only in createContentView, so initData3 depends on that running
     * first.
     */
    private lateinit var binding: FragmentUgcTabSearchBinding

    protected lateinit var viewPager: ViewPager2

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUgcTabSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initData3(savedInstanceState: Bundle?) {
        viewPager = binding.viewPager
        // The titles match pages by index, so titles[i] labels page i.
        val titles = createPageTitles(viewPager)
        setupTextTitles(binding.magicIndicator, viewPager, titles, true, DisplayUtils.dp2px(5.0f), 0, null)
    }

    override fun loadData4() {
    }

    protected abstract fun createPageTitles(viewPager: ViewPager2): Array<String>
}
