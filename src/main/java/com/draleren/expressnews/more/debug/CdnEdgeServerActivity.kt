/*
 * A debug screen that looks up the IP addresses of several backend hosts and the device's public
 * IP, shows each one, and lets the user share them all as plain text. initData3 sets up the title
 * bar, reads the api2 and wsapi hosts from ApiConfig and wires the buttons. loadData4 starts five
 * separate lookups. Each lookup stores its result in a field and then fills its TextView. The
 * share button reads those fields when it is pressed, so it sends whatever results have arrived by
 * then.
 */
package com.draleren.expressnews.more.debug

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.belvonor.android.databinding.ActivityCdnEdgeServerBinding
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.utils.hasStatusBar
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setPaddingTop
import config.ApiConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import device.DeviceInfo
import uk.co.com.belvonor.android.R

class CdnEdgeServerActivity: BaseKtActivity() {

    private var analyticsIp: String? = null

    private var imgCacheIp: String? = null

    private var wsapiIp: String? = null

    private var api2Ip: String? = null

    private var publicIp: String? = null

    private lateinit var api2Host: String

    private lateinit var wsapiHost: String

    /**
     * SupervisorJob keeps one failed lookup from cancelling the other four.
     */
    private val lookupScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Lazy, so the same binding is returned whether createContentView or initData3 touches it
     * first.
     */
    private val binding: ActivityCdnEdgeServerBinding by lazy { DataBindingUtil.inflate(layoutInflater, R.layout.activity_cdn_edge_server, null, false) }

    override fun initData3(savedInstanceState: Bundle?) {
        if (hasStatusBar(this)) {
            // The bar grows by the status bar height, and the matching top padding keeps its
            // content below the status bar.
            binding.titleBar.layoutParams.height = getStatusBarHeight() + resources.getDimensionPixelSize(R.dimen.title_bar_height)
            binding.titleBar.setPaddingTop(getStatusBarHeight())
            setStatusBarLightMode(true)
        }

        binding.tvTitle.paint.isFakeBoldText = true

        binding.btnBack.setOnThrottleClickListener { finish() }

        // Falls back to a fixed host when the configured URL has no host part.
        api2Host = Uri.parse(ApiConfig.getApi2Url()).host ?: "api2.news.example"
        binding.tvApi2Host.text = api2Host

        wsapiHost = Uri.parse(ApiConfig.getWsapiUrl(true)).host ?: "wsapi.news.example"
        binding.tvWsapiHost.text = wsapiHost

        binding.btnShare.setOnThrottleClickListener {
            // A lookup that has not finished yet is still null, so it appears in the shared text
            // as the word "null".
            val msg = "$api2Host\n$api2Ip\n$wsapiHost\n$wsapiIp\nimgcache.news.example\n$imgCacheIp\nanalytics.news.example\n$analyticsIp\n公网IP\n$publicIp"
            startActivity(Intent.createChooser(Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, msg)
                type = "text/plain"
            }, "IP Address"))
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return binding.root
    }

    // Each lookup runs in the background and shows its result on the main thread
    override fun loadData4() {
        // api2Host and wsapiHost are lateinit and set only in initData3, so that must run before
        // this method or reading them throws.
        lookupScope.launch {
            api2Ip = DeviceInfo.getHostIp(api2Host)
            withContext(Dispatchers.Main) {
                binding.tvApi2Ip.text = api2Ip
            }
        }

        lookupScope.launch {
            wsapiIp = DeviceInfo.getHostIp(wsapiHost)
            withContext(Dispatchers.Main){
                binding.tvWsapiIp.text = wsapiIp
            }
        }

        lookupScope.launch {
            imgCacheIp = DeviceInfo.getHostIp("imgcache.news.example")
            withContext(Dispatchers.Main){
                binding.tvImgcacheIp.text = imgCacheIp
            }
        }

        lookupScope.launch {
            analyticsIp = DeviceInfo.getHostIp("analytics.news.example")
            withContext(Dispatchers.Main){
                binding.tvAnalyticsIp.text = analyticsIp
            }
        }

        lookupScope.launch {
            publicIp = DeviceInfo.getPublicIp()
            withContext(Dispatchers.Main){
                binding.tvPublicIp.text = publicIp
            }
        }
    }

    override fun onDestroy() {
        // Cancelling first lets the scope stop pending lookups before their main-thread view
        // updates run.
        lookupScope.cancel()
        super.onDestroy()
    }
}
