/*
 * Runs a user search screen. A keyword passed to search is sent to the view model, and the
 * returned list of paired items fills a recycler. Tapping a row opens that user's profile, and
 * clicking a row's follow widget logs a follow or unfollow event. Below the list, a view pager
 * holds two child list fragments, each set up by a "type" argument, and it stays in step with a
 * radio group in both directions. Each new search removes the observers of the previous result
 * LiveData, so only the latest query updates the list.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.belvonor.android.databinding.FragmentSearchOnlyUserLayoutBinding
import com.mb.library.ui.widget.user.view.UserFollowWidget
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.base.adapter.MyFragmentPageAdapter
import com.draleren.expressnews.kotlin.business.search.SearchOnlyUserActivity
import com.draleren.expressnews.kotlin.business.search.adapter.SearchUserV2Adapter
import com.draleren.expressnews.kotlin.business.search.vm.SearchOnlyUserViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.utils.ToastUtils
import app.deeplink.DeepLinkRouter
import user.UserInfo
import callback.RequestCallback
import uk.co.com.belvonor.android.R

class SearchOnlyUserFragment: BaseKtFragment() {
    /**
     * Inflated lazily with no parent, so every access returns the same binding and root view,
     * including the one createContentView hands back.
     */
    private val binding: FragmentSearchOnlyUserLayoutBinding by lazy {
        DataBindingUtil.inflate<FragmentSearchOnlyUserLayoutBinding>(
            layoutInflater, R.layout.fragment_search_only_user_layout, null, false
        )
    }

    private val viewModel: SearchOnlyUserViewModel by viewModels()

    /**
     * Keeps the LiveData of the latest query so the next search, or a cleared keyword, can remove
     * its observers before it is replaced.
     */
    private var searchResult: LiveData<NetResult<List<Pair<Int, Any>>>>? = null

    private val adapter: SearchUserV2Adapter by lazy {
        SearchUserV2Adapter(mFollowClickListener = { view ->
            val event = AnalyticsEvent()
            event.site = "dm"
            event.page = "user"
            if (view is UserFollowWidget) {
                // The label currently shown decides the event: the first string logs a follow
                // click, either of the other two logs an unfollow click, and any other label logs
                // nothing.
                val text = view.followText.text
                if (text == "关注") {
                    GaTracker.logAndSend(
                        "dm-user-click",
                        "click-dm-user-usersearch-follow",
                        EventLabelBuilder.build("usersearch"),
                        event
                    )
                } else if (text == "已关注" || text == "相互关注") {
                    GaTracker.logAndSend(
                        "dm-user-click",
                        "click-dm-user-usersearch-unfollow",
                        EventLabelBuilder.build("usersearch"),
                        event
                    )
                }
            } else {
                // Reached only when the clicked view is not a UserFollowWidget; a toast is shown
                // and nothing is logged.
                ToastUtils.showNothing("关注按钮埋点错误")
            }
        })
    }

    /**
     * Holds the last keyword given to search, even before the view exists, so loadData4 can run it
     * again; onSuccess also reads it to drop late results.
     */
    private var keyword: String = ""

    /**
     * Page 0 is the talent list and page 1 the official list; checkedListener and onPageSelected
     * both rely on these indexes.
     */
    private val fragments: ArrayList<BaseKtFragment> = arrayListOf(
        SearchUserTalentOrOfficialListFragment().also {
            it.arguments = Bundle().apply {
                putString("type", "user_type_talent")
            }
        },
        SearchUserTalentOrOfficialListFragment().also {
            it.arguments = Bundle().apply {
                putString("type", "user_type_official")
            }
        },
    )

    /**
     * One shared instance, so onPageSelected can detach it and then attach it again without
     * building a new listener.
     */
    private val checkedListener by lazy {
        RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                binding.talentRadio.id -> {
                    binding.viewPager.currentItem = 0

                    val event = AnalyticsEvent()
                    event.site = "dm"
                    event.page = "user"
                    val stringBuilder = StringBuilder("value:")
                    stringBuilder.append("TOP达人榜")
                    // The label is built from "usersearch" and "value:" plus the tab name. Both
                    // tabs log the same action and differ only in this label.
                    val lable = EventLabelBuilder.build("usersearch", "$stringBuilder")
                    GaTracker.logAndSend(
                        "dm-user-click",
                        "click-dm-user-usersearch-kol-tab",
                        lable,
                        event
                    )
                }
                binding.officialRadio.id -> {
                    binding.viewPager.currentItem = 1

                    val event = AnalyticsEvent()
                    event.site = "dm"
                    event.page = "user"
                    val stringBuilder = StringBuilder("value:")
                    stringBuilder.append("官方号")
                    val lable = EventLabelBuilder.build("usersearch", "$stringBuilder")
                    GaTracker.logAndSend(
                        "dm-user-click",
                        "click-dm-user-usersearch-kol-tab",
                        lable,
                        event
                    )
                }
            }
        }
    }

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initData3(bundle: Bundle?) {
        // Requires the host to be a SearchOnlyUserActivity, or the cast throws. Returning false
        // lets the touch carry on to other handlers.
        binding.mMaskView.setOnTouchListener { _, _ ->
            (hostActivity as SearchOnlyUserActivity).setSearchFocus(0)
            false
        }

        binding.rvUser.let {
            it.layoutManager = LinearLayoutManager(hostActivity)
            it.adapter = adapter
        }

        // Casts the row's second value to UserInfo and passes its id to DeepLinkRouter to open the
        // profile.
        adapter.setOnItemClickListener { _, _, position ->
            val userInfo = adapter.getItem(position)?.second as UserInfo
            DeepLinkRouter.openUserProfileById(hostContext, userInfo.id)
        }

        binding.radioGroup.setOnCheckedChangeListener(checkedListener)

        // Pages come straight from fragments, so the pager has exactly two pages.
        binding.viewPager.adapter = object : MyFragmentPageAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Detach the listener so syncing the tabs does not move the pager or log a tab click
                binding.radioGroup.setOnCheckedChangeListener(null)
                when (position) {
                    0 -> {
                        binding.radioGroup.check(binding.talentRadio.id)
                    }
                    1 -> {
                        binding.radioGroup.check(binding.officialRadio.id)
                    }
                }
                binding.radioGroup.setOnCheckedChangeListener(checkedListener)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Set after the listener is attached, so the change fires checkedListener: the pager moves
        // to page 0 and one tab event is logged.
        binding.talentRadio.isChecked = true
    }

    fun search(text: String?) {
        // A null text is stored as an empty string, so loadData4 then takes the clearing branch.
        keyword = text.orEmpty()

        // Before the view is ready, only the keyword is kept and no request is made.
        if (!isViewInitialized) {
            return
        }

        if (text.isNotEmpty()) {
            // Detaching the old result first means a slower earlier request cannot overwrite the
            // newer list when it finishes.
            searchResult?.removeObservers(this)
            searchResult = viewModel.getSearchOnlyUserList(text)
            searchResult?.observe(
                this,
                RequestCallbackWrapperForJava(callback = object : RequestCallback<List<Pair<Int, Any>>>() {
                    override fun onSuccess(data: List<Pair<Int, Any>>?) {
                        // Results arriving after the keyword was cleared are dropped
                        if (keyword.isEmpty()) {
                            return
                        }
                        data?.let {
                            // The adapter gets a copy of the list. Null data leaves the current
                            // rows and visibility unchanged.
                            adapter.setNewData(it.toList())
                            binding.rvUser.setVisible()
                        }
                    }
                })
            )
        } else {
            // An empty keyword detaches any pending request and hides the list.
            searchResult?.removeObservers(this)
            clearUserList()
        }
    }

    /**
     * Replays the stored keyword through search. Any call that search skipped before the view
     * existed takes effect here.
     */
    override fun loadData4() {
        search(keyword)
    }

    private fun clearUserList() {
        // Clearing the data empties the rows. The recycler stays hidden until a later successful
        // result makes it visible again.
        adapter.setNewData(null)
        binding.rvUser.setGone()
    }
}
