/*
 * Shows the goods home tab as one vlayout list. The server sends the section order, and
 * showSections turns each section it recognizes into a row adapter in that order. Sections are
 * loaded once in loadData4, kept readable from outside, and rebuilt into adapters on each answer.
 * onTabReselected scrolls back to the top when the tab is tapped again.
 */
package com.draleren.expressnews.singleproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import app.deal.impression.ResourceImpression
import app.deal.impression.SpGradeImpression
import app.deal.model.HomeSection
import callback.RequestCallback
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.renvatec.api.AbTestInfo
import com.renvatec.api.sku.ApiSpDataManagerKt
import com.draleren.expressnews.singleproduct.adapter.SPHomeSubjectAdapter
import com.draleren.expressnews.singleproduct.adapter.SPHomeTagAggAdapter
import uk.co.com.belvonor.android.R

/**
 * 抢好货 tab: the goods home, one vlayout list whose sections the home order decides.
 */
class SPHomeFragment : BaseKtFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var delegateAdapter: DelegateAdapter

    /** The home order: which sections the tab shows, in the server's order. */
    var sections: List<HomeSection> = emptyList()
        /**
         * Outside code can read the order but only the load can replace it.
         */
        private set

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_sp_home, container, false)

    override fun initData3(savedInstanceState: Bundle?) {
        recyclerView = rootView!!.findViewById<RecyclerView>(R.id.sp_home_list)!!
        val layoutManager = VirtualLayoutManager(hostContext)
        recyclerView.layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager, false)
        recyclerView.adapter = delegateAdapter
    }

    override fun loadData4() {
        loadSections()
    }

    private fun loadSections() {
        ApiSpDataManagerKt().getOrderDataForHomePage(null).observe(this, RequestCallbackWrapperForJava(callback = object :
            RequestCallback<Pair<ArrayList<HomeSection>, AbTestInfo?>?>() {
            override fun onSuccess(data: Pair<ArrayList<HomeSection>, AbTestInfo?>?) {
                // A null answer becomes an empty order, which clears the list.
                sections = data?.first.orEmpty()
                showSections()
            }
        }))
    }

    /** One row adapter per section the goods home has an adapter for, in the server's order. */
    private fun showSections() {
        val adapters = ArrayList<DelegateAdapter.Adapter<*>>()
        // index is the section's position in the server's list, not among the adapters. For
        // example, types [TAGAGG, SUBJECT] give the subject adapter index 1. Types not named below
        // get no row.
        sections.forEachIndexed { index, section ->
            when (section.type) {
                HomeSection.TYPE_SUBJECT, HomeSection.TYPE_DEAL_TRENDING, HomeSection.TYPE_HOTSINGLEPRODUCT ->
                    adapters.add(SPHomeSubjectAdapter(hostContext, index, SpGradeImpression(section.type, "feed_list")).apply {
                        homeSection = section
                    })
                HomeSection.TYPE_HOTBRAND, HomeSection.TYPE_HOTSTORE, HomeSection.TYPE_HOTCATEGORY, HomeSection.TYPE_TAGAGG ->
                    adapters.add(SPHomeTagAggAdapter(hostContext, ResourceImpression()).apply { setGradGood(section) })
            }
        }
        delegateAdapter.setAdapters(adapters)
    }

    /**
     * MainActivity calls this when the Goods tab is tapped while it is already shown.
     */
    fun onTabReselected() {
        // recyclerView is lateinit and only set once the view exists, so the flag guards an early
        // tap.
        if (isViewInitialized) recyclerView.scrollToPosition(0)
    }
}
