/*
 * Builds a native-ad loader for one ad unit and starts a single ad request, with results going to
 * the caller's listeners.
 */
package com.draleren.expressnews.utils

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun loadAd(context: Context, adUnitID: String, adOptions: NativeAdOptions, adLoadedListener: NativeAd.OnNativeAdLoadedListener, listener: AdListener) {
    // Each call makes a new scope that starts on the main dispatcher, then switches to IO to build
    // the loader and send the request.
    CoroutineScope(Dispatchers.Main).launch {
        withContext(Dispatchers.IO) {
            val adLoader = AdLoader.Builder(context, adUnitID)
                .forNativeAd(adLoadedListener)
                .withNativeAdOptions(adOptions)
                .withAdListener(listener)
                .build()
            // Loaded native ads reach adLoadedListener; failures and other ad events reach
            // listener.
            adLoader.loadAd(AdRequest.Builder().build())
        }
    }
}
