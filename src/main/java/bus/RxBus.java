/*
 * Every call goes through the DEFAULT instance, which getDefault and getInstance both return. Each
 * post goes into its single PublishSubject, which keeps no past events.
 */
package bus;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

/**
 * The app-wide event bus: whatever is posted reaches everyone subscribed at that moment.
 */
public final class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    /**
     * toSerialized lets post be called from several threads at once without breaking one-at-a-time
     * delivery.
     */
    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public static RxBus getInstance() {
        return DEFAULT;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public Observable<Object> toObservable() {
        return subject;
    }

    /**
     * BUFFER keeps events that a slow downstream has not taken yet, instead of dropping them.
     */
    public Flowable<Object> toFlowable() {
        return subject.toFlowable(BackpressureStrategy.BUFFER);
    }
}
