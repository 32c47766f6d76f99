/* Stand-in for a logging SDK's executor helper: schedules a task, logging instead of throwing when the executor refuses it. */
package executors

import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import logging.Logger

object ExecutorUtils {
    @JvmStatic
    fun scheduleSafely(
        executor: ScheduledExecutorService,
        operationName: String,
        delay: Long,
        unit: TimeUnit,
        logger: Logger,
        task: Runnable,
    ) {
        try {
            executor.schedule(task, delay, unit)
        } catch (e: RejectedExecutionException) {
            logger.error("Unable to schedule $operationName task on the executor")
        }
    }

    /** Runs [task] on [executor], logging instead of throwing when the executor refuses it. */
    @JvmStatic
    fun executeSafe(executor: java.util.concurrent.ExecutorService, operationName: String, logger: Logger, task: Runnable) {
        try {
            executor.execute(task)
        } catch (e: RejectedExecutionException) {
            logger.error("Unable to run $operationName task on the executor")
        }
    }
}
