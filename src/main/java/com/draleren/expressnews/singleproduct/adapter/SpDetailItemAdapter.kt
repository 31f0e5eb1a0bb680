/*
 * Renders one titled section of the product detail page as a single row that holds a nested list.
 * When the view holder is created, it picks the nested adapter, the layout and the title from
 * `type`. onBindViewHolder then pushes the current data into whichever adapter it finds there and
 * wires that adapter's tracking and click callbacks. A tap on the section title or on a list's
 * more entry goes through openTypeDetail, which logs an event and opens the full list for that
 * type. Every event goes through trackEvent with the same category and page name.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.ItemSpDetailProductEachBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.main.MainActivity
import com.draleren.expressnews.singleproduct.SPTagActivity
import app.deeplink.DeepLinkRouter
import app.deal.model.ContentAggregate
import app.deal.model.SingleProductDetail
import app.deal.model.SubjectInfo

/**
 * One section row of the product detail page. `type` picks the nested list, its title and its
 * click actions. The caller fills `sps`, `subjects` or, for type_fans, `pribeNexInfo` before
 * binding.
 */
class SpDetailItemAdapter(context: Context, layoutHelper: LayoutHelper, val type: String) : BaseSubAdapter<SubjectInfo?>(context, layoutHelper) {
    /**
     * Backing list for the horizontal product types. Nulls are dropped when it is handed to the
     * nested adapter, and for type_same its size also decides whether the title is clickable.
     */
    var sps = ArrayList<SingleProductDetail?>()
    var subjects = ArrayList<SubjectInfo?>()
    var pribeNexInfo: ContentAggregate? = null
    /**
     * Passed on only to the similar-products list screen, and it may still be null at that point.
     */
    var spId: String? = null
    /**
     * Chooses between the category names and the hashtag-detail names for the type_fans source and
     * click event.
     */
    var isCategory = false


    /**
     * The whole section is one row; content of any length lives in the nested RecyclerView.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSpDetailProductEachBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return SpDetailItemViewHolder(binding, mContext, type)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = (holder as SpDetailItemViewHolder)

        // 相似同款不足20条时，标题栏不可点击，隐藏查看全部
        if ("type_same" == type && sps.size < 20) {
            vh.binding.layoutTitle.root.isEnabled = false
            vh.binding.layoutTitle.viewAllRelatePost.visibility = View.GONE
        } else if ("type_same" == type) {
            vh.binding.layoutTitle.root.isEnabled = true
            vh.binding.layoutTitle.viewAllRelatePost.visibility = View.VISIBLE
        }
        // This is set for every type, but openTypeDetail acts only on hot, same, seen and subject,
        // so a tap on any other type does nothing.
        vh.binding.layoutTitle.root.setOnThrottleClickListener {
            openTypeDetail(type)
        }
        // SpDetailItemViewHolder installed this adapter from the same type, so the type checks and
        // the `is` checks agree; if they do not match, no branch runs and nothing is updated.
        val adapter = vh.binding.recyclerView.adapter

        if ("type_subject" == type && adapter is SpDetailItemSubjectAdapter) {
            adapter.replaceData(subjects)
        } else if ("type_fans" == type && adapter is PribeNexSpItemAdapter) {
            // For type_fans, pribeNexInfo must be set before binding, or the !! throws. Its title
            // and subtitle replace the placeholder title the holder set.
            vh.binding.layoutTitle.title.text = pribeNexInfo!!.title
            vh.binding.layoutTitle.subTitle.text = pribeNexInfo!!.subTitle
            adapter.setRipInfo(if (isCategory) "spcategory" else "sphashtagdetail", "ugcpicsp")
            adapter.replaceData(pribeNexInfo!!.spList)
            adapter.setTrackerListener { trackEvent(if (isCategory) "click-dm-sphome-category-ugcpicsp-spdetail" else "click-dm-hashtagdetail-ugcpicsp-spdetail") }
        } else if (adapter is HorizontalSPsAdapter) {
            // Types with no case here, such as type_new and type_like, get no source set.
            when (type) {
                "type_seen" -> adapter.setRipSource("spDetail", "viewedSp")
                "type_same" -> adapter.setRipSource("spDetail", "similarSp")
                "type_hot" -> adapter.setRipSource("spDetail", "hotSp")
            }
            adapter.listType = type
            adapter.setSpList(sps.filterNotNull())
            adapter.setOnItemMoreListener(object : HorizontalSPsAdapter.OnItemMoreListener {
                // The nested adapter reports its own type, which may be null; openTypeDetail
                // returns early on null.
                override fun onMoreClick(type: String?) {
                    openTypeDetail(type)
                }

                override fun onProductClick(category: String?, productcode: String?, position: Int) {
                    // Only a tracking event is sent here; categories not listed send nothing.
                    when (category) {
                        "type_hot" -> trackEvent("click-dm-spdetail-hot-spdetail")
                        "type_same" -> trackEvent("click-dm-spdetail-similarsp-spdetail")
                        "type_seen" -> trackEvent("click-dm-spdetail-viewed-spdetail")
                    }
                }
            })
        }
    }

    /**
     * Shared by the title click and the nested more callback, so both routes log the same event
     * and open the same screen for a given type.
     */
    private fun openTypeDetail(type: String?) {
        if (type == null) {
            return
        }
        when (type) {
            "type_hot" -> {
                //热门
                trackEvent("click-dm-spdetail-hot-all")
                DeepLinkRouter.openProductFilter(mContext, "dm-sp-spdetail")
            }

            "type_same" -> {
                //相同
                trackEvent("click-dm-spdetail-similarsp-all")
                val intent = Intent(mContext, SPTagActivity::class.java)
                intent.putExtra("mCategoryId", "Same")
                intent.putExtra("name", "相似同款")
                intent.putExtra("spId", spId)
                mContext.startActivity(intent)
            }

            "type_seen" -> {
                //看过
                trackEvent("click-dm-spdetail-viewed-all")
                val intent = Intent(mContext, SPTagActivity::class.java)
                intent.putExtra("mCategoryId", "Seen")
                intent.putExtra("name", "我看过的")
                mContext.startActivity(intent)
            }

            "type_subject" -> {
                trackEvent("click-dm-spdetail-topic-all")
                val meIntent = Intent(mContext, MainActivity::class.java)
                meIntent.putExtra("index", 1)
                mContext.startActivity(meIntent)
            }
        }
    }

    /**
     * A null event is sent as an empty string; the category and the page name are fixed.
     */
    private fun trackEvent(event: String?) {
        GaTracker.instance.trackPageEvent("dm-sp-click", event ?: "", "spdetail")
    }
}
