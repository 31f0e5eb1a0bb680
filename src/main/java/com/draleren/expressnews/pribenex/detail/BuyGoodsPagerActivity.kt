/*
 * Reads the launch intent, picks a document id and a sourceType from it, and builds a ViewPager2
 * with up to two tabs: a mention list and a product list. initData3 reads pribeNex, the document
 * id and sourceType first, then calls initViewPager, which creates every BuyGoodsFragment with
 * those values. Which tabs appear depends on key_show_all_tab, key_select_page and whether the id
 * is non-empty. The adapter picks a fragment type from the tab count and the position. binding is
 * assigned in createContentView and must be set before initData3 reaches initViewPager.
 */
package com.draleren.expressnews.pribenex.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.belvonor.android.databinding.PagerActivityBuyGoodsLayoutBinding
import com.mb.library.utils.setupTabs
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.renvatec.model.pribenex.PribeNex
import com.renvatec.model.product.SimpleProduct

class BuyGoodsPagerActivity : BaseKtActivity() {

    private var pribeNex: PribeNex? = null
    
    private lateinit var binding: PagerActivityBuyGoodsLayoutBinding
    
    private var products: ArrayList<SimpleProduct>? = ArrayList()
    private val saleTag = "post_sale_tag"
    private var sourceType = "post"
    private var fromPage: String? = ""

    private fun initViewPager(docID: String?) {
        binding.btnBack.setOnClickListener { finish() }
        
        val intent = intent
        val showAllTab = intent.getBooleanExtra("key_show_all_tab", true)
        val selectPage = intent.getStringExtra("key_select_page")
        
        val tabs = ArrayList<String>()
        // A tab is allowed when all tabs are allowed or when it is the selected page. For example,
        // showAllTab false with selectPage "page_sp_list" allows only the product tab.
        val showMention = showAllTab || "page_mention_list" == selectPage
        val showBuyList = showAllTab || "page_sp_list" == selectPage
        
        // The mention tab also needs a non-empty docID, so without an id at most the product tab
        // remains.
        if (showMention && isNotEmpty(docID)) {
            tabs.add("晒货中提及")
        }
        if (showBuyList) {
            tabs.add("相关商品")
        }
        
        val pager = binding.viewPager
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabs.size

            override fun createFragment(position: Int): Fragment {
                // With one tab, the product tab is present whenever showBuyList is true, so the
                // fragment type follows that flag. With two tabs the order matches tabs: mentions
                // at 0 and products at 1.
                val fragment: Fragment = if (itemCount == 1) {
                    if (showBuyList) {
                        BuyGoodsFragment.newInstance(1, sourceType, docID, saleTag, true).apply {
                            setPribeNex(pribeNex)
                        }
                    } else {
                        MentionListFragment.newInstance(docID!!)
                    }
                } else {
                    if (position == 0) {
                        MentionListFragment.newInstance(docID!!)
                    } else {
                        BuyGoodsFragment.newInstance(1, sourceType, docID, saleTag, true).apply {
                            setPribeNex(pribeNex)
                        }
                    }
                }
                return fragment
            }
        }
        
        setupTabs(binding.magicIndicator, pager, tabs.toTypedArray(), true, 0)
        
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Passes true only while the first page is selected.
                setSlideBackEdgeOnly(position == 0)
            }
        })
        
        pager.offscreenPageLimit = 1
        // Index 1 is the product tab's position when both tabs exist.
        pager.currentItem = if ("page_sp_list" == selectPage) 1 else 0
        
        val singleTitleView = findViewById<TextView>(androidx.media.R.id.title)!!
        // With a single tab, the indicator is hidden and that tab's title is shown in a plain
        // TextView.
        if (tabs.size == 1) {
            binding.magicIndicator.visibility = View.GONE
            singleTitleView.visibility = View.VISIBLE
            singleTitleView.text = tabs[0]
        } else {
            binding.magicIndicator.visibility = View.VISIBLE
            singleTitleView.visibility = View.GONE
        }
        
        // tabs ends up empty when showAllTab is false and selectPage matches neither page, or when
        // only the mention tab is allowed but docID is empty.
        if (tabs.isEmpty()) {
            finish()
        }
    }

    /**
     * The whole body runs only when intent is non-null, and initViewPager is called from inside
     * it.
     */
    override fun initData3(savedInstanceState: Bundle?) {
        intent?.let { intent ->
            if (intent.hasExtra("key_single_product_list")) {
                products = intent.getParcelableArrayListExtra("key_single_product_list")
            }
            if (intent.hasExtra("key.pribenex.item")) {
                pribeNex = intent.getSerializableExtra("key.pribenex.item") as PribeNex?
            }
            fromPage = intent.getStringExtra("key_single_product_from_page")
            
            // A guide id wins over a pribenex id when both are present. sourceType follows
            // whichever is used and is passed to BuyGoodsFragment.
            val docID = when {
                intent.hasExtra("key_single_product_guide_id") -> {
                    sourceType = "guide"
                    intent.getStringExtra("key_single_product_guide_id")
                }
                intent.hasExtra("key_single_product_pribenex_id") -> {
                    sourceType = "post"
                    intent.getStringExtra("key_single_product_pribenex_id")
                }
                else -> null
            }
            // This call always happens, even when docID is null; in that case only the product tab
            // can appear.
            initViewPager(docID)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PagerActivityBuyGoodsLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun loadData4() {}

    companion object
}
