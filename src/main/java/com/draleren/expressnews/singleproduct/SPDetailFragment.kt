/*
 * Shows one product's page: image, title, prices, store, description and a favorite toggle, with a
 * vlayout RecyclerView of related rows underneath. loadData4 starts five independent requests. The
 * detail request fills the header, and the others each supply one or more row types. Answers may
 * arrive in any order, so showRows stores each answer in the rows map and rebuilds the adapter
 * list in the fixed ROW_ORDER every time. The loaded detail is also the local state for the
 * favorite button: toggleFavorite updates it after the server accepts and then redraws.
 */
package com.draleren.expressnews.singleproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.deal.model.ExtendedSpDetail
import app.deal.model.SingleProductDetail
import app.deal.model.SpHomeData
import app.deeplink.DeepLinkRouter
import callback.RequestCallback
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.fragmentDpToPxInt
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.local.detail.SingleViewSubAdapter
import com.draleren.expressnews.singleproduct.adapter.SpDetailItemAdapter
import com.draleren.expressnews.singleproduct.adapter.SpRelatedSpsAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.api.AbTestInfo
import com.renvatec.api.sku.ApiSpDataManagerKt
import com.renvatec.model.sku.SPListData
import image.ImageLoader
import paging.PagedResult2
import uk.co.com.belvonor.android.R

/**
 * The product page of SPDetailActivity: image, title, prices, store and the editor's words of one
 * product (spId, with the "discountId" extra when opened from a deal), and its favorite button;
 * under it, scrolling it away, the rows of similar, hot and seen products and subjects, and the
 * products guessed to be liked.
 */
class SPDetailFragment : BaseKtFragment() {

    private val apiManager = ApiSpDataManagerKt()
    private var spId = ""
    private var discountId = ""
    private var eventId = 0
    private var detail: ExtendedSpDetail? = null
    private lateinit var delegateAdapter: DelegateAdapter
    /** The rows by their type, shown in the order of ROW_ORDER as each request answers. */
    private val rows = HashMap<String, List<DelegateAdapter.Adapter<*>>>()

    companion object {
        private val ROW_ORDER = listOf("type_same", "type_hot", "type_seen", "type_subject", "type_guess")

        @JvmStatic
        fun newInstance(spId: String, eventId: Int, extras: Bundle?): SPDetailFragment =
            SPDetailFragment().apply {
                // Extras are copied first so that spId and eventId override any same-named keys
                // they contain. "discountId" is read from the extras.
                arguments = Bundle(extras ?: Bundle()).apply {
                    putString("spId", spId)
                    putInt("eventId", eventId)
                }
            }
    }

    /** The product shown, once loaded. */
    fun getDetail(): ExtendedSpDetail? = detail

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sp_detail, container, false)

    override fun initData3(savedInstanceState: Bundle?) {
        arguments?.let {
            spId = it.getString("spId", "")
            // An empty discountId is passed as-is to the detail and discount-info requests when
            // the page was not opened from a deal.
            discountId = it.getString("discountId", "")
            eventId = it.getInt("eventId")
        }
        rootView!!.findViewById<TextView>(R.id.sp_detail_favorite)!!.setOnThrottleClickListener { toggleFavorite() }
        val layoutManager = VirtualLayoutManager(hostContext)
        // DelegateAdapter joins the row sub-adapters under one VirtualLayoutManager. The list
        // stays empty until showRows supplies adapters.
        delegateAdapter = DelegateAdapter(layoutManager, false)
        rootView!!.findViewById<RecyclerView>(R.id.sp_detail_rows)!!.apply {
            this.layoutManager = layoutManager
            adapter = delegateAdapter
        }
    }

    override fun loadData4() {
        apiManager.getSPDiscount(spId, discountId).observe(this, RequestCallbackWrapperForJava(callback = object :
            RequestCallback<ExtendedSpDetail>() {
            override fun onSuccess(data: ExtendedSpDetail?) {
                data?.let { show(it) }
            }

            override fun onError(code: Int, message: String): Boolean {
                // When the product cannot be loaded, the title slot shows the "does not exist"
                // text and the rest of the header stays blank.
                rootView!!.findViewById<TextView>(R.id.sp_detail_title)!!.setText(R.string.no_data_tip_res_nonexist)
                return false
            }
        }))
        apiManager.getSpListBySpId(1, spId, null, null).observe(this, RequestCallbackWrapperForJava(callback = object :
            RequestCallback<Pair<PagedResult2<SingleProductDetail>, AbTestInfo?>>() {
            override fun onSuccess(data: Pair<PagedResult2<SingleProductDetail>, AbTestInfo?>?) {
                // The first page of products for this spId, with no sort, becomes the "type_same"
                // row.
                showRows("type_same" to productRow("type_same", data?.first?.items))
            }
        }))
        apiManager.getSpDiscountInfo(spId, discountId).observe(this, RequestCallbackWrapperForJava(callback = object :
            RequestCallback<SpHomeData>() {
            override fun onSuccess(data: SpHomeData?) {
                // One response supplies three rows. Subjects get their own adapter only when the
                // list is non-empty.
                showRows("type_hot" to productRow("type_hot", data?.hotList),
                    "type_seen" to productRow("type_seen", data?.historyList),
                    "type_subject" to if (data?.adviseSubject.isNullOrEmpty()) emptyList() else
                        listOf(SpDetailItemAdapter(hostContext, SingleLayoutHelper(), "type_subject").apply { subjects = ArrayList(data!!.adviseSubject) }))
            }
        }))
        apiManager.getSpListData(spId, 1, 20).observe(this, RequestCallbackWrapperForJava(callback = object :
            RequestCallback<SPListData>() {
            override fun onSuccess(data: SPListData?) {
                showRows("type_guess" to guessLikeRow(data?.data))
            }
        }))
    }

    /**
     * Returns an empty list for null or empty input so showRows records the type without adding a
     * row. The adapter also receives this page's spId.
     */
    private fun productRow(type: String, sps: List<SingleProductDetail>?): List<DelegateAdapter.Adapter<*>> =
        if (sps.isNullOrEmpty()) emptyList() else listOf(SpDetailItemAdapter(hostContext, SingleLayoutHelper(), type).also {
            it.sps = ArrayList(sps)
            it.spId = spId
        })

    /** The title "猜你喜欢" over a two-column grid of the products, each opening its own page. */
    private fun guessLikeRow(sps: ArrayList<SingleProductDetail>?): List<DelegateAdapter.Adapter<*>> {
        // With no guesses, neither the title nor the grid is added.
        if (sps.isNullOrEmpty()) return emptyList()
        val title = TextView(hostContext).apply {
            text = "猜你喜欢"
            textSize = 17f
            setPadding(fragmentDpToPxInt(12), fragmentDpToPxInt(12), fragmentDpToPxInt(12), fragmentDpToPxInt(8))
        }
        return listOf(SingleViewSubAdapter(hostContext, LinearLayoutHelper(), 1).apply { setContentView(title) },
            SpRelatedSpsAdapter(hostContext, sps).apply {
                // Each tap routes through DeepLinkRouter with the tapped item's own spId, so
                // another product page opens rather than this one refreshing.
                setOnItemClickListener { _, o -> DeepLinkRouter.openSingleProductDetail(hostContext, (o as SingleProductDetail).spId, null) }
            })
    }

    private fun showRows(vararg typed: Pair<String, List<DelegateAdapter.Adapter<*>>>) {
        // Merges rather than replaces, so earlier answers survive. For example, if "type_guess"
        // arrives first and "type_same" later, the rebuild puts same before guess.
        rows.putAll(typed)
        delegateAdapter.setAdapters(ROW_ORDER.flatMap { rows[it].orEmpty() })
        delegateAdapter.notifyDataSetChanged()
    }

    private fun show(data: ExtendedSpDetail) {
        detail = data
        val root = rootView!!
        root.findViewById<TextView>(R.id.sp_detail_title)!!.text = data.displayTitle
        // Shows the deal price, falling back to the original price when no deal price exists.
        root.findViewById<TextView>(R.id.sp_detail_price)!!.text = data.discountPrice.ifEmpty { data.originalPrice }
        root.findViewById<TextView>(R.id.sp_detail_original_price)!!.apply {
            text = data.originalPrice
            // The original price appears only next to a different deal price. For example, deal
            // "5" and original "8" shows both, while an empty deal price hides it because the main
            // price already shows the original.
            isVisible = data.discountPrice.isNotEmpty() && data.originalPrice != data.discountPrice
        }
        root.findViewById<TextView>(R.id.sp_detail_store)!!.text = data.storeName
        // Editor's words win; the description is used only when they are null.
        root.findViewById<TextView>(R.id.sp_detail_desc)!!.text = data.editorRecommend ?: data.description
        ImageLoader.loadImage(hostContext, root.findViewById<ImageView>(R.id.sp_detail_image)!!, data.imgUrl, null)
        showFavorite()
    }

    private fun showFavorite() {
        // Does nothing before the detail loads, since the label comes entirely from it.
        val data = detail ?: return
        rootView!!.findViewById<TextView>(R.id.sp_detail_favorite)!!.apply {
            isSelected = data.favorite
            // The label is followed by a space and the count, e.g. favorite with 12 gives the
            // "favorited" text plus " 12".
            text = getString(if (data.favorite) R.string.sp_favorited else R.string.sp_favorite) + " " + data.favoriteNum
        }
    }

    private fun toggleFavorite() {
        // Taps before the detail has loaded are ignored.
        val data = detail ?: return
        val add = !data.favorite
        apiManager.setSpFavorite(spId, add).observe(this, RequestCallbackWrapperForJava(callback = object :
            RequestCallback<Any>() {
            override fun onSuccess(result: Any?) {
                // The shared detail object is changed only after the server accepts, so a failure
                // leaves the button as it was.
                data.favorite = add
                // Clamped at zero: removing a favorite when the count is 0 leaves 0 rather than
                // -1.
                data.favoriteNum = maxOf(0, data.favoriteNum + if (add) 1 else -1)
                showFavorite()
            }

            override fun onError(code: Int, message: String): Boolean {
                // Shows the server's message and returns true, unlike the detail load's error
                // handler, which returns false.
                ToastUtils.show(message)
                return true
            }
        }))
    }
}
