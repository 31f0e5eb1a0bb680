// Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served): tells whether the SDK initialised.
package com.sina.weibo.sdk.openapi;

public interface SdkListener {
    void onInitSuccess();

    void onInitFailure(Exception e);
}
