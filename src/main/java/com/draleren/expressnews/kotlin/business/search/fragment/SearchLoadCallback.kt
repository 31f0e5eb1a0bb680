/*
 * Handles one search page request and writes its outcome into SearchDealV3Fragment. Success stores
 * the page index, A/B info and response, hands the response to the fragment, then updates the
 * loading bar and refresh layout. Failure ends refresh and load-more and shows a page-1 load state
 * or a toast. onComplete clears isInteractive.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.api.AbTestInfo
import app.model.SearchResult
import callback.RequestCallback

class SearchLoadCallback(
    private val pageIndex: Int,
    private val fragment: SearchDealV3Fragment,
) : RequestCallback<Pair<SearchResult?, AbTestInfo?>?>() {


    override fun onComplete() {
        fragment.isInteractive = false
    }

    override fun onFailure(code: Int, message: String): Boolean {
        fragment.loadingBar.hide()
        // On page 1 the loading bar gets the summed item count of all sections and false; later
        // pages only show a toast.
        if (pageIndex == 1) {
            fragment.loadingBar.setLoadState(fragment.spList.size + fragment.ugcList.size + fragment.errorCorrectionAdapter.itemCount + fragment.dealAdapter.itemCount + fragment.threeSpAdapter.itemCount, false)
        } else {
            ToastUtils.showStyledDefault("呀，网络君开小差了？")
        }
        fragment.refreshLayout.finishRefresh(100)
        fragment.refreshLayout.finishLoadMore(100, false, false)
        return true
    }

    override fun onSuccess(result: Pair<SearchResult?, AbTestInfo?>?) {
        if (1 == pageIndex) {
            fragment.scrollToTop()
        }
        // The index is recorded only on success, so a failed page keeps the previous index.
        fragment.pageIndex = pageIndex
        val abTest = result?.second
        if (null != abTest) {
            fragment.dealFeedback.setAbTestInfo(abTest)
            fragment.threeSpFeedback.setAbTestInfo(abTest)
            fragment.extraDealFeedback.setAbTestInfo(abTest)
        }
        // Assigned even when null, clearing any A/B info from an earlier page.
        fragment.abTest = abTest
        val response = result?.first
        if (null != response) {
            fragment.onSearchResult(response)
        }

        fragment.searchResponse = response
        fragment.loadingBar.hide()
        if (pageIndex == 1) {
            if (fragment.searchResponse == null) {
                fragment.refreshLayout.setEnableLoadMore(false)
            }
            fragment.loadingBar.setLoadState(fragment.spList.size + fragment.ugcList.size + fragment.errorCorrectionAdapter.itemCount + fragment.dealAdapter.itemCount + fragment.threeSpAdapter.itemCount, true);
        } else {
            fragment.loadingBar.setLoadState(1, true)
        }
        fragment.refreshLayout.finishRefresh(100)
    }
}
