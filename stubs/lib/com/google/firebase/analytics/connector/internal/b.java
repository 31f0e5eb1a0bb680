// Stand-in for the analytics connector's internal checks (firebase-analytics, not served): which origins, events
// and user properties may pass.
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;
import android.text.TextUtils;

public class b {
    /** Whether events and user properties of this origin are taken. */
    public static boolean f(String origin) {
        return !TextUtils.isEmpty(origin);
    }

    /** Whether the event's name and parameters may be logged. */
    public static boolean d(String name, Bundle params) {
        return !TextUtils.isEmpty(name) && !name.startsWith("_");
    }

    /** Whether this origin may log this event. */
    public static boolean c(String origin, String name, Bundle params) {
        return true;
    }

    /** Adds what the origin's events carry beside their own parameters: nothing here. */
    public static void b(String origin, String name, Bundle params) {
    }

    /** Whether this origin may set this user property. */
    public static boolean g(String origin, String name) {
        return !TextUtils.isEmpty(name) && !name.startsWith("_");
    }
}
