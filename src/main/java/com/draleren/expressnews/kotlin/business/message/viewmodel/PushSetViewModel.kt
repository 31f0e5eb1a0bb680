/*
 * Loads and saves the user's push notification settings through the push-settings API, with each
 * call wrapped in BaseViewModel's load. A failed result becomes an ApiException carrying the
 * server code and message. A successful fetch also gets a categoryList of the excluded hot-deal
 * categories, built from the app-wide category list.
 */
package com.draleren.expressnews.kotlin.business.message.viewmodel

import com.mb.library.app.App
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.api.ApiServiceLocator
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.renvatec.model.category.Category3

class PushSetViewModel: BaseViewModel() {



    fun getPushNotificationSettingsStatus() = load {
        ApiServiceLocator
            .getPushSetApi()
            .getNotificationSettings().let { baseResult ->
                if (baseResult.success()) {
                    // Yields the settings bean, or null when the result body is null; categoryList
                    // is rebuilt only when excluded ids exist, and otherwise stays as returned.
                    baseResult.result()?.let { settingsBean ->
                        if (!settingsBean.hotDealNotificationExcludedCategoryIds.isNullOrEmpty()) {
                            settingsBean.categoryList = ArrayList()
                            // Entries follow the app list's order, not the excluded ids' order,
                            // and each category is added at most once. For example, with excluded
                            // ids [9, 5] and app order 5, 7, 9, all subscribable, the list becomes
                            // 5 then 9.
                            App.getInstance().categoryListShow.categoryList.forEach {
                                if (it.shouldShowSubscribe()) {
                                    if (settingsBean.hotDealNotificationExcludedCategoryIds
                                            .contains(it.id)
                                    ) {
                                        val category = Category3()
                                        // The category whose category_id is "New" gets only the
                                        // fixed name, leaving id and category_id unset.
                                        if (it.category_id == "New") {
                                            category.cn = "全部"
                                        } else {
                                            category.cn = it.name_ch
                                            category.id = it.id
                                            category.category_id = it.category_id
                                        }
                                        settingsBean.categoryList?.add(category)
                                    }
                                }
                            }
                        }
                        settingsBean
                    }
                } else {
                    throw ApiException(baseResult.code(), baseResult.message())
                }

        }
    }



    fun setPushNotificationSettingsStatus(params: Map<String, Any>) = load {
        ApiServiceLocator
            .getPushSetApi()
            .updateNotificationSettings(params).let { baseResult ->
                if (baseResult.success()) {
                    // Returns the response body unchanged.
                    baseResult.result()
                } else {
                    throw ApiException(baseResult.code(), baseResult.message())
                }

        }
    }



}
