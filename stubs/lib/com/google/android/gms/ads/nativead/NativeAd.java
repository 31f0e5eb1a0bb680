// Stand-in for Google Mobile Ads (play-services-ads, not served): a loaded native ad's assets. None is ever loaded here.
package com.google.android.gms.ads.nativead;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.MediaContent;

import java.util.List;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        @Nullable
        public abstract android.graphics.drawable.Drawable getDrawable();

        @Nullable
        public abstract android.net.Uri getUri();
    }

    @Nullable
    public abstract String getHeadline();

    @Nullable
    public abstract String getBody();

    @Nullable
    public abstract String getAdvertiser();

    @Nullable
    public abstract String getCallToAction();

    public abstract List<Image> getImages();

    @Nullable
    public abstract MediaContent getMediaContent();

    public abstract void destroy();
}
