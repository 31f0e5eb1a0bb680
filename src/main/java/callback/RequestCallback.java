package callback;

/**
 * What a screen does with one request's states, driven by RequestCallbackWrapperForJava: start,
 * success with the data, an error (returning true keeps the default toast from showing), and
 * completion after either.
 */
public abstract class RequestCallback<T> {

    public void onStart() {
    }

    public void onSuccess(T data) {
    }

    public void onComplete() {
    }

    public boolean onError(int code, String message) {
        return onFailure(code, message);
    }

    public boolean onFailure(int code, String message) {
        return false;
    }
}
