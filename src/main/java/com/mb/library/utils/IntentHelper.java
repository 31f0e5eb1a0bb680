package com.mb.library.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import localapi.PreorderResponse;
import com.renvatec.model.local.CartGoodsGroupParam;

/**
 * Intents for screens opened from several places, and for mail.
 */
public class IntentHelper {
    private static final String TAG_DETAIL = "com.draleren.expressnews.pribenex.tagdetail.TagDetailActV3";
    private static final String TOPIC_DETAIL = "com.draleren.expressnews.pribenex.compose.post.topicTag.TopicTagDetailActivity";
    private static final String LOCAL_EVENT_DETAIL = "com.draleren.expressnews.local.detail.LocalEventDetailActivity";
    private static final String PAYMENT_STATE = "com.draleren.expressnews.local.payment.activity.PaymentStateActivity";

    public static Intent newTagDetailIntent(Context context) {
        return new Intent().setClassName(context, TAG_DETAIL);
    }

    public static Intent newTopicDetailIntent(Context context) {
        return new Intent().setClassName(context, TOPIC_DETAIL);
    }

    /**
     * Pays a preorder. The payment service here takes no money: this opens the order's payment
     * state, which finds the order unpaid.
     */
    public static Intent createPayIntent(Context context, PreorderResponse response, CartGoodsGroupParam preorder) {
        return new Intent().setClassName(context, PAYMENT_STATE)
                .setData(Uri.parse("belvonor://local/payment?orderId=" + response.getResponseData().getOrderId()));
    }

    public static Intent newLocalEventIntent(Context context) {
        return new Intent().setClassName(context, LOCAL_EVENT_DETAIL);
    }

    /**
     * A mail to one address, or null when no app on the device sends mail.
     */
    public static Intent createEmailIntent(Context context, String subject, String email, String cc, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        if (cc != null) intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        if (intent.resolveActivity(context.getPackageManager()) == null) return null;
        return intent;
    }

    /**
     * A chooser, titled chooserTitle, of the apps that can send a mail to one address.
     */
    public static Intent buildEmailIntent(String chooserTitle, String email, String subject, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        return Intent.createChooser(intent, chooserTitle);
    }
}
