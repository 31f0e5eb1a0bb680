/*
 * Shows a hidden-by-default row of brand titles in a tag cloud with a clear button, and passes tag
 * deletions and clears to a listener. createView inflates the layout once, caches it and wires
 * both listeners. setBrands pushes titles into that cached layout, so it only takes effect after
 * createView has run. The brands list kept here is read by position when a tag is deleted, so it
 * must match the titles last pushed.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import brand.BrandTag
import com.draleren.expressnews.pribenex.view.TagCloudLayout
import uk.co.com.belvonor.android.R

class BrandTagView(private val context: Context) {

    private var rootView: View? = null
    private var tagCloudLayout: TagCloudLayout? = null
    private var clearButton: ImageView? = null

    /**
     * Starts empty, but setBrands can replace it with null. The delete handler checks for null or
     * empty before indexing.
     */
    private var brands: ArrayList<BrandTag>? = ArrayList()

    interface OnItemDelListener {
        fun onTagSelected(index: Int, brandTag: Any)
        fun onClear()
    }

    private var onItemDelListener: OnItemDelListener? = null

    /**
     * Later calls return the cached root, so the listeners are attached only once. Because attach
     * is false, parent only supplies layout params.
     */
    fun createView(parent: ViewGroup): View? {
        var view = rootView
        if (view == null) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.layout_choice_brand_tag, parent, false)
            rootView = view
            // Stays hidden until setBrands receives a non-empty list.
            view.visibility = View.GONE

            this.clearButton = view.findViewById(R.id.btn_clear)
            clearButton?.setOnClickListener {
                onItemDelListener?.onClear()
            }

            val tagCloudLayout = view.findViewById<TagCloudLayout>(R.id.cloud_tips)
            this.tagCloudLayout = tagCloudLayout
            tagCloudLayout?.setOnTagClickListener(object : TagCloudLayout.OnTagClickListener {
                // Taps on a tag are ignored; only deletes reach the listener.
                override fun onTagClick(position: Int) {
                }

                override fun onTagDelete(position: Int) {
                    onItemDelListener?.let {
                        if (brands?.isNotEmpty() == true) {
                            // The reported position indexes brands directly, so the shown titles
                            // must follow the same order as the stored list.
                            it.onTagSelected(position, brands!![position])
                        }
                    }
                }
            })
        }
        return view
    }

    fun setBrands(brands: ArrayList<BrandTag>?) {
        this.brands = brands
        // A null or empty list hides the whole view and leaves the cloud's old tags untouched. For
        // example, setBrands(null) sets GONE, and a later delete sees null and calls nothing.
        if (brands?.isNotEmpty() == true) {
            val titles = toTitles(brands)
            tagCloudLayout?.setCharSequenceTags(titles)
            rootView?.visibility = View.VISIBLE
        } else {
            rootView?.visibility = View.GONE
        }
    }

    private fun toTitles(brands: ArrayList<BrandTag>): java.util.ArrayList<CharSequence> {
        val titles = ArrayList<CharSequence>()
        for (mTag in brands) {
            titles.add(mTag.title)
        }
        return titles
    }

    fun setOnItemDelListener(onItemDelListener: OnItemDelListener?) {
        this.onItemDelListener = onItemDelListener
    }
}
