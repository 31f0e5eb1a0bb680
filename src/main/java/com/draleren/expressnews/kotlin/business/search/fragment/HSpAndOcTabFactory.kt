/*
 * Creates a new DealFeedImpression tagged "hSpAndOc" on each invocation, for callers needing a
 * producer function.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import app.deal.impression.DealFeedImpression

internal object HSpAndOcTabFactory : () -> DealFeedImpression {
    override fun invoke(): DealFeedImpression {
        return DealFeedImpression("hSpAndOc")
    }
}
