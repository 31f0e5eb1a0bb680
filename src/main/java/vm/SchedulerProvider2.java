package vm;

import io.reactivex.rxjava3.core.Scheduler;

import mainthread.MainThreadScheduler;

/**
 * The main-thread scheduler, for screens that take their results there.
 */
public final class SchedulerProvider2 {

    private SchedulerProvider2() {
    }

    public static Scheduler main() {
        return MainThreadScheduler.mainThread();
    }

    public static Scheduler mainThread() {
        return MainThreadScheduler.mainThread();
    }
}
