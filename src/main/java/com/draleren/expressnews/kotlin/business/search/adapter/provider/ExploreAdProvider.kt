/*
 * Shows a Google Mobile Ads native ad as a list row of view type 10118. convert takes the ad from
 * the pair's second value and passes it to bindNativeAd. bindNativeAd fills the headline, media
 * and advertiser views, hands them to the NativeAdView and registers the ad with it at the end.
 * The media height is set later, by a task posted to the media view.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ItemPribeNexExploreAdBinding
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.renvatec.model.pribenex.PribeNexAdItem
import uk.co.com.belvonor.android.R

/**
 * The item value is typed Any. A value that is not a PribeNexAdItem, or one without a native ad,
 * leaves the view as it was last bound.
 */
class ExploreAdProvider : BaseItemProvider<Pair<Int, Any>, DataBindingViewHolder>() {
    override fun viewType(): Int {
        return 10118
    }

    override fun layout(): Int {
        return R.layout.item_moon_show_explore_ad
    }

    @SuppressLint("SetTextI18n")
    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, Any>, position: Int) {
        val binding = dbvh.getBinding<ItemPribeNexExploreAdBinding>() ?: return
        val data = pair.second
        if (data is PribeNexAdItem) {
            val nativeAd = data.advertisement.nativeAd
            if (nativeAd != null) {
                bindNativeAd(nativeAd, binding)
            }
        }
    }

    private fun bindNativeAd(
        nativeAd: NativeAd,
        binding: ItemPribeNexExploreAdBinding
    ) {
        // Adjust media view aspect ratio
        binding.mediaView.post(Runnable {
            adjustMediaAspectRatio(
                nativeAd,
                binding.mediaView
            )
        })
        // Center crop fills the box even when the height chosen below does not match the content's
        // own ratio.
        binding.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

        // Set up the ad view
        val adView = binding.nativeAdView
        adView.mediaView = binding.mediaView
        adView.headlineView = binding.headlineView
        binding.headlineView.text = nativeAd.headline
        if (nativeAd.mediaContent != null) {
            binding.mediaView.setMediaContent(nativeAd.mediaContent!!)
        }

        // Secondary text
        val usernameTextView = binding.bodyView
        // INVISIBLE rather than GONE keeps the line's space in the layout.
        if (nativeAd.getAdvertiser() == null) {
            usernameTextView.visibility = View.INVISIBLE
        } else {
            usernameTextView.visibility = View.VISIBLE
            usernameTextView.text = nativeAd.getAdvertiser()
        }

        // Register NativeAd with AdView
        binding.nativeAdView.setNativeAd(nativeAd)
    }

    /**
     * Height is capped at half the width: a ratio of 2.5 on a 1000 px wide view gives 400, while
     * any ratio below 2, such as 1.5, gives 1000 / 2 = 500. Nothing changes without media content
     * or layout params, or when the ratio is not positive, which also keeps the division away from
     * zero.
     */
    private fun adjustMediaAspectRatio(nativeAd: NativeAd, mediaView: MediaView) {
        val mediaContent = nativeAd.mediaContent
        if (mediaContent != null && mediaView.layoutParams != null && mediaContent.aspectRatio > 0) {
            if (mediaContent.aspectRatio >= 2) {
                mediaView.layoutParams.height =
                    (mediaView.width / mediaContent.aspectRatio).toInt()
            } else {
                mediaView.layoutParams.height = mediaView.width / 2
            }
            mediaView.requestLayout()
        }
    }
}
