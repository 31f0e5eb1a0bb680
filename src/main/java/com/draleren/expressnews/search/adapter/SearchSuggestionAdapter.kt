/*
 * Turns search suggestions into rows of a single view type. Each row shows an icon chosen by the
 * suggestion's type and the suggestion's word with the current keyword highlighted. setKeyword
 * only stores the keyword, which rows bound afterwards use. Nothing is refreshed here, so the
 * caller must notify the adapter for rows already on screen.
 */
package com.draleren.expressnews.search.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.utils.text.TextHighLightUtils
import com.draleren.expressnews.viewholder.search.SearchOnWordsViewHolder
import app.model.SuggestionModel
import uk.co.com.belvonor.android.R

class SearchSuggestionAdapter(context: Context, layoutHelper: LayoutHelper) :
    BaseSubAdapter<SuggestionModel>(context, layoutHelper) {
    private var keyword: String? = null

    // Every item is a suggested search word
    override fun getItemViewType(position: Int): Int {
        return 17
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        val type = getItemViewType(position)
        // Only type 17 is bound, so a holder of any other type would be left untouched.
        if (type == 17) {
            val holder = viewHolder as SearchOnWordsViewHolder
            val model: SuggestionModel = dataList[position]
            // A suggestion whose type is exactly "history" gets the history icon, and every other
            // value, null included, gets the search icon.
            if ("history" == model.type) {
                holder.icon.setImageResource(R.drawable.suggestion_prefix_history_icon)
            } else {
                holder.icon.setImageResource(R.drawable.suggestion_prefix_search_icon)
            }
            val color = ContextCompat.getColor(context, R.color.text_color_33)
            val word: CharSequence = TextHighLightUtils.highlight(model.keyword, keyword, color, true)
            holder.text.text = word
            // The position is captured at bind time and the listener is read at click time. If no
            // listener is set when the row is tapped, the click is ignored.
            holder.itemView.setOnClickListener { v: View? ->
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, model)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 17) {
            return SearchOnWordsViewHolder(context, parent)
        }
        return super.onCreateViewHolder(parent, viewType)
    }
}
