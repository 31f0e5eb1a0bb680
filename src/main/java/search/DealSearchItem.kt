package search

import androidx.annotation.Keep
import com.renvatec.model.deal.Deal
import feed.Scheme
import java.io.Serializable

/**
 * One entry of a deal search's relationInfos: its type, the deal it shows and the scheme it opens.
 */
@Keep
class DealSearchItem : Serializable {
    var type: String? = null
    var deal: Deal? = null
    var scheme: Scheme? = null
}
