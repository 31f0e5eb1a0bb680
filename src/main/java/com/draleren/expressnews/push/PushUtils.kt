package com.draleren.expressnews.push

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import androidx.lifecycle.LifecycleOwner
import bus.EventBus
import com.draleren.expressnews.dataengine.common.CommonDataManager
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.user.UserSession
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import events.CountsEvent
import java.util.concurrent.atomic.AtomicInteger

object PushUtils {

    private const val PLAY_SERVICES_REQUEST = 9000
    private const val XIAOMI_PUSH_PACKAGE = "com.xiaomi.xmsf"

    private val sequence = AtomicInteger(0)

    /**
     * Push comes through Firebase, which needs Google Play services on the device.
     */
    @JvmStatic
    fun isPushSupported(context: Context): Boolean {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }

    /**
     * Like isPushSupported; with showResolution, a missing or outdated Play services that the user
     * can fix gets the system's dialog.
     */
    @JvmStatic
    fun checkPushSupport(activity: Activity, showResolution: Boolean): Boolean {
        val availability = GoogleApiAvailability.getInstance()
        val result = availability.isGooglePlayServicesAvailable(activity)
        if (result == ConnectionResult.SUCCESS) {
            return true
        }
        if (showResolution && availability.isUserResolvableError(result)) {
            availability.getErrorDialog(activity, result, PLAY_SERVICES_REQUEST)?.show()
        }
        return false
    }

    @JvmStatic
    fun isXiaomiPushAvailable(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo(XIAOMI_PUSH_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun isAppInForeground(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        return manager.runningAppProcesses?.any {
            it.pid == pid && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } ?: false
    }

    /**
     * A new id for each notification, so one does not replace another.
     */
    @JvmStatic
    fun nextSequence(): Int = sequence.incrementAndGet()

    /**
     * Asks for the unread counts of the signed-in user and posts them as a CountsEvent, which the
     * badges follow.
     */
    @JvmStatic
    fun fetchLatestMessages(owner: LifecycleOwner) {
        if (!UserSession.isLoggedIn()) return
        CommonDataManager().getUnreadMessageInfo(UserSession.getUserId(), "").observe(owner) { result ->
            if (result is NetResult.Success) {
                result.data?.let { EventBus.getInstance().post(CountsEvent(it)) }
            }
        }
    }
}
