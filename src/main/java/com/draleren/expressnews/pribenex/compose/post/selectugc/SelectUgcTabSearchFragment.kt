/*
 * Hosts a three-page ViewPager2 with tab titles: the current user's posts, the collection and the
 * search list, with the first two created with a true flag. It implements
 * SelectUgcFragmentContract by forwarding each call to the fragment on the shown page, found by
 * its adapter tag. If the binding is not yet inflated or that fragment is missing, it returns
 * null, 0 or false, or does nothing. Any page change resets every page, posts one
 * SelectionChangedEvent and then passes the change on to an optional outside callback.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import events.SelectionChangedEvent
import com.belvonor.android.databinding.FragmentUgcTabSearchBinding
import com.mb.library.utils.setupTextTitles
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.user.UserSession
import com.renvatec.model.guide.GuidePost
import display.DisplayUtils
import listeners.OnUgcArticleListener
import bus.EventBus
import app.sync.CompletionCallback
import hotkey.HotKeyInfo

class SelectUgcTabSearchFragment : BaseKtFragment(), SelectUgcFragmentContract {

    /**
     * Set in createContentView; the contract methods check isInitialized so that calls arriving
     * before the view is inflated return defaults instead of throwing.
     */
    private lateinit var mBinding: FragmentUgcTabSearchBinding

    /**
     * Optional outside listener. Each of the three page events is passed to it after this
     * fragment's own handling, and nothing is forwarded while it is null.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentUgcTabSearchBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun initData3(savedInstanceState: Bundle?) {
        val pageTitles = arrayOf("我发布的", "我收藏的", "晒晒圈")
        val magicIndicator = mBinding.magicIndicator
        val viewPager = mBinding.viewPager
        // The title order matches the positions createFragment uses, and the 5 dp value is
        // converted to pixels before binding.
        setupTextTitles(magicIndicator, viewPager, pageTitles, true, DisplayUtils.dp2px(5.0f), 0, null)

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                pageChangeCallback?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                // Reset every page, FragmentStateAdapter tags them as "f" + item id
                val itemCount = viewPager.adapter!!.itemCount
                (0 until itemCount).forEach {
                    val fragment = childFragmentManager.findFragmentByTag("f$it")
                    (fragment as? SelectUgcFragmentContract)?.clearSelection()
                    (fragment as? CompletionCallback)?.onFinished()
                }

                // Posted whether or not any page had a selection, so listeners recount even when
                // each page's own clear posted nothing.
                EventBus.getInstance().post(SelectionChangedEvent())

                // Forwarded last, so the outside callback sees the pages already reset.
                pageChangeCallback?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                pageChangeCallback?.onPageScrollStateChanged(state)
            }
        })

        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return 3
            }

            override fun createFragment(position: Int): Fragment {
                // The search page takes ugcArticleListener as it is at creation time;
                // setOnUgcArticleListener covers search pages created before the listener was set.
                return when (position) {
                    0 -> SelectUserUgcListFragment.newInstance(
                        UserSession.getUserId(),
                        true
                    )
                    1 -> SelectUgcCollectionFragment.newInstance(true)
                    else -> SelectUgcSearchFragment.newInstance(ugcArticleListener)
                }
            }
        }
        // With three pages, a limit of 2 puts every page within reach of the current one, so all
        // three are created and kept for the tag lookups in onPageSelected and
        // setOnUgcArticleListener.
        viewPager.offscreenPageLimit = 2
    }

    override fun loadData4() {

    }

    fun setPageChangeCallback(listener: ViewPager2.OnPageChangeCallback) {
        this.pageChangeCallback = listener
    }

    override fun clearSelection() {
        // Only the shown page is cleared, because page changes already clear every page.
        if (!::mBinding.isInitialized) return

        val viewPager = mBinding.viewPager
        val currentFragmentId = viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f$currentFragmentId")
        (currentFragment as? SelectUgcFragmentContract)?.clearSelection()
    }

    override fun hasSearchResult(): Boolean {
        if (!::mBinding.isInitialized) return false

        val viewPager = mBinding.viewPager
        val currentFragmentId = viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f$currentFragmentId")
        return (currentFragment as? SelectUgcFragmentContract)?.hasSearchResult() ?: false
    }

    override fun hasItems(): Boolean {
        if (!::mBinding.isInitialized) return false

        val viewPager = mBinding.viewPager
        val currentFragmentId = viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f$currentFragmentId")
        return (currentFragment as? SelectUgcFragmentContract)?.hasItems() ?: false
    }

    override val selectedItems: List<GuidePost?>? get() {
        if (!::mBinding.isInitialized) return null

        val viewPager = mBinding.viewPager
        val currentFragmentId = viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f$currentFragmentId")
        return (currentFragment as? SelectUgcFragmentContract)?.selectedItems
    }

    override val selectedCount: Int get() {
        if (!::mBinding.isInitialized) return 0

        val viewPager = mBinding.viewPager
        val currentFragmentId = viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f$currentFragmentId")
        return (currentFragment as? SelectUgcFragmentContract)?.selectedCount ?: 0
    }

    override fun updateSelection(
        hotKeyFilterList: ArrayList<HotKeyInfo>?,
        hotBrandFilterList: ArrayList<HotKeyInfo>?
    ) {
        if (!::mBinding.isInitialized) return

        val viewPager = mBinding.viewPager
        val currentFragmentId = viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f$currentFragmentId")
        (currentFragment as? SelectUgcFragmentContract)?.updateSelection(
            hotKeyFilterList,
            hotBrandFilterList
        )
    }

    override fun onSearchChanged(
        keyword: String?,
        hotKeyFilterList: ArrayList<String>?,
        hotBrandFilterList: ArrayList<String>?,
        isClearSearch: Boolean,
        autoSearch: Boolean
    ) {
        // isClearSearch is not passed on, and the page always receives false, while autoSearch is
        // forwarded as given.
        if (!::mBinding.isInitialized) return

        val viewPager = mBinding.viewPager
        val currentFragmentId = viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f$currentFragmentId")
        (currentFragment as? SelectUgcFragmentContract)?.onSearchChanged(
            keyword,
            hotKeyFilterList,
            hotBrandFilterList,
            false,
            autoSearch
        )
    }

    /**
     * Kept so that the search page built later by createFragment receives it.
     */
    private var ugcArticleListener: OnUgcArticleListener? = null

    fun setOnUgcArticleListener(listener: OnUgcArticleListener) {
        ugcArticleListener = listener

        // Reads mBinding without the isInitialized check used elsewhere, so this must run after
        // the view is inflated.
        val viewPager = mBinding.viewPager
        val pageCount = viewPager.adapter!!.itemCount
        // Pushes the listener into each search page already created; other page types are skipped
        // by the safe cast.
        for (index in 0 until pageCount) {
            val fragment = childFragmentManager.findFragmentByTag("f$index")
            (fragment as? SelectUgcSearchFragment)?.setOnArticleChangedListener(listener)
        }
    }
}
