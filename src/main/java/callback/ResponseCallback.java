package callback;

import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Callback of the legacy JSON API ({@code BaseApi} and the classes beside it). The API side calls
 * sendResult, sendFailure and sendProgress; a screen overrides whichever of the names below it
 * was written against, and each name hands on to the next until one is overridden. A result that
 * comes in by a name below every override starts again from the top.
 */
public interface ResponseCallback {

    /** The names a result passes, in order. */
    List<String> RESULT_NAMES = List.of("sendResult", "postOnMain", "onSuccess", "onRequestSuccess",
            "onLoadSuccess", "onResult", "onComplete", "onResponse", "onRequestFinished", "onUploadResult");
    /** The callbacks that a result is being handed on to, on this thread. */
    ThreadLocal<Set<ResponseCallback>> PASSING = ThreadLocal.withInitial(() -> Collections.newSetFromMap(new IdentityHashMap<>()));
    /** The result names that a class of callback overrides, read once per class. */
    ClassValue<Set<String>> OVERRIDDEN = new ClassValue<Set<String>>() {
        @Override
        protected Set<String> computeValue(Class<?> type) {
            Set<String> names = new HashSet<>();
            for (String name : RESULT_NAMES) {
                try {
                    if (type.getMethod(name, Object.class, Object.class).getDeclaringClass() != ResponseCallback.class) {
                        names.add(name);
                    }
                } catch (NoSuchMethodException e) {
                    throw new IllegalStateException(e);
                }
            }
            return names;
        }
    };

    default void sendResult(Object result, Object tag) {
        passOn(this, "sendResult", () -> postOnMain(result, tag), result, tag);
    }

    /**
     * Results arrive on the network thread; a screen that touches its views overrides this to
     * hand them to the main thread.
     */
    default void postOnMain(Object result, Object tag) {
        passOn(this, "postOnMain", () -> onSuccess(result, tag), result, tag);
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
        passOn(this, "onSuccess", () -> onRequestSuccess(result, tag), result, tag);
    }

    default void onRequestSuccess(Object result, Object tag) {
        passOn(this, "onRequestSuccess", () -> onLoadSuccess(result, tag), result, tag);
    }

    default void onLoadSuccess(Object result, Object tag) {
        passOn(this, "onLoadSuccess", () -> onResult(result, tag), result, tag);
    }

    default void onResult(Object result, Object tag) {
        passOn(this, "onResult", () -> onComplete(result, tag), result, tag);
    }

    default void onComplete(Object result, Object tag) {
        passOn(this, "onComplete", () -> onResponse(result, tag), result, tag);
    }

    default void onResponse(Object result, Object tag) {
        passOn(this, "onResponse", () -> onRequestFinished(result, tag), result, tag);
    }

    default void onRequestFinished(Object result, Object tag) {
        passOn(this, "onRequestFinished", () -> onUploadResult(result, tag), result, tag);
    }

    default void onUploadResult(Object result, Object tag) {
        passOn(this, "onUploadResult", null, result, tag);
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

    /**
     * Hands a result on from this name to the next while a name below it is overridden. When none
     * is, a result that came in by this name (not by its override's super call, nor while it is
     * being handed on, as when an override hands it back down) starts again from the top.
     */
    private static void passOn(ResponseCallback callback, String name, Runnable next, Object result, Object tag) {
        int at = RESULT_NAMES.indexOf(name);
        boolean onward = overrides(callback, RESULT_NAMES.subList(at + 1, RESULT_NAMES.size()));
        Set<ResponseCallback> passing = PASSING.get();
        if (!onward && (overrides(callback, List.of(name)) || passing.contains(callback))) {
            return;
        }
        boolean first = passing.add(callback);
        try {
            if (onward) {
                next.run();
            } else {
                callback.sendResult(result, tag);
            }
        } finally {
            if (first) {
                passing.remove(callback);
            }
        }
    }

    private static boolean overrides(ResponseCallback callback, List<String> names) {
        Set<String> overridden = OVERRIDDEN.get(callback.getClass());
        for (String name : names) {
            if (overridden.contains(name)) {
                return true;
            }
        }
        return false;
    }
}
