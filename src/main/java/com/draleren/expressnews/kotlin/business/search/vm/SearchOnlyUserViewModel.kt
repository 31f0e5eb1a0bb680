/*
 * Loads user search results through the user API and reshapes them into lists of typed pairs for
 * the UI. getSearchOnlyUserList only asks for the first page of keyword matches and converts them
 * with BaseBeanUtil under key 10112. getSearchTalentOrOfficialList pages through talent or
 * official accounts 20 at a time under key 10113.
 */
package com.draleren.expressnews.kotlin.business.search.vm

import androidx.lifecycle.LiveData

import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.api.ApiServiceLocator
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

import qa.BaseBeanUtil

import paging.PagedResult

import user.UserInfo

class SearchOnlyUserViewModel : BaseViewModel() {

    fun getSearchOnlyUserList(keyword: String?): LiveData<NetResult<List<Pair<Int, Any>>>> {
        return load {
            val params: MutableMap<String, Any> = HashMap()
            // A null keyword is sent as an empty string, so the request always carries the key.
            params["keyword"] = keyword ?: ""
            params["page"] = 1
            val response = ApiServiceLocator.getUserApi().searchUsers(params)
            if (response.success()) {
                // A successful reply with a null result makes the block yield null instead of
                // throwing.
                response.result()?.let { BaseBeanUtil.toListResult(it, businessKey = 10112) }
            } else {
                throw ApiException(response.code(), response.message())
            }
        }
    }

    fun getSearchTalentOrOfficialList(
        page: Int,
        isOfficial: Boolean
    ): LiveData<NetResult<PagedResult<Pair<Int, UserInfo>>>> {
        return load {
            val params: MutableMap<String, Any> = HashMap()
            params["isOfficial"] = isOfficial
            params["page"] = page
            params["size"] = 20
            val listData = ApiServiceLocator.getUserApi().searchTalentOrOfficial(params)
            val result = BaseBeanUtil.toPagedResult(listData, 10113, 1)
            return@load result
        }
    }
}
