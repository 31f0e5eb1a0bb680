/*
 * Loads the user's gender and age-group preference options from the API, shows them as checked
 * buttons and sends the checked ones back on confirm. Loading goes from loadData4 through
 * requestPreferences to applySelections on success or clearSelections on error. Saving goes from
 * btnOk through saveSelections and collectSelections to setGenderPreference, whose SaveCallback
 * stores the list in AppPrefs, sets RESULT_OK and finishes. Four Boolean flags track the buttons
 * inside layoutBoy through their change listeners and decide whether that group's container is
 * shown as selected.
 */
package com.draleren.expressnews.singleproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import callback.RequestCallback
import com.belvonor.android.databinding.ActivityPreferenceBinding
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.more.set.AppPrefs
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.api.sku.ApiSpDataManagerKt
import handler.ActivityHolder
import ka.ErrorHandler
import app.deal.model.FilterOption
import uk.co.com.belvonor.android.R

class PreferenceActivity : BaseKtActivity() {
    /**
     * Inflated lazily with no parent and attachToRoot false; createContentView returns its root,
     * so every later access works on the same views that are on screen.
     */
    private val binding: ActivityPreferenceBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_preference,
            null,
            false
        )
    }

    private val apiManager by lazy {
        ApiServiceFactory.create(
            this,
            ApiSpDataManagerKt::class.java
        )
    }

    /**
     * Only the four buttons in layoutBoy get change listeners, so rbFemale and rbMale never affect
     * the flags or the container's selected state.
     */
    override fun initData3(savedInstanceState: Bundle?) {
        setStatusBarLightMode(true)
        binding.btnCacnle.setOnThrottleClickListener { finish() }
        binding.btnOk.setOnThrottleClickListener { saveSelections() }

        // Each listener first stores the new state in its flag, then recomputes the container
        // state from all four flags.
        binding.layoutBoy.rbBoy.setOnCheckedChangeListener { _, isChecked ->
            boyChecked = isChecked
            updateInfantLayoutState()
        }
        binding.layoutBoy.rbGirl.setOnCheckedChangeListener { _, isChecked ->
            girlChecked = isChecked
            updateInfantLayoutState()
        }
        binding.layoutBoy.rbFemaleInfant.setOnCheckedChangeListener { _, isChecked ->
            femaleInfantChecked = isChecked
            updateInfantLayoutState()
        }
        binding.layoutBoy.rbMaleInfant.setOnCheckedChangeListener { _, isChecked ->
            maleInfantChecked = isChecked
            updateInfantLayoutState()
        }
    }

    override fun loadData4() {
        requestPreferences()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * These flags change only inside the listeners. CompoundButton fires its listener only when
     * the checked state actually changes, so code that sets isChecked directly also updates them.
     */
    private var boyChecked: Boolean = false
    private var girlChecked: Boolean = false
    private var femaleInfantChecked: Boolean = false
    private var maleInfantChecked: Boolean = false

    /**
     * The response comes through RequestCallbackWrapperForJava with an ErrorHandler bound to this
     * activity; the callback below decides how the buttons end up.
     */
    fun requestPreferences() {
        apiManager.getGenderPreference().observe(
            this,
            RequestCallbackWrapperForJava(
                ErrorHandler(ActivityHolder(this)),
                callback = object : RequestCallback<List<FilterOption>>() {
                    // On a failed load every option is left unchecked.
                    override fun onError(code: Int, message: String): Boolean {
                        clearSelections()
                        return false
                    }

                    // A null result also reaches applySelections, which then only clears.
                    override fun onSuccess(result: List<FilterOption>?) {
                        applySelections(result)
                    }
                }
            )
        )
    }

    /**
     * The same list is sent to the server and handed to SaveCallback, so what is stored locally on
     * success matches what was sent.
     */
    private fun saveSelections() {
        val list = collectSelections()
        apiManager.setGenderPreference(list).observe(
            this,
            RequestCallbackWrapperForJava(
                ErrorHandler(ActivityHolder(this)),
                callback = SaveCallback(list, this)
            )
        )
    }

    /**
     * Adds one selected option per checked button, in the order female, male, female_infant,
     * male_infant, girl, boy. Each name is the button's current label, which may be a server name
     * set by applySelections. For example, with rbMale and rbBoy checked the list holds "male"
     * then "boy". If nothing is checked, an empty list is returned and still sent.
     */
    private fun collectSelections(): MutableList<FilterOption> {
        val list = mutableListOf<FilterOption>()
        if (binding.rbFemale.isChecked) {
            val option = FilterOption()
            option.name = binding.rbFemale.text.toString()
            option.value = "female"
            option.selected = true
            list.add(option)
        }
        if (binding.rbMale.isChecked) {
            val option = FilterOption()
            option.name = binding.rbMale.text.toString()
            option.value = "male"
            option.selected = true
            list.add(option)
        }
        if (binding.layoutBoy.rbFemaleInfant.isChecked) {
            val option = FilterOption()
            option.name = binding.layoutBoy.rbFemaleInfant.text.toString()
            option.value = "female_infant"
            option.selected = true
            list.add(option)
        }
        if (binding.layoutBoy.rbMaleInfant.isChecked) {
            val option = FilterOption()
            option.name = binding.layoutBoy.rbMaleInfant.text.toString()
            option.value = "male_infant"
            option.selected = true
            list.add(option)
        }
        if (binding.layoutBoy.rbGirl.isChecked) {
            val option = FilterOption()
            option.name = binding.layoutBoy.rbGirl.text.toString()
            option.value = "girl"
            option.selected = true
            list.add(option)
        }
        if (binding.layoutBoy.rbBoy.isChecked) {
            val option = FilterOption()
            option.name = binding.layoutBoy.rbBoy.text.toString()
            option.value = "boy"
            option.selected = true
            list.add(option)
        }
        return list
    }

    /**
     * Holds the sent list and the activity so the result can be acted on after the request
     * returns.
     */
    private class SaveCallback(
        val list: List<FilterOption>,
        val activity: PreferenceActivity
    ) : RequestCallback<Any>() {
        /**
         * Shows a failure toast and leaves the activity open with its current selections.
         */
        override fun onError(code: Int, message: String): Boolean {
            ToastUtils.showStyledDefault("保存失败")
            return false
        }

        /**
         * Writes the labels to AppPrefs only after the server accepts them, then reports RESULT_OK
         * to the caller before closing.
         */
        override fun onSuccess(result: Any?) {
            AppPrefs.setSpLikeLabels(list)
            ToastUtils.showStyledDefault("已保存，可在抢好货首页中再次修改偏好")
            activity.setResult(RESULT_OK)
            activity.finish()
        }
    }

    /**
     * Unchecking one of the four layoutBoy buttons that was checked fires its listener, which
     * clears its flag and updates the container. The group root's isSelected is also reset here.
     */
    private fun clearSelections() {
        binding.rbFemale.isChecked = false
        binding.rbMale.isChecked = false

        val bindingInfant = binding.layoutBoy
        bindingInfant.root.isSelected = false
        bindingInfant.rbFemaleInfant.isChecked = false
        bindingInfant.rbMaleInfant.isChecked = false
        bindingInfant.rbGirl.isChecked = false
        bindingInfant.rbBoy.isChecked = false
    }

    /**
     * Clears first, so any option missing from the response ends up unchecked. Each known value
     * then sets its button's checked state and label, and unknown values are skipped. For example,
     * [{value "girl", selected true, name X}] leaves only rbGirl checked, labelled X, and its
     * listener marks the container as selected.
     */
    private fun applySelections(right: List<FilterOption>?) {
        clearSelections()

        right?.forEach {
            when (it.value) {
                "female" -> {
                    binding.rbFemale.apply {
                        isChecked = it.selected
                        text = it.name
                    }
                }

                "male" -> {
                    binding.rbMale.apply {
                        isChecked = it.selected
                        text = it.name
                    }
                }

                "male_infant" -> {
                    binding.layoutBoy.rbMaleInfant.apply {
                        isChecked = it.selected
                        text = it.name
                    }
                }

                "female_infant" -> {
                    binding.layoutBoy.rbFemaleInfant.apply {
                        isChecked = it.selected
                        text = it.name
                    }
                }

                "boy" -> {
                    binding.layoutBoy.rbBoy.apply {
                        isChecked = it.selected
                        text = it.name
                    }
                }

                "girl" -> {
                    binding.layoutBoy.rbGirl.apply {
                        isChecked = it.selected
                        text = it.name
                    }
                }
            }
        }
    }

    /**
     * The container is selected if any one of the four flags is true; with only girlChecked set,
     * the result is true.
     */
    private fun updateInfantLayoutState() {
        binding.layoutBoy.container.isSelected =
            boyChecked || girlChecked || femaleInfantChecked || maleInfantChecked
    }
}
