/*
 * Exposes two ranking queries as LiveData: the category list for a type, and one page of ranked
 * posts for a category. Each request runs inside BaseViewModel.load, which delivers the block's
 * return value wrapped in a NetResult.
 */
package com.draleren.expressnews.kotlin.business.rank.vm

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.api.ApiServiceLocator
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.renvatec.model.guide.GuidePost
import converter.toPagedResult2
import paging.PagedResult2

class RankViewModel : BaseViewModel() {

    fun getRankCategoryList(type: String): LiveData<NetResult<List<SimpleItemMode>>> = load {
        val ret = ApiServiceLocator.getUgcApi().getRankCategoryList(type = type)
        if ((ret.success())) {
            ret.result()
        } else {
            // An unsuccessful response becomes an ApiException carrying the server's code and
            // message, so no partial or empty list is returned in that case.
            throw ApiException(ret.code(), ret.message())
        }
    }

    fun getRankList(type: String, page: Int, categoryId: String): LiveData<NetResult<PagedResult2<GuidePost>>> = load {
        // Page size is fixed at 20 here; callers supply only the category, type and page number.
        val params: MutableMap<String, Any> = mutableMapOf("categoryId" to categoryId, "type" to type, "page" to page, "size" to 20)
        val ret = ApiServiceLocator.getUgcApi().getRankFeedList(params = params)
        ret.toPagedResult2(1,page)
    }
}
