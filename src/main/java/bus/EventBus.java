package bus;

import io.reactivex.rxjava3.core.Observable;

/**
 * App-wide event bus: post hands an event to every current subscriber of toObservable(); events
 * are not kept for later subscribers. Subscribers filter by type and choose their own thread.
 * It is the same bus as RxBus (and AppEventBus, MessageBus): screens post under one name and
 * listen under another.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        if (event != null) {
            RxBus.getDefault().post(event);
        }
    }

    public Observable<Object> toObservable() {
        return RxBus.getDefault().toObservable();
    }

    public Observable<Object> observe() {
        return RxBus.getDefault().toObservable();
    }
}
