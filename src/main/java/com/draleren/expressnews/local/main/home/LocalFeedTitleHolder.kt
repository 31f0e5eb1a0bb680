/*
 * Shows a feed section title as a BaseDetailSection over a nullable String, inflating
 * local_home_feed_title and looking up its title view in bindView. setTitle and clearTitleIcon do
 * nothing until bindView has stored that view.
 */
package com.draleren.expressnews.local.main.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.draleren.expressnews.pribenex.detail.BaseDetailSection
import uk.co.com.belvonor.android.R

class LocalFeedTitleHolder(context: Context, parent: ViewGroup?) :
    BaseDetailSection<String?>(context, parent) {

    private var titleView: TextView? = null

    override fun getLayoutRes(): Int {
        return R.layout.local_home_feed_title
    }

    override fun bindView(rootView: View) {
        titleView = rootView.findViewById<View>(androidx.media.R.id.title) as TextView
    }

    /**
     * Removes the drawables on all four sides of the title.
     */
    fun clearTitleIcon() {
        titleView?.setCompoundDrawables(null, null, null, null)
    }

    fun setTitle(title: String?) {
        titleView?.text = title
    }
}
