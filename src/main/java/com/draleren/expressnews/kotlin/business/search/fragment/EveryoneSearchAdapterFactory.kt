/*
 * Singleton producer that builds a fresh SearchEveryoneSearchAdapter on every invocation, so each
 * call yields its own adapter.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import com.draleren.expressnews.kotlin.business.search.adapter.SearchEveryoneSearchAdapter

internal object EveryoneSearchAdapterFactory : () -> SearchEveryoneSearchAdapter {
    override fun invoke(): SearchEveryoneSearchAdapter {
        return SearchEveryoneSearchAdapter()
    }
}
