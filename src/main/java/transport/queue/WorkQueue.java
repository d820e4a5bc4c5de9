/*
 * Synchronized, so jobs from different threads never overlap, and each job runs on its caller's
 * thread.
 */
package transport.queue;

/**
 * Runs jobs one at a time, each before execute returns; what a job throws reaches the caller.
 */
public class WorkQueue {
    public synchronized void execute(Runnable job) {
        job.run();
    }
}
