/*
 * Static forwarding layer for analytics: every method ignores its first argument and hands the
 * rest to GaTracker. Three trackEvent overloads and two trackScreen overloads choose the GaTracker
 * call by which arguments are present: none beyond the basics, a label, or a label plus
 * dimensions. All other methods are aliases that forward to one of these five, so changing one of
 * the five changes every alias built on it.
 */
package ze;

import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;

/**
 * The analytics calls of the older screens. Each takes the caller's tracker, logger or context
 * first; the events and screens all go to the app's one GaTracker, with the label and
 * dimensions when given. The names differ by screen and mean the same.
 */
public final class EventTracker {

    /**
     * The private constructor keeps the class from being instantiated outside itself; all members
     * are static.
     */
    private EventTracker() {
    }

    /**
     * The source argument is never read, here or in any overload; it only keeps the callers'
     * signatures. With no label, the event goes through GaTracker's category-and-action call.
     */
    public static void trackEvent(Object source, String category, String action) {
        GaTracker.trackEvent(category, action);
    }

    public static void trackEvent(Object source, String category, String action, String label) {
        GaTracker.trackEventWithLabel(category, action, label);
    }

    /**
     * The params object is handed to GaTracker's dimensions call together with the label.
     */
    public static void trackEvent(Object source, String category, String action, String label, AnalyticsEvent params) {
        GaTracker.trackEventWithDimensions(category, action, label, params);
    }

    /**
     * Screen views go through GaTracker's screen calls and carry no category, action or label.
     */
    public static void trackScreen(Object source, String screenName) {
        GaTracker.trackScreen(screenName);
    }

    public static void trackScreen(Object source, String screenName, AnalyticsEvent params) {
        GaTracker.trackScreenWithDimensions(screenName, params);
    }

    /**
     * The argument order differs from trackEvent: action comes before category here, and the two
     * are swapped back when forwarding, so logAction(s, "tap", "home") sends category "home" and
     * action "tap".
     */
    public static void logAction(Object source, String action, String category) {
        trackEvent(source, category, action);
    }

    /**
     * logEvent, logClick, trackClick, trackAction, sendEvent and sendLabelEvent all forward to the
     * four-argument trackEvent with their arguments in the same order, so each sends the same
     * labelled event.
     */
    public static void logEvent(Object source, String category, String action, String label) {
        trackEvent(source, category, action, label);
    }

    public static void logClick(Object source, String category, String action, String label) {
        trackEvent(source, category, action, label);
    }

    public static void trackClick(Object source, String category, String action, String label) {
        trackEvent(source, category, action, label);
    }

    public static void trackAction(Object source, String category, String action, String label) {
        trackEvent(source, category, action, label);
    }

    public static void sendEvent(Object source, String category, String action, String label) {
        trackEvent(source, category, action, label);
    }

    public static void sendLabelEvent(Object source, String category, String action, String label) {
        trackEvent(source, category, action, label);
    }

    /**
     * The page name travels in the label slot, so GaTracker receives an ordinary labelled event,
     * not a screen view.
     */
    public static void sendPageEvent(Object source, String category, String action, String pageName) {
        trackEvent(source, category, action, pageName);
    }

    /**
     * This five-argument sendEvent and every WithParams, track and trackBuy variant below forward
     * to the dimensions overload of trackEvent with their arguments in the same order.
     */
    public static void sendEvent(Object source, String category, String action, String label, AnalyticsEvent params) {
        trackEvent(source, category, action, label, params);
    }

    public static void sendEventWithParams(Object source, String category, String action, String label, AnalyticsEvent params) {
        trackEvent(source, category, action, label, params);
    }

    public static void logEventWithParams(Object source, String category, String action, String label, AnalyticsEvent params) {
        trackEvent(source, category, action, label, params);
    }

    public static void trackEventWithParams(Object source, String category, String action, String label, AnalyticsEvent params) {
        trackEvent(source, category, action, label, params);
    }

    public static void trackActionWithParams(Object source, String category, String action, String label, AnalyticsEvent params) {
        trackEvent(source, category, action, label, params);
    }

    public static void track(Object source, String category, String action, String label, AnalyticsEvent params) {
        trackEvent(source, category, action, label, params);
    }

    public static void trackBuy(Object source, String category, String action, String label, AnalyticsEvent params) {
        trackEvent(source, category, action, label, params);
    }

    public static void trackBuyEvent(Object source, String category, String action, String label, AnalyticsEvent params) {
        trackEvent(source, category, action, label, params);
    }

    /**
     * logScreen and the two-argument trackPage go to the plain screen call; the three-argument
     * page and screen variants below go to the screen call with dimensions.
     */
    public static void logScreen(Object source, String screenName) {
        trackScreen(source, screenName);
    }

    public static void trackPage(Object source, String screenName) {
        trackScreen(source, screenName);
    }

    public static void trackPage(Object source, String screenName, AnalyticsEvent params) {
        trackScreen(source, screenName, params);
    }

    public static void trackPageView(Object source, String screenName, AnalyticsEvent params) {
        trackScreen(source, screenName, params);
    }

    public static void logPageView(Object source, String screenName, AnalyticsEvent params) {
        trackScreen(source, screenName, params);
    }

    public static void trackScreenWithParams(Object source, String screenName, AnalyticsEvent params) {
        trackScreen(source, screenName, params);
    }
}
