/*
 * Shows a bottom dialog where the user types a keyword, sees suggestions and saves it as a
 * subscription rule. Three lists feed the screen: recommendKeywords becomes the tag chips,
 * ruleSuggestions comes from a random rule-config request, and searchSuggestions comes from a
 * per-keyword suggest request. Soft-keyboard state, stored in isOpen, picks the panel: tags while
 * the keyboard is closed, and the suggestion list while it is open. The rule list is shown while
 * the field is empty, the search list otherwise. Saving needs a logged-in user; on success the
 * dialog clears the field, closes and drops the matching tag.
 */
package com.draleren.expressnews.widget

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import callback.RequestCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.DialogSubscribeKeywordLayoutBinding
import com.belvonor.android.databinding.ItemRuleSuggestBinding
import com.belvonor.android.databinding.ViewSubscribeRecommendTagFlexItemBinding
import com.draleren.expressnews.kotlin.business.commonui.widget.BelvonorBaseBottomDialog
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ViewModelStoreOwnerProducer
import com.draleren.expressnews.kotlin.repository.net.utils.createDialogViewModelLazy
import com.draleren.expressnews.kotlin.utils.OnSoftInputChangedListener
import com.draleren.expressnews.kotlin.utils.hideSoftInput
import com.draleren.expressnews.kotlin.utils.listenSoftInput
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setMargin
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setTextOrEmpty
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.kotlin.utils.showSoftInput2
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.api.subscription.ApiSubscripeDataManager
import com.renvatec.model.others.Suggest
import com.renvatec.model.store.RuleCfg
import handler.ActivityHolder
import ka.ErrorHandler
import uk.co.com.belvonor.android.R

/**
 * 订阅关键词工具弹框
 *
 * @param fromPage 请求来源
 */
class SubscribeKeywordDialog(
    context: Context,
    private val fromPage: String,
    private val lifecycleOwner: LifecycleOwner
) : BelvonorBaseBottomDialog(context) {

    companion object

    private lateinit var binding: DialogSubscribeKeywordLayoutBinding

    /**
     * The ViewModel is scoped to the dialog's context, or to its base context when it is a
     * ContextThemeWrapper, so that context must be a ViewModelStoreOwner.
     */
    private val dataManager by createDialogViewModelLazy(
        ApiSubscripeDataManager::class,
        ViewModelStoreOwnerProducer(
            if (this.context is ContextThemeWrapper) {
                (this.context as ContextThemeWrapper).baseContext as ViewModelStoreOwner
            } else {
                this.context as ViewModelStoreOwner
            }
        ),
        null
    )

    /**
     * Tags are built from this list when initView runs, so it must be filled before then; later
     * additions show no chip, and removeRecommendTag is the only code here that shrinks both the
     * list and the chips.
     */
    var recommendKeywords: MutableList<Suggest> = ArrayList()
    private val ruleSuggestions = ArrayList<Suggest>()
    private val searchSuggestions = ArrayList<Suggest>()

    private val suggestionAdapter by lazy {
        object : BaseQuickAdapter<Suggest, DataBindingViewHolder>(R.layout.item_rule_suggest) {
            override fun convert(holder: DataBindingViewHolder, item: Suggest) {
                holder.getBinding<ItemRuleSuggestBinding?>()?.run {
                    tvKeyword.text = item.keyword
                    // Hides the divider under the last row only, so a three-item list shows
                    // dividers under rows 0 and 1.
                    if (holder.bindingAdapterPosition == data.size - 1) {
                        divider.setGone()
                    } else {
                        divider.setVisible()
                    }
                }
            }
        }
    }

    // 软键盘是否弹出
    private var isOpen = false

    override fun createContentView(): View {
        binding = DialogSubscribeKeywordLayoutBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * The dialog ignores back presses and outside touches, so ivClose and a successful save are
     * the only ways this code closes it. Rule suggestions are fetched silently here so they are
     * ready when the keyboard first opens.
     */
    override fun initView() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        loadRules(false)
        addRecommendTags()
        binding.ivClose.setOnThrottleClickListener {
            dismiss()
        }
        binding.inputLayout.setOnThrottleClickListener {
            binding.addKeyEdit.showSoftInput2(5)
        }
        // Starts with the cursor hidden and focus on the container, matching the closed-keyboard
        // state.
        setInputFocus(isInput = false)
        binding.addKeyEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Shows the cached list at once and then refreshes it from the network. Clearing
            // searchSuggestions on empty input keeps old results from coming back when the user
            // types again. Save is enabled only while the field has text.
            override fun afterTextChanged(editContent: Editable?) {
                if (isOpen) {
                    if (editContent.isNullOrEmpty()) {
                        searchSuggestions.clear()
                        showSuggestions(ruleSuggestions, true)
                    } else {
                        showSuggestions(searchSuggestions, false)
                    }
                } else {
                    showRecommendTags()
                }
                loadSuggestions(editContent?.toString())
                binding.tvSave.isEnabled = !(editContent.isNullOrEmpty())
            }
        })
        // Refresh fetches a new random rule set and shows it as soon as it arrives.
        binding.suggestionLayout.llSuggestTitle.tvRefresh.setOnThrottleClickListener {
            loadRules(isShowAfter = true)
        }
        binding.suggestionLayout.recyclerView.layoutManager = LinearLayoutManager(hostContext)
        // Choosing a suggestion fills the field with the cursor at the end and closes the
        // keyboard. The text change also fires the watcher, which starts a suggest request for
        // that keyword.
        suggestionAdapter.setOnItemClickListener { _, _, position ->
            val suggest = suggestionAdapter.data[position]
            binding.addKeyEdit.setTextOrEmpty(suggest.keyword)
            binding.addKeyEdit.setSelection(suggest.keyword?.length ?: 0)
            binding.addKeyEdit.hideSoftInput()
        }
        binding.suggestionLayout.recyclerView.adapter = suggestionAdapter
        binding.tvSave.setOnThrottleClickListener {
            val addContent = binding.addKeyEdit.text
            // Save is re-disabled if the field emptied without the watcher catching it.
            if (addContent.isNullOrEmpty()) {
                binding.tvSave.isEnabled = false
                ToastUtils.showStyled("请输入订阅关键词")
            } else {
                // A logged-out user is sent to login and the typed keyword stays in the field for
                // a later retry.
                if (!UserSession.isLoggedIn()) {
                    val loginIntent = Intent(hostContext, LoginActivity::class.java)
                    hostContext.startActivity(loginIntent)
                } else {
                    saveRule(addContent.toString())
                }
            }
        }
    }

    /**
     * isShowAfter is false for the silent preload in initView and true for the refresh button,
     * which swaps the visible list.
     */
    private fun loadRules(isShowAfter: Boolean) {
        dataManager.getSubCondCfgRandom().observe(
            lifecycleOwner,
            RequestCallbackWrapperForJava(null, null, object : RequestCallback<ArrayList<RuleCfg>>() {
                override fun onError(code: Int, message: String): Boolean {
                    return true
                }

                override fun onSuccess(result: ArrayList<RuleCfg>?) {
                    updateRuleSuggestions(result)
                    if (isShowAfter) {
                        showSuggestions(ruleSuggestions, true)
                    }
                }
            })
        )
    }

    /**
     * Empty input sends no request, so searchSuggestions keeps whatever the watcher left, which is
     * cleared for empty text.
     */
    private fun loadSuggestions(keyword: String?) {
        if (keyword.isNullOrEmpty()) return
        dataManager.getSuggest(keyword).observe(
            lifecycleOwner,
            RequestCallbackWrapperForJava(callback = object : RequestCallback<ArrayList<Suggest>>() {
                override fun onError(code: Int, message: String): Boolean {
                    return true
                }

                override fun onSuccess(result: ArrayList<Suggest>?) {
                    // Drops a stale response: if the user typed "ab" and then "abc", the reply for
                    // "ab" no longer matches the field and is ignored.
                    if (binding.addKeyEdit.text?.toString() != keyword) return
                    searchSuggestions.clear()
                    result?.run {
                        if (isNotEmpty()) {
                            // Ten results give the first seven; five results are kept as they are.
                            if (result.size > 7) {
                                // 最多取 7 个展示
                                searchSuggestions.addAll(result.subList(0, 7))
                            } else {
                                searchSuggestions.addAll(result)
                            }
                        }
                    }
                    // Picks the panel again after the reply, because the keyboard or the text may
                    // have changed while the request ran.
                    if (isOpen) {
                        if (binding.addKeyEdit.text.isNullOrEmpty()) {
                            showSuggestions(ruleSuggestions, true)
                        } else {
                            showSuggestions(searchSuggestions, false)
                        }
                    } else {
                        showRecommendTags()
                    }
                }
            })
        )
    }

    private fun showRecommendTags() {
        binding.llRecommendTag.setVisible()
        binding.suggestionLayout.root.setGone()
    }

    /**
     * hasTitle shows the title row, which holds the refresh button, only for the rule list; the
     * adapter takes the list passed in.
     */
    private fun showSuggestions(suggestions: MutableList<Suggest>, hasTitle: Boolean) {
        binding.llRecommendTag.setGone()
        binding.suggestionLayout.root.setVisible()
        if (hasTitle) {
            binding.suggestionLayout.llSuggestTitle.root.setVisible()
        } else {
            binding.suggestionLayout.llSuggestTitle.root.setGone()
        }
        suggestionAdapter.setNewData(suggestions)
    }

    /**
     * Moves focus between the edit field and its container. When the keyboard is closed the cursor
     * is hidden and the container shows as unselected.
     */
    private fun setInputFocus(isInput: Boolean) {
        if (isInput) {
            binding.inputLayout.isSelected = true
            binding.inputLayout.clearFocus()
            binding.addKeyEdit.isCursorVisible = true
            binding.addKeyEdit.requestFocus()
        } else {
            binding.addKeyEdit.isCursorVisible = false
            binding.addKeyEdit.clearFocus()
            binding.inputLayout.isSelected = false
            binding.inputLayout.requestFocus()
        }
    }

    /**
     * Called from the soft-input listener; isOpen decides both the focus state and which panel the
     * text watcher and suggest replies will show.
     */
    private fun updateUi(isOpen: Boolean) {
        logDebug("updateUI: isOpen = $isOpen")
        this.isOpen = isOpen
        if (isOpen) {
            setInputFocus(true)
            if (binding.addKeyEdit.text.isNullOrEmpty()) {
                showSuggestions(ruleSuggestions, true)
            } else {
                showSuggestions(searchSuggestions, false)
            }
        } else {
            setInputFocus(false)
            showRecommendTags()
        }
    }

    /**
     * No listener is registered unless the host is a FragmentActivity and the dialog has an
     * android.R.id.content view; without it isOpen stays false and only tags are shown.
     */
    private fun addKeyboardListener() {
        if (hostContext !is FragmentActivity) return
        val contentView = findViewById<ViewGroup>(android.R.id.content)
        if (contentView != null) {
            (hostContext as FragmentActivity).listenSoftInput(contentView, object : OnSoftInputChangedListener {
                override fun onSoftInputChanged(height: Boolean, keyboard: Int) {
                    updateUi(height)
                }
            })
        }
    }

    /**
     * isOpen is reset before the keyboard hides, so any text change during teardown leads to
     * showRecommendTags and not the suggestion list.
     */
    override fun dismiss() {
        isOpen = false
        binding.addKeyEdit.hideSoftInput()
        super.dismiss()
    }

    /**
     * The keyboard listener is attached before the dialog is shown, so the first keyboard change
     * is seen.
     */
    override fun show() {
        addKeyboardListener()
        super.show()
    }

    /**
     * Each Suggest is stored in its chip's tag so the click handler can read it back. A chip click
     * fills the field and moves the cursor to the end, but the keyboard stays as it is. Chips are
     * 32dp tall with a 5dp margin.
     */
    private fun addRecommendTags() {
        binding.tagContainer.removeAllViews()
        recommendKeywords.forEach {
            val recItemBinding: ViewSubscribeRecommendTagFlexItemBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.view_subscribe_recommend_tag_flex_item,
                null,
                false
            )
            recItemBinding.tvName.tag = it
            recItemBinding.tvName.text = it.keyword
            recItemBinding.tvName.setOnThrottleClickListener { view ->
                val suggest: Suggest = view.tag as Suggest
                binding.addKeyEdit.setTextOrEmpty(suggest.keyword)
                binding.addKeyEdit.setSelection(suggest.keyword?.length ?: 0)
            }
            val childView = recItemBinding.root
            val flexLayoutParam = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                binding.tagContainer.viewDpToPx(32f)
            ).apply {
                setMargin(margin = binding.tagContainer.viewDpToPx(5f))
            }
            binding.tagContainer.addView(childView, flexLayoutParam)
        }
    }

    /**
     * Keeps at most six entries; the return inside the inline forEach exits the whole method, so
     * ten configs give six suggestions and null gives an empty list.
     */
    fun updateRuleSuggestions(suggests: ArrayList<RuleCfg>?) {
        ruleSuggestions.clear()
        suggests?.forEach {
            ruleSuggestions.add(Suggest(it.condVal, it.condType))
            if (ruleSuggestions.size >= 6) {
                return
            }
        }
    }

    /**
     * The request sends an empty second argument and an empty list. The ErrorHandler passed as
     * loadingView is tied to the host context.
     */
    private fun saveRule(keyword: String) {
        binding.addKeyEdit.hideSoftInput()
        dataManager.addSubCond(keyword, "", fromPage, ArrayList()).observe(
            lifecycleOwner,
            RequestCallbackWrapperForJava(
                loadingView = ErrorHandler(ActivityHolder(hostContext)),
                callback = object : RequestCallback<Any>() {
                    override fun onSuccess(result: Any?) {
                        ToastUtils.showStyled("订阅规则保存成功")
                        // The field is cleared before dismiss, while isOpen can still be true, so
                        // the watcher may briefly show the rule list; the empty text starts no
                        // suggest request.
                        binding.addKeyEdit.setTextOrEmpty("")
                        dismiss()
                        removeRecommendTag(keyword)
                    }
                }
            )
        )
    }

    /**
     * Removes only the first model whose keyword matches, and stops at once because removing
     * during a for-each and then iterating on would throw ConcurrentModificationException.
     */
    private fun removeRecommendTag(keyword: String) {
        for (suggest in recommendKeywords) {
            if (suggest.keyword == keyword) {
                recommendKeywords.remove(suggest)
                break
            }
        }
        // Finds the first direct child that is a TextView showing the keyword; a child of any
        // other view type never matches, and in that case nothing is removed.
        var remove = -1
        binding.tagContainer.children.forEachIndexed { index, view ->
            if (remove < 0 && view is TextView && view.text == keyword) {
                remove = index
            }
        }
        if (remove >= 0) {
            binding.tagContainer.removeViewAt(remove)
        }
    }
}
