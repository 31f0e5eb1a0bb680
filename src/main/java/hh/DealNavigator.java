package hh;

import android.content.Context;

import app.deal.model.SubjectInfo;
import app.deeplink.DeepLinkRouter;
import v4.SchemeInfo;

import v4.ConfigClickInfo;

/**
 * Opens the app's detail pages for list items.
 */
public class DealNavigator {

    private DealNavigator() {
    }

    /** Whatever the link's scheme routes to. */
    public static void openScheme(Context context, SchemeInfo link) {
        DeepLinkRouter.openScheme(context, link.scheme);
    }

    /** The subject's page, from a list of subjects. */
    public static void openSubject(Context context, SubjectInfo subject) {
        DeepLinkRouter.openSubjectAdFromItem(context, subject);
    }

    /** The subject's detail page. */
    public static void openSubjectDetail(Context context, SubjectInfo subject) {
        DeepLinkRouter.openSubjectAdFromItem(context, subject);
    }

    /** A single product's detail, with the source tags for tracking and its 1-based list position. */
    public static void openSpDetail(Context context, String spId, String sourceUtm, String utm, String position) {
        DeepLinkRouter.openSpDetail(context, spId, "", sourceUtm, utm, position, "");
    }

    /**
     * Whatever page the click's scheme names, as the app's router opens it: a link of the app's
     * site by its web route, any other (belvonor://...) as a scheme.
     */
    public static void navigate(Context context, ConfigClickInfo clickInfo) {
        if (clickInfo != null && !DeepLinkRouter.handleUrl(context, clickInfo.scheme)) {
            DeepLinkRouter.openScheme(context, clickInfo.scheme);
        }
    }
}
