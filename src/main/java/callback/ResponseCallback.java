package callback;

/**
 * Callback of the legacy JSON API ({@code BaseApi} and the classes beside it). The API side calls
 * sendResult, sendFailure and sendProgress; a screen overrides whichever of the names below it
 * was written against, and each name hands on to the next until one is overridden.
 */
public interface ResponseCallback {

    default void sendResult(Object result, Object tag) {
        postOnMain(result, tag);
    }

    /**
     * Results arrive on the network thread; a screen that touches its views overrides this to
     * hand them to the main thread.
     */
    default void postOnMain(Object result, Object tag) {
        onSuccess(result, tag);
    }

    default void sendFailure(Object error, Object tag) {
        onFailure(error, tag);
    }

    default void sendProgress(float progress) {
        onProgress(progress);
    }

    default void onStart(Object tag) {
        onRequestStart(tag);
    }

    default void onRequestStart(Object tag) {
    }

    default void onSuccess(Object result, Object tag) {
        onRequestSuccess(result, tag);
    }

    default void onRequestSuccess(Object result, Object tag) {
        onLoadSuccess(result, tag);
    }

    default void onLoadSuccess(Object result, Object tag) {
        onResult(result, tag);
    }

    default void onResult(Object result, Object tag) {
        onResponse(result, tag);
    }

    default void onResponse(Object result, Object tag) {
        onRequestFinished(result, tag);
    }

    default void onRequestFinished(Object result, Object tag) {
        onComplete(result, tag);
    }

    default void onComplete(Object result, Object tag) {
        onUploadResult(result, tag);
    }

    default void onUploadResult(Object result, Object tag) {
    }

    default void onFailure(Object error, Object tag) {
        onError(error, tag);
    }

    default void onError(Object error, Object tag) {
        onRequestFailed(error, tag);
    }

    default void onRequestFailed(Object error, Object tag) {
        onLoadFailed(error, tag);
    }

    default void onLoadFailed(Object error, Object tag) {
        onRequestError(error, tag);
    }

    default void onRequestError(Object error, Object tag) {
        onUploadError(error, tag);
    }

    default void onUploadError(Object error, Object tag) {
    }

    default void onRequestCancelled(Object request, Object tag) {
    }

    default void onProgress(Object progress) {
        onRequestProgress(progress);
    }

    default void onRequestProgress(Object progress) {
        onNotified(progress);
    }

    default void onNotified(Object data) {
    }

    default void onCallback(Object tag, Object data) {
    }
}
