package com.draleren.expressnews.kotlin.business.base.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager of fragments kept in the FragmentManager. With resumeOnlyCurrent (the default) only the
 * page on screen is resumed.
 */
abstract class MyFragmentPageAdapter(fm: FragmentManager?, resumeOnlyCurrent: Boolean = true) :
    FragmentPagerAdapter(
        requireNotNull(fm),
        if (resumeOnlyCurrent) BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT else BEHAVIOR_SET_USER_VISIBLE_HINT
    )
