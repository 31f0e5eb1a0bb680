/*
 * Collects an account-removal reason and sends the outcome over the app event bus. Continue posts
 * LoginStateEvent(true, reason text, detail text), while the back button and system back post
 * LoginStateEvent(false). The reason radio buttons are found anywhere in the layout and kept to
 * one choice by hand through `selectedReason`. The privacy-policy and feedback links choose a
 * Chinese or English URL from an AppPrefs flag and open it with DeepLinkRouter.
 */
package com.draleren.expressnews.user

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.activity.OnBackPressedCallback
import com.mb.library.utils.AppEventBus
import com.belvonor.android.databinding.RemoveAccountFragment2Binding
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.getStatusBarHeight
import com.draleren.expressnews.kotlin.utils.hasStatusBar
import com.draleren.expressnews.more.set.AppPrefs
import app.deeplink.DeepLinkRouter
import event.LoginStateEvent
import uk.co.com.belvonor.android.R

class RemoveAccountFragment2 : BaseKtFragment() {

    private lateinit var binding: RemoveAccountFragment2Binding

    /**
     * Holds the only checked reason button, and stays null until the user picks one.
     */
    private var selectedReason: CompoundButton? = null

    /**
     * Walks the view tree depth-first, so buttons are collected in layout order no matter how
     * deeply they are nested.
     */
    private fun collectRadioButtons(collector: MutableList<RadioButton>, view: View) {
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                collectRadioButtons(collector, view.getChildAt(i))
            }
        } else if (view is RadioButton) {
            collector.add(view)
        }
    }

    private fun sendFeedback(view: View) {
        // Posts nothing while no reason has been selected.
        selectedReason?.let { reason ->
            // The reason text is resolved from the selected button's tag
            val resId =
                reason.resources.getIdentifier("unregister_reason_${reason.tag}", "string", hostActivity.packageName)
            val reasonText = getString(resId)
            val detailText = binding.reasonDetail.text.toString()
            AppEventBus.getInstance().post(LoginStateEvent(true, reasonText, detailText))
        }
    }

    private fun onCloseClick(view: View) {
        AppEventBus.getInstance().post(LoginStateEvent(false))
    }

    private fun onReasonChecked(binding: RemoveAccountFragment2Binding, buttonView: CompoundButton, isChecked: Boolean) {
        // Checking B while A is selected unchecks A. That fires this method again for A with
        // isChecked false, and since A still equals `selectedReason`, it does nothing. Back in the
        // first call, B becomes `selectedReason` and Continue is enabled.
        if (buttonView != selectedReason) {
            selectedReason?.isChecked = false
        }
        if (isChecked) {
            selectedReason = buttonView
            binding.continueButton.isEnabled = true
        }
    }

    private fun onPrivacyPolicyClicked(view: View) {
        openPrivacyPolicy()
    }

    private fun onPrivacyPolicyTextClicked(view: View) {
        openPrivacyPolicy()
    }

    private fun onFeedbackClicked(view: View) {
        openFeedback()
    }

    private fun onFeedbackTextClicked(view: View) {
        openFeedback()
    }

    private fun openFeedback() {
        val key = "问题反馈"
        val isChinaNews = AppPrefs.isChinaNewsEnabled()
        val url: String = if (isChinaNews) {
            AppPrefs.getFeedbackCnUrl(hostContext)
        } else {
            AppPrefs.getFeedbackEnUrl(hostContext)
        }

        DeepLinkRouter.openWapStoreWithTitle(key, false, url, hostContext)
    }

    private fun openPrivacyPolicy() {
        val isChinaNews = AppPrefs.isChinaNewsEnabled()
        val url: String = if (isChinaNews) {
            AppPrefs.getPrivacyPolicyCnUrl(hostContext)
        } else {
            AppPrefs.getPrivacyPolicyEnUrl(hostContext)
        }

        // The page title follows the same flag as the URL, so the language of the title and the
        // page match.
        val key = if (AppPrefs.isChinaNewsEnabled()) "隐私权政策" else "Privacy Policy"
        DeepLinkRouter.openWapStoreWithTitle(key, true, url, hostContext)
    }

    override fun initData3(savedInstanceState: Bundle?) {
        // Extends the title bar under the status bar and pushes the content below both: with a 24
        // px status bar and a 48 px title bar, both the bar height and the content's top padding
        // become 72 px.
        if (hasStatusBar(hostContext)) {
            val statusBarHeight = getStatusBarHeight(hostContext)
            val titleBarSize = resources.getDimensionPixelSize(R.dimen.title_bar_height)
            val flexibleOffset = statusBarHeight + titleBarSize

            binding.titleBar.layoutParams.height = flexibleOffset
            binding.titleBar.setPadding(0, statusBarHeight, 0, 0)
            binding.contentLayout.setPadding(0, flexibleOffset, 0, 0)
        }
        binding.continueButton.setOnClickListener { v ->
            sendFeedback(v)
        }

        binding.backButton.setOnClickListener { v ->
            onCloseClick(v)
        }

        val reasonRadioButtons = mutableListOf<RadioButton>()
        // Listeners are attached to buttons collected from the whole tree, so a reason button
        // added anywhere in the layout joins the single-choice group.
        collectRadioButtons(reasonRadioButtons, binding.root)

        reasonRadioButtons.forEach { radioButton ->
            radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                onReasonChecked(binding, buttonView, isChecked)
            }
        }

        binding.reason1Privacy.setOnClickListener { v ->
            onPrivacyPolicyClicked(v)
        }

        binding.reason2Privacy.setOnClickListener { v ->
            onPrivacyPolicyTextClicked(v)
        }

        binding.reason7Complaint.setOnClickListener { v ->
            onFeedbackClicked(v)
        }

        binding.reason8CustomService.setOnClickListener { v ->
            onFeedbackTextClicked(v)
        }

        // Caps the free-text detail at 100 characters before it is posted.
        binding.reasonDetail.filters = arrayOf(InputFilter.LengthFilter(100))
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RemoveAccountFragment2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as the lifecycle owner and enabled, so while the fragment
        // is started it takes system back presses and posts the same event as the back button,
        // instead of popping the screen.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                AppEventBus.getInstance().post(LoginStateEvent(false))
            }
        })
    }

    override fun loadData4() {

    }
}
