package app.logging

import concurrency.ExecutorLogging
import logging.Logger
import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * A single-threaded ScheduledThreadPoolExecutor which hands each finished task and its
 * failure, if any, to the logger in its `afterExecute()` implementation.
 */
class LoggingScheduledExecutor(val logger: Logger) : ScheduledThreadPoolExecutor(1) {
    override fun afterExecute(
        callable: Runnable?,
        throwable: Throwable?
    ) {
        // Tasks here run wrapped as futures, so a task's exception usually stays inside the
        // Runnable instead of arriving as throwable.
        super.afterExecute(callable, throwable)
        ExecutorLogging.logAfterExecute(callable, throwable, logger)
    }
}
