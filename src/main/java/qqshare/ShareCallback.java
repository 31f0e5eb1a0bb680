package qqshare;

/**
 * What becomes of a QQ share or sign-in: each listener takes the answers it needs.
 */
public interface ShareCallback {

    default void onStart(int platform) {
    }

    default void onProgress(int progress) {
    }

    default void onWarning(int code) {
    }

    default void onStatus(int code) {
    }

    default void onComplete(Object response) {
        onSuccess(response);
    }

    default void onSuccess(Object response) {
    }

    default void onError(ShareError error) {
    }

    default void onCancel() {
    }
}
