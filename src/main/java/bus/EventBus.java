package bus;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

/**
 * App-wide event bus: post hands an event to every current subscriber of toObservable(); events
 * are not kept for later subscribers. Subscribers filter by type and choose their own thread.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        if (event != null) {
            subject.onNext(event);
        }
    }

    public Observable<Object> toObservable() {
        return subject;
    }

    public Observable<Object> observe() {
        return subject;
    }
}
