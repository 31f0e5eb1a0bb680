package network;

import callback.ResponseCallback;

/**
 * What a network task reports about its request: upload progress, a failure to get any answer,
 * and the answer; each is handed the callback the request was made for.
 */
public interface ResponseListener {

    void onProgress(ApiRequest request, float progress, ResponseCallback callback);

    void onFailure(ApiRequest request, Exception exception, ResponseCallback callback);

    void onResponse(ApiResponse response, ResponseCallback callback);
}
