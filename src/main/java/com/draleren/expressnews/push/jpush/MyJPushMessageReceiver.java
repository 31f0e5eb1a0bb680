/*
 * Receives push events from the JPush SDK, logs most of them, and turns custom messages into
 * system notifications. The JSON extras of a custom message are parsed into a
 * PushNotificationMessage. buildNotification then prepares a builder whose tap opens MainActivity.
 * When an image URL is present, the image is downloaded on an IO thread and the notification is
 * posted from the main thread. showNotification picks an Android O channel from the ring and
 * vibrate flags and allows sound and vibration at most once a minute, using a timestamp kept
 * through AppUtils.
 */
package com.draleren.expressnews.push.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.api.JPushMessage;

import cn.jpush.android.service.JPushMessageReceiver;

import com.mb.library.app.App;
import com.draleren.expressnews.main.MainActivity;

import device.DeviceApi;

import image.ImageLoader;

import kd.AppLogger;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.HashMap;

import urls.UriUtils;

import mi.AppUtils;
import org.json.JSONException;
import org.json.JSONObject;

import pushhelper.ToastUtil;

import com.draleren.expressnews.push.PushUtils;
import pushnotification.PushNotificationMessage;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import uk.co.com.belvonor.android.R;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    /**
     * Set from PushUtils.nextSequence for each custom message and used both as the PendingIntent
     * request code and as the id passed to notify.
     */
    private int notificationId = 0;

    /**
     * Collects the image-download subscriptions started in parseAndShowMessage.
     */
    private CompositeDisposable disposables = new CompositeDisposable();


    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // This is the only callback here that leads to a notification; the notification callbacks
        // below only log.
        handleCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notifyMessage) {
        AppLogger.log("[onNotifyMessageArrived] " + notifyMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notifyMessage) {
        AppLogger.log("[onNotifyMessageOpened] " + notifyMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notifyMessage) {
        AppLogger.log("[onNotifyMessageDismiss] " + notifyMessage);
    }

    @Override
    public void onConnected(Context context, boolean connected) {
        AppLogger.log("[onConnected] " + connected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage commandResult) {
        AppLogger.log("[onCommandResult] " + commandResult);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        AppLogger.log("[onRegister] " + registrationId);

        // The stored id is read before it is overwritten so the check below can tell whether
        // registration changed.
        String old_client_id = AppUtils.getPushClientId();

        AppUtils.setPushClientId(registrationId);

        // Upload the registration id only when it changed
        if (!TextUtils.isEmpty(registrationId) && !TextUtils.equals(old_client_id, registrationId)) {
            new DeviceApi(App.getInstance()).registerPushClient("jpush", registrationId, null,null);
        }
    }

    /**
     * Malformed extras JSON is caught here and only printed, so no notification is shown for that
     * message.
     */
    private void handleCustomMessage(Context context, CustomMessage customMessage) {
        AppLogger.log(customMessage.toString());

        try {
            parseAndShowMessage(context, customMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void parseAndShowMessage(Context context, CustomMessage customMessage) throws JSONException {
        // Each optional field below is read only after has() confirms it, because getString throws
        // JSONException for a missing key.
        JSONObject msgObject = new JSONObject(customMessage.extra);

        String impressionResource =
                msgObject.has("impressionResource") ? msgObject.getString("impressionResource") : "";
            // Only pushes marked editor_push can be dropped here, and only when
            // AppUtils.isEditorPushEnabled returns false.
            if (TextUtils.equals(impressionResource, "editor_push")){
                if (!AppUtils.isEditorPushEnabled(context)) {
                    return;
                }
            }

            // Taken before buildNotification, which reads this field as the PendingIntent request
            // code.
            notificationId = PushUtils.nextSequence();

            PushNotificationMessage message = new PushNotificationMessage();
            message.title = customMessage.title;
            message.content = customMessage.message;
            if (msgObject.has("badge")) {
                msgObject.getString("badge");
            }
            message.scheme =  msgObject.has("scheme") ? msgObject.getString("scheme") : "";
            // A flag is true only for the string "true" in any letter case; a missing key or any
            // other value gives false.
            message.ring = msgObject.has("ring") && "true".equalsIgnoreCase(msgObject.getString("ring"));
            message.vibrate = msgObject.has("vibrate") && "true".equalsIgnoreCase(msgObject.getString(
                    "vibrate"));
            message.image = msgObject.has("image") ? msgObject.getString("image") : "";
            message.setImpressionResource(impressionResource);

        new analytics.EventLogger(context).logPushScheme(message.scheme);

        NotificationCompat.Builder builder = buildNotification(context, message);

        // With an image, a failed download still posts the notification through the error handler,
        // just without a large icon.
        if (!TextUtils.isEmpty(message.image)) {

            disposables.add(Observable.just(message.image)
                    .map(url -> loadBitmap(context, url))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> showWithLargeIcon(builder, context, message, bitmap), error -> showWithoutIcon(context, message, builder, error)));
        } else {
            showNotification(context, message, builder);
        }
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        // Each operator result goes to ToastUtil first, then to the SDK's default handling, then
        // to the log.
        ToastUtil.getInstance().handleMobileNumberResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
        AppLogger.log("[onMobileNumberOperatorResult] " + jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        ToastUtil.getInstance().handleTagResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
        AppLogger.log("[onTagOperatorResult] " + jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        ToastUtil.getInstance().handleAliasResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
        AppLogger.log("[onAliasOperatorResult] " + jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        ToastUtil.getInstance().handleCheckTagResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
        AppLogger.log("[onCheckTagOperatorResult] " + jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        AppLogger.log("[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            AppLogger.log("ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Only three extras are told apart, and each branch just logs which button was pressed.
        if (nActionExtra.equals("my_extra1")) {
            AppLogger.log("[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            AppLogger.log("[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            AppLogger.log("[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            AppLogger.log("[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    /**
     * Builds the notification without posting it. Defaults are cleared here and chosen later in
     * showNotification, once the ring and vibrate flags and the one-minute window are known.
     */
    private NotificationCompat.Builder buildNotification(@NonNull Context context, PushNotificationMessage message) {
        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
        intent.setAction("com.belvonor.action.push.main");
        intent.setPackage(context.getApplicationContext().getPackageName());
        // A receiver is not an Activity context, so starting an Activity from its intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(message.scheme)){
            HashMap<String, String> params = new HashMap<>();
            params.put("impressionResource", message.getImpressionResource());
            // MainActivity gets the scheme under the dmNotifyScheme extra, after
            // UriUtils.appendQueryParams adds impressionResource to it.
            intent.putExtra("dmNotifyScheme", UriUtils.appendQueryParams(message.scheme, params));
        }
        PendingIntent pendingIntent = null;
        // FLAG_IMMUTABLE is added from API 23, where it exists; newer Android versions require a
        // mutability flag. FLAG_UPDATE_CURRENT replaces the extras of a live PendingIntent that
        // has the same request code.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        String title = message.title;
        // An empty title falls back to the app-name string chosen by AppUtils.isChinese, so the
        // bold span covers that name instead.
        if (TextUtils.isEmpty(title)) {
            if (AppUtils.isChinese(context)) {
                title = context.getResources().getString(R.string.app_name_CN);
            } else {
                title = context.getResources().getString(R.string.app_name_EN);
            }
        }
        SpannableString s = new SpannableString(title);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The single-argument Builder has no channel; on Android O and later showNotification
        // assigns one.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // PRIORITY_MAX takes effect only before Android O; from O on, the channel's importance
        // decides how the notification is shown.
        builder.setContentTitle(s)
                .setContentText(message.content)
                .setContentIntent(pendingIntent)
                .setTicker(message.content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(0)
                .setSmallIcon(2131231419)
                .setColor(context.getResources().getColor(R.color.colorAccent))
                .setPriority(NotificationCompat.PRIORITY_MAX);

        return builder;
    }

    /**
     * Passes the URL and fixed arguments straight to ImageLoader. A thrown error ends the stream
     * and reaches the error handler in parseAndShowMessage.
     */
    private static Bitmap loadBitmap(Context context, String url) throws Throwable {
        return ImageLoader.downloadBitmap(context, 300, 300, 1, url);
    }

    /**
     * Success path of the download: the bitmap becomes the large icon, then the notification is
     * posted.
     */
    private void showWithLargeIcon(NotificationCompat.Builder builder, Context context, PushNotificationMessage message, Bitmap bitmap) throws Throwable {
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        showNotification(context, message, builder);
    }

    /**
     * Error path: the error is dropped and the notification is posted without a large icon.
     */
    private void showWithoutIcon(Context context, PushNotificationMessage message, NotificationCompat.Builder builder, Throwable error) throws Throwable {
        showNotification(context, message, builder);
    }

    /**
     * Chooses a channel, text style and alert defaults, then posts under notificationId. An
     * Exception thrown here is printed and not rethrown.
     */
    public void showNotification(Context context, PushNotificationMessage notificationMessage, NotificationCompat.Builder builder) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // With no manager there is nowhere to post, so the method returns.
            if (manager == null) {
                return;
            }

            // Vibration timing in milliseconds: start at once, then three 1000 ms buzzes, each
            // followed by a 600 ms pause.
            long[] pattern = new long[]{0, 1000, 600, 1000, 600, 1000, 600};

            // Channels are required from Android O. Recreating a channel with an existing id keeps
            // the settings the user already changed on it.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelGroup channelGroup = new NotificationChannelGroup("dm", "BelvoNor");
                manager.createNotificationChannelGroup(channelGroup);

                String channelID = "dm_03";
                NotificationChannel notificationChannel = null;

                // Traced: ring with isSoundEnabled, plus vibrate with isVibrationAvailable, gives
                // dm_01 with the pattern. Ring and sound without vibration gives dm_02, which does
                // not vibrate. Anything else gives dm_03 at low importance with no badge.
                if (notificationMessage.ring && AppUtils.isSoundEnabled(context)) {
                    if (notificationMessage.vibrate && AppUtils.isVibrationAvailable()) {
                        channelID = "dm_01";
                        notificationChannel = new NotificationChannel(channelID, "BelvoNor", NotificationManager.IMPORTANCE_DEFAULT);
                        notificationChannel.setGroup(channelGroup.getId());
                        notificationChannel.setShowBadge(true);
                        notificationChannel.enableVibration(true);
                        notificationChannel.setVibrationPattern(pattern);
                    } else {
                        channelID = "dm_02";
                        notificationChannel = new NotificationChannel(channelID, "BelvoNorR", NotificationManager.IMPORTANCE_DEFAULT);
                        notificationChannel.setGroup(channelGroup.getId());
                        notificationChannel.setShowBadge(true);
                        notificationChannel.enableVibration(false);
                    }

                } else {
                    channelID = "dm_03";
                    notificationChannel = new NotificationChannel(channelID, "BelvoNorS", NotificationManager.IMPORTANCE_LOW);
                    notificationChannel.setGroup(channelGroup.getId());
                    notificationChannel.setShowBadge(false);
                    notificationChannel.enableVibration(false);
                }

                manager.createNotificationChannel(notificationChannel);
                builder.setChannelId(notificationChannel.getId());

            }

            // BigTextStyle lets long content expand instead of being cut to one line.
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(notificationMessage.content);
            builder.setStyle(style);

            // Sound and vibration only when the last alert is more than a minute old
            long current = System.currentTimeMillis();
            long last = AppUtils.getLastNotifyTime(context);
            // If the stored time is 45000 ms old, 45000 > 60000 is false and only lights are
            // requested; at 61000 ms the ring and vibrate flags choose the defaults.
            if (current - last > 60000) {
                if (notificationMessage.ring && notificationMessage.vibrate) {
                    builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                } else if (notificationMessage.ring) {
                    builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
                } else if (notificationMessage.vibrate) {
                    builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                } else {
                    builder.setDefaults(0);
                }
            } else {
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            }

            // build copies the builder's defaults into the Notification; the branch below then
            // overwrites notification.defaults according to isSoundEnabled and isVibrateEnabled.
            Notification notification = builder.build();

            if (current - last > 60000) {
                // The timestamp is stored only when a new alert window opens, so pushes inside the
                // minute do not move the window forward.
                AppUtils.setLastNotifyTime(context, current);
                // With both flags set, isSoundEnabled and isVibrateEnabled narrow the alert: sound
                // only rings, vibrate only uses the pattern, and neither leaves it silent.
                if (notificationMessage.ring && notificationMessage.vibrate) {
                    if (AppUtils.isSoundEnabled(context) && AppUtils.isVibrateEnabled(context)) {
                        notification.defaults = Notification.DEFAULT_ALL;
                        notification.vibrate = pattern;
                    } else if (AppUtils.isSoundEnabled(context)) {
                        if (notificationMessage.ring) {
                            notification.defaults = Notification.DEFAULT_SOUND;
                        }
                    } else if (AppUtils.isVibrateEnabled(context)) {
                        if (notificationMessage.vibrate) {
                            notification.defaults = Notification.DEFAULT_VIBRATE;
                            notification.vibrate = pattern;
                        }
                    } else {
                        notification.defaults = 0;
                    }
                } else if (notificationMessage.ring) {
                    if (AppUtils.isSoundEnabled(context) && notificationMessage.ring) {
                        notification.defaults = Notification.DEFAULT_SOUND;
                    } else {
                        notification.defaults = 0;
                    }
                } else if (notificationMessage.vibrate) {
                    if (AppUtils.isVibrateEnabled(context) && notificationMessage.vibrate) {
                        notification.defaults = Notification.DEFAULT_VIBRATE;
                        notification.vibrate = pattern;
                    } else {
                        notification.defaults = 0;
                    }
                } else {
                    notification.defaults = 0;
                }
            } else {
                if (AppUtils.isSoundEnabled(context)) {
                    notification.defaults = Notification.DEFAULT_LIGHTS;
                }
            }
            // Posting with an id that is still showing replaces that notification.
            manager.notify(notificationId, notification);
        } catch (Exception e) {
            // Any exception while building or posting is printed, and that message gets no
            // notification.
            e.printStackTrace();
        }

    }
}
