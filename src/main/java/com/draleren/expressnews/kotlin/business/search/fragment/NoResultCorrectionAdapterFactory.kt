/*
 * Singleton producer returning a new SearchNoResultErrorCorrectionAdapter on each call, so each
 * invocation yields an independent adapter.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import com.draleren.expressnews.kotlin.business.search.adapter.SearchNoResultErrorCorrectionAdapter

internal object NoResultCorrectionAdapterFactory : () -> SearchNoResultErrorCorrectionAdapter {
    override fun invoke(): SearchNoResultErrorCorrectionAdapter {
        return SearchNoResultErrorCorrectionAdapter()
    }
}
