/*
 * Rejection handler that makes a saturated ThreadPoolExecutor block the submitting thread instead
 * of throwing.
 */
package app.ping.task;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class RejectPolicy implements RejectedExecutionHandler {
    public static final RejectPolicy instance = new RejectPolicy();

    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // block until the pool accepts the task
        if (!executor.isShutdown()) {
            try {
                // With a SynchronousQueue, put waits until a pool thread takes the task; a task
                // rejected after shutdown is dropped without running.
                executor.getQueue().put(r);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
