/*
 * Every channel query returns the one TRACKING constant, so the nine methods cannot disagree and a
 * single edit turns all of them off or on together.
 */
package jd;

/**
 * Which tracking channels report. All are on; the trackers behind them decide what is sent.
 */
public class FeatureSwitch {

    /**
     * The only value read by the getters; no channel has a setting of its own.
     */
    private static final boolean TRACKING = true;

    public static boolean isEventTrackingEnabled() {
        return TRACKING;
    }

    public static boolean isEventLogEnabled() {
        return TRACKING;
    }

    public static boolean isEventLoggingEnabled() {
        return TRACKING;
    }

    public static boolean isBundleTrackingEnabled() {
        return TRACKING;
    }

    public static boolean isGaEnabled() {
        return TRACKING;
    }

    public static boolean isGaTrackingEnabled() {
        return TRACKING;
    }

    public static boolean isPtEnabled() {
        return TRACKING;
    }

    public static boolean isPtTrackingEnabled() {
        return TRACKING;
    }

    public static boolean isTrackerEnabled() {
        return TRACKING;
    }
}
