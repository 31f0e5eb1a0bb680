/*
 * Builds the page in code inside an inflated data-binding root. initData3 adds a title bar and a
 * RecyclerView that fills the rest, then records the screen view. loadData4 asks the view model
 * for the channel's rows and gives them to the adapter. The request's result is observed with this
 * activity as lifecycle owner, so updates stop once the activity is destroyed.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.RequestCallback
import com.belvonor.android.databinding.ActivityEvaluationReportLayoutBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.EvaluationReportAdapter
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.vm.EvaluationReportViewModel
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationWrapDataModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import uk.co.com.belvonor.android.R

/**
 * The evaluation channel's main page: hot reports, the goods categories, the cities and the
 * partner stores, each opening the goods or local reports it stands for.
 */
class EvaluationReportIndexActivity : BaseKtActivity() {

    /**
     * Inflated with no parent, so createContentView hands out an unattached view. Being lazy, the
     * same binding serves both createContentView and initData3.
     */
    private val binding by lazy {
        DataBindingUtil.inflate<ActivityEvaluationReportLayoutBinding>(
            layoutInflater,
            R.layout.activity_evaluation_report_layout,
            null,
            false
        )
    }

    private val viewModel by viewModels<EvaluationReportViewModel>()

    private val reportAdapter by lazy { EvaluationReportAdapter() }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun initData3(savedInstanceState: Bundle?) {
        setStatusBarLightMode(true)
        // The layout's root must be a LinearLayout; the cast throws otherwise.
        val root = binding.root as LinearLayout
        val titleBar = SimpleTitleBarLayout(activityContext).apply {
            tvTitle.text = getString(R.string.appkotlin_evaluation_title)
            ivLeft.setOnClickListener { onBackPressed() }
        }
        root.addView(titleBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        val list = RecyclerView(activityContext).apply {
            // A fixed id lets the list's scroll state be saved and restored with the activity's
            // view hierarchy.
            id = R.id.appkotlin_evaluation_list
            layoutManager = LinearLayoutManager(activityContext)
            adapter = reportAdapter
        }
        // Height 0 with weight 1 gives the list all the height left under the title bar.
        root.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        // Records the screen view with its channel dimension set.
        GaTracker.trackScreenWithDimensions("dm-zhongce-report", AnalyticsEvent().apply { channel = "zhongce" })
    }

    override fun loadData4() {
        viewModel.requestEvaluationReportData().observe(
            this,
            RequestCallbackWrapperForJava(callback = object : RequestCallback<EvaluationWrapDataModel>() {
                override fun onSuccess(data: EvaluationWrapDataModel?) {
                    // Replaces all rows on each success. Only success is overridden here, so
                    // failures keep RequestCallback's default handling.
                    reportAdapter.setNewData(data?.listData)
                }
            })
        )
    }
}
