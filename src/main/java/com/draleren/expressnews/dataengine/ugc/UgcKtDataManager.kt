/*
 * Turns UgcService network calls into LiveData of NetResult by passing a suspend block to the load
 * builder inherited from BaseViewModel. Single-object endpoints check the response's success flag
 * and throw ApiException on failure, so load gets errors as exceptions. Paged endpoints hand the
 * raw response to BaseBeanUtil.toPagedResult instead. The only shared state is the lazily created
 * service. getTopicTagDetailEx runs two requests at once and merges their results.
 */
package com.draleren.expressnews.dataengine.ugc

import androidx.lifecycle.LiveData
import com.draleren.expressnews.dataengine.ugc.model.PublicTestConvergeInfo
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.renvatec.model.guide.GuidePost
import converge.TagConvergeBean.TagConvergeDetail
import com.renvatec.api.user.ActivityInfo2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import feed.BannerItem
import qa.BaseBeanUtil
import paging.PagedResult2
import tag.TagItem
import tag.TagListResponse
import com.renvatec.model.pribenex.TopicInfo
import user.UserInfo

class UgcKtDataManager : BaseViewModel() {

    /**
     * Created on first use from RetrofitProvider.getRetrofit() and reused by every method after
     * that, so building this object makes no network setup.
     */
    private val mUgcService: UgcService by lazy { RetrofitProvider.getRetrofit().create(UgcService::class.java) }


    /**
     * 浏览发现
     * 获取发现浏览列表
     */
    fun getGroupTags(groupId: String?, discoverType: Int?): LiveData<NetResult<TagListResponse>> {
        return load {
            val bean = mUgcService.getDiscoverGroupTags(groupId, discoverType)
            // Turning a failed response into ApiException, carrying the server code and message,
            // means the block returns only successful data.
            if (!bean.success()) throw ApiException(bean.code(), bean.message())
            bean.result()
        }
    }

    /**
     * 获取话题营销分发Tab
     */
    fun getTopicConvergeTabContent(
        topicId: Int,
        contentType: String?,
        tabType: String,
        tabId: Int,
        page: Int,
        size: Int,
        sort: String?,
        onlySeeCurrentPeriod: Boolean?
    ): LiveData<NetResult<PagedResult2<GuidePost>>> {
        return load {
            // The paged wrapping is done inside BaseBeanUtil.toPagedResult, so this method adds no
            // success check of its own.
            BaseBeanUtil.toPagedResult(mUgcService.getTopicTabContent(topicId, contentType, tabType, tabId
            , page, size, sort, onlySeeCurrentPeriod), 1)
        }
    }

    /**
     * 并行获取话题详情和Tab列表，Tab列表获取失败时忽略
     */
    fun getTopicTagDetailEx(topicId: Int): LiveData<NetResult<TopicInfo>> {
        return load {
            // withContext gives the async calls a scope on the IO dispatcher, so both requests
            // start before either is awaited. The total wait is roughly that of the slower
            // request.
            withContext(Dispatchers.IO) {
                val deferredDetail = async { mUgcService.getTopicInfo(topicId) }
                val deferredTopList = async {
                    // Catching here turns any tab-list exception into null, so it cannot fail the
                    // shared scope or cancel the detail request.
                    try {
                        mUgcService.getTopicTabList(topicId)
                    } catch (e: Exception) {
                        null
                    }
                }
                // Both calls are already running, so awaiting the detail first does not make the
                // tab list wait on it.
                val bean1 = deferredDetail.await()
                val bean2 = deferredTopList.await()
                // The tab list is attached only when both responses report success. The safe call
                // skips the assignment when the detail data is null.
                if (bean1.isSuccess && bean2 != null && bean2.isSuccess) bean1.data?.tabList =
                    bean2.data
                // This check comes after the merge. A detail failure still throws, but a tab-list
                // failure alone never does. For example, if the detail succeeds and the tab call
                // throws, the result is a TopicInfo with no tabList set.
                if (!bean1.success()) throw ApiException(bean1.code(), bean1.message())
                bean1.result()
            }
        }
    }

    /**
     * 热门搜索 - 获取热门话题内容
     */
    fun searchHotTopic(size: Int): LiveData<NetResult<PagedResult2<TagItem>>> {
        return load {
            BaseBeanUtil.toPagedResult(mUgcService.getHotTopicTags(size), 1)
        }
    }

    /**
     * 搜索话题
     */
    fun searchTopic(
        searchText: String,
        page: Int,
        size: Int
    ): LiveData<NetResult<PagedResult2<TagItem>>> {
        return load {
            BaseBeanUtil.toPagedResult(mUgcService.searchTopicTags(searchText, page, size), 1)
        }
    }


    /**
     * The banner list uses the same check-then-throw pattern as the single-object calls above.
     */
    fun getExploreBannerList(): LiveData<NetResult<List<BannerItem>>> {
        return load {
            val bean =mUgcService.getDiscoverBanners()
            if (!bean.success()) throw ApiException(bean.code(), bean.message())
            bean.result()
        }
    }

    /**
     * hasPrize is nullable and is passed to the service unchanged.
     */
    fun getActivityList(
        page: Int,
        pageSize: Int,
        hasPrize: Boolean?,
    ): LiveData<NetResult<PagedResult2<ActivityInfo2>>> {
        return load {
            BaseBeanUtil.toPagedResult(
                mUgcService.getDiscoverActivities(
                    page,
                    pageSize,
                    hasPrize
                ),
                1
            )
        }
    }

    fun getTagConvergeDetail(
        tagName: String?,
        id: Int?,
        type: String?
    ): LiveData<NetResult<TagConvergeDetail>> {
        return load {
            val bean = mUgcService.getConvergeDetail(tagName, id, type)
            if (!bean.success()) throw ApiException(bean.code(), bean.message())
            bean.result()
        }
    }

    fun getTagConvergeContents(
        tagName: String?,
        id: Int?,
        type: String?,
        recommend: Boolean,
        contentType: String?,
        sort: String?,
        page: Int,
        size: Int,
    ): LiveData<NetResult<PagedResult2<GuidePost>>> {
        return load {
            BaseBeanUtil.toPagedResult(
                mUgcService.getConvergeContents(
                    tagName,
                    id,
                    type,
                    recommend,
                    contentType,
                    sort,
                    page,
                    size
                ),
                1
            )
        }
    }

    /**
     * The users for a topic's prize list are paged through the same conversion as the other list
     * calls.
     */
    fun getPrizeList(topicId: Int, page: Int, size: Int): LiveData<NetResult<PagedResult2<UserInfo>>>{
        return load {
            BaseBeanUtil.toPagedResult(mUgcService.getTopicPrizeUsers(topicId, page, size), 1)
        }
    }

    /**
     * Failure throws ApiException, so a false value here only ever comes from a successful
     * response.
     */
    fun hasPrizeActivity(): LiveData<NetResult<Boolean>>{
        return load {
            val bean = mUgcService.hasPrize()
            if (!bean.success()) throw ApiException(bean.code(), bean.message())
            bean.result()
        }
    }

    fun getPublicTestDetail(id: Int): LiveData<NetResult<PublicTestConvergeInfo>>{
        return load {
            val bean = mUgcService.getPublicTestConvergeInfo(id)
            if (!bean.success()) throw ApiException(bean.code(), bean.message())
            bean.result()
        }
    }

    /**
     * publicTestGoodsId may be null and is forwarded as is, while sort is required.
     */
    fun getPublicTestContents(
        publicTestId: Int,
        publicTestGoodsId: Int?,
        sort: String,
        page: Int,
        size: Int,
    ): LiveData<NetResult<PagedResult2<GuidePost>>>{
        return load {
            BaseBeanUtil.toPagedResult(mUgcService.getPublicTestTabContent(publicTestId, publicTestGoodsId,sort, page, size), 1)
        }
    }

}
