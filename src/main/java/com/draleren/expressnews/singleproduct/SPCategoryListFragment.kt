/*
 * Shows a two-pane category browser: the left list holds top-level categories copied from the
 * app's shared category repository, and the right list shows either the chosen category's
 * subcategories or a list of tags whose images are fetched by tag key. loadData4 builds the left
 * list, putting a "-1" entry in front when tags exist, and picks the starting category.
 * showCategory keeps selectedCategory current and switches the right adapter between its two
 * display modes. Title and subcategory clicks log an analytics event and open
 * SPCategorySelectResultActivity with an id and name. A RESULT_OK reply calls refreshCategories,
 * which reloads the tags.
 */
package com.draleren.expressnews.singleproduct

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvonor.android.databinding.FragmentSpCategoryListBinding
import com.mb.library.app.App
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.draleren.expressnews.kotlin.utils.fragmentDpToPxInt
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.singleproduct.adapter.SPCategoryListFirstAdapter
import com.draleren.expressnews.singleproduct.adapter.SPCategoryListSecondAdapter
import com.draleren.expressnews.singleproduct.adapter.SubjectActionListener
import com.renvatec.api.sku.ApiSpDataManagerKt
import app.db.TagItem
import app.deal.model.Category
import hotlist.HotImage
import tag.TagRepository
import handler.ActivityHolder
import ka.ErrorHandler
import callback.RequestCallback
import uk.co.com.belvonor.android.R

class SPCategoryListFragment : BaseKtFragment() {

    private val binding: FragmentSpCategoryListBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.fragment_sp_category_list, null, false)
    }
    /**
     * Empty means no category was requested, so loadData4 highlights the first list entry instead.
     */
    private var selectId = ""
    private var selectedCategory: Category? = null
    private var categoryList: ArrayList<Category> = ArrayList()

    private val apiManager by lazy { ApiServiceFactory.create(this, ApiSpDataManagerKt::class.java) }

    companion object {
        /**
         * A null id is stored as null here, and onCreate turns it into an empty string.
         */
        fun newInstance(selectId: String?): SPCategoryListFragment {
            val fmg = SPCategoryListFragment()
            val bd = Bundle()
            bd.putString("selectId", selectId)
            fmg.arguments = bd
            return fmg
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bd = arguments
        selectId = bd?.getString("selectId") ?: ""
    }

    override fun onResume() {
        super.onResume()
        GaTracker.trackPageView("dm-sp-categorysearch")
    }

    override fun initData3(savedInstanceState: Bundle?) {
        binding.rvFirst.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvFirst.adapter = firstAdapter
        binding.rvSecond.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvSecond.adapter = secondAdapter

        // Opens the result page for the whole selected category; a tap does nothing while no
        // category has been shown yet.
        binding.tvTitile.setOnThrottleClickListener {
            selectedCategory?.let {
                val id = it.id
                val name = it.name
                trackClick("click-dm-spcategorysearch-category", name)
                launchSelectResult(id, name)
            }
        }

    }

    override fun loadData4() {
        // A copy: the later add(0, ...) inserts into this list, and the repository refills its own.
        categoryList = ArrayList(App.getInstance().getSpCategoryRepository().getCategories())
        // 主动获取一遍标签
        val tags = tagRepository.loadTags()
        if (!tags.isNullOrEmpty()) {
            addAllCategoryItem()
            showTagList(tags)
            // 请求图片
            loadSubCategories(tags)
        }
        // With no requested id the first entry is highlighted, which is the "-1" entry whenever
        // tags were found.
        firstAdapter.setSelectedId(if (selectId.isEmpty()) categoryList[0].id else selectId)
        firstAdapter.replaceData(categoryList)
        // Shows the category whose id matches selectId, falling back to the first entry when none
        // matches.
        showCategory(categoryList.firstOrNull { it.id == selectId } ?: categoryList[0])
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * 刷新商品分类
     */
    fun refreshCategories() {
        val tags = tagRepository.loadTags()
        if (!tags.isNullOrEmpty()) {
            // Adds the "-1" entry only if it is not already at the front, so repeated refreshes
            // never stack a second one. Once it exists, only the tags and their images are
            // updated.
            if (categoryList.isEmpty() || categoryList[0].id != "-1") {
                addAllCategoryItem()
                firstAdapter.replaceData(categoryList)
            }
            showTagList(tags)
            // 请求图片
            loadSubCategories(tags)
        }
    }

    private val firstAdapter: SPCategoryListFirstAdapter by lazy {
        SPCategoryListFirstAdapter().apply {
            // A left-list click only swaps the right pane's content; the result page opens from
            // the title or the right pane.
            setOnItemClickListener { _, o ->
                val c = o as Category
                trackClick("click-dm-spcategorysearch-categorycatalog", c.name)
                showCategory(c)
            }
        }
    }

    private val secondAdapter: SPCategoryListSecondAdapter by lazy {
        SPCategoryListSecondAdapter(requireActivity()).apply {
            onSecondItemClickListener = SubCategoryClickListener()
        }
    }

    private val tagRepository by lazy { TagRepository(requireActivity()) }

    /**
     * Both callbacks log a subcategory click and then open the result page, so a successful
     * selection leads back to refreshCategories.
     */
    inner class SubCategoryClickListener: SubjectActionListener {
        /**
         * Builds a "|"-joined id path from the selected category down to the deepest level given,
         * and keeps the deepest name. Example: selected "12", category "34", subCategory null gives
         * "12|34" with category's name. With no selected category the path starts with "|".
         */
        override fun onPairChanged(category: Category?, subCategory: Category?) {
            var name = ""
            val sb = StringBuilder()
            selectedCategory?.let {
                sb.append(it.id)
                name = it.name
            }
            category?.let {
                sb.append("|").append(it.id)
                name = it.name
            }
            subCategory?.let {
                sb.append("|").append(it.id)
                name = it.name
            }
            trackClick("click-dm-spcategorysearch-subcategory", name)
            val selectId = sb.toString()
            launchSelectResult(selectId, name)
        }

        /**
         * The id is passed through unchanged, without the selected category's id in front of it as
         * in onPairChanged.
         */
        override fun onStringsChanged(id: String, name: String) {
            trackClick("click-dm-spcategorysearch-subcategory", name)
            launchSelectResult(id, name)
        }
    }

    /**
     * 刷新标签列表
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showTagList(tags: List<TagItem>) {
        // Builds placeholders that carry only key and name, so tag names appear before the image
        // request returns. applyTagList later replaces this list.
        val items = arrayListOf<HotImage>()
        tags.forEach {
            val i = HotImage()
            i.tagKey = it.spCategoryId
            i.name = it.spCategoryName
            items.add(i)
        }
        secondAdapter.nearScanData = items
        secondAdapter.notifyDataSetChanged()
    }

    private fun loadSubCategories(tags: List<TagItem>) {
        val tagKeys = arrayListOf<String>()
        tags.forEach {
            tagKeys.add(it.spCategoryId)
        }
        // The observer is bound to this fragment's lifecycle. onError returns true and changes
        // nothing, so on failure the placeholder list stays.
        apiManager.getTagKeyList(tagKeys).observe(this, RequestCallbackWrapperForJava(
            ErrorHandler(ActivityHolder(requireActivity())),
            callback = object : RequestCallback<List<HotImage>>() {
                override fun onError(code: Int, message: String): Boolean {
                    return true
                }

                override fun onSuccess(data: List<HotImage>?) {
                    // A null or empty response also leaves the placeholders in place.
                    if (!data.isNullOrEmpty()) {
                        applyTagList(tags, data)
                    }
                }
            }
        ))
    }

    /**
     * 按标签顺序填入返回的图片数据
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun applyTagList(tags: List<TagItem>, hotImages: List<HotImage>) {
        val items = arrayListOf<HotImage>()
        // The output follows the order of the tags, not the response. Tags with no matching
        // response item are dropped. When several items share a key, the last one wins. Example:
        // tags A, B, C and response C, A give A, C.
        tags.forEach {
            var target: HotImage? = null
            hotImages.forEach { h ->
                if (it.spCategoryId == h.tagKey) {
                    // Writes the tag's name onto the response object, so each entry shows the
                    // stored tag name.
                    h.name = it.spCategoryName
                    target = h
                }
            }
            target?.let { t ->
                items.add(t)
            }
        }
        secondAdapter.nearScanData = items
        secondAdapter.notifyDataSetChanged()
    }

    /**
     * 添加最近浏览的分类项
     */
    private fun addAllCategoryItem() {
        // Inserts at index 0 of the fragment's own copy, which leaves the repository's list
        // untouched.
        Category().apply {
            id = "-1"
            name = "最近浏览"
        }.also {
            categoryList.add(0, it)
        }
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun showCategory(category: Category) {
        selectedCategory = category
        // The "-1" entry hides the title and shows the tag data that showTagList and applyTagList
        // already placed in nearScanData, so the adapter only needs notifying. Any other category
        // gets its subcategories through setData.
        if ("-1" == category.id) {
            // 隐藏标题布局
            binding.llTitle.visibility = View.GONE
            // Adds 10dp of top padding only while the title row is hidden; the other branch sets
            // it back to zero.
            binding.rvSecond.setPadding(0, fragmentDpToPxInt(10), 0, 0)
            // 标记为显示标签
            secondAdapter.displayMode = 514
            secondAdapter.notifyDataSetChanged()
        } else {
            // 显示标题布局
            binding.llTitle.visibility = View.VISIBLE
            // 显示全部分类标题
            binding.tvTitile.text = "全部"+  category.name
            binding.rvSecond.setPadding(0, 0, 0, 0)
            // 二级列表要显示的分类数据
            val subCategories = category.subCategories
            // 标记为普通分类
            secondAdapter.displayMode = 513
            // 设置数据
            secondAdapter.setData(subCategories)
        }
        // Scrolls back to the top on every switch, so a new category never opens partway down the
        // previous list.
        binding.rvSecond.scrollToPosition(0)
    }

    /**
     * 监听分类选择成功后的跳转路由结果
     */
    private var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Registered while the fragment is constructed, because registerForActivityResult has to
        // be called before the fragment is created.
        onSelectResult(it)
    }

    /**
     * 分类选择成功后的跳转路由结果处理
     */
    private fun onSelectResult(result: ActivityResult) {
        // Any other result code, including a cancel, leaves the lists as they are.
        if(result.resultCode == Activity.RESULT_OK){
            refreshCategories()
        }
    }

    /**
     * 打开分类选择成功后的跳转路由
     */
    private fun launchSelectResult(id: String, name: String) {
        val intent = Intent(requireActivity(), SPCategorySelectResultActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("name", name)
        // prePage holds the same page name that onResume reports as the page view.
        intent.putExtra("prePage", "dm-sp-categorysearch")
        resultLauncher.launch(intent)
    }

    private fun trackClick(category: String, name: String) {
        // Module and platform are fixed; only the item name and the event category change from one
        // call to the next.
        AnalyticsEvent().apply {
            this.module = "sp"
            this.platform = "dm"
            this.itemName = name
        }.also {
            GaTracker.logAndSend(
                "dm-sp-click",
                category,
                EventLabelBuilder.build("spcategorysearch"),
                it
            )
        }
    }

}
