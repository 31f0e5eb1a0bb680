/*
 * Declares the click callbacks for rank list items, for deals and for shops.
 */
package com.draleren.expressnews.rank

import com.renvatec.model.deal.DealEntry
import app.deal.model.SingleProductDetail

interface RankItemListener {
    fun onDealClicked(position: Int, dealEntry: DealEntry)
    fun onShopClicked(position: Int, dealEntry: SingleProductDetail)
}
