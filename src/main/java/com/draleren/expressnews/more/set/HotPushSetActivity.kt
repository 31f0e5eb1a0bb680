/*
 * Shows a single switch that turns hot-deal push notifications on or off, and sends the new state
 * to the server. On screen setup, the switch is loaded from AppPrefs before its change listener is
 * attached. A row click then either asks for confirmation, when turning the switch off, or checks
 * the switch directly, when turning it on. Any change of the checked state goes through
 * onSwitchChanged. That method saves the preference and then calls enablePush or disablePush,
 * which post "yes" or "no" through the lazily created push service.
 */
package com.draleren.expressnews.more.set

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Switch
import androidx.databinding.DataBindingUtil
import callback.RequestCallback
import com.belvonor.android.databinding.ActivityHotHushSetBinding
import com.mb.library.ui.widget.ConfirmDialog
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.renvatec.api.push.ApiPushDataManager
import handler.ActivityHolder
import ka.ErrorHandler
import uk.co.com.belvonor.android.R

class HotPushSetActivity : BaseKtActivity() {

    /**
     * Created on the first enablePush or disablePush call, using this activity as the factory's
     * context.
     */
    private val pushDataManager by lazy { ApiServiceFactory.create(this, ApiPushDataManager::class.java) }

    private val binding by lazy {
        // The parent is null and attachToRoot is false, so the view is not attached here. Because
        // the binding is lazy, createContentView and initData3 both use the one inflated instance,
        // whichever of them runs first.
        DataBindingUtil.inflate<ActivityHotHushSetBinding>(layoutInflater, R.layout.activity_hot_hush_set, null, false)
    }

    private fun enablePush() {
        // The result is observed with this activity as the lifecycle owner. Failures go to
        // ErrorHandler, and success goes to YesRequestCallback, whose onSuccess does nothing.
        pushDataManager.hotDealPushState("yes")
            .observe(this, RequestCallbackWrapperForJava<Any>(ErrorHandler(ActivityHolder(this)),
                callback = YesRequestCallback()))
    }

    private fun disablePush() {
        pushDataManager.hotDealPushState("no")
            .observe(this, RequestCallbackWrapperForJava<Any>(ErrorHandler(ActivityHolder(this)),
            callback = NoRequestCallback()))
    }

    companion object {
        /**
         * Only opens the dialog. The switch stays checked until the user confirms.
         */
        fun handleSwitchOff(activity: HotPushSetActivity, switch: Switch) {
            activity.showDisableConfirmDialog(switch)
        }

        /**
         * Runs on every checked-state change made after the listener is attached, including
         * changes made in code. The preference is written before the request, and nothing here
         * reverts it if the request fails.
         */
        private fun onSwitchChanged(activity: HotPushSetActivity, button: CompoundButton, isChecked: Boolean) {
            AppPrefs.setHotPush(activity.activityContext, isChecked)
            if (isChecked) {
                activity.enablePush()
            } else {
                activity.disablePush()
            }
        }
    }

    private fun showDisableConfirmDialog(switchView: Switch) {
        val verificationCodeDialog: ConfirmDialog = object : ConfirmDialog(this) {
            override fun onConfirmClick() {
                // The switch is checked when the dialog opens, so this unchecks it. That fires the
                // change listener, which leads to disablePush. Cancel leaves the switch on.
                switchView.isChecked = !switchView.isChecked
            }

            override fun onCancelClick() {

            }
        }
        verificationCodeDialog.setConfirmText("确定关闭")
        val currentApiVersion = Build.VERSION.SDK_INT
        // The getColor(int, Theme) overload exists only from API 23. Older versions fall back to
        // the single-argument form.
        if (currentApiVersion >= 23) {
            verificationCodeDialog.setConfirmTextColor(resources.getColor(R.color.dm_main, theme))
            verificationCodeDialog.setCancelTextColor(resources.getColor(R.color.blue_dm_color, theme))
        } else {
            verificationCodeDialog.setConfirmTextColor(resources.getColor(R.color.dm_main))
            verificationCodeDialog.setCancelTextColor(resources.getColor(R.color.blue_dm_color))
        }
        verificationCodeDialog.setCancelText("保持开启")
        verificationCodeDialog.setTitleText("确定要关闭热\u2ed4推送通知?")
        verificationCodeDialog.setContentText("保持开启，可第一时间收到逆天价好物，美国生活信息。")
        verificationCodeDialog.showDialog()
    }

    override fun initData3(savedInstanceState: Bundle?) {
        // The saved state is applied before the listener is attached, so restoring it sends no
        // request.
        binding.switchHotPush.isChecked = AppPrefs.isHotPushEnabled(activityContext)
        binding.llSwitchHotPush.setOnThrottleClickListener {
            if (binding.switchHotPush.isChecked) {
                handleSwitchOff(this@HotPushSetActivity, binding.switchHotPush)
            } else {
                // Checking the switch here fires the change listener, which saves the preference
                // and calls enablePush.
                binding.switchHotPush.isChecked = true
            }
        }
        binding.switchHotPush.setOnCheckedChangeListener { button, isChecked ->
            onSwitchChanged(activity = this@HotPushSetActivity, button, isChecked)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun loadData4() {
    }

    /**
     * Both success callbacks are empty, so a successful request changes nothing on screen.
     */
    class YesRequestCallback : RequestCallback<Any>() {
        override fun onSuccess(bean: Any?) {
        }
    }

    class NoRequestCallback : RequestCallback<Any>() {
        override fun onSuccess(bean: Any?) {
        }
    }
}
