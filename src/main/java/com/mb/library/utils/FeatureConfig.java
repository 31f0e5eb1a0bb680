/*
 * Combines the static flags in FeatureFlags with DeviceUtils site checks. Each gate is a plain
 * boolean expression evaluated on every call.
 */
package com.mb.library.utils;

import android.content.Context;

import config.FeatureFlags;

/**
 * Which of the app's features this site and build show: posting, drafts, the local section, the
 * reward mall and public tests.
 */
public class FeatureConfig {

    public static boolean isDealPostEnabled(Context context) {
        return FeatureFlags.ugcDisclosureEnabled && DeviceUtils.isFullFeatureRegion(context);
    }

    /**
     * Disclosure needs its own flag on top of everything deal posting needs, so it stays off on
     * the fr and de sites whatever showDisclosure says.
     */
    public static boolean isDisclosureEnabled(Context context) {
        return FeatureFlags.showDisclosure && isDealPostEnabled(context);
    }

    public static boolean isPribeNexEnabled(Context context) {
        return FeatureFlags.pribeNexEnabled;
    }

    public static boolean isDraftEnabled(Context context) {
        // Lite mode turns off drafts, the local section and the reward mall.
        return FeatureFlags.ugcEnabled && !FeatureFlags.liteMode;
    }

    public static boolean isLocalEnabled(Context context) {
        // The local section, and dish recommendations with it, only shows on the US site.
        return DeviceUtils.isMainSite(context) && !FeatureFlags.liteMode;
    }

    public static boolean isRecommendDishEnabled(Context context) {
        return isLocalEnabled(context);
    }

    public static boolean isRewardMallEnabled(Context context) {
        return DeviceUtils.isFullFeatureRegion(context) && !FeatureFlags.liteMode;
    }

    public static boolean isPublicTestEnabled(Context context) {
        return DeviceUtils.isPublicTestEnabled(context);
    }
}
