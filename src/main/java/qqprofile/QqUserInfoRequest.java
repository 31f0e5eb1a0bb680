package qqprofile;

import android.content.Context;

/**
 * Reads the QQ profile of a signed-in QQ session. The QQ SDK is not in this build (see
 * qqshare.ShareApi), so no session exists and the request answers as QQ does without one.
 */
public class QqUserInfoRequest {

    public QqUserInfoRequest(Context context) {
    }

    public void fetch(String qqToken, QqUserInfoCallback callback) {
        if (callback != null) {
            callback.onError("QQ is not installed");
        }
    }
}
