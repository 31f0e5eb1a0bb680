/*
 * An adapter item provider for view type 100001, bound to the search error-correction title
 * layout. Binding is handed to an inner SearchErrorCorrectionTitleProvider, which gets the same
 * holder, nested pair data and position. A listener set here is passed straight to that inner
 * provider.
 */
package errorcorrection

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchErrorCorrectionTitleProvider
import listener.TitleHighLightClickListener
import uk.co.com.belvonor.android.R

/**
 * The correction title row under view type 100001, as the Java search fragments build it; the row
 * itself is drawn by SearchErrorCorrectionTitleProvider.
 */
class TitleHighLightProvider :
    BaseItemProvider<Pair<Int, Pair<Int, String>>, DataBindingViewHolder>() {

    private val titleProvider = SearchErrorCorrectionTitleProvider()

    override fun viewType(): Int {
        return 100001
    }

    override fun layout(): Int {
        return R.layout.item_search_error_correction_title_view
    }

    override fun convert(helper: DataBindingViewHolder, data: Pair<Int, Pair<Int, String>>, position: Int) {
        titleProvider.convert(helper, data, position)
    }

    fun setOnTitleHighLightClickListener(listener: TitleHighLightClickListener?) {
        // The listener goes onto the inner provider's field; passing null clears it.
        titleProvider.mOnTitleHighLightClickListener = listener
    }
}
