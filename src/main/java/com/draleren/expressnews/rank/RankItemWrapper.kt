/*
 * A holder that pairs a tag with an optional shop or deal entry.
 */
package com.draleren.expressnews.rank

import com.renvatec.model.deal.DealEntry
import app.deal.model.SingleProductDetail

class RankItemWrapper {
    var tag: String? = null
    var shop: SingleProductDetail? = null
    var deal: DealEntry? = null
}
