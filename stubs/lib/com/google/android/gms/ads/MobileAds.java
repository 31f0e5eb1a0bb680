// Stand-in for Google Mobile Ads (play-services-ads, not served): the SDK entry point; initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
