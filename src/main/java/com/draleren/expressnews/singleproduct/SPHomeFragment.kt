package com.draleren.expressnews.singleproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import uk.co.com.belvonor.android.R

/**
 * 抢好货 tab: the goods home, one vlayout list whose sections the home order decides.
 */
class SPHomeFragment : BaseKtFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var delegateAdapter: DelegateAdapter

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
    }

    /**
     * MainActivity calls this when the Goods tab is tapped while it is already shown.
     */
    fun onTabReselected() {
        if (isViewInitialized) recyclerView.scrollToPosition(0)
    }
}
