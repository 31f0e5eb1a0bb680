package com.draleren.expressnews.singleproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import app.deal.model.ExtendedSpDetail
import callback.RequestCallback
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.api.sku.ApiSpDataManagerKt
import image.ImageLoader
import uk.co.com.belvonor.android.R

/**
 * The product page of SPDetailActivity: image, title, prices, store and the editor's words of one
 * product (spId, with the "discountId" extra when opened from a deal), and its favorite button.
 */
class SPDetailFragment : BaseKtFragment() {

    private val apiManager = ApiSpDataManagerKt()
    private var spId = ""
    private var discountId = ""
    private var eventId = 0
    private var detail: ExtendedSpDetail? = null

    companion object {
        @JvmStatic
        fun newInstance(spId: String, eventId: Int, extras: Bundle?): SPDetailFragment =
            SPDetailFragment().apply {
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
            discountId = it.getString("discountId", "")
            eventId = it.getInt("eventId")
        }
        rootView!!.findViewById<TextView>(R.id.sp_detail_favorite)!!.setOnThrottleClickListener { toggleFavorite() }
    }

    override fun loadData4() {
        apiManager.getSPDiscount(spId, discountId).observe(this, RequestCallbackWrapperForJava(callback = object :
            RequestCallback<ExtendedSpDetail>() {
            override fun onSuccess(data: ExtendedSpDetail?) {
                data?.let { show(it) }
            }

            override fun onError(code: Int, message: String): Boolean {
                rootView!!.findViewById<TextView>(R.id.sp_detail_title)!!.setText(R.string.no_data_tip_res_nonexist)
                return false
            }
        }))
    }

    private fun show(data: ExtendedSpDetail) {
        detail = data
        val root = rootView!!
        root.findViewById<TextView>(R.id.sp_detail_title)!!.text = data.displayTitle
        root.findViewById<TextView>(R.id.sp_detail_price)!!.text = data.discountPrice.ifEmpty { data.originalPrice }
        root.findViewById<TextView>(R.id.sp_detail_original_price)!!.apply {
            text = data.originalPrice
            isVisible = data.discountPrice.isNotEmpty() && data.originalPrice != data.discountPrice
        }
        root.findViewById<TextView>(R.id.sp_detail_store)!!.text = data.storeName
        root.findViewById<TextView>(R.id.sp_detail_desc)!!.text = data.editorRecommend ?: data.description
        ImageLoader.loadImage(hostContext, root.findViewById<ImageView>(R.id.sp_detail_image)!!, data.imgUrl, null)
        showFavorite()
    }

    private fun showFavorite() {
        val data = detail ?: return
        rootView!!.findViewById<TextView>(R.id.sp_detail_favorite)!!.apply {
            isSelected = data.favorite
            text = getString(if (data.favorite) R.string.sp_favorited else R.string.sp_favorite) + " " + data.favoriteNum
        }
    }

    private fun toggleFavorite() {
        val data = detail ?: return
        val add = !data.favorite
        apiManager.setSpFavorite(spId, add).observe(this, RequestCallbackWrapperForJava(callback = object :
            RequestCallback<Any>() {
            override fun onSuccess(result: Any?) {
                data.favorite = add
                data.favoriteNum = maxOf(0, data.favoriteNum + if (add) 1 else -1)
                showFavorite()
            }

            override fun onError(code: Int, message: String): Boolean {
                ToastUtils.show(message)
                return true
            }
        }))
    }
}
