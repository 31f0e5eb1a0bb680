/*
 * Shows and edits the push notification settings: a main system-notification switch, three
 * per-type switches and a row of excluded hot-deal categories. On load, observeSettings fetches
 * the server settings, and applySettings merges them with the local AppPrefs values, drives each
 * switch through updateSwitch and rebuilds the category row. User changes go through updateSwitch
 * or the category helpers. These update the views, write AppPrefs for types 2 to 4, and send a
 * single-key map through saveSettings. Tapping the main switch opens the system notification
 * settings instead of toggling it, and each onResume after the first re-reads the local state.
 */
package com.draleren.expressnews.more.set

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.belvonor.android.databinding.ActivityPushSetBinding
import com.belvonor.android.databinding.ViewPushExcludedCategoryAddItemLayoutBinding
import com.belvonor.android.databinding.ViewPushExcludedCategoryFlexItemLayoutBinding
import com.mb.library.ui.widget.ConfirmDialog
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.message.viewmodel.PushSetViewModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.kotlin.utils.toJsonString
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.push.rule.RuleListActivity
import com.draleren.expressnews.push.rule.SelectCategoryListDialog
import com.renvatec.model.category.Category3
import handler.ActivityHolder
import bean.NotificationSettingsBean
import callback.RequestCallback
import uk.co.com.belvonor.android.R

class PushSetActivity : BaseKtActivity() {

    /**
     * Inflated with no parent and attachToRoot false. Its root becomes the content view in
     * createContentView, and every other method reaches the views through it.
     */
    private val binding by lazy {
        DataBindingUtil.inflate<ActivityPushSetBinding>(
            layoutInflater,
            R.layout.activity_push_set,
            null,
            false
        )
    }

    /**
     * Scoped to this activity. It supplies both the settings fetch and the per-key save LiveData.
     */
    private val viewModel: PushSetViewModel by viewModels()

    /**
     * True until the first onResume has passed, so the first resume leaves the main switch to
     * applySettings. Each later resume, such as one after returning from the system notification
     * settings, re-syncs it.
     */
    private var skipNextResume: Boolean = true

    /**
     * Ids currently excluded from hot-deal pushes. The whole list is sent on each save, so it must
     * stay in step with the chips in fbExcludedCategory.
     */
    private val excludedCategoryIds: ArrayList<String> = ArrayList()

    /**
     * Created on the first tap of the add item. Its result replaces the excluded list through
     * refreshExcludedCategories, which also saves the list because save defaults to true.
     */
    private val categoryDialog: SelectCategoryListDialog by lazy {
        SelectCategoryListDialog(this).apply {
            setMaxSelectCount(0)
            setOnlyFollowed(true)
            mOnDismissDataListener = (object : SelectCategoryListDialog.OnCategorySelectedListener {
                override fun onCategoriesSelected(
                    categoryIds: ArrayList<String>,
                    selectedList: ArrayList<Category3>
                ) {
                    selectedList.forEachIndexed { index, item ->
                        if (index == selectedList.size - 1) {
                            item.cn
                        } else {
                            item.cn
                        }
                    }
                    refreshExcludedCategories(categoryIds, selectedList)
                }
            })
        }
    }


    /**
     * Finds the chip whose tag equals id, and the last matching index wins. It then drops that
     * view, removes the first equal id from the list and saves what is left. Example: children [A,
     * B, add] and id B give index 1, which passes the guard because 1 < 3 - 1.
     */
    private fun removeExcludedCategory(id: String) {
        var removeIndex = -1
        binding.fbExcludedCategory.also {
            for (index in 0 until it.childCount) {
                if (it.getChildAt(index).tag == id) {
                    removeIndex = index
                }
            }
        }
        // The last child is the "add" item and is never removed
        if (removeIndex < 0 || removeIndex >= binding.fbExcludedCategory.childCount - 1) {
            return
        }

        binding.fbExcludedCategory.removeViewAt(removeIndex)
        excludedCategoryIds.remove(id)

        saveSettings(mapOf("hotDealNotificationExcludedCategoryIds" to excludedCategoryIds))
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (!skipNextResume) {
            // Each later resume goes through updateMainSwitch, which always passes updateServer
            // true, so allowSystemNotification is sent on every return to this screen.
            updateMainSwitch(AppPrefs.isNotificationEnabled())
        } else {
            skipNextResume = false
        }
    }

    override fun initData3(savedInstanceState: Bundle?) {
        // Each row reacts to its iv view rather than to the switch itself, and the switch state is
        // set in code.
        binding.ivPushMainSwitch.setOnThrottleClickListener {
            // Notifications are turned off in system settings. A checked switch only asks before
            // opening them, an unchecked one opens them directly, and onResume picks up the
            // result.
            if (binding.pushMainSwitch.isChecked) {
                showConfirmDialog(
                    "即将跳转到系统设置关闭通知?",
                    "开启通知可第一时间收到逆天价好物、本地生活、有奖活动等信息。",
                    {
                        openNotificationSettings()
                    },
                    null,
                    "确定",
                    "取消"
                )
            } else {
                openNotificationSettings()
            }
        }
        binding.ivPushHotSwitch.setOnThrottleClickListener {
            // While the main switch is off, updateSwitch type 1 disables this switch, so a tap
            // sends the user to system settings instead.
            if (!binding.pushHotSwitch.isEnabled) {
                openNotificationSettings()
            } else {
                // Turning off asks first, while turning on applies at once. Both paths store the
                // pref and save it to the server.
                if (binding.pushHotSwitch.isChecked) {
                    showConfirmDialog(
                        "确定关闭热门推送通知?",
                        "保持开启，可第一时间收到热门折扣推送。\n你也可以屏蔽不想看的分类或商家。",
                        {
                            updateSwitch(2, checkState = false, updateServer = true)
                        },
                        null,
                        "确定关闭",
                        "保持开启"
                    )
                } else {
                    updateSwitch(2, checkState = true, updateServer = true)
                }
            }
        }
        binding.ivPushPersonalizedSwitch.setOnThrottleClickListener {
            // Same pattern as the hot switch. updateSwitch never changes this switch's isEnabled,
            // so it keeps the value set by the layout.
            if (!binding.pushPersonalizedSwitch.isEnabled) {
                openNotificationSettings()
            } else {
                if (binding.pushPersonalizedSwitch.isChecked) {
                    showConfirmDialog(
                        "确定关闭推荐通知?",
                        "保持开启，可第一时间收到您可能喜欢的折扣推送。",
                        {
                            updateSwitch(3, checkState = false, updateServer = true)
                        },
                        null,
                        "确定关闭",
                        "保持开启"
                    )
                } else {
                    updateSwitch(3, checkState = true, updateServer = true)
                }
            }
        }
        binding.ivPushGuideSwitch.setOnThrottleClickListener {
            // Like the hot switch, this one is enabled only while the main switch is on.
            if (!binding.pushGuideSwitch.isEnabled) {
                openNotificationSettings()
            } else {
                if (binding.pushGuideSwitch.isChecked) {
                    showConfirmDialog(
                        "确定关闭攻略通知?",
                        "保持开启，可第一时间收到本地生活攻略、众测、兑换有奖活动等信息。",
                        {
                            updateSwitch(4, checkState = false, updateServer = true)
                        },
                        null,
                        "确定关闭",
                        "保持开启"
                    )
                } else {
                    updateSwitch(4, checkState = true, updateServer = true)
                }
            }
        }
        binding.txtRuleManager.setOnThrottleClickListener {
            val intent = Intent(activityContext, RuleListActivity::class.java)
            startActivity(intent)
        }
    }

    override fun loadData4() {
        // Settings load only here, so the first state of the switches comes from applySettings and
        // not from onResume.
        observeSettings()
    }

    private fun updateMainSwitch(state: Boolean) {
        // Always saves to the server. Its only caller, onResume, re-syncs after the user returns
        // from elsewhere.
        updateSwitch(1, state, true)
    }

    private fun observeSettings() {
        // Observed with this activity as owner. Success and error both end in applySettings, so
        // the screen is filled either way, and the error path passes null so nothing is saved.
        viewModel.getPushNotificationSettingsStatus().observe(
            this,
            RequestCallbackWrapperForJava<NotificationSettingsBean>(
                ActivityHolder(activityContext), callback = object :
                    RequestCallback<NotificationSettingsBean>() {

                    override fun onError(code: Int, message: String): Boolean {
                        applySettings(null)
                        // The return value is left to the base callback.
                        return super.onError(code, message)
                    }

                    override fun onSuccess(data: NotificationSettingsBean?) {
                        applySettings(data)
                    }
                })
        )
    }

    /**
     * A server value, when present, wins and is not sent back. A missing value falls back to the
     * local pref, and that value is then saved to the server. A null settings object on error shows
     * the local prefs but saves nothing.
     */
    private fun applySettings(settings: NotificationSettingsBean?) {
        val allowSystemNotification = settings?.allowSystemNotification
        // The main switch always shows the local state. The server is updated when it differs,
        // including when a loaded allowSystemNotification is null. For example, server true and local false
        // leaves the switch unchecked and saves false.
        val isNotificationEnable = AppPrefs.isNotificationEnabled()
        // The main switch follows the local state; the server is updated when it differs
        updateSwitch(
            1,
            isNotificationEnable,
            settings != null && allowSystemNotification != isNotificationEnable
        )

        // A server value is also written to the local pref inside updateSwitch, so the two agree
        // afterwards. Example: server false and local true shows the switch off, stores false
        // locally and sends nothing.
        val allowHotDealNotification =
            settings?.allowHotDealNotification ?: AppPrefs.isHotPushEnabled()
        // Must run after the main switch is set, because type 2 reads pushMainSwitch.isChecked to
        // decide whether the category row is shown.
        updateSwitch(2, allowHotDealNotification, settings != null && settings.allowHotDealNotification == null)


        val allowPersonalizedNotification =
            settings?.allowPersonalizedNotification ?: AppPrefs.isPersonalizedPush()
        updateSwitch(
            3,
            allowPersonalizedNotification,
            settings != null && settings.allowPersonalizedNotification == null
        )


        // Guide/activity follows the same rule: it falls back to AppPrefs.getGuidePush() and saves
        // only when the server field is null.
        val allowActivityNotification =
            settings?.allowActivityNotification ?: AppPrefs.getGuidePush()
        updateSwitch(4, allowActivityNotification, settings != null && settings.allowActivityNotification == null)


        // On the error path both lists are empty, so the row shows only the add item and no id
        // list is saved.
        refreshExcludedCategories(
            settings?.hotDealNotificationExcludedCategoryIds ?: ArrayList(),
            settings?.categoryList ?: ArrayList(),
            settings != null
        )
    }

    // type: 1 = system, 2 = hot deals, 3 = personalized, 4 = activity/guide
    private fun updateSwitch(type: Int, checkState: Boolean, updateServer: Boolean) {
        // Only type 1 does not write AppPrefs, and its local state is read through
        // AppPrefs.isNotificationEnabled() by the callers. Any other type value does nothing.
        when (type) {
            1 -> {
                binding.pushMainSwitch.isChecked = checkState
                if (updateServer) {
                    saveSettings(mapOf("allowSystemNotification" to checkState))
                }
                // The category row needs both main and hot switched on, and type 2 applies the
                // same rule from the other side. Example: main on and hot off hides the row, and a
                // later type 2 call with true shows it.
                if (checkState && binding.pushHotSwitch.isChecked) {
                    binding.categoryLayout.setVisible()
                } else {
                    binding.categoryLayout.setGone()
                }
                // With main off, the hot and guide switches are disabled, so their taps open
                // system settings.
                binding.pushHotSwitch.isEnabled = checkState
                binding.pushGuideSwitch.isEnabled = checkState
                if (checkState) {
                    // The prompt is shown only while the main switch is off.
                    binding.tvPushMainSwitchPrompt.setGone()
                } else {
                    binding.tvPushMainSwitchPrompt.setVisible()
                }
            }

            2 -> {
                binding.pushHotSwitch.isChecked = checkState
                AppPrefs.setHotPush(checkState)
                if (updateServer) {
                    saveSettings(mapOf("allowHotDealNotification" to checkState))
                }
                if (checkState && binding.pushMainSwitch.isChecked) {
                    binding.categoryLayout.setVisible()
                } else {
                    binding.categoryLayout.setGone()
                }
            }

            3 -> {
                binding.pushPersonalizedSwitch.isChecked = checkState
                AppPrefs.setPersonalizedPush(checkState)
                if (updateServer) {
                    saveSettings(mapOf("allowPersonalizedNotification" to checkState))
                }
            }

            4 -> {
                binding.pushGuideSwitch.isChecked = checkState
                AppPrefs.setGuidePush(checkState)
                if (updateServer) {
                    saveSettings(mapOf("allowActivityNotification" to checkState))
                }
            }
        }
    }

    /**
     * Builds a new ConfirmDialog on each call. A null callback means that button runs no extra
     * code here, and the default labels match the close confirmations used by the per-type
     * switches.
     */
    fun showConfirmDialog(
        title: String,
        msg: String,
        confirmUnit: (() -> Unit)? = null,
        cancelUnit: (() -> Unit)? = null,
        confirmStr: String = "确定关闭",
        cancelStr: String = "保持开启"
    ) {
        val dialog = object : ConfirmDialog(this) {
            override fun onConfirmClick() {
                confirmUnit?.invoke()
            }

            override fun onCancelClick() {
                cancelUnit?.invoke()
            }

        }
        dialog.setConfirmText(confirmStr)
        // Resources.getColor with a theme exists from API 23, so older versions use the overload
        // without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog.setConfirmTextColor(resources.getColor(R.color.dm_main, theme))
            dialog.setCancelTextColor(resources.getColor(R.color.blue_dm_color, theme))
        } else {
            dialog.setConfirmTextColor(resources.getColor(R.color.dm_main))
            dialog.setCancelTextColor(resources.getColor(R.color.blue_dm_color))
        }
        dialog.setCancelText(cancelStr)
        dialog.setTitleText(title)
        dialog.setMessageText(msg)
        dialog.showDialog()
    }

    private fun openNotificationSettings() {
        val intent = Intent()
        // API 26 and above names the app with EXTRA_APP_PACKAGE. The else branch passes the
        // package and uid as plain app_package and app_uid extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS

            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        }

        startActivity(intent)
    }

    /**
     * Rebuilds the whole row from scratch. Ids and chips come from two separate lists: the ids
     * feed the saved list and the dialog preselection, while the chips are built from the
     * categories and tagged with category.id, which removeExcludedCategory later matches.
     */
    private fun refreshExcludedCategories(
        excludedCategoryIds: List<String>,
        selectedCategoryList: List<Category3>,
        save: Boolean = true
    ) {
        this.excludedCategoryIds.also {
            // The field is a val, so it is cleared and refilled. Afterwards it holds exactly the
            // passed ids, duplicates included.
            it.clear()
            it.addAll(excludedCategoryIds)
        }

        binding.fbExcludedCategory.also { flex ->
            flex.removeAllViews()

            selectedCategoryList.forEachIndexed { index, category ->
                val itemBinding = DataBindingUtil.inflate<ViewPushExcludedCategoryFlexItemLayoutBinding>(
                    layoutInflater,
                    R.layout.view_push_excluded_category_flex_item_layout,
                    null,
                    false
                )

                itemBinding.tvName.text = category.cn
                itemBinding.root.tag = category.id
                itemBinding.ivDelete.setOnThrottleClickListener {
                    // Reads the id from the delete icon's parent, so the icon must be a direct
                    // child of the chip root that carries the tag.
                    val tag = (it?.parent as ViewGroup).tag as String
                    removeExcludedCategory(tag)
                }

                flex.addView(
                    itemBinding.root,
                    ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, flex.viewDpToPx(30f)).apply {
                        leftMargin = flex.viewDpToPx(5f)
                        rightMargin = flex.viewDpToPx(5f)
                        bottomMargin = flex.viewDpToPx(10f)
                    }
                )
            }

            // The add item is appended after all chips, which keeps it as the last child that
            // removeExcludedCategory refuses to remove.
            val addItemBinding = DataBindingUtil.inflate<ViewPushExcludedCategoryAddItemLayoutBinding>(
                layoutInflater,
                R.layout.view_push_excluded_category_add_item_layout,
                null,
                false
            )
            addItemBinding.ivAdd.setOnThrottleClickListener {
                // Passes a copy, so the dialog's selection cannot change the field before
                // refreshExcludedCategories runs.
                categoryDialog.showWithSelection(
                    ArrayList<String>().also { it.addAll(this.excludedCategoryIds) }
                )
            }

            flex.addView(
                addItemBinding.root,
                ViewGroup.MarginLayoutParams(flex.viewDpToPx(80f), flex.viewDpToPx(30f)).apply {
                    leftMargin = flex.viewDpToPx(5f)
                    rightMargin = flex.viewDpToPx(5f)
                    bottomMargin = flex.viewDpToPx(10f)
                }
            )
        }

        // Saved on every refresh, including the initial load from the server, but not after a
        // failed load.
        if (save) {
            saveSettings(mapOf("hotDealNotificationExcludedCategoryIds" to this.excludedCategoryIds))
        }
    }

    private fun saveSettings(params: Map<String, Any>) {
        // Each call sends only the keys it is given and starts its own observation with this
        // activity as owner. Only success is logged, and nothing here handles a failure.
        viewModel.setPushNotificationSettingsStatus(params).observe(
            this,
            RequestCallbackWrapperForJava<Any>(
                callback = object : RequestCallback<Any>() {
                    override fun onSuccess(data: Any?) {
                        logDebug("updatePushSet: params = ${params.toJsonString()}, result = $data")
                    }
                }
            )
        )
    }
}
