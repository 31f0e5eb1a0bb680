// Stand-in for Google Mobile Ads (play-services-ads, not served): the media (video or image) of a native ad.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    float getAspectRatio();

    Drawable getMainImage();
}
