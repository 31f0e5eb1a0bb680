/*
 * Hosts the disclosure home screen: a title bar with back, search and "my" actions above a single
 * DisclosureMainFragment. createContentView must inflate the binding before initData3 wires up the
 * bar and attaches the fragment. When the user is logged in, the "my" action opens their releases.
 * Otherwise it starts login with request code 1000 and opens the releases on a successful return,
 * while other activity results are handed to the fragment. Each resume records a screen view when
 * the login check passes.
 */
package com.draleren.expressnews.shoppingguide.disclosure

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvonor.android.databinding.DisclosureMainLayoutBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.more.set.AppPrefs
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import com.draleren.expressnews.user.release.UserReleaseActivity
import login.LoginChecker
import uk.co.com.belvonor.android.R

class DisclosureMainActivity : BaseKtActivity() {
    override fun initData3(savedInstanceState: Bundle?) {
        setStatusBarLightMode(true)
        // The title and the "my" button each switch between two fixed labels depending on
        // AppPrefs.isChinaNewsEnabled().
        binding.imgTitle.text = if (AppPrefs.isChinaNewsEnabled()) "折扣爆料" else "Disclosure"
        binding.imgTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        binding.imgBack.setOnClickListener { finish() }
        binding.imgDone.text = if (AppPrefs.isChinaNewsEnabled()) "我的" else "My"
        binding.imgDone.setOnClickListener {
            if (UserSession.isLoggedIn()) {
                val intent = Intent(this, UserReleaseActivity::class.java)
                intent.putExtra("current_page", "page_disclosure")
                startActivity(intent)
            } else {
                val intent = Intent(this, LoginActivity::class.java)
                startActivityForResult(intent, 1000)
            }
        }
        binding.btnSearch.setOnClickListener {
            val intent = Intent(this, SearchDisclosureActivity::class.java)
            startActivity(intent)
        }
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // Reusing a fragment found by its tag keeps a restored instance from being added to
        // content_frame a second time.
        var recentsFragment = fm.findFragmentByTag(TAG)
        if (recentsFragment == null) {
            recentsFragment = DisclosureMainFragment.getInstance()
            fragment = recentsFragment
            recentsFragment.setTitleLayout(binding.titleLayout)
            ft.add(R.id.content_frame, recentsFragment, TAG)
        } else {
            ft.show(recentsFragment)
            fragment = recentsFragment as DisclosureMainFragment
        }
        // commitAllowingStateLoss lets the transaction commit even after state has been saved, at
        // the cost of it not being kept in that saved state.
        ft.commitAllowingStateLoss()
    }

    private lateinit var fragment: DisclosureMainFragment
    private lateinit var binding: DisclosureMainLayoutBinding

    override fun loadData4() {}
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DisclosureMainLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A request 1000 that does not return RESULT_OK falls to the else branch and is passed to
        // the fragment like any other result.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // The session is checked again before the releases page opens, so the page only opens
            // if login actually left a session.
            if (UserSession.isLoggedIn()) {
                val intent = Intent(this, UserReleaseActivity::class.java)
                intent.putExtra("current_page", "page_disclosure")
                startActivity(intent)
            }
        } else {
            // fragment is lateinit and only assigned in initData3, so a result arriving before
            // that would throw.
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen view is sent again on every resume, and only when LoginChecker.check()
        // returns true.
        if (LoginChecker.check()) {
            GaTracker.trackScreenWithDimensions("dm-baoliao-home", AnalyticsEvent().apply {
                category = "dm"
                action = "baoliao"
            })
        }
    }

    companion object {
        private val TAG = DisclosureMainActivity::class.java.simpleName
    }
}
