/*
 * Shows the user's push subscription rules, lets them delete a rule by sliding its row, open an
 * editor to add or change one, and subscribe in one tap to server-supplied hot tags. loadData4
 * starts loadRules, whose success fills ruleList and the adapter and then calls updateEmptyState,
 * which picks a layout and fetches tags through loadTags and setTagsFromRules. Add, edit and login
 * screens all return through editLauncher, and any RESULT_OK reloads the list. ruleChanged records
 * every successful change so that finish can report RESULT_OK to the caller, and selectedIndex
 * links a delete request to its result.
 */
package com.draleren.expressnews.push.rule

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.belvonor.android.databinding.ActivityRuleListBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.SlideRecyclerView
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.draleren.expressnews.kotlin.utils.dpToPxInt
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import com.draleren.expressnews.utils.ToastUtils
import com.ns.developer.tagview.widget.TagCloudLinkView
import com.renvatec.api.subscription.ApiSubscripeDataManager
import com.renvatec.model.store.RuleCfg
import handler.ActivityHolder
import ka.ErrorHandler
import com.renvatec.model.category.CategoryItem
import model.RuleItem
import network.NetworkUtils
import tag.TagItem
import callback.RequestCallback
import uk.co.com.belvonor.android.R

class RuleListActivity : BaseKtActivity() {
    /**
     * Inflated with no parent; createContentView returns its root, so that is the first access.
     */
    private val binding: ActivityRuleListBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.activity_rule_list, null, false)
    }

    /**
     * The list last received from the server; the adapter is handed this same instance, and
     * onDeleteResult removes rows from it by selectedIndex.
     */
    private val ruleList: ArrayList<RuleItem> by lazy { arrayListOf() }
    private val adapter: RuleListAdapter by lazy {
        RuleListAdapter().apply {
            // The delete callback stores the row index before sending the request, so that
            // onDeleteResult can drop that row; rule clicks with a null item are ignored.
            onItemDelListener = object : RuleListAdapter.ItemDelListener {
                override fun onDelete(index: Int, id: String?) {
                    selectedIndex = index
                    deleteRule(id)
                }

                override fun onRuleClick(item: RuleItem?) {
                    if (item != null) openEditRule(item)
                }
            }
        }
    }
    private val apiManager: ApiSubscripeDataManager by lazy {
        ApiServiceFactory.create(this, ApiSubscripeDataManager::class.java)
    }

    /**
     * Set by a successful add, delete or editor/login result, and never cleared.
     */
    private var ruleChanged = false
    /**
     * Meaningful only between deleteRule and onDeleteResult; the size check there covers a list
     * that changed in between.
     */
    private var selectedIndex = 0
    /**
     * Assigned in initContentView; loadRules, loadTags and the delete path use it, so any of them
     * running before that assignment throws.
     */
    private lateinit var loadingBar: CustomLoadingBar
    private val tagList: ArrayList<TagItem> by lazy { arrayListOf() }

    /**
     * Registered as a field initializer, so registration happens while the activity is being
     * constructed, before it starts, as the result API requires; add, edit and login launches all
     * share it.
     */
    private val editLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleEditResult(result)
        }

    override fun createContentView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root
    /**
     * Only wires listeners and views; the first request is made separately in loadData4.
     */
    override fun initData3(savedInstanceState: Bundle?) {
        setStatusBarLightMode(true)
        initClickListeners()
        initContentView()
    }

    private fun initClickListeners() {
        binding.titleBarLayout.ivLeft.setOnThrottleClickListener { finish() }
        // The right title icon shows the rlRuleAdd overlay, and a tap anywhere on the overlay
        // hides it again.
        binding.titleBarLayout.ivRight.setOnThrottleClickListener { binding.rlRuleAdd.setVisible() }
        binding.rlRuleAdd.setOnThrottleClickListener { binding.rlRuleAdd.setGone() }
        // Top padding is the status bar height plus 44dp, e.g. a 72px status bar plus 44dp at
        // density 3 (132px) gives 204px; the right padding is 6dp.
        binding.rlRuleAdd.setPadding(
            0,
            BarUtils.getStatusBarHeight() + dpToPxInt(this, 44),
            dpToPxInt(this, 6),
            0
        )
        binding.txtAddRule.setOnThrottleClickListener { openAddRule() }
        binding.btnAddRule.setOnThrottleClickListener { openAddRule() }
        binding.notifyLoginText.setOnThrottleClickListener { openLogin() }
    }

    private fun initContentView() {
        binding.customLoadingBar.apply {
            setEmptyButtonVisibility(View.VISIBLE)
            setEmptyButtonText("添加规则")
            setEmptyButtonListener { openAddRule() }
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyTextViewText("无规则")
            // Both the retry button and pull-to-refresh rerun loadRules; load-more is disabled
            // because the whole list arrives in one request.
            setRetryButtonListener { loadRules() }
            loadingBar = this
        }
        binding.smartRefreshLayout.apply {
            setEnableLoadMore(false)
            setOnRefreshListener { loadRules() }
        }
        binding.recyclerView.apply {
            // setSlideBackEdgeOnly is set to false while a row is being slid and back to true when
            // the slide ends.
            setOnSlideVListener(object : SlideRecyclerView.OnSlideVListener {
                override fun onSlideStart(itemPosition: Int) {
                    setSlideBackEdgeOnly(false)
                }

                override fun onSlideMove(itemPosition: Int) {}
                override fun onSlideEnd(itemPosition: Int) {
                    setSlideBackEdgeOnly(true)
                }
            })
            isNestedScrollingEnabled = false
            setLayoutManager(LinearLayoutManager(activityContext))
            adapter = this@RuleListActivity.adapter
        }
        binding.llRuleHot.tagViewHot.apply {
            setShowFirstPadding(false)
            setInitMaxLines(3)
            // The tag view passes itself along so onTagSelected can redraw it after toggling.
            setOnTagSelectListener { _, tag, _ ->
                onTagSelected(this, tag)
            }
        }
    }
    /**
     * Clears only the first selected tag it finds, then redraws the whole tag cloud from tagList.
     */
    private fun clearTagSelection() {
        for (tag in tagList) {
            if (tag.isSelected) {
                tag.isSelected = false
                break
            }
        }
        val tagCloudLinkView = binding.llRuleHot.tagViewHot
        tagCloudLinkView.setTags(tagList)
        tagCloudLinkView.drawTags()
    }

    override fun finish() {
        // ruleChanged tells the caller whether any rule was added, deleted or edited while this
        // screen was open.
        if (ruleChanged) setResult(RESULT_OK)
        super.finish()
    }

    override fun onBackPressed() {
        // Back first closes the add overlay if it is showing; only a second press leaves the
        // screen.
        if (binding.rlRuleAdd.visibility == View.VISIBLE) {
            binding.rlRuleAdd.setGone()
        } else {
            super.onBackPressed()
        }
    }

    override fun loadData4() {
        loadRules()
    }

    /**
     * Rebuilds tagList from scratch, one TagItem per RuleCfg built from its id, condLabel,
     * condType and condVal in that order, so any earlier selection flags are lost.
     */
    private fun setTagsFromRules(rules: List<RuleCfg>) {
        val tagCloudLinkView = binding.llRuleHot.tagViewHot
        tagList.clear()
        for (rule in rules) {
            tagList.add(
                TagItem(
                    rule.id,
                    rule.condLabel,
                    rule.condType,
                    rule.condVal
                )
            )
        }
        tagCloudLinkView.setTags(tagList)
        tagCloudLinkView.drawTags()
    }

    /**
     * true shows the login prompt and hides the refreshable list; false does the reverse.
     */
    private fun setListVisible(visible: Boolean) {
        binding.notifyLoginLayout.visibility = if (visible) View.VISIBLE else View.GONE
        binding.refreshRecycler.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * Chooses between the list layout and the blank layout by whether ruleList is empty, then
     * requests hot tags with "page_list" or "page_blank" to match; the loading bar is hidden only
     * once that tag request finishes.
     */
    private fun updateEmptyState() {
        val hasRules = ruleList.isNotEmpty()
        binding.layoutHeader.visibility = View.VISIBLE

        // Both casts assume the parents are LinearLayouts; any other parent type throws
        // ClassCastException.
        val promptLp = binding.llRuleHot.root.layoutParams as LinearLayout.LayoutParams
        val tagLp = binding.llRuleHot.tagViewHot.layoutParams as LinearLayout.LayoutParams

        val tagType: String
        if (hasRules) {
            binding.smartRefreshLayout.setBackgroundColor(resources.getColor(R.color.dm_bg))
            binding.rlPromptLayout.visibility = View.GONE
            binding.llAddRuleBottom.visibility = View.VISIBLE
            binding.llRuleHot.txtTitle1.visibility = View.VISIBLE
            binding.llRuleHot.txtTitle2.text = "第一时间获取折扣推送，好价、低价不错过"
            binding.llRuleHot.tagViewHot.setTagLayoutBackgroundRes(R.color.dm_bg)
            binding.llRuleHot.tagViewHot.setTagTextBackgroundRes(R.drawable.shape_white_corner_5)
            promptLp.topMargin = dpToPxInt(this, 25)
            tagLp.topMargin = dpToPxInt(this, 25)
            tagType = "page_list"
        } else {
            binding.smartRefreshLayout.setBackgroundColor(resources.getColor(R.color.white))
            binding.rlPromptLayout.visibility = View.VISIBLE
            binding.llAddRuleBottom.visibility = View.GONE
            binding.llRuleHot.txtTitle1.visibility = View.GONE
            binding.llRuleHot.txtTitle2.text = "一键快速订阅热门关键词"
            binding.llRuleHot.tagViewHot.setTagLayoutBackgroundRes(R.color.white)
            binding.llRuleHot.tagViewHot.setTagTextBackgroundRes(R.drawable.shape_f9_corner_5)
            promptLp.topMargin = dpToPxInt(this, 90)
            tagLp.topMargin = dpToPxInt(this, 20)
            tagType = "page_blank"
        }
        loadTags(tagType)
    }

    private fun openAddRule() {
        val intent = Intent(this, EditRuleActivity::class.java).apply {
            action = EditRuleActivity.RuleActions.instance.getAddAction()
        }
        editLauncher.launch(intent)
    }

    /**
     * The editor receives its fields in a Bundle under "data"; category_name is added only when
     * the item has at least one category, e.g. categories A and B give "A B".
     */
    private fun openEditRule(item: RuleItem) {
        val intent = Intent(this, EditRuleActivity::class.java).apply {
            action = EditRuleActivity.RuleActions.instance.getEditAction()
            putExtra("data", Bundle().apply {
                putString("id", item.id)
                putString("key", item.keyword)
                putString("store_id", item.storeId)
                putString("store", item.storeName)
                putStringArrayList("category_ids", item.categoryIdList)
                item.categories?.takeIf { it.isNotEmpty() }?.let { categories ->
                    putString("category_name", joinCategoryNames(categories))
                }
            })
        }
        editLauncher.launch(intent)
    }

    /**
     * Login shares editLauncher, so a RESULT_OK from login also reloads the rules.
     */
    private fun openLogin() {
        editLauncher.launch(Intent(this, LoginActivity::class.java))
    }

    private fun handleEditResult(result: ActivityResult) {
        // Other result codes, such as a cancelled editor, leave the list as it is.
        if (result.resultCode == RESULT_OK) {
            ruleChanged = true
            setListVisible(false)
            loadRules()
        }
    }

    /**
     * The tag selection is cleared whatever the outcome; success reloads after a 500ms delay on
     * mainHandler, and failure shows errorMessage or a default text when it is null.
     */
    private fun onAddResult(success: Boolean, errorMessage: String?) {
        clearTagSelection()
        if (success) {
            ruleChanged = true
            mainHandler.postDelayed({ loadRules() }, 500)
        } else {
            ToastUtils.showStyledDefault(errorMessage ?: "创建失败")
        }
    }

    /**
     * errorCode 0 is success. After the row is removed, an empty list switches to the blank layout
     * through updateEmptyState, while a non-empty one just hides the loading bar.
     */
    private fun onDeleteResult(errorCode: Int) {
        if (errorCode == 0) {
            ToastUtils.showStyledDefault("删除成功")
            binding.recyclerView.closeMenu()
            if (selectedIndex < ruleList.size) {
                ruleList.removeAt(selectedIndex)
            }
            adapter.replaceData(ruleList)
            if (ruleList.isEmpty()) {
                updateEmptyState()
            } else {
                loadingBar.hide()
            }
        } else {
            ToastUtils.showStyledDefault("删除失败")
        }
    }

    /**
     * Closes any open slide menu before the request so that no stale row stays open over the new
     * data.
     */
    private fun loadRules() {
        loadingBar.showLoadingLayout()
        binding.recyclerView.closeMenu()
        apiManager.getUserSubCond().observe(
            this,
            RequestCallbackWrapperForJava(
                callback = object : RequestCallback<List<RuleItem>?>() {
                    // Success also hides the login prompt, replaces ruleList wholesale (a null
                    // list becomes empty) and scrolls back to the top.
                    override fun onSuccess(data: List<RuleItem>?) {
                        setListVisible(false)
                        binding.smartRefreshLayout.finishRefresh(100)
                        ruleList.clear()
                        data?.let { ruleList.addAll(it) }
                        adapter.replaceData(ruleList)
                        updateEmptyState()
                        binding.scrollView.scrollTo(0, 0)
                    }

                    // Code 1004 switches to the login prompt; any other error hides the header and
                    // sets loading state 2 when a network is available and 3 otherwise.
                    override fun onError(errorCode: Int, errorMessage: String): Boolean {
                        loadingBar.hide()
                        binding.smartRefreshLayout.finishRefresh(100)
                        if (1004 == errorCode) {
                            setListVisible(true)
                        } else {
                            binding.layoutHeader.visibility = View.GONE
                            val state = if (NetworkUtils.isNetworkAvailable(activityContext)) 2 else 3
                            loadingBar.setLoadingState(state)
                        }
                        return true
                    }
                })
        )
    }

    /**
     * Appends each name followed by a space, then deletes the last space, e.g. ["A","B"] gives "A
     * B " and then "A B"; an empty list skips the deletion and returns "".
     */
    private fun joinCategoryNames(categories: List<CategoryItem>): String {
        val builder = StringBuilder()
        for (category in categories) {
            builder.append(category.categoryName).append(" ")
        }
        if (builder.isNotEmpty()) {
            builder.deleteCharAt(builder.lastIndexOf(" "))
        }
        return builder.toString()
    }

    /**
     * Either outcome hides the loading bar; an empty or null result and any error both hide the
     * hot-tag block.
     */
    private fun loadTags(type: String) {
        apiManager.getUserSubCondCfg(type).observe(
            this,
            RequestCallbackWrapperForJava(callback = object : RequestCallback<List<RuleCfg?>?>() {
                override fun onSuccess(data: List<RuleCfg?>?) {
                    loadingBar.hide()
                    if (data.isNullOrEmpty()) {
                        hidePrompt()
                    } else {
                        binding.llRuleHot.root.visibility = View.VISIBLE
                        // Unchecked cast; it only drops the nullable element type of the list.
                        @Suppress("UNCHECKED_CAST")
                        setTagsFromRules(data as List<RuleCfg>)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String): Boolean {
                    loadingBar.hide()
                    hidePrompt()
                    return true
                }
            })
        )
    }

    private fun hidePrompt() {
        binding.llRuleHot.root.visibility = View.GONE
    }

    /**
     * Users who are not logged in are sent to login without the tag being toggled. Otherwise
     * exactly one of keyword, storeId or categoryIds is filled according to tag.type, and any
     * other type sends all three empty.
     */
    private fun onTagSelected(tagView: TagCloudLinkView, tag: TagItem) {
        if (!UserSession.isLoggedIn()) {
            openLogin()
            return
        }
        tag.isSelected = !tag.isSelected

        var keyword = ""
        var storeId = ""
        val categoryIds = arrayListOf<String>()
        when (tag.type) {
            "keyword" -> keyword = tag.text
            "store" -> storeId = tag.data
            "category" -> categoryIds.add(tag.data)
        }
        // The subscribe request is sent on every tap, whether the tap selects or deselects the
        // tag.
        submitSubscribe(keyword, storeId, categoryIds)

        // Copies the new flag onto the first tagList entry with the same text, then redraws from
        // tagList.
        for (item in tagList) {
            if (item.text == tag.text) {
                item.isSelected = tag.isSelected
                break
            }
        }
        tagView.setTags(tagList)
        tagView.drawTags()
    }

    private fun submitSubscribe(
        keyword: String,
        storeId: String,
        categoryIds: ArrayList<String>,
    ) {
        apiManager.addSubCond(keyword, storeId, categoryIds = categoryIds).observe(
            this,
            RequestCallbackWrapperForJava(ErrorHandler(ActivityHolder(this)), callback = object : RequestCallback<Any?>() {
                override fun onSuccess(data: Any?) {
                    onAddResult(true, "")
                }

                override fun onError(errorCode: Int, errorMessage: String): Boolean {
                    onAddResult(false, errorMessage)
                    return true
                }
            })
        )
    }

    /**
     * The id!! throws NullPointerException when the adapter passes a null id. Success marks
     * ruleChanged before onDeleteResult(0); on error the server's errorCode is passed on
     * unchanged.
     */
    private fun deleteRule(id: String?) {
        loadingBar.showLoadingLayout()
        apiManager.deleteSubCond(id!!).observe(
            this,
            RequestCallbackWrapperForJava(callback = object : RequestCallback<Any?>() {
                override fun onSuccess(data: Any?) {
                    ruleChanged = true
                    onDeleteResult(0)
                }

                override fun onError(errorCode: Int, errorMessage: String): Boolean {
                    loadingBar.hide()
                    onDeleteResult(errorCode)
                    return true
                }
            })
        )
    }
}
