/*
 * Runs a user-only search screen in which every change to the search field sends the field's full
 * text to one SearchOnlyUserFragment held in flContainer. initData3 must call initViews before
 * applyIntentKeyword, so that the text watcher is registered and the fragment is attached by the
 * time the intent's "key" extra is written into the field and triggers the first search. Because
 * results follow each edit, the Enter and Search keys only dismiss the keyboard or prompt for
 * input. Analytics are sent when the field is clicked and, for logged-in users, on each resume.
 */
package com.draleren.expressnews.kotlin.business.search

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import com.belvonor.android.databinding.ActivitySearchCommonContainerLayoutBinding
import com.mb.library.utils.KeyboardUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.search.fragment.SearchOnlyUserFragment
import com.draleren.expressnews.kotlin.utils.OnSoftInputChangedListener
import com.draleren.expressnews.kotlin.utils.hasStatusBar
import com.draleren.expressnews.kotlin.utils.hideSoftInput
import com.draleren.expressnews.kotlin.utils.listenSoftInput
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.kotlin.utils.showSoftInput2
import com.draleren.expressnews.utils.ToastUtils
import login.LoginChecker
import uk.co.com.belvonor.android.R

class SearchOnlyUserActivity : BaseKtActivity() {

    /**
     * Inflated with no parent; createContentView hands its root to the base class, so the first
     * access to editText or createContentView creates it.
     */
    private val binding: ActivitySearchCommonContainerLayoutBinding by lazy {
        DataBindingUtil.inflate<ActivitySearchCommonContainerLayoutBinding>(
            layoutInflater,R.layout.activity_search_common_container_layout,null,false)
    }
    /**
     * One fragment instance for the activity's life, taken from the fragment manager when it was
     * restored, otherwise attached once in initViews; searchUsers forwards to it.
     */
    private val searchFragment: SearchOnlyUserFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.flContainer) as? SearchOnlyUserFragment
            ?: SearchOnlyUserFragment()
    }

    private val editText:EditText by lazy {
        binding.searchTitle.editSearchKeyWord
    }

    /**
     * setText("") fires afterTextChanged, which hides the clear button and sends an empty query to
     * the fragment before setSearchFocus(1) shows the keyboard.
     */
    private fun resetSearchInput() {
        editText.setText("")
        editText.setCursorVisible(true)
        editText.setFocusable(true)
        editText.requestFocus()
        setSearchFocus(1)
    }

    private fun searchUsers(content:String) {
        searchFragment.search(content)
    }

    /**
     * Setting the text fires the text watcher, so the keyword is searched at once; the selection
     * is then moved to the end so the cursor follows the restored text.
     */
    private fun applyIntentKeyword() {
        intent?.let {
            val keyword = it.getStringExtra("key")
            editText.setText(keyword)
            Selection.setSelection(editText.text, editText.text.length)
            editText.setCursorVisible(true)
            editText.setFocusable(true)
            editText.setFocusableInTouchMode(true)
            editText.requestFocus()
        }
    }

    private fun initViews() {
        if (hasStatusBar(this)) {
            setStatusBarLightMode(true)
        }

        editText.hint = "搜索用户"

        binding.searchTitle.btnClear.setOnThrottleClickListener {
            resetSearchInput()
        }

        binding.searchTitle.btnCancel.setOnThrottleClickListener {
            finish()
        }

        // Listens on the window content root; the liveness check stops view changes after finish,
        // and closing the keyboard leaves the cursor as it is.
        listenSoftInput(findViewById<ViewGroup>(android.R.id.content)!!,object : OnSoftInputChangedListener{
            override fun onSoftInputChanged(isOpen: Boolean, height: Int) {
                logDebug("SearchIndexV2Activity.onVisibilityChanged: isOpen = $isOpen")
                if (!isDestroyed && !isFinishing) {
                    if (isOpen) {
                        editText.setCursorVisible(true)
                    }
                }
            }

        })

        // Each tap restores cursor and focus, which may have been cleared by setSearchFocus with a
        // non-positive value, and logs a click event.
        editText.setOnThrottleClickListener {
            editText.setCursorVisible(true)
            editText.setFocusable(true)
            editText.requestFocus()
            AnalyticsEvent().apply {
                source = "dm"
                target = "user"
            }.let {
                GaTracker.logAndSend(
                    "dm-user-click",
                    "click-dm-user-usersearch-input",
                    EventLabelBuilder.build("usersearch"),
                    it
                )
            }
        }

        editText.setOnKeyListener { v, keyCode, event -> onSearchKey(v, keyCode, event) }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

            // Runs for programmatic setText as well as typing, so every change, including clearing
            // to empty, triggers a search with no delay.
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) {
                    binding.searchTitle.btnClear.setGone()
                } else {
                    binding.searchTitle.btnClear.setVisible()
                }
                searchUsers(s.toString())
            }
        })

        binding.dividerLine.setGone()

        // Adds the fragment only when it was not restored by the fragment manager; commitNow
        // attaches it synchronously so the search called from applyIntentKeyword reaches an
        // attached fragment.
        supportFragmentManager.beginTransaction().run {
            if (!searchFragment.isAdded) add(R.id.flContainer, searchFragment)
            commitNow()
        }
    }

    /**
     * Consumes Enter and Search so the field does not act on them: empty text shows a prompt
     * toast, and non-empty text only hides the keyboard because results are already current. All
     * other keys return false and get default handling.
     */
    private fun onSearchKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
            if (editText.text.isNullOrEmpty()) {
                ToastUtils.showStyledDefault("请先输入搜索词")
                return true
            } else {
                editText.hideSoftInput()
                return true
            }
        }
        return false
    }

    /**
     * Order matters: views and fragment first, then the intent keyword that starts the first
     * search.
     */
    override fun initData3(bundle : Bundle?) {
        initViews()
        applyIntentKeyword()
        setSlideBackEdgeOnly(true)
    }

    /**
     * Nothing to preload; data loading is driven entirely by text changes.
     */
    override fun loadData4() = Unit

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        return binding.root
    }

    /**
     * setIntent is required because applyIntentKeyword reads getIntent(); without it the old
     * keyword would be applied again.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        applyIntentKeyword()
    }

    override fun onResume() {
        super.onResume()
        // The if governs the whole apply/let chain, so no screen view is sent for logged-out
        // users.
        if (LoginChecker.isLoggedIn())
        AnalyticsEvent().apply {
            source = "dm"
            target = "user"
        }.let {
            GaTracker.sendScreenView(
                "dm-search-user", it)
        }
    }

    /**
     * Any positive value shows the keyboard; zero or negative hides the cursor and the keyboard.
     */
    fun setSearchFocus(focus:Int) {
        if ( focus > 0 ){
            editText.showSoftInput2(0)
        } else {
            editText.setCursorVisible(false)
            KeyboardUtils.setKeyboardVisible(this, false, false)
        }
    }
}
