// Stand-in for Google Sign-In (play-services-auth, not served): the One Tap entry point.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.content.Context;

public final class Identity {
    private Identity() {
    }

    public static SignInClient getSignInClient(Activity activity) {
        return new SignInClient();
    }

    public static SignInClient getSignInClient(Context context) {
        return new SignInClient();
    }
}
