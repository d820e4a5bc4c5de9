/*
 * A Future that can also take a job and an Executor.
 */
package async;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ExecutingFuture extends Future {
    void execute(Runnable job, Executor executor);
}
