/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications and reports a changed
 * FCM token to the server. A received message's notification payload and data map become a
 * PushNotificationMessage. Unless it is an editor push that the user has switched off, it gets a
 * fresh notificationId, a builder whose tap opens MainActivity, and optionally a large icon loaded
 * on the io scheduler before showNotification posts it. showNotification picks a channel on
 * Android O and later, and sets sound, vibration and lights from the push flags, the user's
 * AppPrefs switches and a one-minute throttle stored in AppPrefs. A new token is sent through a
 * coroutine flow with a timeout and one retry.
 */
package com.draleren.expressnews.push

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.draleren.expressnews.kotlin.repository.net.api.getPushSetApi
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isErrorCode
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.toJsonString
import com.draleren.expressnews.main.MainActivity
import com.draleren.expressnews.more.set.AppPrefs
import com.renvatec.api.BaseBeanV2

import analytics.EventLogger

import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.util.HashMap

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retry

import pushnotification.PushNotificationMessage

import io.reactivex.rxjava3.core.Observable

import io.reactivex.rxjava3.functions.Consumer

import image.ImageLoader

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import uk.co.com.belvonor.android.R

/**
 * notificationId is mutable state shared across pushes, so showNotification reads the id saved in
 * each builder's extras rather than trusting the field at post time.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Assigned in showPushNotification before createNotificationBuilder runs, which reads it for
     * the PendingIntent request code and the extras; showNotification only falls back to it.
     */
    private var notificationId = 0
    /**
     * Collects the large-icon image loads started in showPushNotification.
     */
    private val disposables = CompositeDisposable()

    /**
     * Builds everything except the channel, style and final sound/vibration defaults, which
     * showNotification adds; it must be called after notificationId is set for this push.
     */
    private fun createNotificationBuilder(context: Context, pushBean: PushNotificationMessage): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context)
        // The scheme travels as the "dmNotifyScheme" extra; action and package are set explicitly
        // so the intent resolves only inside this app.
        val intent = Intent(context.applicationContext, MainActivity::class.java).apply {
            action = "com.belvonor.action.push.main"
            `package` = context.applicationContext.packageName
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("dmNotifyScheme", pushBean.scheme)
        }

        // FLAG_IMMUTABLE is added from Android M; FLAG_UPDATE_CURRENT makes a PendingIntent with
        // the same request code take the new scheme extra.
        val pendingFlags = if (SDK_INT >= Build.VERSION_CODES.M)
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        else
            PendingIntent.FLAG_UPDATE_CURRENT
        val pendingIntent = PendingIntent.getActivity(context, notificationId, intent, pendingFlags)

        // Fall back to the app name when the push has no title
        val title = pushBean.title
            ?.takeIf { it.isNotEmpty() }
            ?: context.resources.getString(
                if (AppPrefs.isChinaNewsEnabled(context)) R.string.app_name_CN else R.string.app_name_EN
            )
        // The span covers the whole title, from 0 to title.length, so the entire heading is bold.
        val spannableString = SpannableString(title)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.apply {
            setContentTitle(spannableString)
            setContentText(pushBean.content)
            setContentIntent(pendingIntent)
            // Read back by showNotification as the notify id, so a late post after an image load
            // still uses this push's id.
            extras.putInt("dmNotifyId", notificationId)
            setTicker(pushBean.content)
            setWhen(System.currentTimeMillis())
            setAutoCancel(true)
            // A placeholder; showNotification replaces the defaults before building.
            setDefaults(0)
            setSmallIcon(R.drawable.belvonor_notify_push_icon)
            // Inside apply, resources and theme resolve to the service itself, not the context
            // parameter.
            setColor(if (SDK_INT >= Build.VERSION_CODES.M)
                resources.getColor(R.color.colorAccent, theme)
            else
                resources.getColor(R.color.colorAccent))
            setPriority(NotificationCompat.PRIORITY_MAX)
        }

        return builder
    }

    /**
     * Returns one of three fixed channel ids. On Android, re-creating an existing channel does not
     * change its sound or vibration, so each combination has its own id.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun ensureChannel(
        context: Context,
        pushBean: PushNotificationMessage,
        notificationManager: NotificationManager,
        vibratePattern: LongArray
    ): String {
        // Creating the group and channel on every push is harmless for an existing id, and it
        // recreates them if the user deleted them.
        val channelGroup = NotificationChannelGroup("dm", "SampleApp")
        notificationManager.createNotificationChannelGroup(channelGroup)

        var channelId = ""
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        // Example: ring and vibrate both true, with sound and vibration prefs on, gives "dm_01".
        // Ring true but vibration off gives "dm_02". Ring false, or the sound pref off, gives
        // "dm_03" whatever the vibrate flag is.
        val channel = if (pushBean.isRing && AppPrefs.isPushSoundEnabled(context)) {
            if (pushBean.isVibrate && AppPrefs.isPushVibEnabled()) {
                channelId = "dm_01"
                NotificationChannel(channelId, "SampleApp", importance).apply {
                    group = "dm"
                    setShowBadge(true)
                    enableVibration(true)
                    setVibrationPattern(vibratePattern)
                }
            } else {
                channelId = "dm_02"
                NotificationChannel(channelId, "SampleAppR", importance).apply {
                    group = "dm"
                    setShowBadge(true)
                    enableVibration(false)
                }
            }
        } else {
            channelId = "dm_03"
            // Low importance makes this channel silent, with no badge.
            NotificationChannel(channelId, "SampleAppS", NotificationManager.IMPORTANCE_LOW).apply {
                group = "dm"
                setShowBadge(false)
                enableVibration(false)
            }
        }

        notificationManager.createNotificationChannel(channel)
        return channelId
    }

    /**
     * Drops editor pushes when hot pushes are disabled; otherwise builds the message bean and
     * posts, waiting first for an image load when an image URL is present.
     */
    private fun showPushNotification(notification: RemoteMessage.Notification, map: Map<String, String>) {
        val source = map["impressionResource"].orEmpty()

        if (source == "editor_push" && !AppPrefs.isHotPushEnabled(this)) {
            return
        }

        val pushBean = PushNotificationMessage()
        pushBean.title = notification.title
        pushBean.content = notification.body
        pushBean.scheme = map["scheme"].orEmpty()
        // Only the exact string "true" enables ring or vibrate; a missing key or any other value
        // leaves it false.
        pushBean.isRing = map["ring"] == "true"
        pushBean.isVibrate = map["vibrate"] == "true"
        pushBean.image = map["image"].orEmpty()
        pushBean.impressionResource = source

        // The same id is the PendingIntent request code and the notify id, so each push keeps its
        // own scheme extra under FLAG_UPDATE_CURRENT and does not replace the previous
        // notification. The id is also kept in the builder's extras, which showNotification reads
        // when it posts, since that may be after an image load finishes.
        notificationId = PushUtils.nextSequence()
        // Logged before any filtering by image or prefs, so every accepted push is counted even if
        // posting later fails.
        EventLogger(this).logPushScheme(pushBean.scheme)

        val notificationBuilder = createNotificationBuilder(this, pushBean)

        // Example: image "" posts at once; a non-empty URL posts only after the load succeeds or
        // fails.
        if (isNotEmpty(pushBean.image)) {
            // Load the image as large icon first; show the notification either way
            disposables.add(Observable.just(pushBean.image!!)
                .map { url -> ImageLoader.loadBitmap(this@MyFirebaseMessagingService, 300, 300, 1, url) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    LargeIconCallback(notificationBuilder, this, pushBean),
                    Consumer<Throwable> {
                        // A failed load still posts the notification, only without the large icon.
                        showNotification(this, pushBean, notificationBuilder)
                    }
                ))
        } else {
            showNotification(this, pushBean, notificationBuilder)
        }
    }

    /**
     * Messages without a notification payload, such as data-only pushes, are ignored here.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val notification = remoteMessage.notification ?: return
        val dataMap = remoteMessage.data
        showPushNotification(notification, dataMap)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        logDebug("fcm token 2 -- received")
        val registrationId = AppPrefs.getJpushId()
        // The token is stored before sending, so a repeat of the same token sends nothing.
        if (isNotEmpty(token) && registrationId != token) {
            AppPrefs.setJpushId(token)
            val params = HashMap<String, String>()
            params["pushPlatform"] = "FCM"
            params["deviceToken"] = token
            sendRegIDToServer(params)
        }
    }

    /**
     * Sets the channel and big-text style, picks defaults, then posts. Any exception is printed
     * and the push is dropped.
     */
    fun showNotification(context: Context, pushBean: PushNotificationMessage, mBuilder: NotificationCompat.Builder) {
        try {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val vibratePattern = longArrayOf(0, 1000)
            // On Android O and later the chosen channel decides sound and vibration; the defaults
            // below matter on older versions.
            if (SDK_INT >= Build.VERSION_CODES.O) {
                val channelId = ensureChannel(context, pushBean, nm, vibratePattern)
                mBuilder.setChannelId(channelId)
            }

            val style = NotificationCompat.BigTextStyle()
            style.bigText(pushBean.content)
            mBuilder.setStyle(style)
            val now = System.currentTimeMillis()
            // Sound and vibration are played at most once per minute
            if (now - AppPrefs.getPushSoundInterval(context) > 60000) {
                // Notification defaults: -1 is DEFAULT_ALL, 1 sound, 2 vibrate, 0 none; these
                // follow only the push flags.
                if (pushBean.isRing && pushBean.isVibrate) {
                    mBuilder.setDefaults(-1)
                } else if (pushBean.isRing) {
                    mBuilder.setDefaults(1)
                } else if (pushBean.isVibrate) {
                    mBuilder.setDefaults(2)
                } else {
                    mBuilder.setDefaults(0)
                }
            } else {
                // 4 is DEFAULT_LIGHTS, so a throttled push blinks but stays silent.
                mBuilder.setDefaults(4)
            }

            // The built notification's defaults are then overwritten to honour the user's sound
            // and vibration switches.
            val notify = mBuilder.build()

            // Example: last sound at t, push at t+30 s, gives lights only and the stored time is
            // kept; a push at t+61 s passes, and t+61 s becomes the stored time.
            if (now - AppPrefs.getPushSoundInterval(context) > 60000) {
                AppPrefs.setPushSoundInterval(context, now)
                if (pushBean.isRing && pushBean.isVibrate) {
                    // Each requested effect survives only if its AppPrefs switch is on; vibration
                    // also gets the 0 ms delay, 1000 ms pattern.
                    if (AppPrefs.isPushSoundEnabled(context) && AppPrefs.isPushVibEnabled(context)) {
                        notify.defaults = -1
                        notify.vibrate = vibratePattern
                    } else if (AppPrefs.isPushSoundEnabled(context)) {
                        notify.defaults = 1
                    } else if (AppPrefs.isPushVibEnabled(context)) {
                        notify.defaults = 2
                        notify.vibrate = vibratePattern
                    } else {
                        notify.defaults = 0
                    }
                } else if (pushBean.isRing && !pushBean.isVibrate) {
                    if (AppPrefs.isPushSoundEnabled(context)) {
                        notify.defaults = 1
                    } else {
                        notify.defaults = 0
                    }
                } else if (pushBean.isVibrate) {
                    if (AppPrefs.isPushVibEnabled(context)) {
                        notify.defaults = 2
                        notify.vibrate = vibratePattern
                    } else {
                        notify.defaults = 0
                    }
                } else {
                    notify.defaults = 0
                }
            } else {
                // With sound disabled the builder's value 4 from the throttled branch stays in
                // place.
                if (AppPrefs.isPushSoundEnabled(context)) {
                    notify.defaults = 4
                }
            }
            // The stored id is used instead of the field, which a newer push may already have
            // changed.
            nm.notify(mBuilder.extras.getInt("dmNotifyId", notificationId), notify)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call makes its own scope; the SupervisorJob has no parent because EmptyCoroutineContext
     * holds no Job, so nothing cancels it.
     */
    fun sendRegIDToServer(params: Map<String, String>) {
        val parentContext = EmptyCoroutineContext
        val job = SupervisorJob(parentContext[Job])
        CoroutineScope(Dispatchers.Main.immediate + parentContext + job).launch {
            flow {
                // Each attempt gets 30 s. A timeout is not an ApiException, so it is retried.
                emit(withTimeout(30000L) {
                    getPushSetApi().updateNotificationSettings(params)
                })
            }.flowOn(Dispatchers.IO)
                // Retry once, unless the server answered with an error code
                .retry(1L) { t ->
                    t !is ApiException || !t.code.isErrorCode()
                }
                .catch {
                    // After the single retry, or on a server error code, the failure is only
                    // printed and the token stays stored.
                    it.printStackTrace()
                }
                .flowOn(Dispatchers.Main)
                .collect(ResultCollector)
        }
    }

    /**
     * Receives the server's reply to the token upload and only logs it as JSON.
     */
    object ResultCollector : FlowCollector<BaseBeanV2<Any?>> {
        override suspend fun emit(v: BaseBeanV2<Any?>) {
            logDebug("更新推送id: setPushNotificationSettingsStatus success: ${v.toJsonString()}")
        }
    }

    /**
     * Success path of the image load: called on the main thread with the decoded bitmap, it adds
     * it as the large icon and then posts.
     */
    class LargeIconCallback(private val builder: NotificationCompat.Builder, private val service: MyFirebaseMessagingService, private val pushBean: PushNotificationMessage) : Consumer<Bitmap> {

        /**
         * A null bitmap skips the icon, but the notification is still shown.
         */
        fun onIconLoaded(bitmap: Bitmap?) {
            if (bitmap != null) {
                builder.setLargeIcon(bitmap)
            }

            service.showNotification(service, pushBean, builder)
        }

        override fun accept(bitmap: Bitmap) {
            onIconLoaded(bitmap)
        }
    }
}
