/*
 * Stand-in for a logging SDK's executor helper: after a task runs, its failure (thrown, or kept
 * inside a finished Future) goes to the logger.
 */
package concurrency

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import logging.Logger

object ExecutorLogging {
    @JvmStatic
    fun logAfterExecute(task: Runnable?, throwable: Throwable?, logger: Logger) {
        var failure = throwable
        if (failure == null && task is Future<*> && task.isDone) {
            try {
                task.get()
            } catch (e: CancellationException) {
                failure = e
            } catch (e: ExecutionException) {
                failure = e.cause
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
        failure?.let { logger.error(it) }
    }
}
