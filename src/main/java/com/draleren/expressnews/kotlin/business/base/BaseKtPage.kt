/*
 * Declares the three steps each base page implements: createContentView builds the view, then
 * initData3 prepares state, then loadData4 fetches data.
 */
package com.draleren.expressnews.kotlin.business.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

interface BaseKtPage {
  fun initData3(savedInstanceState: Bundle?)

  fun createContentView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View

  fun loadData4()
}
