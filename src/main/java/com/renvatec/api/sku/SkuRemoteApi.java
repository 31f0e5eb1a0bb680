package com.renvatec.api.sku;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.ResponseCallback;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import netinterceptor.BaseDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程商品详情Api
 */

public class SkuRemoteApi extends BaseDataSource {

    /**
     * Every request's subscription is collected here so dispose() can cancel them together. A
     * subscription added after dispose() is disposed at once, so this instance cannot start new
     * requests after that.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final SkuApi skuApi;

    public SkuRemoteApi() {
        // The Retrofit service is created once per instance, and all four requests share it.
        skuApi = retrofit().create(SkuApi.class);
    }

    /**
     * accept on success scenario
     *
     * @param data     data from remote api
     * @param callback result callback
     * @param userData callback user data
     */
    private void acceptOnSuccess(Object data, ResponseCallback callback, Object userData) {
        // A null payload is reported as failure code 3, which callers can tell apart from code 2
        // for a request error. The callback must not be null.
        if (data != null) {
            callback.onSuccess(data, userData);
        } else {
            callback.onFailure(3, userData);
        }
    }

    /**
     * accept on error scenario
     *
     * @param e        exception encountered
     * @param callback result callback
     * @param userData callback user data
     */
    private void acceptOnError(Throwable e, ResponseCallback callback, Object userData) {
        // The throwable itself never reaches the callback. The callback only gets code 2 and
        // userData.
        e.printStackTrace();
        callback.onFailure(2, userData);
    }

    /**
     * text value replacement checking
     *
     * @param skuId    sku id
     * @param callback result callback
     * @param userData callback user data
     */
    public void checkReplace(String skuId, ResponseCallback callback, Object userData) {

        // The id is sent as the "spId" query parameter.
        Disposable disposable = skuApi.checkReplaceSku(skuId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    acceptOnSuccess(data, callback, userData);
                }, error -> {
                    acceptOnError(error, callback, userData);
                });
        disposables.add(disposable);
    }

    /**
     * collect sku info
     *
     * @param spId         sku id
     * @param brandName    brand name
     * @param title        sku title
     * @param currencyCode currency code
     * @param price        sku price in text
     * @param link         sku link
     * @param imageUrls    image urls
     * @param callback     result callback
     * @param userData     callback user data
     */
    public void collectProduct(String spId, String brandName, String title,
                               String currencyCode, String price, String link,
                               String[] imageUrls,
                               ResponseCallback callback, Object userData) {
        JSONObject body = new JSONObject();
        // If building the body throws, this stays "" and the request is still sent with that empty
        // body.
        String postBodyStr = "";
        try {
            // The id, currencyCode and price keys are left out when null or empty. Brand, title
            // and link are always put, but org.json drops a key whose value is null.
            if (!TextUtils.isEmpty(spId)) {
                body.put("id", spId);
            }
            body.put("brand", brandName);
            body.put("title", title);
            if (!TextUtils.isEmpty(currencyCode)) {
                body.put("currencyCode", currencyCode);
            }
            if (!TextUtils.isEmpty(price)) {
                body.put("price", price);
            }
            body.put("link", link);
            JSONArray imgUrls = new JSONArray();
            // A null array still yields an empty "imgUrls" list, so that key is always present.
            if (imageUrls != null) {
                for (String imgUrl : imageUrls) {
                    imgUrls.put(imgUrl);
                }
            }
            body.put("imgUrls", imgUrls);
            postBodyStr = body.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Disposable disposable = skuApi.collectSku(createJsonBody(postBodyStr))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    acceptOnSuccess(data, callback, userData);
                }, error -> {
                    acceptOnError(error, callback, userData);
                });

        disposables.add(disposable);
    }

    /**
     * query sku info by product url
     *
     * @param url      product url
     * @param callback result callback
     * @param userData callback user data
     */
    public void queryByUrl(@NonNull String url, ResponseCallback callback, Object userData) {
        Disposable disposable = skuApi.querySkuByUrl(url)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    acceptOnSuccess(data, callback, userData);
                }, error -> {
                    acceptOnError(error, callback, userData);
                });

        disposables.add(disposable);
    }

    /**
     * update product info
     *
     * @param spId         product id
     * @param title        product title
     * @param currencyCode currency code
     * @param price        current price
     * @param imageUrls    image urls
     * @param contentType  content type
     * @param contentId    content id
     * @param regionType   product region type
     * @param urlChecked   whether the url has been checked
     * @param callback     result callback
     * @param userData     callback user data
     */
    public void updateProduct(@NonNull String spId, @NonNull String title,
                              @Nullable String currencyCode, @Nullable String price,
                              @NonNull String[] imageUrls, String contentType,
                              @Nullable String contentId, int regionType,
                              Boolean urlChecked,
                              ResponseCallback callback, Object userData) {

        JSONObject body = new JSONObject();
        String postBodyStr = "";
        try {
            // imageUrls must be non-null. A null array throws from the loop below before any
            // request is made.
            body.put("id", spId);
            body.put("title", title);
            if (!TextUtils.isEmpty(currencyCode)) {
                body.put("currencyCode", currencyCode);
            }
            if (!TextUtils.isEmpty(price)) {
                body.put("price", price);
            }
            JSONArray imgUrls = new JSONArray();
            for (String imgUrl : imageUrls) {
                imgUrls.put(imgUrl);
            }
            body.put("imgUrls", imgUrls);

            // The contentId key is left out when contentId is empty.
            body.put("contentType", contentType);
            if (!TextUtils.isEmpty(contentId)) {
                body.put("contentId", contentId);
            }
            // Both null and false leave "urlChecked" out. Only TRUE adds it.
            if (Boolean.TRUE.equals(urlChecked)) {
                body.put("urlChecked", true);
            }
            // regionType is always sent, including 0.
            body.put("regionType", regionType);
            postBodyStr = body.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Disposable disposable = skuApi.updateSku(createJsonBody(postBodyStr))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    acceptOnSuccess(data, callback, userData);
                }, error -> {
                    acceptOnError(error, callback, userData);
                });

        disposables.add(disposable);
    }

    /**
     * dispose all pending requests
     */
    public void dispose() {
        // Cancels every pending request, so none of their callbacks run afterwards.
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
