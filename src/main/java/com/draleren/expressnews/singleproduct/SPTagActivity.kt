/*
 * Shows a product list for one category inside SPListFragment and lets the user sort it from a
 * popup. For the "Recommend" and "Good" categories it also offers a right-side drawer of filters:
 * hot tags, brands, stores, a price range and a deal-only switch. Every filter choice is written
 * into the single mutable filterCache, and each change ends in reloadList, which shows the loading
 * dialog and pushes filterCache to the fragment before refreshing it. The fragment answers over
 * RxBus with CountEvent and VisibilityEvent. Only events carrying this screen's requestId are
 * used, to fill in counts and close the dialog. Typed prices are applied only when the keyboard
 * closes, which is detected through window insets on API 30+ or a KeyboardPopup on older versions.
 */
package com.draleren.expressnews.singleproduct

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import com.belvonor.android.databinding.ActivitySpContentListBinding
import com.mb.library.ui.widget.LoadingDialog
import com.mb.library.utils.KeyboardUtils
import com.mb.library.utils.SharedDataStore
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.comment.KeyboardPopup
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.draleren.expressnews.kotlin.utils.DecimalInputFilters
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.more.set.AppPrefs
import com.draleren.expressnews.singleproduct.adapter.ResultCallback
import com.draleren.expressnews.singleproduct.dialog.SortPopup
import com.draleren.expressnews.utils.toast
import tag.TagItem
import com.ns.developer.tagview.widget.TagCloudLinkView
import com.renvatec.api.sku.ApiSpDataManagerKt
import app.deal.model.SearchRequest as SPCategoryResultFilterCache
import io.reactivex.rxjava3.disposables.Disposable
import app.format.NumberFormatUtils
import callback.RequestCallback
import bus.RxBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import spevents.CountEvent
import spevents.VisibilityEvent
import dd.HotBrand
import model.SortOption
import app.deal.model.HotRankings
import uk.co.com.belvonor.android.R
import java.math.BigDecimal

class SPTagActivity : BaseKtActivity() {

    // Identifies the bus events posted by this screen's list fragment
    private val requestId = hashCode()
    /**
     * Created lazily on first use, which is the hot-tag request in loadData4.
     */
    private val apiManager: ApiSpDataManagerKt by lazy { ApiServiceFactory.create(this, ApiSpDataManagerKt::class.java) }
    /**
     * Set from the "mCategoryId" extra and empty otherwise; it decides page and list types,
     * analytics names, the default sort and which filter views are visible.
     */
    private var categoryId = ""
    private var pageName = ""
    /**
     * Taken from the "ids" extra and passed unchanged to the hot-tag request, the list fragment
     * and each selection screen as "mIds".
     */
    private var ids = ""
    private var spId = ""
    private var prePage: String? = null
    private var recommendationTag = ""
    /**
     * Defaults used when categoryId matches none of the cases in readIntentExtras; both are handed
     * to the fragment in loadData4.
     */
    private var pageType = "spcategory"
    private var listType = "list"
    /**
     * "hot" by default, "mult" for TagRecommend, and "price" whenever the popup picks "asc" or
     * "desc", in which case sortOrder carries the direction.
     */
    private var sortKey = "hot"
    private var sortOrder = ""
    /**
     * The one filter state shared by the drawer, the selection screens and the fragment; the
     * selection screens' results replace it as a whole rather than merging into it.
     */
    private var filterCache = SPCategoryResultFilterCache()
    /**
     * Raw hot lists from the server, kept so the tag clouds can be rebuilt and the selection
     * screens can be fed through SharedDataStore.
     */
    private var hotTags = ArrayList<HotBrand>()
    private var hotBrands = ArrayList<HotBrand>()
    private var hotStores = ArrayList<HotBrand>()
    /**
     * TagItem lists that are actually drawn in the three clouds; their isSelected flags mirror the
     * ids held in filterCache.
     */
    private var selectedTags = ArrayList<TagItem>()
    private var selectedStores = ArrayList<TagItem>()
    private var selectedBrands = ArrayList<TagItem>()
    /**
     * Null until loadData4 runs; the sort callback dereferences it with !!, so sorting relies on
     * loadData4 having run first.
     */
    private var listFragment: SPListFragment? = null
    private var disposable: Disposable? = null
    private lateinit var progressDialog: LoadingDialog
    /**
     * Built lazily, and its constructor reads categoryId, so the first access must come after
     * readIntentExtras; the third argument is true only for TagRecommend.
     */
    private val filterDialog: SortPopup by lazy {
        SortPopup(activityContext, contentBinding.layoutFilter.root as ViewGroup, categoryId == "TagRecommend",
            object : ResultCallback {

            override fun onResult(obj: Any?) {
                val sortOption = obj as SortOption
                sortOrder = ""
                // For example, option "desc" gives sortKey "price" and sortOrder "desc", while
                // option "hot" gives sortKey "hot" and an empty sortOrder because sortOrder was
                // cleared above.
                when (sortOption.id) {
                    "asc", "desc" -> {
                        sortKey = "price"
                        sortOrder = sortOption.id
                    }
                    else -> {
                        sortKey = sortOption.id
                    }
                }
                when (categoryId) {
                    "Recommend" -> eventClick("click-dm-aggregate-dealcat-sort-type", sortOption.name)
                    "Good" -> eventClick("click-dm-aggregate-dealcat-sort-type", sortOption.name)
                }
                // The fragment gets key and order before the reload so the refresh uses the new
                // sort.
                listFragment!!.setSortKey(sortKey)
                listFragment!!.setSortOrder(sortOrder)
                reloadList()
                dismissFilterDialog()
                contentBinding.layoutFilter.txtSort.text = sortOption.name
            }
        }).also {
            // On dismiss the sort label is highlighted only when the sort differs from this
            // category's default: "mult" for TagRecommend, "hot" for the rest.
            it.setOnDismissListener {
                contentBinding.layoutFilter.txtSort.isChecked = false
                if (categoryId == "TagRecommend") {
                    updateSortColor(sortKey != "mult")
                } else {
                    updateSortColor(sortKey != "hot")
                }
            }
        }
    }
    /**
     * Inflated without a parent; createContentView returns its root, and every view access in this
     * class goes through it.
     */
    private val contentBinding: ActivitySpContentListBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.activity_sp_content_list, null, false)
    }
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var rightTitleView: TextView
    /**
     * The Activity Result API requires registration before the activity is started, which is why
     * these launchers are initialised as fields.
     */
    private val filterLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ::onTagResult
    )
    private val brandLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ::onBrandResult
    )
    private val storeLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ::onStoreResult
    )
    private val tagLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ::onPreferenceResult
    )
    /**
     * Latest keyboard height in pixels, 0 when hidden; keyboardVisible remembers that the keyboard
     * was showing, so its closing is acted on once.
     */
    private var imeHeight = 0
    private var keyboardVisible = false
    private var keyboardPopup: KeyboardPopup? = null

    private fun refreshHotBrands() {
        // Rebuilds the cloud from hotBrands with fresh TagItems made from id and name only,
        // discarding the previous selectedBrands entries.
        selectedBrands.clear()
        for (hotBrand in hotBrands) {
            selectedBrands.add(TagItem(hotBrand.id, hotBrand.name))
        }
        contentBinding.layoutResultFilter.tagsBrand.apply {
            setTags(selectedBrands)
            drawTags()
        }
    }

    private fun refreshHotStores() {
        selectedStores.clear()
        for (hotBrand in hotStores) {
            selectedStores.add(TagItem(hotBrand.id, hotBrand.name))
        }
        contentBinding.layoutResultFilter.tagsStore.apply {
            setTags(selectedStores)
            drawTags()
        }
    }

    private fun refreshHotTags() {
        selectedTags.clear()
        for (hotBrand in hotTags) {
            selectedTags.add(TagItem(hotBrand.id, hotBrand.name))
        }
        contentBinding.layoutResultFilter.tagsCategory.apply {
            setTags(selectedTags)
            drawTags()
        }
    }

    private fun isRecommendOrGood(): Boolean {
        return categoryId == "Recommend" || categoryId == "Good"
    }

    /**
     * Drives the selected state of the filter and reset buttons; recommendationTags and topSpIds
     * are not consulted, and a null price counts the same as "".
     */
    private fun isFilterEmpty(): Boolean {
        return !filterCache.needValid
                && filterCache.brandIds.isEmpty()
                && filterCache.storeIds.isEmpty()
                && filterCache.spTagIds.isEmpty()
                && filterCache.minPrice.isNullOrEmpty()
                && filterCache.maxPrice.isNullOrEmpty()
    }

    /**
     * Reads both price fields through formatDecimal and stores them in filterCache, swapping them
     * if reversed. For example, min "200" and max "50" leave the fields showing 50 and 200 and the
     * cache holding min 50 and max 200. If either side is empty, both are stored as formatted
     * without comparison.
     */
    private fun normalizePriceRange() {
        val resultFilter = contentBinding.layoutResultFilter
        val formatMinPrice = NumberFormatUtils.formatDecimal(resultFilter.editMinPrice.text.toString())
        val formatMaxPrice = NumberFormatUtils.formatDecimal(resultFilter.editMaxPrice.text.toString())
        if (isNotEmpty(formatMinPrice) && isNotEmpty(formatMaxPrice)) {
            val max = BigDecimal(formatMaxPrice)
            val min = BigDecimal(formatMinPrice)
            if (max < min) {
                resultFilter.editMinPrice.setText(formatMaxPrice)
                resultFilter.editMaxPrice.setText(formatMinPrice)
                filterCache.minPrice = formatMaxPrice
                filterCache.maxPrice = formatMinPrice
            } else {
                filterCache.minPrice = formatMinPrice
                filterCache.maxPrice = formatMaxPrice
            }
        } else {
            filterCache.minPrice = formatMinPrice
            filterCache.maxPrice = formatMaxPrice
        }
        // Cursors stay hidden until a field is touched again; the touch listeners turn them back
        // on.
        resultFilter.editMinPrice.isCursorVisible = false
        resultFilter.editMaxPrice.isCursorVisible = false
    }

    private fun dismissFilterDialog() {
        filterDialog.dismiss()
    }

    /**
     * The dialog shown here is dismissed only when a matching CountEvent arrives from the
     * fragment.
     */
    private fun reloadList() {
        progressDialog.show()
        // Button states are updated before the refresh so they match the filterCache about to be
        // sent.
        contentBinding.layoutFilter.txtFilter.isSelected = !isFilterEmpty()
        contentBinding.layoutResultFilter.btnResetFilter.isSelected = !isFilterEmpty()
        listFragment?.let {
            it.setFilterCache(filterCache)
            it.refresh()
        }
    }

    private fun loadHotTags() {
        // Passes -1 and ids to the hot-tag endpoint, with the activity as lifecycle owner. On
        // error the callback returns true and nothing on screen changes.
        apiManager.getSpTagList(-1, ids).observe(this, RequestCallbackWrapperForJava(
            callback = object : RequestCallback<HotRankings>() {

                override fun onError(code: Int, message: String): Boolean {
                    return true
                }

                override fun onSuccess(data: HotRankings?) {
                    // A null payload leaves the previous hot lists and clouds as they were.
                    data?.let {
                        hotTags = it.hotTags
                        hotBrands = it.hotBrands
                        hotStores = it.hotStores
                        refreshAllTagClouds()
                    }
                }
            }))
    }

    /**
     * Also reached from resetFilters when it unchecks the switch, which supplies that path's
     * single reload.
     */
    private fun onDealOnlyToggled(button: CompoundButton, checked: Boolean) {
        eventClick("click-dm-spcategory-filter-deal", if (checked) "on" else "off")
        filterCache.needValid = checked
        reloadList()
    }

    /**
     * Toggles one brand id in filterCache.brandIds with a cap of 10. Removing is always allowed.
     * With 10 already chosen, tapping an eleventh only shows a toast and returns before any flag
     * or list changes. Otherwise the tapped item's flag is flipped and copied to the entry with
     * the same id in selectedBrands, the cloud is redrawn from that list, and the list reloads.
     */
    private fun onBrandTagSelected(thisTags: TagCloudLinkView, tags: TagCloudLinkView, item: TagItem, position: Int) {
        eventClick("click-dm-spcategory-filter-brand")
        if (filterCache.brandIds.contains(item.id)) {
            filterCache.brandIds.remove(item.id)
        } else {
            if (filterCache.brandIds.size >= 10) {
                toast("最多可选10个品牌")
                return
            }
            filterCache.brandIds.add(item.id)
        }
        item.isSelected = !item.isSelected
        for (entry in selectedBrands) {
            if (entry.id == item.id) {
                entry.isSelected = item.isSelected
                break
            }
        }
        thisTags.setTags(selectedBrands)
        thisTags.drawTags()
        reloadList()
    }

    /**
     * Same toggle and 10-item cap as onBrandTagSelected, applied to storeIds and selectedStores.
     */
    private fun onStoreTagSelected(thisTags: TagCloudLinkView, tags: TagCloudLinkView, item: TagItem, position: Int) {
        eventClick("click-dm-spcategory-filter-store")
        if (filterCache.storeIds.contains(item.id)) {
            filterCache.storeIds.remove(item.id)
        } else {
            if (filterCache.storeIds.size >= 10) {
                toast("最多可选10个商家")
                return
            }
            filterCache.storeIds.add(item.id)
        }
        item.isSelected = !item.isSelected
        for (entry in selectedStores) {
            if (entry.id == item.id) {
                entry.isSelected = item.isSelected
                break
            }
        }
        thisTags.setTags(selectedStores)
        thisTags.drawTags()
        reloadList()
    }

    /**
     * Same toggle and 10-item cap as onBrandTagSelected, applied to spTagIds and selectedTags; the
     * event label carries the tag text.
     */
    private fun onCategoryTagSelected(thisTags: TagCloudLinkView, tags: TagCloudLinkView, item: TagItem, position: Int) {
        eventClick("click-dm-spcategory-filter-categorytag", item.text)
        if (filterCache.spTagIds.contains(item.id)) {
            filterCache.spTagIds.remove(item.id)
        } else {
            if (filterCache.spTagIds.size >= 10) {
                toast("最多可选10个分类")
                return
            }
            filterCache.spTagIds.add(item.id)
        }
        item.isSelected = !item.isSelected
        for (entry in selectedTags) {
            if (entry.id == item.id) {
                entry.isSelected = item.isSelected
                break
            }
        }
        thisTags.setTags(selectedTags)
        thisTags.drawTags()
        reloadList()
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        imeHeight = 0
        if (insets.isVisible(WindowInsets.Type.ime())) {
            imeHeight = insets.getInsets(WindowInsets.Type.ime()).bottom
        }
        // Posted so the state check runs after the current inset dispatch.
        mainHandler.post(Runnable { updateKeyboardState() })
        return view.onApplyWindowInsets(insets)
    }

    // Applies the typed price range once the keyboard has been closed
    private fun updateKeyboardState() {
        // Acts only on a shown-to-hidden transition. Heights 0, 800, 800, 0 set keyboardVisible at
        // the first 800, do nothing at the second, and normalize and reload once at the final 0.
        if (imeHeight > 0) {
            keyboardVisible = true
            return
        }
        if (keyboardVisible) {
            keyboardVisible = false
            normalizePriceRange()
            reloadList()
        }
    }

    private fun refreshAllTagClouds() {
        refreshHotTags()
        refreshHotBrands()
        refreshHotStores()
    }

    /**
     * Must run before filterDialog is first touched and before loadData4, since both read the
     * fields set here.
     */
    private fun readIntentExtras() {
        if (intent.hasExtra("mCategoryId")) {
            categoryId = intent.getStringExtra("mCategoryId")!!
        }
        if (intent.hasExtra("ids")) {
            ids = intent.getStringExtra("ids")!!
        }
        // A recommendation tag adds itself to the filter and forces needValid true, so
        // isFilterEmpty is false from the start.
        if (intent.hasExtra("recommendationTags")) {
            recommendationTag = intent.getStringExtra("recommendationTags")!!
            filterCache.recommendationTags.add(recommendationTag)
            filterCache.needValid = true
        }
        if (intent.hasExtra("topSpIds")) {
            intent.getStringArrayListExtra("topSpIds")?.apply { filterCache.topSpIds = this }
        }
        prePage = intent.getStringExtra("prePage")
        if (intent.hasExtra("name")) {
            pageName = intent.getStringExtra("name")!!
        }
        if (intent.hasExtra("spId")) {
            spId = intent.getStringExtra("spId")!!
        }
        // Maps categoryId to page and list types for the fragment; any other value keeps
        // "spcategory" and "list".
        when (categoryId) {
            "TagRecommend" -> {
                pageType = "sp_subject"
                listType = "rec_tags"
            }
            "new" -> {
                pageType = "newsp"
                listType = "spflow"
            }
            "Same" -> {
                pageType = "spsimilarsp"
                listType = "spflow"
            }
            "Seen" -> {
                pageType = "spviewedsp"
                listType = "spflow"
            }
            "GuessLike" -> {
                pageType = "personalizedsp"
                listType = "spflow"
            }
            "Recommend", "Good" -> {
                pageType = "allhotsp"
                listType = "spflow"
            }
        }
    }

    /**
     * The text is the same in both cases; only the icon changes, to ic_filtrate_ed, when any saved
     * preference label is selected. Callers ignore the returned view.
     */
    private fun updateSortLabel(): TextView {
        val textView = rightTitleView
        textView.text = "修改偏好"
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_filtrate, 0, 0, 0)
        val labels = AppPrefs.getSpLikeLabels()
        if (labels != null) {
            for (label in labels) {
                if (label?.selected == true) {
                    textView.text = "修改偏好"
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_filtrate_ed, 0, 0, 0)
                    break
                }
            }
        }
        return textView
    }

    /**
     * On OK with data, replaces filterCache and selectedBrands with what the brand screen sent
     * back, redraws the brand cloud and reloads; any other result changes nothing.
     */
    private fun onBrandResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK && result.data != null) {
            filterCache = result.data!!.getSerializableExtra("mFilterCache") as SPCategoryResultFilterCache
            selectedBrands = result.data!!.getSerializableExtra("mFilterSelects") as ArrayList<TagItem>
            contentBinding.layoutResultFilter.tagsBrand.apply {
                setTags(selectedBrands)
                drawTags()
            }
            reloadList()
        }
    }

    /**
     * After the preference screen confirms, refreshes the icon from saved labels and reloads.
     */
    private fun onPreferenceResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            updateSortLabel()
            reloadList()
        }
    }

    /**
     * Unlike the brand and store handlers, this one reloads for every result, including a cancel;
     * only OK with data replaces the filter and tag cloud.
     */
    private fun onTagResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK && result.data != null) {
            filterCache = result.data!!.getSerializableExtra("mFilterCache") as SPCategoryResultFilterCache
            selectedTags = result.data!!.getSerializableExtra("mFilterSelects") as ArrayList<TagItem>
            contentBinding.layoutResultFilter.tagsCategory.apply {
                setTags(selectedTags)
                drawTags()
            }
        }
        reloadList()
    }

    /**
     * Store counterpart of onBrandResult, replacing filterCache and selectedStores.
     */
    private fun onStoreResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK && result.data != null) {
            filterCache = result.data!!.getSerializableExtra("mFilterCache") as SPCategoryResultFilterCache
            selectedStores = result.data!!.getSerializableExtra("mFilterSelects") as ArrayList<TagItem>
            contentBinding.layoutResultFilter.tagsStore.apply {
                setTags(selectedStores)
                drawTags()
            }
            reloadList()
        }
    }

    /**
     * Clears the drawer filters but keeps recommendationTags and topSpIds. The clouds are rebuilt
     * from the hot lists, and clearing the price fields does not reload by itself, because the
     * text watchers only update selection.
     */
    private fun resetFilters() {
        filterCache.needValid = false
        filterCache.spTagIds.clear()
        filterCache.minPrice = null
        filterCache.maxPrice = null
        filterCache.storeIds.clear()
        filterCache.brandIds.clear()
        refreshAllTagClouds()
        val resultFilter = contentBinding.layoutResultFilter
        resultFilter.editMinPrice.text.clear()
        resultFilter.editMaxPrice.text.clear()
        // Ensures exactly one reload: unchecking a checked switch triggers onDealOnlyToggled,
        // which reloads; an unchecked switch gets a direct reload.
        resultFilter.switchDeal.apply {
            if (isChecked) {
                isChecked = false
            } else {
                reloadList()
            }
        }
    }

    /**
     * Sort-button analytics; TagRecommend and the categories not listed send nothing.
     */
    private fun trackSortClick() {
        when (categoryId) {
            "TagRecommend" -> {
            }
            "Recommend", "Good" -> eventClick("click-dm-aggregate-dealcat-sort")
            "new" -> GaTracker.trackPageEvent(
                "dm-sp-click",
                "click-dm-newsp-sort",
                "spnew"
            )
            "Same" -> GaTracker.trackPageEvent(
                "dm-sp-click",
                "click-dm-similarsp-sort",
                "spsimilar"
            )
        }
    }

    /**
     * All events share the category "dm-sp-click" and the "spaggregatedealcat" label; the extra
     * value is set only when label is non-empty.
     */
    private fun eventClick(action: String, label: String? = null) {
        GaTracker.logAndSend(
            "dm-sp-click",
            action,
            EventLabelBuilder.build("spaggregatedealcat"),
            AnalyticsEvent().apply {
                module = "sp"
                site = "dm"
                if (isNotEmpty(label)) {
                    extraValue = label
                }
            }
        )
    }

    @SuppressLint("UseCompatLoadingForColorStateLists", "UseCompatTextViewDrawableApis", "SetTextI18n")
    private fun updateSortColor(highlighted: Boolean) {
        contentBinding.layoutFilter.txtSort.apply {
            if (highlighted) {
                setTextColor(resources.getColor(R.color.dm_main))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    compoundDrawableTintList = resources.getColorStateList(R.color.dm_main)
                }
            } else {
                setTextColor(resources.getColor(R.color.text_color_66))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    compoundDrawableTintList = resources.getColorStateList(R.color.text_color_66)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun initData3(savedInstanceState: Bundle?) {
        setStatusBarLightMode(true)
        readIntentExtras()
        // Listens on the app-wide bus on the main thread; events from other screens are ignored by
        // comparing requestId.
        disposable = RxBus.getDefault().toFlowable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                when (event) {
                    is CountEvent -> {
                        if (requestId == event.requestId) {
                            progressDialog.dismiss()
                            contentBinding.apply {
                                // Counts above 10000 get the capped text: 10001 shows the "over
                                // 10k" wording, while 10000 shows the exact number in both labels.
                                if (event.count > 10000) {
                                    layoutFilter.txtCount.text = "超过1万个"
                                    layoutResultFilter.btnConfirmFilter.text = "完成(1万+)"
                                } else {
                                    layoutFilter.txtCount.text = "共" + event.count + "个"
                                    layoutResultFilter.btnConfirmFilter.text = "完成(" + event.count + ")"
                                }
                            }
                        }
                    }
                    is VisibilityEvent -> {
                        // Only TagRecommend lets the fragment show or hide the filter bar.
                        if (categoryId == "TagRecommend") {
                            if (requestId == event.requestId) {
                                contentBinding.layoutFilter.root.isVisible = event.visible
                            }
                        }
                    }
                }

            }, { throwable -> throwable.printStackTrace() })

        // Back cancels the dialog, but touches outside do not.
        progressDialog = LoadingDialog.createDialog(activityContext)
        progressDialog.setMessage("加载中...")
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(true)

        contentBinding.titleBar.apply {
            tvTitle.text = pageName
            ivRight.isVisible = false
            tvRightText.apply {
                // Opens the preference screen; its result goes to onPreferenceResult.
                setOnThrottleClickListener {
                    tagLauncher.launch(Intent(activityContext, PreferenceActivity::class.java))
                }
                // The preference entry is shown only for GuessLike.
                isVisible = "GuessLike" == categoryId
                rightTitleView = this
            }
            updateSortLabel()
        }

        // The bar is shown by default, hidden for GuessLike and Seen, and its filter button
        // appears only for Recommend and Good.
        contentBinding.layoutFilter.apply {
            root.isVisible = true
            layoutExtra.isVisible = false
            layoutFilterButton.isVisible = isRecommendOrGood()
            if (categoryId == "GuessLike" || categoryId == "Seen") {
                root.isVisible = false
            }
            // Touching filterDialog here creates the popup, with the "mult" sort preset to match
            // the label.
            if (categoryId == "TagRecommend") {
                sortKey = "mult"
                txtSort.text = "推荐排序"
                filterDialog.setSortType("mult", "")
            }
            // The same button opens and closes the popup; txtSort's checked state is cleared by
            // the popup's dismiss listener.
            txtSort.setOnThrottleClickListener {
                if (filterDialog.isShowing) {
                    dismissFilterDialog()
                } else {
                    trackSortClick()
                    filterDialog.show()
                    txtSort.isChecked = true
                }
            }
            // Always closes the sort popup; the drawer opens only where the filter UI exists.
            txtFilter.setOnThrottleClickListener {
                eventClick("click-dm-aggregate-dealcat-filter")
                dismissFilterDialog()
                if (isRecommendOrGood()) {
                    drawerLayout.openDrawer(GravityCompat.END)
                }
            }
        }
        contentBinding.drawerLayout.apply {
            // Locked closed, so the user cannot swipe it open; it opens only through the filter
            // button.
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            addDrawerListener(object : DrawerLayout.DrawerListener {

                override fun onDrawerClosed(drawerView: View) {
                    // Closing the drawer with the keyboard up hides the keyboard, which triggers
                    // the keyboard-closed path and applies the typed prices.
                    if (imeHeight > 0) {
                        contentBinding.layoutResultFilter.editMaxPrice.run {
                            KeyboardUtils.setKeyboardShown(this, false)
                        }
                    }
                    // Edge-only slide-back is restored after closing and switched off while the
                    // drawer is open.
                    setSlideBackEdgeOnly(true)
                }

                override fun onDrawerOpened(drawerView: View) {
                    setSlideBackEdgeOnly(false)
                }

                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                }

                override fun onDrawerStateChanged(newState: Int) {
                }
            })
            drawerLayout = this
        }

        contentBinding.layoutResultFilter.apply {
            // The whole drawer content is shown only for Recommend and Good.
            root.isVisible = isRecommendOrGood()
            btnResetFilter.setOnThrottleClickListener { resetFilters() }
            // Filters are applied as they change, so confirming only closes the drawer.
            btnConfirmFilter.setOnThrottleClickListener { drawerLayout.closeDrawers() }
            txtTagMore.setOnThrottleClickListener {
                // Only currently selected tags are sent as "mFilterSelects"; the full hot list
                // goes through SharedDataStore.
                val selects = ArrayList<TagItem>()
                for (item in selectedTags) {
                    if (item.isSelected) {
                        selects.add(item)
                    }
                }
                filterLauncher.launch(Intent(activityContext, SPSelectTagBrandStoreActivity::class.java).apply {
                    action = SPSelectTagBrandStoreActivity.SearchType.tag
                    putExtras(Bundle().apply {
                        putString("mType", "tag_result")
                        putString("mIds", ids)
                        putSerializable("mFilterCache", filterCache)
                        putSerializable("mFilterSelects", selects)
                    })
                    // The brand and store launches reuse the "mFilterDataList" key, so the store
                    // holds whichever list was put last.
                    SharedDataStore.getInstance().put("mFilterDataList", hotTags)
                })
            }
            tagsCategory.apply {
                setShowFirstPadding(false)
                setInitMaxLines(4)
                // The cloud itself is passed as thisTags, which onCategoryTagSelected redraws.
                setOnTagSelectListener { view: TagCloudLinkView, tag: TagItem, position: Int ->
                    onCategoryTagSelected(tagsCategory, view, tag, position)
                }
            }
            // Starts selected. When both fields are already empty a click does nothing; otherwise
            // it clears both prices to "" and reloads.
            txtPriceUnlimited.apply {
                isSelected = true
                setOnThrottleClickListener {
                    val isMinEmpty = editMinPrice.text.toString().isEmpty()
                    val isMaxEmpty = editMaxPrice.text.toString().isEmpty()
                    if (isMinEmpty && isMaxEmpty) {
                        return@setOnThrottleClickListener
                    }
                    editMinPrice.text.clear()
                    editMaxPrice.text.clear()
                    filterCache.minPrice = ""
                    filterCache.maxPrice = ""
                    reloadList()
                }
            }
            editMinPrice.apply {
                // Returns false, so normal touch handling still focuses the field and places the
                // cursor.
                setOnTouchListener { _, _ ->
                    eventClick("click-dm-spcategory-filter-price")
                    requestFocus()
                    isCursorVisible = true
                    false
                }
                // Replaces any filters set in the layout with the two decimal filters.
                filters = arrayOf<InputFilter>(DecimalInputFilters.leadingDotFilter, DecimalInputFilters.decimalPlacesFilter)
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // Marks the field selected when it has text, and keeps "unlimited"
                        // selected only while both fields are empty; no reload happens while
                        // typing.
                        isSelected = !s.isNullOrEmpty()
                        if (s.isNullOrEmpty()) {
                            txtPriceUnlimited.isSelected = editMaxPrice.text.toString().isEmpty()
                        } else {
                            txtPriceUnlimited.isSelected = false
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })
                // Enter or search hides the keyboard, and the keyboard-closed path then applies
                // the price. Returning false leaves the event to other handlers.
                setOnKeyListener { _, keyCode, keyEvent ->
                    if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) && keyEvent.action == KeyEvent.ACTION_UP) {
                        KeyboardUtils.setKeyboardShown(this, false)
                    }
                    false
                }
                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        KeyboardUtils.setKeyboardShown(this, false)
                    }
                    false
                }
            }
            // Mirror of editMinPrice, with the unlimited check looking at the min field.
            editMaxPrice.apply {
                setOnTouchListener { _, _ ->
                    eventClick("click-dm-spcategory-filter-price")
                    requestFocus()
                    isCursorVisible = true
                    false
                }
                filters = arrayOf<InputFilter>(DecimalInputFilters.leadingDotFilter, DecimalInputFilters.decimalPlacesFilter)
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        isSelected = !s.isNullOrEmpty()
                        if (s.isNullOrEmpty()) {
                            txtPriceUnlimited.isSelected = editMinPrice.text.toString().isEmpty()
                        } else {
                            txtPriceUnlimited.isSelected = false
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })
                setOnKeyListener { _, keyCode, keyEvent ->
                    if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) && keyEvent.action == KeyEvent.ACTION_UP) {
                        KeyboardUtils.setKeyboardShown(this, false)
                    }
                    false
                }
                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        KeyboardUtils.setKeyboardShown(this, false)
                    }
                    false
                }
            }
            // Deal-only changes apply at once through onDealOnlyToggled.
            switchDeal.setOnCheckedChangeListener { button, checked -> onDealOnlyToggled(button, checked) }
            // Brand version of the "more" flow: selected brands go in the intent, and hotBrands go
            // through SharedDataStore.
            txtBrandMore.setOnThrottleClickListener {
                eventClick("click-dm-spcategory-filter-brand-seeall")
                val selects = ArrayList<TagItem>()
                for (item in selectedBrands) {
                    if (item.isSelected) {
                        selects.add(item)
                    }
                }
                brandLauncher.launch(Intent(activityContext, SPSelectTagBrandStoreActivity::class.java).apply {
                    action = SPSelectTagBrandStoreActivity.SearchType.brand
                    putExtras(Bundle().apply {
                        putString("mType", "tag_result")
                        putString("mIds", ids)
                        putSerializable("mFilterCache", filterCache)
                        putSerializable("mFilterSelects", selects)
                    })
                    SharedDataStore.getInstance().put("mFilterDataList", hotBrands)
                })
            }
            tagsBrand.apply {
                setShowFirstPadding(false)
                setInitMaxLines(4)
                setOnTagSelectListener { view: TagCloudLinkView, tag: TagItem, position: Int ->
                    onBrandTagSelected(tagsBrand, view, tag, position)
                }
            }
            // Store version of the "more" flow; its result goes to onStoreResult.
            txtStoreMore.setOnThrottleClickListener {
                eventClick("click-dm-spcategory-filter-store-seeall")
                val selects = ArrayList<TagItem>()
                for (item in selectedStores) {
                    if (item.isSelected) {
                        selects.add(item)
                    }
                }
                storeLauncher.launch(Intent(activityContext, SPSelectTagBrandStoreActivity::class.java).apply {
                    action = SPSelectTagBrandStoreActivity.SearchType.store
                    putExtras(Bundle().apply {
                        putString("mType", "tag_result")
                        putString("mIds", ids)
                        putSerializable("mFilterCache", filterCache)
                        putSerializable("mFilterSelects", selects)
                    })
                    SharedDataStore.getInstance().put("mFilterDataList", hotStores)
                })
            }
            tagsStore.apply {
                setShowFirstPadding(false)
                setInitMaxLines(4)
                setOnTagSelectListener { view: TagCloudLinkView, tag: TagItem, position: Int ->
                    onStoreTagSelected(tagsStore, view, tag, position)
                }
            }
            // Fixed section layout for this screen: the include and optional blocks are hidden,
            // and the category block and its cloud are shown.
            layoutInclude.root.isVisible = false
            layoutOptional.isVisible = false
            layoutCategory.isVisible = true
            tagsCategory.isVisible = true
        }

        // API 30+ reads keyboard state from window insets; older versions measure it with a
        // KeyboardPopup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            contentBinding.root.setOnApplyWindowInsetsListener { view, windowInsets ->
                onApplyWindowInsets(
                    view,
                    windowInsets
                )
            }
        } else {
            val popup = KeyboardPopup(activityContext, object : KeyboardPopup.Listener {

                override fun onKeyboardHeightChanged(height: Int) {
                    // Same transition logic as updateKeyboardState, inlined for the popup path and
                    // posted to the main handler.
                    imeHeight = height
                    mainHandler.post(Runnable {
                        if (height > 0) {
                            keyboardVisible = true
                            return@Runnable
                        }
                        if (keyboardVisible) {
                            keyboardVisible = false
                            normalizePriceRange()
                            reloadList()
                        }
                    })
                }
            })
            // The popup is anchored to the content root and kept so onDestroy can dismiss it.
            popup.show(contentBinding.root)
            keyboardPopup = popup
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the lazily inflated binding root, so the binding exists before any view is read.
        return contentBinding.root
    }

    /**
     * Back closes the sort popup first, then the drawer, and only then leaves the screen.
     */
    override fun onBackPressed() {
        if (filterDialog.isShowing) {
            filterDialog.dismiss()
            return
        }
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawers()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The popup is dismissed and the bus subscription disposed, so no events reach this
        // activity's views after destroy.
        keyboardPopup?.run {
            if (this.isShowing) {
                dismiss()
            }
        }
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // One screen view per category; TagRecommend sends a detailed event that includes prePage
        // only when it was provided.
        when (categoryId) {
            "TagRecommend" -> {
                GaTracker.sendScreenView("dm-sp-recommendtag", AnalyticsEvent().apply {
                    module = "sp"
                    site = "dm"
                    prePage?.let { referrer = it }
                    pageTitle = pageName
                })
            }
            "new" -> {
                GaTracker.trackPageView("dm-sp-new")
            }
            "Same" -> {
                GaTracker.trackPageView("dm-sp-spdetail-similarsp-all")
            }
            "Seen" -> {
                GaTracker.trackPageView("dm-sp-spdetail-similarsp-viewed")
            }
            "GuessLike" -> {
                GaTracker.trackPageView("dm-sp-personalizedsp")
            }
            "Recommend", "Good" -> {
                GaTracker.trackPageView("dm-sp-aggregate-dealcat")
            }
        }
    }

    /**
     * Creates the list fragment with the fields from readIntentExtras; it passes 9 for
     * TagRecommend and 4 otherwise, and the last argument is true only for GuessLike and
     * TagRecommend.
     */
    override fun loadData4() {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        listFragment = SPListFragment.newInstance(
            categoryId, pageName,
            if (categoryId == "TagRecommend") 9 else 4,
            spId, ids,
            categoryId == "GuessLike" || categoryId == "TagRecommend"
        ).also {
            it.setPageType(pageType)
            it.setListType(listType)
            it.setFilterCache(filterCache)
            it.setSortKey(sortKey)
            // Events from the fragment carry this requestId, which is what lets the bus subscriber
            // match them.
            it.setRequestId(requestId)
        }
        transaction.replace(contentBinding.fragmentContainer.id, listFragment!!)
        // A commit allowing state loss lets this run even after state is saved, at the cost of
        // possibly losing the transaction on restore.
        transaction.commitAllowingStateLoss()
        // Hot tags, brands and stores are fetched only for the categories that show the filter
        // drawer.
        if (isRecommendOrGood()) {
            loadHotTags()
        }
    }
}
