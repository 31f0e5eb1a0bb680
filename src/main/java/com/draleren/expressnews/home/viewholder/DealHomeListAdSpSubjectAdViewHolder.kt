/*
 * Prepares a home deal feed row that holds a name label and two horizontal lists. Both lists are
 * set up once at construction, so rebinding the holder never stacks extra decorations. The
 * category list gets its adapter here from prePage, while the product list is left without one for
 * the caller to fill.
 */
package com.draleren.expressnews.home.viewholder

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.HomeDealListItemSpSubjectLayoutBinding
import com.mb.library.ui.widget.CustomHItemDecoration
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import com.draleren.expressnews.singleproduct.adapter.SPChosenAdapter
import uk.co.com.belvonor.android.R

class DealHomeListAdSpSubjectAdViewHolder(private val binding: HomeDealListItemSpSubjectLayoutBinding,
                                          prePage: String):
        RecyclerView.ViewHolder(binding.root) {

  lateinit var nameView:TextView
  lateinit var productList: androidx.recyclerview.widget.RecyclerView
  lateinit var categoryList: androidx.recyclerview.widget.RecyclerView

  init {
    // Looked up by id rather than through binding; the !! throws at construction if the layout
    // lacks that id.
    nameView = itemView.findViewById(R.id.txt_sp_subject_name)!!
    binding.subjectProducts.apply {
      layoutManager = LinearLayoutManager(context).apply {
        orientation = LinearLayoutManager.HORIZONTAL
      }
      val leftDecoration = viewDpToPxInt(this, 15)
      val rightDecoration = viewDpToPxInt(this, 14)
      addItemDecoration(CustomHItemDecoration(leftDecoration, rightDecoration))
      productList = this
    }
    binding.subjectCategorys.apply {
      layoutManager = LinearLayoutManager(context).apply {
        orientation = LinearLayoutManager.HORIZONTAL
      }
      val leftDecoration = viewDpToPxInt(this, 15)
      val rightDecoration = viewDpToPxInt(this, 14)
      addItemDecoration(CustomHItemDecoration(leftDecoration, rightDecoration))
      adapter = SPChosenAdapter(context, prePage)
      categoryList = this
    }
  }
}
