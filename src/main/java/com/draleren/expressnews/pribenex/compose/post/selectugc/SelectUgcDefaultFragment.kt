/*
 * Hosts a two-page ViewPager2 of selectable post lists: the first page is built for the current
 * user's id and the second comes from the collection fragment. Callers can ask the shown page for
 * its selection, its count and whether it has items, can clear it, and can send it a search
 * keyword. Each of these looks up the current page's fragment by its adapter tag and returns null,
 * 0 or false when that fragment is missing or is not a SelectUgcFragmentContract. An event bus
 * subscription made in initData3 locks swiping while anything is selected, and onDestroyView
 * disposes it.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import events.SelectionChangedEvent
import com.draleren.expressnews.pribenex.compose.post.selectdeal.BaseUgcSelectFragment
import com.draleren.expressnews.user.UserSession
import com.renvatec.model.guide.GuidePost
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import bus.EventBus

class SelectUgcDefaultFragment : BaseUgcSelectFragment() {

    /**
     * Holds the bus subscription from initData3 so that onDestroyView can end it.
     */
    private var disposable: Disposable? = null

    fun clearSelection() {
        // Only the shown page is cleared here, because the other page's selection is already
        // cleared whenever the page changes.
        val currentFragmentId = viewPager.currentItem
        // FragmentStateAdapter tags each page fragment as "f" + item id
        val currentFragment = childFragmentManager.findFragmentByTag("f" + currentFragmentId)
        (currentFragment as? SelectUgcFragmentContract)?.clearSelection()
    }

    override fun initData3(savedInstanceState: Bundle?) {
        super.initData3(savedInstanceState)

        disposable = EventBus.getInstance().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<Any> {
                    if (it is SelectionChangedEvent) {
                        // Swiping is allowed only when nothing is selected. Selecting one item
                        // makes the count 1 and locks the pager, and clearing back to 0 unlocks
                        // it.
                        viewPager.isUserInputEnabled = getSelectedCount() == 0
                    }
                },
                ErrorConsumer
            )
    }

    /**
     * Supplying an error consumer keeps RxJava from sending stream errors to its global error
     * handler; here they are only printed.
     */
    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            printError(t)
        }

        private fun printError(t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun createPageTitles(viewPager: ViewPager2): Array<String> {
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return 2
            }

            override fun createFragment(position: Int): Fragment {
                if (position == 0) {
                    return SelectUserUgcListFragment.newInstance(UserSession.getUserId())
                }

                return SelectUgcCollectionFragment.newInstance()
            }
        }

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Clear the selection on the page that is no longer shown
                val otherFragmentId = if (position == 0) { 1 } else { 0 }
                val fragment = childFragmentManager.findFragmentByTag("f$otherFragmentId")
                val otherFragment = fragment as? SelectUgcFragmentContract
                otherFragment?.clearSelection()
            }
        })

        // Two titles, one for each page the adapter creates.
        return arrayOf("我发布的", "我收藏的")
    }

    fun getSelectedItems(): List<GuidePost?>? {
        val currentFragmentId = viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f" + currentFragmentId)
        return (currentFragment as? SelectUgcFragmentContract)?.selectedItems
    }

    fun getSelectedCount(): Int {
        val currentFragmentId = viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f" + currentFragmentId)
        return (currentFragment as? SelectUgcFragmentContract)?.selectedCount ?: 0
    }

    /** A keyword was searched: the shown page narrows its list to it. */
    fun setSearchKeyword(keyword: String) {
        val currentFragmentId = viewPager.currentItem
        // Only the keyword is passed on: both filter lists are null and both flags are false.
        val currentFragment = childFragmentManager.findFragmentByTag("f" + currentFragmentId)
        (currentFragment as? SelectUgcFragmentContract)?.onSearchChanged(keyword, null, null, false, false)
    }

    fun hasItems(): Boolean {
        val currentFragmentId = viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f" + currentFragmentId)
        return (currentFragment as? SelectUgcFragmentContract)?.hasItems() ?: false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the bus subscription when the view goes, so later SelectionChangedEvents no longer
        // touch viewPager.
        disposable?.dispose()
    }
}
