/*
 * One screen adds or edits a subscription rule, chosen by the intent action. initData3 fills the
 * fields from the "data" bundle only under the edit action. It then wires the store picker, which
 * writes storeId and the shown name, the category dialog, at most three, which writes categoryIds
 * and the joined names, and the save button. saveRule calls addSubCond when ruleId is null and
 * updateSubCond otherwise, sending the trimmed keyword, storeId and categoryIds; errors go to
 * ErrorHandler. loadData4 is empty, so nothing is fetched beyond what the bundle carries.
 */
package com.draleren.expressnews.push.rule

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.belvonor.android.databinding.ActivityEditRuleBinding
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.renvatec.api.subscription.ApiSubscripeDataManager
import callback.RequestCallback
import handler.ActivityHolder
import ka.ErrorHandler

/**
 * Adds a subscription rule, or edits the one handed over in the "data" bundle (id, key, store_id,
 * store, category_ids, category_name). A keyword, a store and categories may each be left empty
 * for "all". Finishes with RESULT_OK once the rule is saved.
 */
class EditRuleActivity : BaseKtActivity() {

    /** The actions this screen is opened with. */
    class RuleActions private constructor() {
        companion object {
            /**
             * One shared instance, whose strings are the intent actions compared in initData3.
             */
            val instance = RuleActions()
        }

        fun getAddAction(): String = "com.belvonor.action.rule.add"

        fun getEditAction(): String = "com.belvonor.action.rule.edit"
    }

    private val binding: ActivityEditRuleBinding by lazy {
        ActivityEditRuleBinding.inflate(layoutInflater)
    }
    private val apiManager: ApiSubscripeDataManager by lazy {
        ApiServiceFactory.create(this, ApiSubscripeDataManager::class.java)
    }

    /** Null while adding a new rule. */
    private var ruleId: String? = null
    private var storeId = ""
    private val categoryIds = arrayListOf<String>()

    /**
     * Created as a property initializer, so it is registered before the activity starts, as the
     * result API requires. A cancelled or empty result keeps the previous store.
     */
    private val storeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            if (result.resultCode == RESULT_OK && data != null) {
                // A result without an "id" extra sets storeId to empty, while the shown name still
                // comes from "name".
                storeId = data.getStringExtra("id") ?: ""
                binding.tvStore.text = data.getStringExtra("name")
            }
        }

    /**
     * Built on the first tap. Its listener replaces categoryIds as a whole on each selection.
     */
    private val categoryDialog: SelectCategoryListDialog by lazy {
        SelectCategoryListDialog(this).apply {
            setMaxSelectCount(3)
            mOnDismissDataListener = SelectCategoryListDialog.OnCategorySelectedListener { ids, categories ->
                categoryIds.clear()
                categoryIds.addAll(ids)
                // Null names become empty strings, so the space-joined text never shows "null".
                binding.tvCategory.text = categories.joinToString(" ") { it.cn ?: "" }
            }
        }
    }

    override fun createContentView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun initData3(savedInstanceState: Bundle?) {
        binding.titleBarLayout.ivLeft.setOnThrottleClickListener { finish() }
        // Under the add action, or an edit intent without a bundle, the fields start empty and
        // ruleId stays null, so saving adds a new rule.
        if (intent.action == RuleActions.instance.getEditAction()) {
            intent.getBundleExtra("data")?.let { data ->
                ruleId = data.getString("id")
                binding.etKeyword.setText(data.getString("key"))
                storeId = data.getString("store_id") ?: ""
                binding.tvStore.text = data.getString("store")
                // categoryIds is empty before this, so the bundle's ids become the whole
                // selection.
                data.getStringArrayList("category_ids")?.let { categoryIds.addAll(it) }
                binding.tvCategory.text = data.getString("category_name")
            }
        }
        binding.tvStore.setOnThrottleClickListener {
            storeLauncher.launch(Intent(this, SelectStoreListActivity::class.java).putExtra("store_id", storeId))
        }
        binding.tvCategory.setOnThrottleClickListener { categoryDialog.showWithSelection(categoryIds) }
        binding.tvSave.setOnThrottleClickListener { saveRule() }
    }

    override fun loadData4() {
    }

    private fun saveRule() {
        // Trimmed; an empty keyword is sent as it is.
        val keyword = binding.etKeyword.text.toString().trim()
        val callback = RequestCallbackWrapperForJava(ErrorHandler(ActivityHolder(this)), callback = object : RequestCallback<Any?>() {
            override fun onSuccess(data: Any?) {
                setResult(RESULT_OK)
                finish()
            }
        })
        // Copied into a local val so the null check can smart-cast it; the mutable property itself
        // cannot be smart-cast.
        val id = ruleId
        if (id == null) {
            apiManager.addSubCond(keyword, storeId, categoryIds = categoryIds).observe(this, callback)
        } else {
            apiManager.updateSubCond(id, keyword, storeId, categoryIds).observe(this, callback)
        }
    }
}
