/*
 * Forwards messages and throwables to Firebase Crashlytics through static methods that Java can
 * call.
 */
package app.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashLogger {
    @JvmStatic
    fun log(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }

    @JvmStatic
    fun logThrowable(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
