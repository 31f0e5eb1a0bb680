/*
 * Singleton producer that creates a new DealSingleProductImpression each time it is invoked.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import app.deal.impression.DealSingleProductImpression

internal object SearchCacheFactory : () -> DealSingleProductImpression {
    override fun invoke(): DealSingleProductImpression {
        return DealSingleProductImpression()
    }
}
