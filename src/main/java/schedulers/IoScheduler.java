package schedulers;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The scheduler that network and disk work subscribes on.
 */
public class IoScheduler {

    public static Scheduler get() {
        return Schedulers.io();
    }

    public static Scheduler io() {
        return get();
    }

    public static Scheduler create() {
        return get();
    }

    public static Scheduler getInstance() {
        return get();
    }

    public static Scheduler getScheduler() {
        return get();
    }

    public static Scheduler instance() {
        return get();
    }

    public static Scheduler scheduler() {
        return get();
    }
}
