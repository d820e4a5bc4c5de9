/*
 * Each submit queues the job on one shared worker thread, so jobs run in submission order and
 * never at the same time. The returned Future yields the job's result or wraps what it threw.
 */
package resources;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs jobs one after another on a background thread of its own, off the caller's thread.
 */
public class TaskRunner {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public <T> Future<T> submit(Callable<T> job) {
        return executor.submit(job);
    }
}
