/*
 * Shows user search results as type-keyed Pairs, bound by a user provider and a talent provider.
 * Both providers get the follow click listener when finishInitialize registers them in init.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchUserV2Provider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.UserTalentProvider

class SearchUserV2Adapter(dataList: List<Pair<Int, Any>>? = null, mFollowClickListener: View.OnClickListener? = null) :
    MultipleItemRvAdapter<Pair<Int, Any>, BaseViewHolder>(dataList) {

    /**
     * Must stay declared above init so it already holds the constructor argument when
     * registerItemProvider passes it to both providers.
     */
    private var followClickListener = mFollowClickListener

    init {
        finishInitialize()
    }

    override fun getViewType(t: Pair<Int, Any>): Int {
        return t.first
    }

    override fun registerItemProvider() {
        mProviderDelegate.run {
            registerProvider(SearchUserV2Provider(followClickListener))
            registerProvider(UserTalentProvider(followClickListener))
        }

    }

    fun setMFollowClickListener(followClickListener: View.OnClickListener?) {
        this.followClickListener = followClickListener
    }
}
