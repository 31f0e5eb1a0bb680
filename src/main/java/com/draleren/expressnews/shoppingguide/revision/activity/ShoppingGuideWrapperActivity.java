/*
 * Launch step that finishes itself at once. It forwards its extras to ShoppingGuideActivity, or to
 * ChannelGuideActivity the first time the guide applies, and then plays a slide-in transition.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.mb.library.ui.activity.BaseActivity;
import com.draleren.expressnews.user.UserSession;

import b7.DeviceId;

import mi.AppUtils;

import uk.co.com.belvonor.android.R;

public class ShoppingGuideWrapperActivity extends BaseActivity {

    /**
     * Signed-in users always qualify. Guests qualify unless the device id is empty or parses to 0,
     * and a non-numeric id counts as valid: "0" gives false and "abc" gives true.
     */
    public static boolean isChannelGuideNeeded(Context context) {
        if (TextUtils.isEmpty(UserSession.getUserId())) {
            // user hasn't login
            String deviceId = DeviceId.get(context);
            if (TextUtils.isEmpty(deviceId)) {
                return false;
            } else {
                try {
                    if (Long.parseLong(deviceId) == 0) {
                        return false;
                    }
                } catch (NumberFormatException e) {
                    return true;
                }
            }
        }
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        Intent shoppingActIntent = new Intent(this, ShoppingGuideActivity.class);

        if (!AppUtils.isChannelGuideShown(this) && isChannelGuideNeeded(this)) {
            // First Time just show ChannelGuideActivity
            AppUtils.markChannelGuideShown(this);
            // The flag is set before the launch so it is recorded even though this activity
            // finishes immediately.
            shoppingActIntent.setClass(this, ChannelGuideActivity.class);
        }
        if (bundle != null) {
            shoppingActIntent.putExtras(bundle);
        }
        startActivity(shoppingActIntent);
        finish();
        overridePendingTransition(R.anim.slide_in_from_right, 0);
    }
}
