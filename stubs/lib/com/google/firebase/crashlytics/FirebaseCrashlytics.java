// Stand-in for Firebase Crashlytics (not served): with no Firebase project set up, logs and
// non-fatal reports go nowhere.
package com.google.firebase.crashlytics;

import androidx.annotation.NonNull;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(@NonNull String message) {
    }

    public void recordException(@NonNull Throwable throwable) {
    }
}
