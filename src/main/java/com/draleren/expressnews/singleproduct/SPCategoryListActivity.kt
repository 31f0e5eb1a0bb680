/*
 * Hosts SPCategoryListFragment for the category id passed in the intent extras. The toolbar's
 * right text logs an analytics event and opens SPCategorySelectResultActivity through an
 * activity-result launcher. When that screen returns RESULT_OK, the launcher asks the fragment to
 * refresh its categories.
 */
package com.draleren.expressnews.singleproduct

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import com.belvonor.android.databinding.ActivitySpCategoryListBinding
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import uk.co.com.belvonor.android.R

/**
 * 类目列表页
 */
class SPCategoryListActivity : BaseKtActivity() {
    private val binding by lazy {
        DataBindingUtil.inflate<ActivitySpCategoryListBinding>(
            layoutInflater,
            R.layout.activity_sp_category_list,
            null,
            false
        )
    }

    /**
     * Registered while the activity is being constructed, as the Activity Result API requires
     * registration before the activity is started. The callback uses categoryFragment, which
     * initData3 assigns.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Other result codes leave the list as it is.
            categoryFragment.refreshCategories()
        }
    }

    private lateinit var categoryFragment: SPCategoryListFragment

    override fun initData3(savedInstanceState: Bundle?) {
        setStatusBarLightMode(true)

        // The transaction is begun here but committed only after the fragment has been created
        // below.
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        binding.toolbar.tvRightText.setOnThrottleClickListener {
            GaTracker.instance.trackPageEvent(
                "dm-sp-click",
                "click-dm-spcategorysearch-spall",
                "spcategorysearch"
            )
            // The prePage extra tells the opened screen which page it came from.
            val intent = Intent(activityContext, SPCategorySelectResultActivity::class.java)
            intent.putExtra("prePage", "dm-sp-categorysearch")
            resultLauncher.launch(intent)
        }

        // categoryId may be null when the extra is missing, and it is passed on as is.
        categoryFragment =
            SPCategoryListFragment.newInstance(
                intent.extras?.getString("categoryId")
            )
        ft.replace(binding.fragmentContainer.id, categoryFragment)
        // Commits even if the activity state has already been saved, so a late call does not
        // throw, although the change may be lost.
        ft.commitAllowingStateLoss()
    }

    override fun loadData4() {
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }
}
