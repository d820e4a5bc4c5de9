/*
 * Functional interface, so a lambda returning an executor can implement it, as the tracker tests
 * do.
 */
package work.core;

import java.util.concurrent.Executor;

/**
 * Hands out the executor on which constraint trackers notify their listeners.
 */
public interface TaskExecutor {
    Executor getExecutor();
}
