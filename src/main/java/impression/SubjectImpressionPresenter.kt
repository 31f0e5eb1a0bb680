package impression

import androidx.recyclerview.widget.RecyclerView
import app.deal.impression.SpSubjectImpression
import app.deal.model.SpSubjectNode

/**
 * Impressions of a product topic page: the products of its list, seen while the page is shown.
 * Leaving the page ends the exposures and sends what was seen.
 */
class SubjectImpressionPresenter {
    private val impression = SpSubjectImpression()

    fun setFromModel(fromModel: String) {
        impression.fromModel = fromModel
    }

    fun setItems(items: List<SpSubjectNode>) {
        impression.setItems(items)
    }

    /** Rows the page shows above the product list. */
    fun setHeaderCount(count: Int) {
        impression.setPositionOffset(count)
    }

    fun attachRecyclerView(recyclerView: RecyclerView) {
        impression.attachToRecyclerView(recyclerView)
    }

    fun checkImpressions(recyclerView: RecyclerView) {
        impression.checkExposure(recyclerView)
    }

    fun setPageVisible(visible: Boolean) {
        val recyclerView = impression.getRecyclerView()
        if (visible) {
            recyclerView?.let { impression.checkExposure(it) }
        } else {
            impression.onPageChanged(true)
        }
    }
}
