/*
 * Prepares a search list row whose only list scrolls products horizontally, with the same 15 dp
 * and 14 dp spacing as the home row and no adapter, which the caller attaches.
 */
package com.draleren.expressnews.home.viewholder

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.SearchListItemSpSubjectLayoutBinding
import com.mb.library.ui.slideback.SlideBackCompatibleRecyclerView
import com.mb.library.ui.widget.CustomHItemDecoration
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt

class DealListAdSpSubjectAdViewHolder(private val binding: SearchListItemSpSubjectLayoutBinding): RecyclerView.ViewHolder(binding.root) {

  init {
    binding.subjectProducts.apply {
      layoutManager = LinearLayoutManager(context).apply {
        orientation = LinearLayoutManager.HORIZONTAL
      }
      val leftDecoration = viewDpToPxInt(this, 15)
      val rightDecoration = viewDpToPxInt(this, 14)
      addItemDecoration(CustomHItemDecoration(leftDecoration, rightDecoration))
      productList = this
    }
  }

  /**
   * Declared after init but still set there: a lateinit property has no initializer to run
   * afterwards, and adding one would overwrite that assignment.
   */
  lateinit var productList: SlideBackCompatibleRecyclerView
}
