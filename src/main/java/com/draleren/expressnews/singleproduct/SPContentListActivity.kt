/*
 * Shows the products of one content aggregate, identified by the "aggId" extra, with the
 * aggregate's title, a sort popup and a right-side filter drawer. Every sort or filter change is
 * written into the shared filterCache and the sort fields, pushed to the embedded SPListFragment,
 * and ends in reloadList, which refreshes that list. The list reports its total by posting a
 * CountEvent on RxBus tagged with this activity's requestId, and the subscription set up in
 * initData3 writes that total into the bar and the drawer's confirm button. listFragment is only
 * assigned in loadData4, so every path into reloadList relies on that call having run.
 */
package com.draleren.expressnews.singleproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import app.deal.model.ContentAggregate
import app.deal.model.HotRankings
import app.deal.model.SearchRequest
import bus.RxBus
import callback.RequestCallback
import com.belvonor.android.databinding.ActivitySpContentListBinding
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.singleproduct.dialog.SortPopup
import com.ns.developer.tagview.widget.TagCloudLinkView
import com.renvatec.api.sku.ApiSpDataManagerKt
import io.reactivex.rxjava3.disposables.Disposable
import model.SortOption
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import spevents.CountEvent
import tag.TagItem
import uk.co.com.belvonor.android.R

/**
 * 聚合好货: the products of one content aggregate (extra "aggId"), with its title, the sort popup
 * and a filter drawer of the aggregate's tags, price range and deal-only switch.
 */
class SPContentListActivity : BaseKtActivity() {

    /**
     * Tags this screen's CountEvents: the fragment posts with it and the bus subscriber ignores
     * events carrying any other id, so other open lists cannot overwrite these counts.
     */
    private val requestId = hashCode()
    private val apiManager = ApiSpDataManagerKt()
    private var aggId = ""
    private var sortKey = "hot"
    private var sortOrder = ""
    /**
     * The same object is handed to listFragment by reference, so edits made here are what the
     * fragment sends on its next request.
     */
    private val filterCache = SearchRequest()
    private val tags = ArrayList<TagItem>()
    private lateinit var listFragment: SPListFragment
    private var disposable: Disposable? = null

    private val binding: ActivitySpContentListBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.activity_sp_content_list, null, false)
    }

    private val sortPopup: SortPopup by lazy {
        // The callback maps the chosen option onto the server's sort. For example, option "asc"
        // gives key "price" and order "asc", while option "hot" gives key "hot" and an empty
        // order. sortPopup can be referenced inside its own initializer because the callback only
        // runs after the lazy value exists.
        SortPopup(activityContext, binding.layoutFilter.root as ViewGroup, true) { result ->
            val option = result as SortOption
            // Cleared first so that a non-price sort never keeps the direction of an earlier price
            // sort.
            sortOrder = ""
            if (option.id == "asc" || option.id == "desc") {
                sortKey = "price"
                sortOrder = option.id
            } else {
                sortKey = option.id
            }
            listFragment.setSortKey(sortKey)
            listFragment.setSortOrder(sortOrder)
            binding.layoutFilter.txtSort.text = option.name
            sortPopup.dismiss()
            reloadList()
        }.also { it.setOnDismissListener { binding.layoutFilter.txtSort.isChecked = false } }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun initData3(savedInstanceState: Bundle?) {
        aggId = intent.getStringExtra("aggId") ?: ""
        disposable = RxBus.getDefault().toFlowable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                if (event is CountEvent && event.requestId == requestId) {
                    // Shows the count in the sort bar, e.g. event.count 42 gives "共42个".
                    binding.layoutFilter.txtCount.text = "共" + event.count + "个"
                    binding.layoutResultFilter.btnConfirmFilter.text = "完成(" + event.count + ")"
                }
            }, { it.printStackTrace() })

        binding.titleBar.ivRight.isVisible = false
        binding.titleBar.tvRightText.isVisible = false
        binding.layoutFilter.apply {
            layoutExtra.isVisible = false
            txtSort.setOnThrottleClickListener {
                if (sortPopup.isShowing) {
                    sortPopup.dismiss()
                } else {
                    sortPopup.show()
                    txtSort.isChecked = true
                }
            }
            txtFilter.setOnThrottleClickListener { binding.drawerLayout.openDrawer(GravityCompat.END) }
        }
        // Locking the drawer closed stops edge swipes, so the drawer opens only from txtFilter;
        // openDrawer still works while it is locked.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        binding.layoutResultFilter.apply {
            layoutInclude.root.isVisible = false
            layoutOptional.isVisible = false
            txtTagMore.isVisible = false
            txtBrandMore.isVisible = false
            txtStoreMore.isVisible = false
            tagsBrand.isVisible = false
            tagsStore.isVisible = false
            // Tag taps apply at once. The tag id is toggled in filterCache.spTagIds, the item's
            // selected flag is flipped, and the cloud is redrawn from the shared tags list so the
            // highlight matches.
            tagsCategory.setOnTagSelectListener(TagCloudLinkView.OnTagSelectListener<TagItem> { view, item, _ ->
                if (filterCache.spTagIds.contains(item.id)) filterCache.spTagIds.remove(item.id) else filterCache.spTagIds.add(item.id)
                item.isSelected = !item.isSelected
                view.setTags(tags)
                view.drawTags()
                reloadList()
            })
            switchDeal.setOnCheckedChangeListener { _, checked ->
                filterCache.needValid = checked
                reloadList()
            }
            // Only empties the price fields. The filter keeps its old prices until reset or
            // confirm runs applyPrices.
            txtPriceUnlimited.setOnThrottleClickListener {
                editMinPrice.text.clear()
                editMaxPrice.text.clear()
            }
            // Clears tags, prices and the deal switch in the UI and the cache. Unchecking a
            // checked switch also fires its own listener and reloads.
            btnResetFilter.setOnThrottleClickListener {
                filterCache.spTagIds.clear()
                tags.forEach { it.isSelected = false }
                tagsCategory.setTags(tags)
                tagsCategory.drawTags()
                editMinPrice.text.clear()
                editMaxPrice.text.clear()
                switchDeal.isChecked = false
                applyPrices()
            }
            btnConfirmFilter.setOnThrottleClickListener {
                applyPrices()
                binding.drawerLayout.closeDrawers()
            }
        }
    }

    /**
     * Price text is stored as typed. An empty field gives an empty string, which reloadList treats
     * as no limit.
     */
    private fun applyPrices() {
        filterCache.minPrice = binding.layoutResultFilter.editMinPrice.text.toString()
        filterCache.maxPrice = binding.layoutResultFilter.editMaxPrice.text.toString()
        reloadList()
    }

    private fun reloadList() {
        // Marks the filter button when any filter is active, e.g. minPrice "10" with no tags and
        // the switch off still marks it.
        binding.layoutFilter.txtFilter.isSelected = filterCache.needValid || filterCache.spTagIds.isNotEmpty()
                || !filterCache.minPrice.isNullOrEmpty() || !filterCache.maxPrice.isNullOrEmpty()
        listFragment.setFilterCache(filterCache)
        listFragment.refresh()
    }

    override fun loadData4() {
        // The aggregate id fills the categoryId slot too, but setAggId makes the fragment request
        // by aggregate. The sort order is not passed here because it starts empty.
        listFragment = SPListFragment.newInstance(aggId, "", 0, false).also {
            it.setAggId(aggId)
            it.setPageType("spaggregate")
            it.setListType("spflow")
            it.setSortKey(sortKey)
            it.setRequestId(requestId)
            it.setFilterCache(filterCache)
        }
        // commitAllowingStateLoss lets the transaction go through even if state has already been
        // saved, at the cost of possibly losing it on restore.
        supportFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, listFragment)
            .commitAllowingStateLoss()
        apiManager.getAggInfo(aggId).observe(this, RequestCallbackWrapperForJava(callback = object :
            RequestCallback<ContentAggregate>() {
            override fun onSuccess(data: ContentAggregate?) {
                data?.let { binding.titleBar.tvTitle.text = it.title }
            }
        }))
        apiManager.getAggTags(aggId).observe(this, RequestCallbackWrapperForJava(callback = object :
            RequestCallback<HotRankings>() {
            override fun onSuccess(data: HotRankings?) {
                // The tag list is rebuilt from the server's hotTags. The tag-select and reset
                // handlers redraw from this same list.
                tags.clear()
                data?.hotTags?.forEach { tags.add(TagItem(it.id, it.name)) }
                binding.layoutResultFilter.tagsCategory.setTags(tags)
                binding.layoutResultFilter.tagsCategory.drawTags()
            }
        }))
    }

    override fun onResume() {
        super.onResume()
        GaTracker.trackPageView("dm-sp-aggregate")
    }

    override fun onBackPressed() {
        // Back closes an open filter drawer first and only leaves the screen when the drawer is
        // shut.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
            binding.drawerLayout.closeDrawers()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Ends the RxBus subscription so events stop reaching this destroyed activity's views.
        disposable?.dispose()
        super.onDestroy()
    }
}
