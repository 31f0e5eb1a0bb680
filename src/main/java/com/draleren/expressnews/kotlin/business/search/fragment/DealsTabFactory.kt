/*
 * Creates a new DealFeedImpression tagged "deals" each time it is invoked.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import app.deal.impression.DealFeedImpression

internal object DealsTabFactory : () -> DealFeedImpression {
    override fun invoke(): DealFeedImpression {
        return DealFeedImpression("deals")
    }
}
