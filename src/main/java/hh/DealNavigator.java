package hh;

import android.content.Context;

import app.deal.model.SubjectInfo;
import app.deeplink.DeepLinkRouter;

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
}
