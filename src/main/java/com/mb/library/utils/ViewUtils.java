package com.mb.library.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Small hand-offs from a screen: a toast, and opening the WeChat app (with a text on the
 * clipboard to paste there).
 */
public class ViewUtils {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG
     */
    public static void showText(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) return;
        Toast.makeText(context, text, duration).show();
    }

    /**
     * Opens WeChat, or says that it is not installed.
     */
    public static void openWechat(Context context, int duration) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            showText(context, "微信客户端未安装", duration);
            return;
        }
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openWeChat(Context context, int duration) {
        openWechat(context, duration);
    }

    /**
     * Puts the text on the clipboard, then opens WeChat.
     */
    public static void openWechat(Context context, String text, int duration) {
        if (!TextUtils.isEmpty(text)) ClipboardUtils.copy(context, text, null);
        openWechat(context, duration);
    }
}
