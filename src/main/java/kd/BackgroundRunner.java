package kd;

import com.draleren.expressnews.utils.AppExecutors;

import java.util.concurrent.Executor;

/**
 * Runs work off the main thread on the app's shared pool.
 */
public class BackgroundRunner {

    public static Executor getExecutor() {
        return AppExecutors::execute;
    }

    public static void execute(Runnable runnable) {
        AppExecutors.execute(runnable);
    }

    public static void run(Runnable runnable) {
        AppExecutors.execute(runnable);
    }
}
