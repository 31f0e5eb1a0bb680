// Stand-in for Google Mobile Ads (play-services-ads, not served): options of a native ad request.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {
    protected NativeAdOptions() {
    }

    public static class Builder {
        public Builder setMediaAspectRatio(int mediaAspectRatio) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
