/*
 * Answers site, store channel, device and network questions from the package name, App.channel,
 * the resource configuration and system services. Most public methods are layers of aliases. Each
 * site alias calls one base check, which goes through isSite to getSite. Each feature gate reduces
 * to isMainSite, isFullFeatureRegion or isRestricted. Nothing is cached, so every call reads the
 * package name or the channel again.
 */
package com.mb.library.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.mb.library.app.App;

import java.util.Locale;

/**
 * Which site, store channel and device the app runs on, and the features that follow from them.
 * The site comes from the package name: the main (US) app, or a regional one whose package starts
 * with the region ("uk.", "ca.", "au.", "fr.", "de."). France and Germany run a reduced edition
 * without the user-level, invite and payment features.
 */
public class DeviceUtils {
    /**
     * Site codes that getSite returns. The five regional codes, followed by a dot, are also the
     * package prefixes that getSite tests for.
     */
    public static final String SITE_US = "us";
    public static final String SITE_UK = "uk";
    public static final String SITE_CA = "ca";
    public static final String SITE_AU = "au";
    public static final String SITE_FR = "fr";
    public static final String SITE_DE = "de";

    public static String getSite(Context context) {
        String pkg = context == null ? "" : context.getPackageName();
        // The trailing dot is part of the test: "uk.example.app" gives "uk", but "ukx.app" matches
        // no prefix and falls through to US. The prefixes are distinct, so their order does not
        // change the result.
        for (String site : new String[]{SITE_UK, SITE_CA, SITE_AU, SITE_FR, SITE_DE}) {
            if (pkg.startsWith(site + ".")) return site;
        }
        // Any package without a regional prefix counts as the US site, and so does a null context,
        // whose package is taken as empty.
        return SITE_US;
    }

    private static boolean isSite(Context context, String site) {
        // getSite only ever returns one of the six constants, so this is a plain equality test on
        // the site code.
        return site.equals(getSite(context));
    }

    /**
     * Every US, main-site alias gives the same answer as isUs.
     */
    public static boolean isUs(Context context) { return isSite(context, SITE_US); }
    public static boolean isUsSite(Context context) { return isUs(context); }
    public static boolean isMainSite(Context context) { return isUs(context); }

    public static boolean isUk(Context context) { return isSite(context, SITE_UK); }
    public static boolean isUK(Context context) { return isUk(context); }
    public static boolean isUkSite(Context context) { return isUk(context); }
    public static boolean isUkRegion(Context context) { return isUk(context); }
    public static boolean isUkUser(Context context) { return isUk(context); }

    public static boolean isCanada(Context context) { return isSite(context, SITE_CA); }
    public static boolean isCaSite(Context context) { return isCanada(context); }
    public static boolean isCanadaSite(Context context) { return isCanada(context); }
    public static boolean isCanadaRegion(Context context) { return isCanada(context); }

    public static boolean isAustralia(Context context) { return isSite(context, SITE_AU); }
    public static boolean isAuSite(Context context) { return isAustralia(context); }
    public static boolean isAustraliaSite(Context context) { return isAustralia(context); }
    public static boolean isAustraliaRegion(Context context) { return isAustralia(context); }

    public static boolean isFrance(Context context) { return isSite(context, SITE_FR); }
    public static boolean isFrSite(Context context) { return isFrance(context); }
    public static boolean isFranceSite(Context context) { return isFrance(context); }
    public static boolean isFranceRegion(Context context) { return isFrance(context); }

    public static boolean isGermany(Context context) { return isSite(context, SITE_DE); }
    public static boolean isDeSite(Context context) { return isGermany(context); }
    public static boolean isGermanySite(Context context) { return isGermany(context); }
    public static boolean isGermanyRegion(Context context) { return isGermany(context); }

    /** The device is set to mainland China. */
    public static boolean isChina(Context context) {
        Configuration config = context == null ? null : context.getResources().getConfiguration();
        // The locale comes from the resource configuration, and from the default locale only when
        // there is no context. This check looks at the device's country, "CN" in any case, and is
        // independent of the site.
        Locale locale = config == null ? Locale.getDefault() : config.locale;
        return "CN".equalsIgnoreCase(locale.getCountry());
    }

    public static boolean isMainlandChina(Context context) { return isChina(context); }

    /** All the app's features: every site but France and Germany. */
    public static boolean isFullFeatureRegion(Context context) {
        // True for the us, uk, ca and au sites; false only for fr and de.
        return !isFrance(context) && !isGermany(context);
    }

    /** The reduced edition, without user levels, gold, gift cards and personal pages. */
    public static boolean isRestricted(Context context) { return !isFullFeatureRegion(context); }
    /**
     * All of these gates follow isRestricted, so they switch on together, only on the fr and de
     * sites.
     */
    public static boolean isRestrictedEdition(Context context) { return isRestricted(context); }
    public static boolean isRestrictedDevice(Context context) { return isRestricted(context); }
    public static boolean isFollowHidden(Context context) { return isRestricted(context); }
    public static boolean isFansHidden(Context context) { return isRestricted(context); }
    public static boolean isAdDisabled(Context context) { return isRestricted(context); }
    public static boolean shouldHideAds(Context context) { return isRestricted(context); }
    public static boolean isFeatureEnabled(Context context) { return isFullFeatureRegion(context); }
    public static boolean showHotComments(Context context) { return isFullFeatureRegion(context); }

    /** Features of the main site only. */
    public static boolean isInviteEnabled(Context context) { return isMainSite(context); }
    /**
     * These main-site gates are true only on the US site.
     */
    public static boolean isInviteAvailable(Context context) { return isMainSite(context); }
    public static boolean isEvaluationRegion(Context context) { return isMainSite(context); }
    public static boolean isPublicTestEnabled(Context context) { return isMainSite(context); }
    public static boolean isCardManagementEnabled(Context context) { return isMainSite(context); }
    public static boolean isMultSortAvailable(Context context) { return isMainSite(context); }
    public static boolean hasExtraRankTabs(Context context) { return isMainSite(context); }

    /** Regional sites keep the account's email and payments on their web site. */
    public static boolean isEmailManagedOnWeb(Context context) { return !isMainSite(context); }
    /**
     * The inverse of isMainSite: true on each of the five regional sites.
     */
    public static boolean hidesLocalPayment(Context context) { return !isMainSite(context); }
    public static boolean isLocalPaymentUnsupported(Context context) { return !isMainSite(context); }
    public static boolean isPaymentRestricted(Context context) { return !isMainSite(context); }
    public static boolean isStoreDisabled(Context context) { return !isMainSite(context); }

    public static String getChannel() {
        // A null channel becomes an empty string, so isChannel can lowercase it without a null
        // check; an empty channel contains none of the store names tested.
        return App.channel == null ? "" : App.channel;
    }

    private static boolean isChannel(String name) {
        // The channel is lowercased with the root locale and matched as a substring, so its case
        // and any text around the store name do not matter.
        return getChannel().toLowerCase(Locale.ROOT).contains(name);
    }

    public static boolean isGooglePlayChannel(Context context) { return isChannel("google"); }
    public static boolean isHuaweiChannel(Context context) { return isChannel("huawei"); }
    public static boolean isXiaomiChannel(Context context) { return isChannel("xiaomi"); }
    public static boolean isHonorChannel(Context context) { return isChannel("honor"); }
    public static boolean isVivoChannel(Context context) { return isChannel("vivo"); }
    public static boolean isOppoChannel(Context context) { return isChannel("oppo"); }

    /** A build for an app store in China. */
    public static boolean isDomesticBuild(Context context) {
        // True when the channel contains any one of these five store names.
        return isHuaweiChannel(context) || isXiaomiChannel(context) || isHonorChannel(context)
                || isVivoChannel(context) || isOppoChannel(context);
    }

    /** A build for a partner's channel rather than a public store. */
    public static boolean isCustomChannel(Context context) {
        // True for a non-empty channel that matches neither the Google Play name nor any of the
        // store names in isDomesticBuild; an empty channel gives false.
        return !TextUtils.isEmpty(getChannel()) && !isGooglePlayChannel(context) && !isDomesticBuild(context);
    }

    public static boolean hasCustomChannel(Context context) { return isCustomChannel(context); }

    public static boolean isTablet(Context context) {
        // A smallest width of 600 dp or more counts as a tablet. The smallest width does not
        // depend on orientation, so the answer is the same in both.
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isNetworkAvailable(Context context) {
        // Returns false when there is no context or no connectivity service; otherwise the active
        // network must report that it is connected.
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getDeviceId(Context context) {
        // Returns the platform's secure ANDROID_ID, a different source from the id that
        // DeviceIdHelper reads; the context must not be null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
