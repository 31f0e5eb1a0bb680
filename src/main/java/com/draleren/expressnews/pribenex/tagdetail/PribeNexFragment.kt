/*
 * Lists one user's guide posts, 20 per page, reusing the paging and loading bar of
 * PribeNexTabListFragment and supplying only the request, the arguments and the empty-state text
 * and image.
 */
package com.draleren.expressnews.pribenex.tagdetail

import android.os.Bundle
import app.user.api.UserApiService
import com.draleren.expressnews.pribenex.main.PribeNexTabListFragment
import com.renvatec.api.BaseBeanV2
import com.renvatec.model.guide.GuidePost
import io.reactivex.rxjava3.core.Observable
import uk.co.com.belvonor.android.R

class PribeNexFragment : PribeNexTabListFragment() {

    /**
     * Replaced by the "userId" argument, which is null if the bundle lacks it.
     */
    private var userId: String? = ""

    companion object {
        @JvmStatic
        fun newInstance(userId: String, showNumberOfViews: Boolean): PribeNexFragment {
            val f = PribeNexFragment()
            val bundle = Bundle()
            bundle.putString("userId", userId)
            bundle.putBoolean("show_number_of_views", showNumberOfViews)
            f.arguments = bundle
            return f
        }
    }

    override fun initData3(bundle: Bundle?) {
        arguments?.let {
            userId = it.getString("userId")
            // Both values are set before super.initData3 runs.
            trackEnabled = it.getBoolean("show_number_of_views")
        }
        super.initData3(bundle)
    }

    override fun buildRequest(): Observable<BaseBeanV2<List<GuidePost>>> {
        return UserApiService.getInstance().fetchGuideList(
            userId,
            page,
            20,
            "post",
            false
        )
    }

    override fun setupEmptyView() {
        super.setupEmptyView()
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_no_post)
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile)
    }

    /**
     * Resets paging to the first page before reloading, so the list starts again from the top.
     */
    fun refreshFromStart() {
        page = 1
        loadData4()
    }
}
