/*
 * Wraps a fragment in a producer function that returns that same instance each time.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import androidx.fragment.app.Fragment

class FragmentSelfProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
