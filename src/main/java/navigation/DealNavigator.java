package navigation;

import android.content.Context;
import android.os.Bundle;

import app.deeplink.DeepLinkRouter;
import feed.Scheme;
import v4.SchemeInfo;

/**
 * Opens pages of the app through its router, for screens that start them from a list or a button.
 */
public class DealNavigator {

    private DealNavigator() {
    }

    /** Whatever the scheme routes to, with the caller's tracking extras. */
    public static void openScheme(Context context, Scheme scheme, Bundle bundle) {
        DeepLinkRouter.openScheme(context, scheme, bundle);
    }

    /** A link: an app scheme is routed, a web address opens in the app's browser. */
    public static void openUrl(Context context, String url) {
        DeepLinkRouter.openUrl(url, context);
    }

    /** Whatever page the route's scheme names. */
    public static void openRoute(Context context, SchemeInfo route) {
        DeepLinkRouter.handleUrl(context, route.scheme);
    }

    /** A single product's detail, with the source tags for tracking and its 1-based list position. */
    public static void openSpDetail(Context context, String spId, String sourceUtm, String utm, String position) {
        DeepLinkRouter.openSpDetail(context, spId, "", sourceUtm, utm, position, "");
    }

    /** A single product's detail opened from an aggregate's list, which passes the aggregate on. */
    public static void startSpDetail(Context context, String spId, String sourceUtm, String utm, String position, String aggInfo) {
        DeepLinkRouter.openSpDetail(context, spId, "", sourceUtm, utm, position, aggInfo);
    }
}
