/*
 * Wraps each call to a PushApi service built from RetrofitProvider's Retrofit instance, covering
 * subscription conditions, store subscriptions, config lists, tag suggestions and pushed messages.
 * Each method hands BaseViewModel's load a block and returns the resulting LiveData of NetResult.
 * Inside the block, a method may first build a parameter map, then calls the service. It returns
 * result() when success() holds and throws ApiException with the response's code and message
 * otherwise. The only state the methods share is the lazily created service, and paged queries fix
 * the page size at 20.
 */
package com.renvatec.api.subscription

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.renvatec.model.others.Suggest
import com.renvatec.model.store.RuleCfg
import com.renvatec.model.store.RuleStore
import message.PushCondition
import model.RuleItem
import message.PushMessage
import subcond.SubCondResult
import message.MessageBean

class ApiSubscripeDataManager : BaseViewModel() {

    companion object

    /**
     * Built on first access by whichever method runs first and reused afterwards; Kotlin's default
     * lazy mode is synchronized, so concurrent first calls still yield one instance.
     */
    private val subscribeApi by lazy {
        RetrofitProvider.getRetrofit().create(PushApi::class.java)
    }

    /**
     * keyword, storeId and categoryIds are always put in the map, so an empty categoryIds list is
     * sent as an empty list. fromPage is added only when isNotEmpty(fromPage) holds; with the
     * default null the key is absent rather than mapped to null.
     */
    fun addSubCond(keyword: String, storeId: String, fromPage: String? = null, categoryIds: List<String>): LiveData<NetResult<SubCondResult>> {
        return load(
            block = {
                val params = mutableMapOf<String,Any?>()
                params["keyword"] = keyword
                params["storeId"] = storeId
                params["categoryIds"] = categoryIds
                if (isNotEmpty(fromPage)){
                    params["fromPage"] = fromPage
                }
                with(subscribeApi.addSubCond(params)){
                    if (success()) {
                        this.result()
                    } else {
                        // Throwing here is the only failure path in the block, and the server's
                        // code and message travel inside the ApiException.
                        throw ApiException(this.code(), this.message())
                    }
                }
            }
        )
    }

    fun deleteSubCond(subCondId: String): LiveData<NetResult<Any?>> {
        return load(block = {
            with(subscribeApi.deleteSubCond(subCondId)) {
                if (success()) {
                    this.result()
                } else {
                    throw ApiException(this.code(), this.message())
                }
            }
        })
    }

    /**
     * Only the page comes from the caller. For example, page = 2 sends {page=2, size=20}.
     */
    fun getActivityList(page:Int): LiveData<NetResult<ArrayList<MessageBean>>> {
        return load(block = {
            val params = mutableMapOf<String,Any?>()
            params["page"] = page
            params["size"] = 20
            with(subscribeApi.getActivityList(params)) {
                if (success()) {
                    this.result()
                } else {
                    throw ApiException(this.code(), this.message())
                }
            }
        })
    }

    fun getStoreSubscription(): LiveData<NetResult<ArrayList<RuleStore>>> {
        return load(
            block = {
                with(subscribeApi.getStoreSubscriptions()) {
                    if (success()) {
                        this.result()
                    } else {
                        throw ApiException(this.code(), this.message())
                    }
                }
            }
        )
    }

    fun getSubCondCfgRandom(): LiveData<NetResult<ArrayList<RuleCfg>>> {
        return load(block = {
            with(subscribeApi.getRandomCfgs()) {
                if (success()) {
                    this.result()
                } else {
                    throw ApiException(this.code(), this.message())
                }
            }
        })
    }

    /**
     * page, size and hiddenExpired are always sent, while pushType is added only when
     * isNotEmpty(pushType) holds. isExcluded only picks the key for subCondId: with isExcluded =
     * true and subCondId = "a" the map gets subCondIdExcluded = "a". With isExcluded = false it
     * gets subCondId = "a" instead. An empty or null subCondId adds neither key, so isExcluded
     * then changes nothing.
     */
    fun getSubscribe(pushType:String?,page:Int,hiddenExpired:Boolean,subCondId: String?,isExcluded:Boolean): LiveData<NetResult<ArrayList<PushMessage>>> {
        return load(block = {
            val params = mutableMapOf<String,Any?>()
            params["page"] = page
            params["size"] = 20
            params["hiddenExpired"] = hiddenExpired
            if (isNotEmpty(pushType)){
                params["pushType"] = pushType
            }
            if (isExcluded){
                if (isNotEmpty(subCondId))params["subCondIdExcluded"] = subCondId
            }else{
                if (isNotEmpty(subCondId))params["subCondId"] = subCondId
            }


            with(subscribeApi.getSubscribeList(params)) {
                if (success()) {
                    this.result()
                } else {
                    throw ApiException(this.code(), this.message())
                }
            }
        })
    }

    /**
     * resType and resId are passed straight to getCandidateTags, with no map and no emptiness
     * check.
     */
    fun getSubscribeRecommendTag(resType: String,resId:String): LiveData<NetResult<ArrayList<Suggest>>> {
        return load(
            block = {
            with(subscribeApi.getCandidateTags(resType,resId)) {
                if (success()) {
                    this.result()
                } else {
                    throw ApiException(this.code(), this.message())
                }
            }
        }
        )
    }



    /**
     * keyword goes to getSuggestions unchecked, unlike the map-building methods that drop empty
     * values.
     */
    fun getSuggest(keyword: String): LiveData<NetResult<ArrayList<Suggest>>> {
        return load(
            block = {
                with(subscribeApi.getSuggestions(keyword)) {
                    if (success()) {
                        this.result()
                    } else {
                        throw ApiException(this.code(), this.message())
                    }
                }
            }
        )
    }

    fun getUserSubCond():LiveData<NetResult<ArrayList<RuleItem>>>{
        return  load(
            block = {
                with(subscribeApi.getSubConds()){
                    if (success()){
                        this.result()
                    }else{
                        throw ApiException(this.code(), this.message())
                    }
                }

            }
        )
    }

    /**
     * cfgGroup is passed through unchanged and selects which RuleCfg list the service returns.
     */
    fun getUserSubCondCfg(cfgGroup:String):LiveData<NetResult<ArrayList<RuleCfg>>>{
        return  load(
            block = {
                with(subscribeApi.getUserSubCondCfg(cfgGroup)){
                    if (success()){
                        this.result()
                    }else{
                        throw ApiException(this.code(), this.message())
                    }
                }

            }
        )
    }

    /**
     * The service method called is getTabList, though the result is typed as a list of
     * PushCondition.
     */
    fun getUserSubCondFilter():LiveData<NetResult<ArrayList<PushCondition>>>{
        return  load(
            block = {
                with(subscribeApi.getTabList()){
                    if (success()){
                        this.result()
                    }else{
                        throw ApiException(this.code(), this.message())
                    }
                }

            }
        )
    }

    /**
     * subCondId and categoryIds are always sent. keyword and storeId are included only when
     * isNotEmpty holds, so passing null omits that field from the request instead of sending null.
     * By contrast, addSubCond always sends both keyword and storeId.
     */
    fun updateSubCond(subCondId: String,keyword:String?,storeId:String?,categoryIds:ArrayList<String>):LiveData<NetResult<Any?>>{

        return  load(
            block = {
                val params = mutableMapOf<String,Any?>()
                params["subCondId"] = subCondId
                params["categoryIds"] = categoryIds
                if (isNotEmpty(keyword)) params["keyword"] = keyword
                if (isNotEmpty(storeId)) params["storeId"] = storeId
                with(subscribeApi.updateSubCond(params)){
                    if (success()){
                        this.result()
                    }else{
                        throw ApiException(this.code(), this.message())
                    }
                }


            }
        )

    }


}
