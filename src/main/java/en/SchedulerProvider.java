package en;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import mainthread.MainThreadScheduler;

/**
 * The scheduler for network and disk work, and the main-thread scheduler for screens that take
 * their results there.
 */
public final class SchedulerProvider {

    private SchedulerProvider() {
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler background() {
        return Schedulers.io();
    }

    public static Scheduler main() {
        return MainThreadScheduler.mainThread();
    }

    public static Scheduler mainThread() {
        return MainThreadScheduler.mainThread();
    }
}
