/*
 * Lets the user pick one store for a push rule from a searchable list loaded from the
 * store-subscription endpoint. initData3 wires the views and builds the adapter over
 * filteredStores; loadData4 shows the loading bar and requests the stores. On success, showStores
 * fills allStores with a leading "全部" row and copies it into filteredStores. Each change to the
 * search text runs filterStores, which refills that same list in place and hands it to the
 * adapter. Picking a row returns its name and id; finish always hides the keyboard, and
 * toggleProgress shows or hides it.
 */
package com.draleren.expressnews.push.rule

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvonor.android.databinding.DialogSelectStoreBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.KeyboardUtils
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.renvatec.api.subscription.ApiSubscripeDataManager
import com.renvatec.model.store.RuleStore
import network.NetworkUtils
import callback.RequestCallback
import listener.ItemClickListener
import uk.co.com.belvonor.android.R
import java.util.Locale

/**
 * Picks a single store for a push rule.
 * Starting intent extra "store_id": the current selection; empty or null marks the "全部" row.
 * On pick, finishes with RESULT_OK and the store's "name" and "id" extras.
 */
class SelectStoreListActivity : BaseKtActivity() {

    companion object

    private val bindingLazy = lazy {
        DataBindingUtil.inflate<DialogSelectStoreBinding>(
            layoutInflater,
            R.layout.dialog_select_store,
            null,
            false
        )
    }

    private val binding get() = bindingLazy.value as DialogSelectStoreBinding

    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var storeListAdapter: StoreListAdapter

    /**
     * Passed to the adapter once at construction, so the selected marker follows the id the
     * activity was started with.
     */
    private var storeId: String? = null

    /**
     * Holds every loaded store plus the "全部" row; filteredStores is the list instance the adapter
     * was built with and is refilled in place.
     */
    private val allStores = ArrayList<RuleStore>()
    private var filteredStores: ArrayList<RuleStore> = ArrayList()

    override fun initData3(savedInstanceState: Bundle?) {
        // Opens the keyboard with the window, and pans the content rather than resizing it, so the
        // focused search field is ready to type into.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        storeId = intent.getStringExtra("store_id")

        with(binding) {
            topGap.setOnThrottleClickListener { finish() }
            imgClose.setOnThrottleClickListener { finish() }

            loadingBar = customLoadingBar
            customLoadingBar.setEmptyButtonVisibility(View.GONE)
            customLoadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
            customLoadingBar.setEmptyTextViewText("无数据")
            customLoadingBar.setRetryButtonListener { loadData4() }

            storeListAdapter = StoreListAdapter(storeId, filteredStores).apply {
                mOnItemClickListener = object : ItemClickListener {
                    // The adapter passes the bound RuleStore as o; its name and id go back as the
                    // "name" and "id" extras.
                    override fun onItemClick(position: Int, o: Any) {
                        val intent = Intent()
                        val store = o as RuleStore
                        intent.putExtra("name", store.name)
                        intent.putExtra("id", store.id)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            }
            recyclerView.layoutManager = LinearLayoutManager(this@SelectStoreListActivity)
            recyclerView.adapter = storeListAdapter

            recyclerView.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Any vertical scroll, in either direction, hides the keyboard.
                    if (dy != 0) {
                        toggleProgress(0)
                    }
                }
            })

            searchClose.setOnThrottleClickListener {
                // Clearing the text fires afterTextChanged, which restores the full list, and then
                // the keyboard is reopened.
                binding.searchInput.setText("")
                toggleProgress(1)
            }

            searchInput.requestFocus()
            searchInput.isCursorVisible = true
            searchInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The clear button is shown only while the field has text.
                    if (s == null || s.isEmpty()) {
                        binding.searchClose.visibility = View.GONE
                    } else {
                        binding.searchClose.visibility = View.VISIBLE
                    }
                    filterStores(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            searchInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Done, or an Enter key-down, only hides the keyboard and consumes the event,
                    // because filtering already ran as the text changed; other actions return
                    // false for default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
                    ) {
                        toggleProgress(0)
                        return true
                    }
                    return false
                }
            })

            toggleProgress(1)
        }
        setSlideBackEdgeOnly(false)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Every exit goes through here, including the close buttons and a row pick, so the keyboard is
     * hidden before the activity closes.
     */
    override fun finish() {
        toggleProgress(0)
        KeyboardUtils.hideKeyboard(this.applicationContext)
        super.finish()
    }

    /**
     * Also the retry action of the loading bar, so a failed or empty load can be started again.
     */
    override fun loadData4() {
        loadingBar.showLoadingLayout()
        getStores()
    }

    /**
     * The result is observed with this activity as the owner; both callbacks hide the loading bar
     * before changing its state.
     */
    private fun getStores() {
        ApiServiceFactory.create(this, ApiSubscripeDataManager::class.java)
            .getStoreSubscription()
            .observe(this, RequestCallbackWrapperForJava(
                callback = object : RequestCallback<ArrayList<RuleStore>>() {
                    override fun onSuccess(storeList: ArrayList<RuleStore>?) {
                        loadingBar.hide()
                        // A null or empty list sets loading state 2 when the network is available,
                        // otherwise 3; onFailure uses the same choice.
                        if (storeList.isNullOrEmpty()) {
                            loadingBar.setLoadingState(
                                if (NetworkUtils.isNetworkAvailable(activityContext)) 2 else 3
                            )
                        } else {
                            showStores(storeList)
                        }
                    }

                    override fun onFailure(code: Int, errorMessage: String): Boolean {
                        loadingBar.hide()
                        loadingBar.setLoadingState(
                            if (NetworkUtils.isNetworkAvailable(activityContext)) 2 else 3
                        )
                        return true
                    }
                }
            ))
    }

    /**
     * Reached only with a non-empty list, so reading index 0 is in range. Example: [all, A]
     * becomes [全部, A] with the first store renamed in place, while [A, B] becomes [全部, A, B] with
     * an added store whose id is empty.
     */
    private fun showStores(storeList: ArrayList<RuleStore>) {
        allStores.clear()
        val first = storeList[0]
        if (first.name == "all") {
            first.name = "全部"
        } else {
            val allOption = RuleStore("", "全部")
            allStores.add(allOption)
        }
        allStores.addAll(storeList)

        // Resets to the full list; a keyword already typed is not applied again until the text
        // changes.
        filteredStores.clear()
        filteredStores.addAll(allStores)
        storeListAdapter.replaceData(filteredStores)
    }

    /**
     * Case-insensitive substring match after trimming characters at or below a space from both
     * ends of both strings; for example, " Sh " matches "shop". An empty keyword restores every
     * store.
     */
    private fun filterStores(keyword: String) {
        filteredStores.clear()
        if (TextUtils.isEmpty(keyword)) {
            filteredStores.addAll(allStores)
        } else if (allStores.isNullOrEmpty()) {
            return
        } else {
            for (store in allStores) {
                if (store.name.trim { it <= ' ' }.lowercase(Locale.ROOT)
                        .contains(keyword.trim { it <= ' ' }.lowercase(Locale.ROOT))
                ) {
                    filteredStores.add(store)
                }
            }
        }
        storeListAdapter.replaceData(filteredStores)
    }

    /**
     * A positive status shows the keyboard for the search field; zero or less hides it.
     */
    private fun toggleProgress(status: Int) {
        if (status > 0) {
            KeyboardUtils.showKeyboard(binding.searchInput)
        } else {
            KeyboardUtils.hideKeyboard(binding.searchInput, false)
        }
    }
}
