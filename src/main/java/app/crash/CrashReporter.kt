/*
 * Records exceptions passed to report once enable has been called, and remembers the objects they
 * came from. Each reported object goes into a weakly held set that isTracked queries. When the SDK
 * is initialized, the exception is also run through its analyzer and saved as CrashShield
 * instrument data. Before enable, report returns at once and records nothing. The rethrow step
 * posts a crash to the main looper only when shouldRethrow returns true, and it returns false.
 */
package app.crash

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

/**
 * Reports caught exceptions and remembers the objects they came from.
 */
object CrashReporter {
    /**
     * Weak keys let reported objects be garbage collected. Membership goes by equals and hashCode,
     * so equal objects count as tracked.
     */
    private val reportedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())
    private var enabled = false

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun report(e: Throwable, o: Any) {
        if(!enabled) return
        reportedObjects.add(o)
        if (FacebookSdk.isInitialized()) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
        }
        rethrowOnMainThread(e)
    }

    @VisibleForTesting
    @JvmStatic
    fun shouldRethrow(): Boolean {
        return false
    }

    @JvmStatic
    fun isTracked(o: Any): Boolean {
        return reportedObjects.contains(o)
    }

    @VisibleForTesting
    @JvmStatic
    fun rethrowOnMainThread(throwable: Throwable) {
        if (shouldRethrow()) {
            Handler(Looper.getMainLooper()).post(object : Runnable {
                public override fun run() {
                    // The exception is wrapped and thrown inside a posted runnable, so it surfaces
                    // on the main thread rather than in the caller of report.
                    throw RuntimeException(throwable)
                }
            })
        }
    }
}
