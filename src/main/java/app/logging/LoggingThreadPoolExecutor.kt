package app.logging

import concurrency.ExecutorLogging
import logging.Logger
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * A ThreadPoolExecutor with a core size of one which hands each finished task and its
 * failure, if any, to the logger in its `afterExecute()` implementation.
 */
class LoggingThreadPoolExecutor(
    maximumPoolSize: Int,
    keepAliveTime: Long,
    unit: TimeUnit?,
    workQueue: LinkedBlockingDeque<Runnable?>?,
    val logger: Logger
) : ThreadPoolExecutor(1, maximumPoolSize, keepAliveTime, unit, workQueue) {
    /**
     * With an unbounded queue the pool never exceeds one thread, because extra threads start only
     * when the queue refuses a task.
     */
    override fun afterExecute(
        runnable: Runnable?,
        throwable: Throwable?
    ) {
        super.afterExecute(runnable, throwable)
        ExecutorLogging.logAfterExecute(runnable, throwable, logger)
    }
}
