package hh;

import android.content.Context;

import app.deal.model.SubjectInfo;
import app.deeplink.DeepLinkRouter;

import v4.ConfigClickInfo;

/**
 * Opens the app's detail pages for list items.
 */
public class DealNavigator {

    private DealNavigator() {
    }

    /** The subject's detail page. */
    public static void openSubjectDetail(Context context, SubjectInfo subject) {
        DeepLinkRouter.openSubjectAdFromItem(context, subject);
    }

    /** Whatever page the click's scheme names, as the app's router opens it. */
    public static void navigate(Context context, ConfigClickInfo clickInfo) {
        if (clickInfo != null) {
            DeepLinkRouter.handleUrl(context, clickInfo.scheme);
        }
    }
}
