/*
 * Drives a disclosure search screen. An edit box in the title bar feeds every text change into
 * performSearch, which forwards it to the hosted SearchDisclosureFragment, and submitted searches
 * also go through submitKeyword. The fragment calls back through the SearchInputListener methods
 * to put a chosen keyword into the box or to show and hide the keyboard. The keyword and
 * autoSearch fields are shared by these callbacks and the TextWatcher, which uses them to decide
 * whether a text change is a submission or just typing. initView runs from onCreate after the
 * layout is set, and it must finish before any callback touches mEditKeyword.
 */
package com.draleren.expressnews.shoppingguide.disclosure

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.belvonor.android.databinding.ActivitySearchDisclosureBinding
import com.mb.library.ui.slideback.SlideBackAppCompatActivity
import com.mb.library.utils.KeyboardUtils
import qc.SearchInputListener
import uk.co.com.belvonor.android.R

/*
*   统一搜索，爆料搜索
* */
class SearchDisclosureActivity : SlideBackAppCompatActivity(), SearchInputListener {

    private lateinit var mBinding: ActivitySearchDisclosureBinding
    private lateinit var mSearchFragment: SearchDisclosureFragment
    private lateinit var mEditKeyword: EditText
    /**
     * Text set from outside, either by a selection or by the "key" extra, just before it is
     * written into the box; afterTextChanged spots the match, treats it as a submission and resets
     * this to an empty string.
     */
    private var keyword: String? = null
    /**
     * Text of the previous performSearch call, used only to compute the onlyLocal flag.
     */
    private var lastKeyword: String? = null

    /**
     * True while the box holds typed text that has not been submitted, and false after a
     * submission, so the next tap on the box re-sends the text.
     */
    private var autoSearch: Boolean = true

    /**
     * A delayedAuto of false marks a submission, and non-empty text is then first passed to
     * submitKeyword. onlyLocal is true only when the text differs from the previous call: "a" then
     * "ab" gives true, and "ab" again gives false.
     */
    private fun performSearch(keyword: String, delayedAuto: Boolean) {
        if (!delayedAuto && !TextUtils.isEmpty(keyword)) {
            applyKeywordToFragment(keyword)
        }
        var onlyLocal: Boolean = false
        if (!TextUtils.equals(lastKeyword, keyword)) {
            lastKeyword = keyword
            onlyLocal = true
        }

        mSearchFragment.onKeywordChanged(keyword, delayedAuto, onlyLocal)
    }

    private fun applyKeywordToFragment(keyword: String) {
        mSearchFragment.submitKeyword(keyword)
    }

    override fun onKeywordSelected(text: String, autoSearch: Boolean) {
        this.keyword = text
        this.autoSearch = autoSearch
        // setText runs afterTextChanged straight away, which sees keyword equal to the new text
        // and submits it, so the autoSearch value stored above is overwritten with false there.
        mEditKeyword.setText(text)
        Selection.setSelection(mEditKeyword.text, mEditKeyword.text.length)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mBinding = ActivitySearchDisclosureBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        initView()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A non-empty "key" extra follows the same path as onKeywordSelected and is submitted; an
        // empty one only makes the box focusable again.
        val title = intent.getStringExtra("key")
        val isEmpty = TextUtils.isEmpty(title)
        if (!isEmpty) {
            autoSearch = false
            keyword = title
            mEditKeyword.setText(title)
            Selection.setSelection(mEditKeyword.text, mEditKeyword.text.length)
        } else {
            mEditKeyword.isFocusable = true
            mEditKeyword.isFocusableInTouchMode = true
        }
        mEditKeyword.requestFocus()
        setIntent(intent)
    }

    override fun toggleSoftInput(state: Int) {
        // Any positive state shows the keyboard and marks the text as being edited again; zero or
        // below hides both the cursor and the keyboard.
        if (state > 0) {
            KeyboardUtils.showKeyboard(mEditKeyword)
            this.autoSearch = true
        } else {
            mEditKeyword.isCursorVisible = false
            KeyboardUtils.hideKeyboard(mEditKeyword)
        }
    }

    override fun initView() {
        mBinding.layoutSearchTitle.btnClear.setOnClickListener { v ->
            mEditKeyword.setText("")
            mEditKeyword.isCursorVisible = true
            mEditKeyword.isFocusable = true
            mEditKeyword.requestFocus()
            toggleSoftInput(1)
        }
        findViewById<View>(R.id.btn_cancel)?.setOnClickListener { v -> finish() }
        // The cast throws if the layout holds no SearchDisclosureFragment under this id.
        mSearchFragment = supportFragmentManager.findFragmentById(R.id.search_fragment) as SearchDisclosureFragment

        val editKeyword = mBinding.layoutSearchTitle.editSearchKeyWord
        editKeyword.hint = "搜索爆料"
        editKeyword.setOnClickListener { v ->
            editKeyword.isFocusable = true
            editKeyword.requestFocus()
            editKeyword.isCursorVisible = true
            // Tapping the box after a submission re-sends its text with delayedAuto true, so the
            // fragment gets no new submitKeyword; the unchanged text gives onlyLocal false.
            val isSearch = !autoSearch
            autoSearch = true
            if (isSearch && !TextUtils.isEmpty(editKeyword.text)) {
                performSearch(editKeyword.text.toString(), true)
            }
        }
        editKeyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        editKeyword.setOnEditorActionListener { v, id, event ->
            if (id == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                val keyword = editKeyword.text.toString()

                autoSearch = false
                performSearch(keyword, false)
                if (!TextUtils.isEmpty(keyword)) {
                    KeyboardUtils.hideKeyboard(editKeyword)
                    editKeyword.isCursorVisible = false
                }
            }
            // Returning false leaves the event unconsumed, so the default editor handling still
            // runs.
            false
        }
        editKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                mBinding.layoutSearchTitle.btnClear.visibility = if (s.length == 0) View.GONE else View.VISIBLE
                // Matching text pushed in from outside is submitted once, and clearing keyword
                // stops later edits to the same text from matching.
                if (!TextUtils.isEmpty(keyword) && TextUtils.equals(keyword, s)) {
                    autoSearch = false
                    keyword = ""
                } else if (s.length > 0) {
                    autoSearch = true
                }
                performSearch(s.toString(), autoSearch)

            }
        })
        editKeyword.isFocusable = true
        editKeyword.isFocusableInTouchMode = true

        editKeyword.requestFocus()
        // The field is assigned last, so callbacks that use mEditKeyword are only valid after
        // initView returns.
        this.mEditKeyword = editKeyword
    }


}
