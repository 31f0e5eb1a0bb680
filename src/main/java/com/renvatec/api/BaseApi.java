/*
 * Sends API requests and turns their raw responses into callback events. A subclass builds an
 * ApiRequest and calls execute with the class to parse into. NetworkTask runs the request and
 * reports back to a ResponseHandler created for that call. On success the body is parsed with
 * fastjson, a first-seen client id is stored in preferences, the raw bytes are cached when the
 * request asks for it, and sendResult fires. Failures become an error code delivered through
 * sendFailure on the main thread.
 */
package com.renvatec.api;

import network.ApiRequest;
import network.ApiResponse;
import auth.AuthTokenHelper;
import network.NetworkTask;
import network.ResponseListener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.utils.AppContextHolder;
import com.mb.library.utils.MessageUtils;

import callback.ResponseCallback;

import storage.FileStore;
import log.Logger;

/**
 * 基础的Api 接口实现
 */
public class BaseApi {

    private static final String TAG = "c";
    /**
     * Every subclass builds its ApiRequest with this context, which comes from AppContextHolder
     * rather than from the constructor argument.
     */
    protected Context context = AppContextHolder.getContext();

    public BaseApi(Context context) {
    }

    /**
     * 请求接口
     *
     * @param requestCallback
     *            结果返回后的的回调
     * @param request
     *            发送的请求
     * @param cls
     *            结果的返回类对象
     */
    protected void execute(ResponseCallback requestCallback, ApiRequest request, Class<?> cls) {
        // The response comes back through ResponseHandler, which parses it into cls.
        new NetworkTask(context, new ResponseHandler(cls), request, requestCallback).execute();
    }

    /**
     * 处理回调的类
     */
    private class ResponseHandler implements ResponseListener {

        /**
         * Target class for fastjson; when it is null the body is not parsed and sendResult
         * receives null.
         */
        private final Class<?> responseClass;

        /**
         * Created on the first error and then reused, so every failure for this handler is posted
         * to the main looper.
         */
        private Handler mainHandler;

        public ResponseHandler(Class<?> responseClass) {
            this.responseClass = responseClass;
        }

        private static void deliverFailure(ResponseCallback responseCallback, Object error, Object tag) {
            responseCallback.sendFailure(error, tag);
        }

        @Override
        public void onProgress(ApiRequest request, float progress, ResponseCallback callback) {
            callback.sendProgress(progress);
        }

        private void dispatchError(final ResponseCallback responseCallback, final Object error, final Object tag) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(() -> deliverFailure(responseCallback, error, tag));
        }

        @Override
        public void onFailure(ApiRequest request, Exception exception, ResponseCallback callback) {
            exception.printStackTrace();
            // A failed request reports a network error, as onResponse does for one.
            dispatchError(callback, MessageUtils.ERROR_NETWORK, request.getTag());
        }

        /**
         * Any exception inside the try, including a parse failure or one thrown by sendResult,
         * ends in the catch and reports error code 1.
         */
        @Override
        public void onResponse(ApiResponse response, ResponseCallback callback) {
            Object result = null;
            ApiRequest request = response.getRequest();
            Object tag = null;
            try {
                tag = (request == null ? null : request.getTag());
                if (response.isSuccess()) {
                    if (responseClass != null) {
                        String responseString = new String(response.getData(), "utf-8");
                        if (App.DEBUG) {
                            System.out.println(responseString);
                        }
                        result = JSON.parseObject(responseString, responseClass);
                        if (result instanceof BaseBean) {
                            BaseBean.ServiceInfo serviceInfo = ((BaseBean) result).getServiceInfo();
                            if (serviceInfo != null
                                    && !TextUtils.isEmpty(serviceInfo.getClientId())) {
                                // The client id is saved only while the stored value is empty, so
                                // the first non-empty id received is kept and later ones are
                                // ignored.
                                if (TextUtils.isEmpty(AuthTokenHelper.getPreferences(context).getString("clientId", ""))) {
                                    AuthTokenHelper.getPreferences(context).edit().putString("clientId", serviceInfo.getClientId()).apply();
                                }
                            }
                        }
                    }
                    // The raw bytes, not the parsed object, are saved under the request's cache
                    // key; a save failure is printed and does not stop sendResult.
                    if (response.getRequest().isCacheEnabled()) {
                        // 持久化缓存数据
                        Logger.i(TAG, "Store cache : " + response.getRequest().getCacheKey());
                        try {
                            FileStore.save(
                                    FileStore.CACHE,
                                    response.getRequest().getCacheKey(),
                                    response.getData());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    // Unlike errors, the result is delivered on whichever thread called
                    // onResponse, without posting to the main looper.
                    callback.sendResult(result, tag);
                } else {
                    // 通知错误回调
                    dispatchError(callback, response.isNetworkError() ? MessageUtils.ERROR_NETWORK
                            : 3, tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                dispatchError(callback, 1, tag);
            }
        }
    }
}
